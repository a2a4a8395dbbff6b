/*
 * Stand-in for the BreadcrumbsView library's IBreadcrumbItem (the library is not served by any
 * registry): one crumb, able to name the item it shows.
 */
package moe.feng.common.view.breadcrumbs;

public interface IBreadcrumbItem {
    String getSelectedItem();
}

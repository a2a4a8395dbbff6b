/*
 * Stand-in for the BreadcrumbsView library's BreadcrumbsCallback (the library is not served by any
 * registry): told which crumb was tapped.
 */
package moe.feng.common.view.breadcrumbs;

public interface BreadcrumbsCallback<T extends IBreadcrumbItem> {
    void onNavigateBack(T item, int position);
}

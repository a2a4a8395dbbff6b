/*
 * Stand-in for the BreadcrumbsView library's BreadcrumbItem (the library is not served by any
 * registry): a crumb holding a list of items, of which the first is shown.
 */
package moe.feng.common.view.breadcrumbs;

import java.util.List;

public class BreadcrumbItem implements IBreadcrumbItem {
    private final List<String> items;

    public BreadcrumbItem(List<String> items) {
        this.items = items;
    }

    @Override
    public String getSelectedItem() {
        return items.get(0);
    }
}

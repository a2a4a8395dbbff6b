/*
 * Stand-in for the BreadcrumbsView library's view (the library is not served by any registry): a
 * horizontally scrolling row of crumbs, "/ > DCIM > Camera"; a tapped crumb is reported to the
 * callback.
 */
package moe.feng.common.view.breadcrumbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BreadcrumbsView extends HorizontalScrollView {
    private final List<IBreadcrumbItem> items = new ArrayList<>();
    private final LinearLayout row;
    private BreadcrumbsCallback callback;

    public BreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row);
    }

    public List<IBreadcrumbItem> getItems() {
        return items;
    }

    public void setCallback(BreadcrumbsCallback callback) {
        this.callback = callback;
    }

    /** Appends a crumb at the end of the row. */
    public void addItem(final IBreadcrumbItem item) {
        final int position = items.size();
        items.add(item);
        if (position > 0) {
            row.addView(crumbText(" > "));
        }
        TextView crumb = crumbText(item.getSelectedItem());
        crumb.setOnClickListener(v -> {
            if (callback != null) {
                callback.onNavigateBack(item, position);
            }
        });
        row.addView(crumb);
        post(() -> fullScroll(FOCUS_RIGHT));
    }

    /** Keeps the first count crumbs and removes the rest. */
    public void removeItemAfter(int count) {
        while (items.size() > count) {
            items.remove(items.size() - 1);
            row.removeViewAt(row.getChildCount() - 1);
            if (row.getChildCount() > 0) {
                row.removeViewAt(row.getChildCount() - 1);
            }
        }
    }

    private TextView crumbText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(12, 16, 12, 16);
        return view;
    }
}

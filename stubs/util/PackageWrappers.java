// Stands in for Play services' package wrappers: holds the application context.
package util;

import android.content.Context;

/**
 * Wraps the context to ask for package information.
 */
public final class PackageWrappers {

    /**
     * The application context, or the given context when it has none.
     */
    public final Context context;

    private PackageWrappers(Context context) {
        this.context = context;
    }

    public static PackageWrappers of(Context context) {
        Context appContext = context.getApplicationContext();
        return new PackageWrappers(appContext != null ? appContext : context);
    }
}

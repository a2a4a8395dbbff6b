// Stands in for the ad SDK's overlay set-up (no real ad SDK): only records that init() ran.
package adutil;

/**
 * One-time set-up for the ad overlays.
 */
public final class AdOverlayHelper {

    /**
     * True once init() has run.
     */
    public static volatile boolean initialized;

    private AdOverlayHelper() {
    }

    /**
     * Marks the overlay support as set up; calling it again changes nothing.
     */
    public static void init() {
        initialized = true;
    }
}

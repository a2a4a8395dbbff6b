// Stands in for the ad SDK's load callback: an empty marker type.
package callback;

/**
 * Callback handed to an {@link ads.AdLoaderHolder} with its request.
 */
public interface AdCallback {
}

package callback;

/**
 * Callback handed to an {@link ads.AdLoaderHolder} with its request.
 */
public interface AdCallback {
}

/*
 * Holds a loader built from the settings object of a request builder; each builder creates its own
 * settings instance, which the holder's constructor passes into the loader.
 */
package ads;

import callback.AdCallback;

import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzk;

@Deprecated
public final class AdLoaderHolder {

  public final zzzk loader;

  public AdLoaderHolder(RequestBuilder builder, AdCallback callback) {
    loader = new zzzk(builder.settings);
  }

  public static final class RequestBuilder {
    public final zzzj settings = new zzzj();

  }
}

/*
 * Callback interface that receives one result object through onResult.
 */
package ads;

import com.google.android.gms.internal.ads.zzach;

@Deprecated
public interface AdResultListener {
  void onResult(zzach ads);
}

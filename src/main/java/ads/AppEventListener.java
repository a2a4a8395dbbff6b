/*
 * Callback interface that receives an app event as a name and an info string.
 */
package ads;

@Deprecated
public interface AppEventListener {
  void onAppEvent(String name, String info);
}

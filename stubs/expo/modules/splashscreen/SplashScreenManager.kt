/*
 * Stand-in for Expo's splash screen manager. The real one keeps a splash on screen until JavaScript
 * hides it; the stand-in has no JavaScript to wait for, so there is no splash to keep.
 */
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  @JvmStatic
  fun registerOnActivity(activity: Activity) {}
}

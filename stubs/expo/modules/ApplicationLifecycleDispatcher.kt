/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher. The real one tells Expo packages' application
 * listeners; none of the app's modules has one, so there is no one to tell.
 */
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(application: Application) {}

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}

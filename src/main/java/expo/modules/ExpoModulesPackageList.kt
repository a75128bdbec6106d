package expo.modules

import app.lockin.focus.LockInFocusModule
import app.lockin.icon.LockInIconModule
import app.lockin.share.LockInShareModule
import app.lockin.widget.LockInWidgetModule
import expo.modules.kotlin.modules.Module

/**
 * The app's native modules, in the place and form Expo's autolinking gives them: the React host
 * creates each of these once when it starts.
 */
object ExpoModulesPackageList {
  @JvmStatic
  fun getModulesList(): List<Class<out Module>> =
    listOf(
      LockInFocusModule::class.java,
      LockInShareModule::class.java,
      LockInIconModule::class.java,
      LockInWidgetModule::class.java,
    )
}

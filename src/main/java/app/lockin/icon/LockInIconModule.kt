/*
 * Expo module registered as LockInIcon, whose JavaScript-callable functions all work through the
 * package manager of the current React context. `available` and `set` call exists on each alias,
 * and `current` and `set` read or write the enabled state of the components that component builds.
 * Nothing is cached between calls, so each call sees the live component settings.
 */
package app.lockin.icon

import android.content.ComponentName
import android.content.pm.PackageManager

import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Switches the launcher icon by toggling the activity-alias components in
 * [aliases]. `available` reports whether every alias exists in the
 * manifest; `set` changes nothing unless they all do.
 */
class LockInIconModule : Module() {
  /**
   * Insertion order matters: current returns the key of the first enabled alias in this order, so
   * if both IconDark and IconOcean were enabled it returns "dark".
   */
  private val aliases =
    linkedMapOf(
      "default" to "MainActivity",
      "dark" to "IconDark",
      "light" to "IconLight",
      "pearl" to "IconPearl",
      "ocean" to "IconOcean",
      "sunset" to "IconSunset",
    )

  override fun definition() =
    ModuleDefinition {
      Name("LockInIcon")

      Function("available") {
        aliases
          .values
          .all { exists(it) }
      }

      Function("current") {
        // When no alias reports enabled, the result falls back to "default".
        aliases
          .entries
          .firstOrNull { enabled(it.value) }
          ?.key ?: "default"
      }

      Function("set") { iconId: String ->
        val target = aliases[iconId] ?: return@Function false
        if (aliases.values.any { !exists(it) }) return@Function false

        val pm = context.packageManager
        // The target is enabled before the loop below disables the others, so it is already on
        // when they switch off; DONT_KILL_APP asks the system not to kill the running app.
        pm.setComponentEnabledSetting(
          component(target),
          PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
          PackageManager.DONT_KILL_APP,
        )
        // Every other alias, MainActivity included, is disabled; choosing "default" enables
        // MainActivity and disables all five icon aliases.
        aliases.values.filter { it != target }.forEach { alias ->
          pm.setComponentEnabledSetting(
            component(alias),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
          )
        }
        true
      }
    }

  /**
   * Read again on every access; throws ReactContextLost once the React context is gone.
   */
  private val context
    get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

  /**
   * For a package named "com.example" and alias "IconDark" this gives the class
   * "com.example.IconDark".
   */
  private fun component(alias: String) = ComponentName(context.packageName, "${context.packageName}.$alias")

  private fun exists(alias: String): Boolean =
    try {
      // MATCH_DISABLED_COMPONENTS lets a disabled alias still count as existing; only a component
      // absent from the manifest throws NameNotFoundException.
      context.packageManager.getActivityInfo(component(alias), PackageManager.MATCH_DISABLED_COMPONENTS)
      true
    } catch (_: PackageManager.NameNotFoundException) {
      false
    }

  // A component left in its default state counts as enabled only for
  // MainActivity.
  private fun enabled(alias: String) =
    context.packageManager.getComponentEnabledSetting(component(alias)).let {
      when (it) {
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> false
        else -> alias == "MainActivity"
      }
    }
}

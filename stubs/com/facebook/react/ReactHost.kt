/*
 * Stand-in for React Native's ReactHost, which runs the JavaScript side. Started once, it creates
 * the app's Expo modules (those `ExpoModulesPackageList` registers) in an AppContext, which the
 * JavaScript side (the tests and the README's example) uses to call module functions and receive
 * events. It tracks the resumed activity and hands new intents to the modules.
 */
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.AppContext

class ReactHost internal constructor(private val context: Context, val packages: List<ReactPackage>) {
  private var appContext: AppContext? = null

  /** Starts the host on first call; later calls return the same AppContext. */
  fun start(): AppContext =
    appContext ?: AppContext(context, ExpoModulesPackageList.getModulesList()).also { appContext = it }

  fun onHostResume(activity: Activity) {
    start().currentActivity = activity
  }

  /** The activity stays current while paused, until it is destroyed. */
  fun onHostDestroy(activity: Activity) {
    appContext?.takeIf { it.currentActivity === activity }?.currentActivity = null
  }

  fun onNewIntent(intent: Intent): Boolean {
    val running = appContext ?: return false
    running.onNewIntent(intent)
    return true
  }

  /** Runs every module's OnDestroy and forgets them. */
  fun destroy() {
    appContext?.destroy()
    appContext = null
  }
}

/*
 * Stand-in for React Native's ReactActivityDelegate: it starts the application's ReactHost, builds
 * a plain view as the React root, and tells the host which activity is current and of new intents.
 */
package com.facebook.react

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
  open val reactHost: ReactHost
    get() = (activity.application as ReactApplication).reactHost

  open fun onCreate(savedInstanceState: Bundle?) {
    loadApp(mainComponentName)
  }

  /** Starts the host and shows the root view the JavaScript component would draw into. */
  protected open fun loadApp(appKey: String?) {
    reactHost.start()
    activity.setContentView(FrameLayout(activity).apply { tag = appKey })
  }

  open fun onResume() = reactHost.onHostResume(activity)

  open fun onDestroy() = reactHost.onHostDestroy(activity)

  /** Returns whether the host took the intent. */
  open fun onNewIntent(intent: Intent): Boolean = reactHost.onNewIntent(intent)

  /** No JavaScript back handler runs here, so back is never handled. */
  open fun onBackPressed(): Boolean = false
}

/*
 * Stand-in for Expo's ReactActivityDelegateWrapper: it wraps the app's delegate and hands every
 * call on to it, as the real one does besides Expo's own lifecycle listeners.
 */
package expo.modules

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  val isNewArchitectureEnabled: Boolean,
  private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
  override val reactHost: ReactHost
    get() = delegate.reactHost

  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onResume() = delegate.onResume()

  override fun onDestroy() = delegate.onDestroy()

  override fun onNewIntent(intent: Intent): Boolean = delegate.onNewIntent(intent)

  override fun onBackPressed(): Boolean = delegate.onBackPressed()
}

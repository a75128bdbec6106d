package app.lockin

import android.content.Intent
import android.os.Build
import app.lockin.mobile.LockInActivity
import app.lockin.mobile.MainActivity
import app.lockin.mobile.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app get() = RuntimeEnvironment.getApplication()

  @Test
  fun launcherStartsTheAppWithItsFourModules() {
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(MainActivity::class.java.name, launch.component!!.className)
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    val host = (activity.application as MainApplication).reactHost.start()
    assertEquals(setOf("LockInFocus", "LockInShare", "LockInIcon", "LockInWidget"), host.moduleNames)
    assertSame(activity, host.currentActivity)
  }

  @Test
  fun backAtTheRootMinimisesOnlyOnAndroidRAndBelow() {
    val old = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val sdk = Build.VERSION.SDK_INT
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      old.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    assertTrue(shadowOf(old).isTaskMovedToBack)
    assertFalse(old.isFinishing)

    val current = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    current.onBackPressed()
    assertFalse(shadowOf(current).isTaskMovedToBack)
  }

  @Test
  fun sharedTextReachesJavaScriptOnce() {
    val share = Intent(Intent.ACTION_SEND).setType("text/plain")
      .putExtra(Intent.EXTRA_TEXT, "Buy milk").putExtra(Intent.EXTRA_SUBJECT, "List")
    // The manifest sends shares to LockInActivity, which stays enabled whatever the icon.
    assertEquals(
      LockInActivity::class.java.name,
      app.packageManager.queryIntentActivities(share, 0).single().activityInfo.name,
    )
    val controller = Robolectric.buildActivity(LockInActivity::class.java, share).setup()
    val js = Js()
    assertEquals(mapOf("text" to "Buy milk", "subject" to "List"), js.call("LockInShare", "takePending"))
    assertNull(js.call("LockInShare", "takePending"))

    // A share while the app runs comes as an event; blank text is no share.
    controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Call Sam"))
    controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "  "))
    assertEquals(listOf(Triple("LockInShare", "onShare", mapOf("text" to "Call Sam", "subject" to null))), js.events)
  }
}

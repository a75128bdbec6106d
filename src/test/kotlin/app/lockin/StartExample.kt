package app.lockin

import app.lockin.mobile.MainActivity
import app.lockin.mobile.MainApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's example (not part of `mvn test`): starts the app as the launcher does, then calls its
 * modules as the JavaScript side would and prints what comes back.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    val js = (activity.application as MainApplication).reactHost.start()
    println("Launched ${activity.javaClass.simpleName} in ${app.javaClass.simpleName}; modules ${js.moduleNames}")
    println("LockInIcon.available() -> ${js.call("LockInIcon", "available")}")
    println("LockInIcon.set(\"sunset\") -> ${js.call("LockInIcon", "set", "sunset")}")
    println("LockInIcon.current() -> ${js.call("LockInIcon", "current")}")
    js.call("LockInWidget", "setToday", """{"date":"2030-01-07","done":0,"tasks":[],"locked":"Sign in to see your tasks"}""")
    println("LockInWidget.locked() -> ${js.call("LockInWidget", "locked")}")
    println("LockInFocus.usedMinutes([\"com.example\"]) -> ${js.call("LockInFocus", "usedMinutes", listOf("com.example"))}")
  }
}

package app.lockin

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.WindowManager
import android.widget.TextView
import app.lockin.focus.FocusBlockerService
import app.lockin.focus.FocusNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class FocusTest {
  private lateinit var js: Js
  private val notifications get() = shadowOf(js.app.getSystemService(NotificationManager::class.java)).allNotifications
  private val usage get() = shadowOf(js.app.getSystemService(UsageStatsManager::class.java))
  private val overlays get() = Shadow.extract<ShadowWindowManagerImpl>(js.app.getSystemService(WindowManager::class.java)).views

  private val timer = mapOf(
    "taskId" to "t1", "title" to "Write essay", "label" to "Focus", "running" to true,
    "anchor" to System.currentTimeMillis().toDouble(), "countDown" to false, "toggleLabel" to "Pause",
  )

  private val zone = TimeZone.getDefault()

  @Before
  fun setUp() {
    // A zone where it is about noon now, so usage since local midnight has hours of room.
    val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
    TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (if (hour > 12) "-" else "+") + abs(12 - hour)))
    js = Js()
  }

  @After
  fun tearDown() = TimeZone.setDefault(zone)

  /** Starts the blocker the way Android would start the service the module asked for. */
  private fun startedBlocker(): FocusBlockerService {
    val intent = shadowOf(js.app).nextStartedService
    assertEquals(FocusBlockerService::class.java.name, intent.component!!.className)
    return Robolectric.buildService(FocusBlockerService::class.java, intent).create().startCommand(0, 1).get()
  }

  private fun resume(pkg: String, minutesAgo: Long) =
    usage.addEvent(pkg, System.currentTimeMillis() - minutesAgo * 60_000, UsageEvents.Event.MOVE_TO_FOREGROUND)

  /** Lets a second pass, so the blocker checks once more; returns the overlay's text, if any. */
  private fun tick(): String? {
    shadowOf(js.app).clearNextStartedActivities()
    SystemClock.sleep(1000)
    idle()
    return (overlays.singleOrNull() as TextView?)?.text?.toString()
  }

  private fun sentHome() = shadowOf(js.app).nextStartedActivity?.hasCategory(Intent.CATEGORY_HOME) == true

  @Test
  fun timerNotificationTogglesThroughJavaScript() {
    js.call("LockInFocus", "showTimer", timer)
    val shown = notifications.single()
    assertEquals("Write essay", shown.extras.getString(Notification.EXTRA_TITLE))
    assertEquals("Pause", shown.actions.single().title)

    shown.actions.single().actionIntent.send()
    idle()
    assertEquals(listOf(Triple("LockInFocus", "onAction", mapOf("action" to "toggle"))), js.events)

    js.call("LockInFocus", "hideTimer")
    assertTrue(notifications.isEmpty())
  }

  @Test
  fun permissionsFollowWhatIsGrantedAndOpenTheirSettings() {
    fun usageAccess(mode: Int): Any? {
      shadowOf(js.app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), js.app.packageName, mode)
      return js.call("LockInFocus", "hasUsageAccess")
    }
    // As on a device, where the default mode is no access until the user allows it.
    assertEquals(false, usageAccess(AppOpsManager.MODE_DEFAULT))
    assertEquals(true, usageAccess(AppOpsManager.MODE_ALLOWED))

    assertEquals(false, js.call("LockInFocus", "canDrawOverlays"))
    ShadowSettings.setCanDrawOverlays(true)
    assertEquals(true, js.call("LockInFocus", "canDrawOverlays"))

    js.call("LockInFocus", "openUsageAccessSettings")
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(js.app).nextStartedActivity.action)
    js.call("LockInFocus", "openOverlaySettings")
    assertEquals("package:app.lockin.mobile", shadowOf(js.app).nextStartedActivity.dataString)
  }

  @Test
  fun launchableAppsListsTheOtherLauncherAppsByLabel() {
    val pm = shadowOf(js.app.packageManager)
    for ((pkg, label) in listOf("com.game" to "Zap Game", "com.notes" to "acorn notes")) {
      val component = ComponentName(pkg, "$pkg.Main")
      pm.addActivityIfNotPresent(component).nonLocalizedLabel = label
      pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
    assertEquals(
      listOf(
        mapOf("packageName" to "com.notes", "label" to "acorn notes"),
        mapOf("packageName" to "com.game", "label" to "Zap Game"),
      ),
      js.call("LockInFocus", "launchableApps"),
    )
  }

  @Test
  fun rulesBlockAlwaysAppsAndAppsPastTheirLimitUntilTheyLift() {
    ShadowSettings.setCanDrawOverlays(true)
    val rules = """{"always":["com.game"],"limits":{"com.video":30},"texts":{"always":"Not now","limit":"Time is up"}}"""
    assertEquals(true, js.call("LockInFocus", "setRules", rules))
    val blocker = startedBlocker()
    assertEquals(FocusNotification.ID, shadowOf(blocker).lastForegroundNotificationId)

    resume("com.game", 30)
    assertEquals("Not now", tick())
    assertTrue(sentHome())
    overlays.single().performClick()
    assertTrue(overlays.isEmpty())

    // Twenty minutes on screen so far today is under the limit; twenty more earlier today is over it.
    resume("com.video", 20)
    assertNull(tick())
    assertFalse(sentHome())
    resume("com.video", 120)
    usage.addEvent("com.video", System.currentTimeMillis() - 100 * 60_000, UsageEvents.Event.MOVE_TO_BACKGROUND)
    assertEquals("Time is up", tick())

    // Once `until` has passed the rules lift: the module stops the service and it stops itself.
    val lifted = """{"always":["com.game"],"until":${System.currentTimeMillis() - 1}}"""
    assertEquals(false, js.call("LockInFocus", "setRules", lifted))
    assertEquals(FocusBlockerService::class.java.name, shadowOf(js.app).nextStoppedService.component!!.className)
    overlays.single().performClick()
    resume("com.game", 0)
    assertNull(tick())
    assertTrue(shadowOf(blocker).isStoppedBySelf)
  }

  @Test
  fun focusBlockingBlocksItsAppsUntilStopped() {
    js.call("LockInFocus", "showTimer", timer)
    val end = System.currentTimeMillis() + 25 * 60_000.0
    assertEquals(true, js.call("LockInFocus", "startFocusBlocking", listOf("com.social"), end))
    startedBlocker()
    resume("com.mail", 2)
    tick()
    assertFalse(sentHome())
    resume("com.social", 1)
    tick()
    assertTrue(sentHome())

    // The service's end takes the shared notification with it; the timer comes back.
    js.app.getSystemService(NotificationManager::class.java).cancelAll()
    js.call("LockInFocus", "stopFocusBlocking")
    assertEquals(FocusBlockerService::class.java.name, shadowOf(js.app).nextStoppedService.component!!.className)
    assertEquals("Write essay", notifications.single().extras.getString(Notification.EXTRA_TITLE))
  }

  @Test
  fun usedMinutesReportsTodaysForegroundMinutes() {
    val now = System.currentTimeMillis()
    usage.addUsageStats(
      UsageStatsManager.INTERVAL_BEST,
      UsageStatsBuilder.newBuilder().setPackageName("com.video").setFirstTimeStamp(now - 3_600_000)
        .setLastTimeStamp(now - 60_000).setTotalTimeInForeground(42 * 60_000 + 59_999).build(),
    )
    assertEquals(
      mapOf("com.video" to 42, "com.none" to 0),
      js.call("LockInFocus", "usedMinutes", listOf("com.video", "com.none")),
    )
  }
}

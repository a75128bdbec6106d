/*
 * Bridges JavaScript to the native focus features: the timer notification, app-blocking rules, the
 * usage-access and overlay permission checks and screens, the list of launchable apps, and today's
 * per-app usage. Every function first needs the React context and does nothing, returning null,
 * false or an empty value, when it is missing. Rule and focus changes are saved through
 * BlockerRules, then FocusBlockerService.ensure is called. OnCreate and OnDestroy set and clear
 * the shared onAction callback, through which other native code can send "onAction" events to
 * JavaScript.
 */
package app.lockin.focus

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.Calendar

class LockInFocusModule : Module() {
  companion object {
    @Volatile var onAction: ((String) -> Unit)? = null
  }

  private fun context(): Context? = appContext.reactContext

  override fun definition() = ModuleDefinition {
    Name("LockInFocus")
    Events("onAction")

    Function("showTimer") { timer: TimerRecord ->
      val ctx = context() ?: return@Function null
      FocusNotification.show(
        ctx,
        FocusTimerState(timer.taskId, timer.title, timer.label, timer.running, timer.anchor.toLong(), timer.countDown, timer.toggleLabel),
        timer.channelName,
      )
    }
    Function("hideTimer") {
      context()?.let { FocusNotification.hide(it) }
    }

    Function("hasUsageAccess") {
      val ctx = context() ?: return@Function false
      val ops = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      // From Android Q the unsafe variant replaces the deprecated check. Only MODE_ALLOWED counts
      // as access, so MODE_DEFAULT or MODE_IGNORED yields false.
      val mode =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
        } else {
          @Suppress("DEPRECATION")
          ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
        }
      mode == AppOpsManager.MODE_ALLOWED
    }
    Function("canDrawOverlays") {
      val ctx = context() ?: return@Function false
      Settings.canDrawOverlays(ctx)
    }
    Function("openUsageAccessSettings") {
      val ctx = context() ?: return@Function null
      // NEW_TASK is required because the intent is started from a context that is not an Activity.
      // runCatching swallows a failed launch, for example when no activity handles the intent.
      val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      runCatching { ctx.startActivity(intent) }
    }
    Function("openOverlaySettings") {
      val ctx = context() ?: return@Function null
      val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${ctx.packageName}"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      runCatching { ctx.startActivity(intent) }
    }

    Function("launchableApps") {
      val ctx = context() ?: return@Function emptyList<Map<String, String>>()
      val pm = ctx.packageManager
      val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
      // A package with several launcher activities appears once, keeping the first label. This app
      // is left out, and the list is sorted by label ignoring case.
      pm.queryIntentActivities(intent, 0)
        .map { it.activityInfo.packageName to it.loadLabel(pm).toString() }
        .filter { it.first != ctx.packageName }
        .distinctBy { it.first }
        .sortedBy { it.second.lowercase() }
        .map { mapOf("packageName" to it.first, "label" to it.second) }
    }

    Function("setRules") { rulesJson: String ->
      val ctx = context() ?: return@Function false
      BlockerRules.saveRules(ctx, rulesJson)
      FocusBlockerService.ensure(ctx)
    }
    Function("startFocusBlocking") { packages: List<String>, endTimeMs: Double ->
      val ctx = context() ?: return@Function false
      BlockerRules.setFocus(ctx, packages.toSet(), endTimeMs.toLong())
      FocusBlockerService.ensure(ctx)
    }
    Function("stopFocusBlocking") {
      val ctx = context() ?: return@Function null
      // An empty package set with end time 0 marks focus as ended.
      BlockerRules.setFocus(ctx, emptySet(), 0L)
      // When the blocker service isn't running, show the timer notification again.
      if (!FocusBlockerService.ensure(ctx)) {
        // The channel name passed to showTimer isn't kept, so a fixed "Focus timer" name is used
        // here.
        FocusNotification.current?.let { FocusNotification.show(ctx, it, "Focus timer") }
      }
      null
    }

    Function("usedMinutes") { packages: List<String> ->
      val ctx = context() ?: return@Function emptyMap<String, Int>()
      val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
        ?: return@Function emptyMap<String, Int>()
      val now = System.currentTimeMillis()
      // Start of today in the device's local time zone.
      val midnight = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
      }.timeInMillis
      val stats = usm.queryAndAggregateUsageStats(midnight, now)
      packages.associateWith { pkg ->
        ((stats[pkg]?.totalTimeInForeground ?: 0L) / 60000L).toInt()
      }
    }

    // Forwards each action to JavaScript as an "onAction" event with an "action" field.
    OnCreate { onAction = { action -> sendEvent("onAction", mapOf("action" to action)) } }
    OnDestroy { onAction = null }
  }
}

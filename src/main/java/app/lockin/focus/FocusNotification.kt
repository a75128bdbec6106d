package app.lockin.focus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri

/**
 * The focus timer's ongoing notification. Its toggle action is broadcast back to this receiver,
 * which hands it to JS through [LockInFocusModule.onAction].
 */
class FocusNotification : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    if (intent.action == ACTION_TOGGLE) LockInFocusModule.onAction?.invoke("toggle")
  }

  companion object {
    const val ACTION_TOGGLE = "app.lockin.focus.TOGGLE"

    /** Shared with the blocker's foreground notification, so the two never show at once. */
    const val ID = 4201
    private const val CHANNEL = "lockin_focus_timer"
    private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /** The timer last shown, or null once hidden. */
    @Volatile var current: FocusTimerState? = null

    fun show(context: Context, state: FocusTimerState, channelName: String) {
      manager(context).notify(ID, build(context, state, channelName))
      current = state
    }

    fun hide(context: Context) {
      manager(context).cancel(ID)
      current = null
    }

    private fun manager(context: Context) = context.getSystemService(NotificationManager::class.java)

    /** Creates the channel under [channelName] and returns its id. */
    internal fun channel(context: Context, channelName: String): String {
      manager(context).createNotificationChannel(
        NotificationChannel(CHANNEL, channelName, NotificationManager.IMPORTANCE_LOW),
      )
      return CHANNEL
    }

    internal fun build(context: Context, state: FocusTimerState, channelName: String): Notification {
      val icon = context.applicationInfo.icon
      val toggle = PendingIntent.getBroadcast(
        context, 0,
        Intent(context, FocusNotification::class.java).setAction(ACTION_TOGGLE),
        FLAGS,
      )
      val open = Intent(Intent.ACTION_VIEW, Uri.parse("lockin://focus/${state.taskId}"))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      return Notification.Builder(context, channel(context, channelName))
        .setSmallIcon(icon)
        .setContentTitle(state.title)
        .setContentText(state.label)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        // While running, the chronometer counts from the anchor, down when it is a countdown.
        .setShowWhen(state.running)
        .setUsesChronometer(state.running)
        .setChronometerCountDown(state.countDown)
        .setWhen(state.anchor)
        .setContentIntent(PendingIntent.getActivity(context, 0, open, FLAGS))
        .addAction(
          Notification.Action.Builder(Icon.createWithResource(context, icon), state.toggleLabel, toggle).build(),
        )
        .build()
    }
  }
}

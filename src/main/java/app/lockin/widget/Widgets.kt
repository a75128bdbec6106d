/*
 * Gathers the data and click actions shared by the home screen widgets. day reads the stored Today
 * feed, keeps tasks due by today, drops those completed locally and adds them to the done count.
 * The PendingIntent builders open a link, launch the app, or send a complete broadcast to
 * NextTaskWidget for one task occurrence.
 */
package app.lockin.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Shared helpers for the home screen widgets.
 */
object Widgets {

  /**
   * known is false only when no feed is stored; the list is then empty and done is zero.
   */
  data class Day(
    val tasks: List<WidgetTask>,          // open, due by today
    val done: Int,
    val locked: String?,
    val known: Boolean,
  ) {
    val total: Int get() = done + tasks.size
  }

  /** Refreshes every widget type. */
  fun updateAll(context: Context) {
    NextTaskWidget.updateAll(context)
    TodayWidget.updateAll(context)
    ProgressWidget.updateAll(context)
    UpcomingWidget.updateAll(context)
    WeekWidget.updateAll(context)
    HabitsWidget.updateAll(context)
    NoteWidget.updateAll(context)
    FocusWidget.updateAll(context)
  }

  /** Placed widget ids for a provider. */
  fun ids(context: Context, provider: Class<*>): IntArray =
    AppWidgetManager.getInstance(context)
      .getAppWidgetIds(ComponentName(context, provider))

  fun day(context: Context): Day {
    val feed = WidgetStore.today(context) ?: return Day(emptyList(), 0, null, false)
    val today = WidgetStore.localToday()
    val completed = WidgetStore.completed(context)
    // Compares dates as strings, so stored dates must sort correctly as text.
    val due = feed.tasks.filter { it.date <= today }
    val tasks = due.filterNot { it.key in completed }
    // Completed-locally tasks count as done; the feed's own count only applies
    // when the feed is for today.
    val done = (if (feed.date == today) feed.done else 0) + (due.size - tasks.size)
    return Day(tasks, done, feed.locked, true)
  }

  private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

  /** Opens a link, handled inside this app's own package. */
  fun openLink(context: Context, link: String, requestCode: Int): PendingIntent =
    PendingIntent.getActivity(
      context, requestCode,
      Intent(Intent.ACTION_VIEW, Uri.parse(link))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
      FLAGS,
    )

  fun openApp(context: Context): PendingIntent {
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
    // With no launch intent, an empty Intent is wrapped instead.
    return PendingIntent.getActivity(context, 0, launch ?: Intent(), FLAGS)
  }

  /**
   * The request code comes from the key's hash, so each occurrence gets its own PendingIntent; a
   * shared code would let FLAG_UPDATE_CURRENT overwrite the key extra.
   */
  fun complete(context: Context, task: WidgetTask): PendingIntent =
    PendingIntent.getBroadcast(
      context, task.key.hashCode(),
      Intent(context, NextTaskWidget::class.java)
        .setAction(NextTaskWidget.ACTION_COMPLETE)
        .putExtra(NextTaskWidget.EXTRA_KEY, task.key),
      FLAGS,
    )
}

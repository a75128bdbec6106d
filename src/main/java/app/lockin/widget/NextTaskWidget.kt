/*
 * Shows the first feed task not yet marked completed, with a checkbox that completes it without
 * opening the app. Drawing runs through render, reached from onUpdate or updateAll: it reads the
 * completed keys and the feed from WidgetStore, filters, and fills RemoteViews. The checkbox sends
 * an ACTION_COMPLETE broadcast carrying the task key back to this provider. onReceive records the
 * key, asks for a redraw, then calls the shared listener. dueLabel turns the task's date and time
 * into a label relative to today.
 */
package app.lockin.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Up next: the first task in the feed that hasn't been completed from the widget, with a checkbox
 * to complete it in place.
 */
class NextTaskWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        widgetIds.forEach { render(context, manager, it) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class routes standard widget broadcasts, such as updates, to onUpdate, and the
        // custom action is checked afterwards.
        super.onReceive(context, intent)
        if (intent.action == ACTION_COMPLETE) {
            // A broadcast without a key stops here, so nothing is recorded and nothing is redrawn.
            val key = intent.getStringExtra(EXTRA_KEY) ?: return
            WidgetStore.markCompleted(context, key)
            // Runs after markCompleted, so any redraw reads the completed set that already
            // includes this key.
            Widgets.updateAll(context)
            // Tells an in-process listener that the feed changed.
            listener?.invoke()
        }
    }

    companion object {
        const val ACTION_COMPLETE = "app.lockin.widget.COMPLETE"
        const val EXTRA_KEY = "key"

        /**
         * Lives in the companion, so it is shared across the process and stays null until
         * something sets it; onReceive calls it only when it is set.
         */
        var listener: (() -> Unit)? = null

        fun updateAll(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            // Uses the same render as onUpdate, so a push from the app and a system update draw
            // identical views.
            Widgets.ids(context, NextTaskWidget::class.java).forEach { render(context, manager, it) }
        }

        private fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget)
            val done = WidgetStore.completed(context)
            val todo = WidgetStore.feed(context).filterNot { it.key in done }
            val next = todo.firstOrNull()
            // An empty Intent stands in when the package has no launch intent, and request code 0
            // keeps this PendingIntent apart from the per-task ones.
            val openApp = PendingIntent.getActivity(
                context, 0,
                context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: Intent(),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

            // hasFeed separates everything completed, shown as the empty text, from no feed stored
            // yet, shown as a prompt to open the app.
            if (next == null) {
                views.setTextViewText(
                    R.id.lockin_widget_title,
                    context.getString(
                        if (WidgetStore.hasFeed(context)) R.string.lockin_widget_empty
                        else R.string.lockin_widget_open,
                    ),
                )
                // Date and checkbox are hidden, so only the title shows and the whole widget opens
                // the app.
                views.setViewVisibility(R.id.lockin_widget_meta, View.GONE)
                views.setViewVisibility(R.id.lockin_widget_check, View.GONE)
                views.setTextViewText(R.id.lockin_widget_more, "")
                views.setOnClickPendingIntent(R.id.lockin_widget_root, openApp)
                manager.updateAppWidget(widgetId, views)
                return
            }

            views.setTextViewText(R.id.lockin_widget_title, next.title)
            views.setViewVisibility(R.id.lockin_widget_meta, View.VISIBLE)
            views.setTextViewText(R.id.lockin_widget_meta, dueLabel(context, next))
            views.setViewVisibility(R.id.lockin_widget_check, View.VISIBLE)

            // How many more are waiting.
            val more = todo.size - 1
            views.setTextViewText(
                R.id.lockin_widget_more,
                if (more > 0) context.getString(R.string.lockin_widget_more, more) else "",
            )

            // The checkbox completes without leaving the screen.
            val complete = PendingIntent.getBroadcast(
                context, next.key.hashCode(),
                Intent(context, NextTaskWidget::class.java)
                    .setAction(ACTION_COMPLETE).putExtra(EXTRA_KEY, next.key),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            // The request code is the key's hash, so different tasks normally get separate
            // broadcasts, and FLAG_UPDATE_CURRENT refreshes the key extra when an existing one is
            // reused.
            views.setOnClickPendingIntent(R.id.lockin_widget_check, complete)

            // The rest opens the app at this task.
            val open = Intent(Intent.ACTION_VIEW, Uri.parse("lockin://task/${next.id}"))
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            views.setOnClickPendingIntent(
                R.id.lockin_widget_root,
                PendingIntent.getActivity(
                    context, next.id.hashCode(), open,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                ),
            )
            manager.updateAppWidget(widgetId, views)
        }

        /** Overdue / Today / Tomorrow / date, with the time when there is one. */
        fun dueLabel(context: Context, task: WidgetTask): String {
            // The date is split on '-' and non-numeric parts are dropped; unless exactly three
            // numbers remain, the label falls back to the time alone, or blank.
            val parts = task.date.split("-").mapNotNull { it.toIntOrNull() }
            if (parts.size != 3) return task.time.orEmpty()
            // clear() zeroes every field before year, month and day are set, so due is local
            // midnight; Calendar months start at 0, hence minus 1.
            val due = Calendar.getInstance().apply { clear(); set(parts[0], parts[1] - 1, parts[2]) }
            // today is cut to local midnight too, so the difference is whole days apart from any
            // DST shift.
            val today = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            // Midnight to midnight across a DST change is not a whole number of days; round, never floor.
            val days = Math.round((due.timeInMillis - today.timeInMillis) / 86_400_000.0).toInt()
            // Negative days give the overdue text with the date, 0 gives today, 1 gives tomorrow,
            // and anything later gives the date alone; a 23-hour gap across a spring change is
            // 0.96 days and rounds to 1.
            val day = when {
                days < 0 -> context.getString(
                    R.string.lockin_widget_overdue,
                    SimpleDateFormat("d MMM", Locale.getDefault()).format(due.time),
                )
                days == 0 -> context.getString(R.string.lockin_widget_today)
                days == 1 -> context.getString(R.string.lockin_widget_tomorrow)
                else -> SimpleDateFormat("d MMM", Locale.getDefault()).format(due.time)
            }
            // The time is appended after a comma only when the task has one.
            return if (task.time != null) "$day, ${task.time}" else day
        }
    }
}

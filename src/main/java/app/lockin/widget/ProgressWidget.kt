/*
 * Shows today's progress from Widgets.day as a done-of-total count, a 0–100 bar and a caption.
 * onUpdate and updateAll share one render, and in every state a tap opens the app. When the day is
 * locked or unknown, the widget shows a dash, an empty bar and the locked text or an open-app
 * prompt.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews

/**
 * Today's progress as a count, a bar and a caption.
 */
class ProgressWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        widgetIds.forEach { render(context, manager, it) }
    }

    companion object {
        fun updateAll(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            Widgets.ids(context, ProgressWidget::class.java).forEach { render(context, manager, it) }
        }

        private fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_progress)
            val day = Widgets.day(context)
            views.setOnClickPendingIntent(R.id.lockin_progress_root, Widgets.openApp(context))

            // A locked text takes precedence, and its text becomes the caption; an unknown day
            // falls back to the open-app prompt.
            if (day.locked != null || !day.known) {
                views.setTextViewText(R.id.lockin_progress_count, "—")
                views.setProgressBar(R.id.lockin_progress_bar, 100, 0, false)
                views.setTextViewText(
                    R.id.lockin_progress_caption, day.locked ?: context.getString(R.string.lockin_widget_open),
                )
            } else {
                views.setTextViewText(
                    R.id.lockin_progress_count,
                    context.getString(R.string.lockin_widget_count, day.done, day.total),
                )
                // Integer division truncates, so 2 of 3 gives 66; a total of 0 gives 0 instead of
                // dividing by zero.
                val pct = if (day.total == 0) 0 else (day.done * 100 / day.total)
                views.setProgressBar(R.id.lockin_progress_bar, 100, pct, false)

                // The open tasks; total is done plus these.
                val remaining = day.tasks.size
                views.setTextViewText(
                    R.id.lockin_progress_caption,
                    when {
                        // The order matters: no tasks at all, then all done, then the number still
                        // left.
                        day.total == 0 -> context.getString(R.string.lockin_widget_today_empty)
                        remaining == 0 -> context.getString(R.string.lockin_widget_all_done)
                        else -> context.getString(R.string.lockin_widget_left, remaining)
                    },
                )
            }
            manager.updateAppWidget(widgetId, views)
        }
    }
}

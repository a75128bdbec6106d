/*
 * Draws the Today widget from the snapshot Widgets.day returns. onUpdate, resizes and updateAll
 * all lead to render, which starts from a fresh RemoteViews of the layout and pushes it with
 * updateAppWidget. render sizes the list from the widget's minimum height and wires the add and
 * root taps. It then shows either one message in place of the list, or up to that many task rows
 * plus a line counting the rest.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.widget.RemoteViews

/// Today's unfinished tasks with complete buttons, the number completed, an
/// add button, and row taps opening the task. When there is nothing to do or
/// the app is logged out it says so instead of showing an empty card.
class TodayWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        for (id in widgetIds) render(context, manager, id)
    }

    /**
     * Resizing changes OPTION_APPWIDGET_MIN_HEIGHT, so the widget is redrawn to fit a different
     * number of rows.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        manager: AppWidgetManager,
        widgetId: Int,
        options: Bundle,
    ) {
        render(context, manager, widgetId)
    }

    companion object {
        /**
         * Redraws each instance id Widgets.ids yields for this provider through the same render
         * path as onUpdate, so the caller needs no widget ids.
         */
        fun updateAll(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            for (id in Widgets.ids(context, TodayWidget::class.java)) render(context, manager, id)
        }

        private fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_today)
            val day = Widgets.day(context)

            // The task list grows with the widget: one row is about 38dp and
            // the header and footer about 64dp.
            val heightDp = manager.getAppWidgetOptions(widgetId)
                .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 180)
            // Worked through: the 180dp default gives (180-64)/38 = 3 rows. 40dp gives -24/38,
            // which integer division truncates to 0, raised to the floor of 1. 400dp gives 8, the
            // cap.
            val rows = ((heightDp - 64) / 38).coerceIn(1, 8)

            views.setOnClickPendingIntent(R.id.lockin_today_add, Widgets.openLink(context, "lockin://new", 1))
            views.setOnClickPendingIntent(R.id.lockin_today_root, Widgets.openApp(context))
            // The list container is emptied before rows are appended with addView, so it holds
            // only this draw's rows.
            views.removeAllViews(R.id.lockin_today_list)

            // A lock text wins, then the open-the-app prompt when the day is not known, then an
            // empty list. An empty list reads as all done only when at least one task was
            // completed. Null means the rows are drawn.
            val message = when {
                day.locked != null -> day.locked
                !day.known -> context.getString(R.string.lockin_widget_open)
                day.tasks.isEmpty() -> context.getString(
                    if (day.done > 0) R.string.lockin_widget_all_done else R.string.lockin_widget_today_empty
                )
                else -> null
            }

            views.setTextViewText(
                R.id.lockin_today_count,
                if (day.known && day.locked == null && day.total > 0) {
                    context.getString(R.string.lockin_widget_count, day.done, day.total)
                } else {
                    ""
                },
            )

            if (message != null) {
                views.setViewVisibility(R.id.lockin_today_message, android.view.View.VISIBLE)
                views.setTextViewText(R.id.lockin_today_message, message)
                // No rows are drawn under a message, so the overflow line is blanked as well.
                views.setTextViewText(R.id.lockin_today_more, "")
            } else {
                views.setViewVisibility(R.id.lockin_today_message, android.view.View.GONE)
                val today = WidgetStore.localToday()
                for (task in day.tasks.take(rows)) {
                    // yyyy-MM-dd strings sort in date order, so a plain string compare finds
                    // earlier days. A task with no date is never late.
                    val overdue = task.date.isNotEmpty() && task.date < today
                    val row = RemoteViews(context.packageName, R.layout.lockin_widget_today_row)
                    row.setTextViewText(R.id.lockin_row_title, task.title)
                    row.setTextViewText(
                        R.id.lockin_row_meta,
                        if (overdue) context.getString(R.string.lockin_widget_late) else (task.time ?: ""),
                    )
                    row.setTextColor(
                        R.id.lockin_row_meta,
                        context.getColor(
                            if (overdue) R.color.lockin_widget_danger else R.color.lockin_widget_muted,
                        ),
                    )
                    row.setOnClickPendingIntent(R.id.lockin_row_check, Widgets.complete(context, task))
                    row.setOnClickPendingIntent(
                        R.id.lockin_row_title,
                        Widgets.openLink(context, "lockin://task/${task.id}", task.id.hashCode()),
                    )
                    views.addView(R.id.lockin_today_list, row)
                }
                // This goes negative when there are fewer tasks than rows, and only a positive
                // value is shown. For example, 5 tasks in 3 rows report 2 more.
                val hidden = day.tasks.size - rows
                views.setTextViewText(
                    R.id.lockin_today_more,
                    if (hidden > 0) context.getString(R.string.lockin_widget_more, hidden) else "",
                )
            }

            manager.updateAppWidget(widgetId, views)
        }
    }
}

/*
 * Draws the Upcoming widget from the stored task feed, both through the SimpleWidget render
 * override and through updateAll, which hands draw to updateAllOf. draw sizes the list from the
 * minimum height and drops tasks already checked off from a widget. It then shows either one
 * message or up to that many rows. Unlike the Today widget, it has no done count or overflow line.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

/// Every upcoming task in one list. Same rows as the Today widget; just scoped
/// to the whole feed instead of today.
class UpcomingWidget : SimpleWidget() {
    override fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
        draw(context, manager, widgetId)
    }

    companion object {
        fun updateAll(context: Context) {
            updateAllOf(context, UpcomingWidget::class.java) { c, m, id -> draw(c, m, id) }
        }

        fun draw(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_upcoming)
            val heightDp = manager.getAppWidgetOptions(widgetId)
                .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 180)
            // The header allowance here is 56dp rather than 64. At the 180dp default, (180-56)/38
            // = 3 rows, kept between 1 and 8.
            val rows = ((heightDp - 56) / 38).coerceIn(1, 8)

            views.setOnClickPendingIntent(R.id.lockin_upcoming_add, Widgets.openLink(context, "lockin://new", 1))
            views.setOnClickPendingIntent(R.id.lockin_upcoming_root, Widgets.openApp(context))
            views.removeAllViews(R.id.lockin_upcoming_list)

            val completed = WidgetStore.completed(context)
            // Keys in WidgetStore.completed hide tasks checked off from a widget even while the
            // stored feed still lists them. Tasks with an empty id are dropped because each row's
            // tap link is built from the id.
            val tasks = WidgetStore.feed(context).filter { it.key !in completed && it.id.isNotEmpty() }
            val locked = locked(context)

            // A lock text wins. A feed never stored asks to open the app. A stored feed with
            // nothing left after filtering, including one whose every task was checked off, shows
            // the empty text.
            val message = when {
                locked != null -> locked
                !WidgetStore.hasFeed(context) -> context.getString(R.string.lockin_widget_open)
                tasks.isEmpty() -> context.getString(R.string.lockin_widget_empty)
                else -> null
            }
            if (message != null) {
                views.setViewVisibility(R.id.lockin_upcoming_message, android.view.View.VISIBLE)
                views.setTextViewText(R.id.lockin_upcoming_message, message)
            } else {
                views.setViewVisibility(R.id.lockin_upcoming_message, android.view.View.GONE)
                val today = WidgetStore.localToday()
                for (task in tasks.take(rows)) {
                    val row = RemoteViews(context.packageName, R.layout.lockin_widget_today_row)
                    row.setTextViewText(R.id.lockin_row_title, task.title)
                    row.setTextViewText(R.id.lockin_row_meta, NextTaskWidget.dueLabel(context, task))
                    row.setTextColor(
                        R.id.lockin_row_meta,
                        context.getColor(
                            if (task.date.isNotEmpty() && task.date < today)
                                R.color.lockin_widget_danger else R.color.lockin_widget_muted,
                        ),
                    )
                    row.setOnClickPendingIntent(R.id.lockin_row_check, Widgets.complete(context, task))
                    row.setOnClickPendingIntent(
                        R.id.lockin_row_title,
                        Widgets.openLink(context, "lockin://task/${task.id}", task.id.hashCode()),
                    )
                    views.addView(R.id.lockin_upcoming_list, row)
                }
            }

            manager.updateAppWidget(widgetId, views)
        }
    }
}

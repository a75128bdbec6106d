/*
 * Draws the Week widget. draw builds a date-to-count map from the "week" array in
 * WidgetStore.extras, then walks seven days from the current date, adding one box per day with its
 * local short name, day of month and looked-up count. Both render and updateAll route to draw.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/// The coming week as seven day boxes with the count published for each
/// date; a dot means the count is zero.
class WeekWidget : SimpleWidget() {
    override fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
        draw(context, manager, widgetId)
    }

    companion object {
        fun updateAll(context: Context) {
            updateAllOf(context, WeekWidget::class.java) { c, m, id -> draw(c, m, id) }
        }

        fun draw(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_week)
            views.setOnClickPendingIntent(R.id.lockin_week_root, Widgets.openLink(context, "lockin://calendar", 45))
            views.removeAllViews(R.id.lockin_week_days)

            val counts = HashMap<String, Int>()
            val extras = WidgetStore.extras(context)
            val week = extras?.optJSONArray("week")
            // Counts are read only when extras has a week array and locked(context) is null;
            // otherwise every box shows the dot. Non-object entries are skipped, and a repeated
            // date keeps its last count.
            if (week != null && locked(context) == null) {
                for (i in 0 until week.length()) {
                    val day = week.optJSONObject(i) ?: continue
                    counts[day.optString("date")] = day.optInt("count")
                }
            }

            // The map keys must match the published dates, so the ISO format is pinned to
            // Locale.US. Day names follow the device locale, and trimEnd strips a trailing
            // abbreviation dot.
            val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val nameFormat = SimpleDateFormat("EEE", Locale.getDefault())
            val cursor = Calendar.getInstance()
            for (offset in 0 until 7) {
                val iso = isoFormat.format(cursor.time)
                val box = RemoteViews(context.packageName, R.layout.lockin_widget_week_day)
                box.setTextViewText(R.id.lockin_day_name, nameFormat.format(cursor.time).trimEnd('.'))
                box.setTextViewText(R.id.lockin_day_number, cursor.get(Calendar.DAY_OF_MONTH).toString())
                val count = counts[iso] ?: 0
                box.setTextViewText(R.id.lockin_day_count, if (count > 0) count.toString() else "·")
                if (offset == 0) {
                    box.setInt(R.id.lockin_day_box, "setBackgroundResource", R.drawable.lockin_widget_day_today)
                }
                views.addView(R.id.lockin_week_days, box)
                // Calendar.add carries into month and year, so the seven days run on across a
                // month or year end.
                cursor.add(Calendar.DAY_OF_YEAR, 1)
            }

            manager.updateAppWidget(widgetId, views)
        }
    }
}

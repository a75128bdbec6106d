/*
 * Draws the habits home-screen widget from the habits object in WidgetStore's extras, and a tap
 * opens the habits screen. Each draw counts done as zero unless the stored date equals today's
 * local date. It picks one caption in order of priority: the lock message, an open-app prompt,
 * habits off, no habits, or the streak. The count and progress bar are filled only when nothing is
 * locked and the total is positive.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

/** Habits progress: today's done count and the current streak. */
class HabitsWidget : SimpleWidget() {

  override fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
    draw(context, manager, widgetId)
  }

  companion object {
    fun updateAll(context: Context) = updateAllOf(context, HabitsWidget::class.java, ::draw)

    internal fun draw(context: Context, manager: AppWidgetManager, widgetId: Int) {
      val views = RemoteViews(context.packageName, R.layout.lockin_widget_habits)
      views.setOnClickPendingIntent(
          R.id.lockin_habits_root, Widgets.openLink(context, "lockin://habits", 43))

      val habits = WidgetStore.extras(context)?.optJSONObject("habits")
      val locked = locked(context)
      val today = WidgetStore.localToday()
      // A snapshot from an earlier day keeps its total, but its done count shows 0 until today's
      // data is written.
      val current =
          habits != null && habits.optString("date") == today
      val done = if (current) habits!!.optInt("done") else 0
      val total = habits?.optInt("total") ?: 0

      val streakLine: String =
          when {
            // A non-null result from locked replaces every other caption and also hides the count
            // and progress.
            locked != null -> locked
            habits == null -> context.getString(R.string.lockin_widget_open)
            !habits.optBoolean("enabled", true) ->
              context.getString(R.string.lockin_widget_habits_off)
            total == 0 -> context.getString(R.string.lockin_widget_habits_none)
            else -> context.getString(R.string.lockin_widget_habits_streak, habits.optInt("streak"))
          }

      val showProgress = locked == null && habits != null && total > 0
      views.setTextViewText(
          R.id.lockin_habits_count,
          if (showProgress) context.getString(R.string.lockin_widget_count, done, total) else "—")
      views.setProgressBar(
          R.id.lockin_habits_bar, 100, if (showProgress) (done * 100 / total) else 0, false)
      views.setTextViewText(R.id.lockin_habits_caption, streakLine)

      manager.updateAppWidget(widgetId, views)
    }
  }
}

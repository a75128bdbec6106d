/*
 * Draws a home-screen focus timer from the session stored in WidgetStore and lets the platform
 * Chronometer tick between updates instead of redrawing every second. render for one widget and
 * updateAll for all widgets both go through the shared draw. With no stored session, draw shows an
 * idle label and links to a free session. Otherwise it shows the clock and title and links to the
 * session's task.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

/** Live focus timer. The Chronometer ticks natively between updates. */
class FocusWidget : SimpleWidget() {

  override fun render(context: Context, manager: AppWidgetManager, widgetId: Int) {
    draw(context, manager, widgetId)
  }

  companion object {
    fun updateAll(context: Context) = updateAllOf(context, FocusWidget::class.java, ::draw)

    internal fun draw(context: Context, manager: AppWidgetManager, widgetId: Int) {
      val views = RemoteViews(context.packageName, R.layout.lockin_widget_focus)
      val session = WidgetStore.focus(context)

      if (session == null) {
        views.setViewVisibility(R.id.lockin_focus_clock, View.GONE)
        views.setViewVisibility(R.id.lockin_focus_idle, View.VISIBLE)
        views.setTextViewText(R.id.lockin_focus_title, context.getString(R.string.lockin_widget_focus_idle))
        views.setOnClickPendingIntent(
            R.id.lockin_focus_root, Widgets.openLink(context, "lockin://focus/free", 41))
      } else {
        val running = session.optBoolean("running", false)
        val countDown = session.optBoolean("countDown", false)
        // A missing anchor defaults to now, so the clock starts from zero.
        val anchor = session.optLong("anchor", System.currentTimeMillis())
        // A Chronometer base is measured on the elapsedRealtime clock, so the wall-clock anchor is
        // shifted by its distance from now. An anchor 90000 ms in the past gives a base 90000 ms
        // before elapsedRealtime, which counts up from 1:30.
        val base = SystemClock.elapsedRealtime() + (anchor - System.currentTimeMillis())

        views.setViewVisibility(R.id.lockin_focus_clock, View.VISIBLE)
        views.setViewVisibility(R.id.lockin_focus_idle, View.GONE)
        // When running is false, the clock stays frozen at the anchor's offset.
        views.setChronometer(R.id.lockin_focus_clock, base, null, running)
        views.setChronometerCountDown(R.id.lockin_focus_clock, countDown)

        var title = session.optString("title", "")
        val label = session.optString("label", "")
        // The label is put in front of the title only while the session is not running, so label
        // "A" with title "B" shows "A · B".
        if (label.isNotEmpty() && !running) title = "$label · $title"
        views.setTextViewText(R.id.lockin_focus_title, title)

        // An absent or empty taskId both become free, the same target as the idle link.
        val taskId = session.optString("taskId", "free").ifEmpty { "free" }
        views.setOnClickPendingIntent(
            R.id.lockin_focus_root, Widgets.openLink(context, "lockin://focus/$taskId", 42))
      }

      manager.updateAppWidget(widgetId, views)
    }
  }
}

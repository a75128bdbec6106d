package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

/**
 * Base for widgets that draw the same way on every update and on every resize.
 */
abstract class SimpleWidget : AppWidgetProvider() {

    /**
     * Each id is drawn on its own, so one widget never depends on another.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        widgetIds.forEach { render(context, manager, it) }
    }

    /** Redraws the widget when its options change, e.g. after a resize. */
    override fun onAppWidgetOptionsChanged(
        context: Context, manager: AppWidgetManager, widgetId: Int, options: Bundle,
    ) = render(context, manager, widgetId)

    /**
     * This is called for both updates and option changes, so it must draw the full widget from
     * stored state alone.
     */
    abstract fun render(context: Context, manager: AppWidgetManager, widgetId: Int)
}

package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews

/**
 * One button that opens lockin://new.
 */
class QuickAddWidget : AppWidgetProvider() {

    /**
     * Nothing stored is read, so every update draws the same button. Request code 2 is fixed.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, widgetIds: IntArray) {
        widgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_add)
            views.setOnClickPendingIntent(
                R.id.lockin_add_root, Widgets.openLink(context, "lockin://new", 2),
            )
            manager.updateAppWidget(widgetId, views)
        }
    }
}

/*
 * Repaints each placed instance of a widget provider through a caller-supplied render callback,
 * and reads today's stored lock value.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context

/** Renders every placed instance of the given widget provider. */
internal fun updateAllOf(
  context: Context,
  provider: Class<*>,
  render: (Context, AppWidgetManager, Int) -> Unit,
) {
  val manager = AppWidgetManager.getInstance(context)
  for (id in Widgets.ids(context, provider)) {
    render(context, manager, id)
  }
}

/**
 * Yields null when no today value is stored.
 */
internal fun locked(context: Context): String? = WidgetStore.today(context)?.locked

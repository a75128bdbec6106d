/*
 * Draws the "note" object from WidgetStore's extras as a title, a preview and a tap target. As a
 * SimpleWidget it redraws on every update and on every option change, while updateAll hands the
 * same draw function to updateAllOf. draw checks for a locked message first, then for a missing
 * note, and only then shows the note.
 */
package app.lockin.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

/**
 * A note from the app's widget extras: its title and preview, opening the note on tap.
 */
class NoteWidget : SimpleWidget() {

    override fun render(context: Context, manager: AppWidgetManager, widgetId: Int) =
        draw(context, manager, widgetId)

    companion object {
        fun updateAll(context: Context) =
            updateAllOf(context, NoteWidget::class.java, this::draw)

        private fun draw(context: Context, manager: AppWidgetManager, widgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.lockin_widget_note)
            val extras = WidgetStore.extras(context)
            val note = extras?.optJSONObject("note")

            // A non-null locked text replaces the note entirely and ends drawing before extras are
            // looked at.
            locked(context)?.let {
                views.setTextViewText(R.id.lockin_note_title, it)
                views.setTextViewText(R.id.lockin_note_body, "")
                views.setOnClickPendingIntent(R.id.lockin_note_root, Widgets.openApp(context))
                manager.updateAppWidget(widgetId, views)
                return
            }

            // Null extras mean nothing stored yet, so the widget prompts to open the app; extras
            // without a note show the empty-note text, and both open the notes list with fixed
            // request code 44.
            if (note == null) {
                views.setTextViewText(
                    R.id.lockin_note_title,
                    context.getString(
                        if (extras == null) R.string.lockin_widget_open
                        else R.string.lockin_widget_note_empty,
                    ),
                )
                views.setTextViewText(R.id.lockin_note_body, "")
                views.setOnClickPendingIntent(
                    R.id.lockin_note_root, Widgets.openLink(context, "lockin://notes", 44),
                )
                manager.updateAppWidget(widgetId, views)
                return
            }

            // optString returns blank for a missing title, which falls back to the untitled
            // string.
            val title = note.optString("title").ifBlank { context.getString(R.string.lockin_widget_note_untitled) }
            views.setTextViewText(R.id.lockin_note_title, title)
            views.setTextViewText(R.id.lockin_note_body, note.optString("preview"))
            val id = note.optString("id")
            // The id's hash serves as the request code, so different notes get separate
            // PendingIntents.
            views.setOnClickPendingIntent(
                R.id.lockin_note_root,
                Widgets.openLink(context, "lockin://note/$id", id.hashCode()),
            )
            manager.updateAppWidget(widgetId, views)
        }
    }
}

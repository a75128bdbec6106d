package app.lockin.widget

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/// Everything the widgets display is mirrored here because they render while
/// the app is closed.
///
/// The task feeds are stored as JSON and decoded when read. "completed" holds
/// the keys of tasks checked off from a widget that are still shown somewhere.
object WidgetStore {
    private const val PREFS = "lockin_widget"
    private const val TODAY = "today"
    private const val FEED = "feed"
    private const val COMPLETED = "completed"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /// The newest task feed the host published, decoded.
    fun feed(context: Context): List<WidgetTask> {
        val raw = prefs(context).getString(FEED, null) ?: return emptyList()
        // An unreadable feed shows as empty, even though hasFeed still reports it stored.
        return try {
            parseTasks(JSONArray(raw))
        } catch (error: Exception) {
            emptyList()
        }
    }

    private fun parseTasks(array: JSONArray): List<WidgetTask> =
        (0 until array.length()).map {
            // A missing id or title throws here and discards the whole feed, not just that item.
            val item = array.getJSONObject(it)
            WidgetTask(
                item.getString("id"),
                item.getString("title"),
                item.optString("date", ""),
                if (item.isNull("time")) null else item.optString("time", null),
            )
        }

    /// Today's feed, or null when none was stored or it cannot be read.
    fun today(context: Context): TodayFeed? {
        val raw = prefs(context).getString(TODAY, null) ?: return null
        return try {
            val json = JSONObject(raw)
            TodayFeed(
                json.getString("date"),
                json.optInt("done"),
                parseTasks(json.getJSONArray("tasks")),
                if (json.isNull("locked")) null else json.optString("locked", null),
            )
        } catch (error: Exception) {
            null
        }
    }

    /// Today's date as yyyy-MM-dd, the form task dates are compared in.
    fun localToday(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /// Publishes today's feed and prunes the stored completions.
    fun setToday(context: Context, json: String) {
        prefs(context).edit().putString(TODAY, json).apply()
        // apply() updates the in-memory values at once, so prune already sees the new feed.
        prune(context)
    }

    private fun keysOf(tasks: List<WidgetTask>) = tasks.map { it.key }.toSet()

    /// Drops the completions that can no longer matter: only keys something
    /// still displays are worth remembering.
    private fun prune(context: Context) {
        // A key survives while either feed still lists it.
        val visible = keysOf(feed(context)) + keysOf(today(context)?.tasks ?: emptyList())
        val kept = completed(context).intersect(visible)
        prefs(context).edit()
            .putStringSet(COMPLETED, kept)
            .apply()
    }

    /// Keys of tasks checked off from a widget.
    fun completed(context: Context): Set<String> =
        prefs(context).getStringSet(COMPLETED, emptySet()) ?: emptySet()

    fun markCompleted(context: Context, key: String) {
        val current = completed(context)
        // A new set is written rather than changing the one SharedPreferences returned.
        prefs(context).edit().putStringSet(COMPLETED, current + key).apply()
    }

    /// Whether a feed was ever stored. Until then the Upcoming widget asks to
    /// open the app instead of claiming there is nothing planned.
    fun hasFeed(context: Context): Boolean = prefs(context).contains(FEED)

    /// Publishes a fresh feed and drops completions for tasks no longer shown.
    fun setFeed(context: Context, json: String) {
        prefs(context).edit().putString(FEED, json).apply()
        // This runs after the write so the new feed's keys decide what is kept.
        prune(context)
    }

    private const val EXTRAS = "extras"
    private const val FOCUS = "focus"

    /// The rest of what the widgets show, such as the week counts.
    fun extras(context: Context): JSONObject? =
        prefs(context).getString(EXTRAS, null)?.let {
            try { JSONObject(it) } catch (error: Exception) { null }
        }

    fun setExtras(context: Context, json: String) {
        prefs(context).edit().putString(EXTRAS, json).apply()
    }

    /// The running focus session, when there is one.
    fun focus(context: Context): JSONObject? =
        prefs(context).getString(FOCUS, null)?.let {
            try { JSONObject(it) } catch (error: Exception) { null }
        }

    fun setFocus(context: Context, json: String?) {
        val editor = prefs(context).edit()
        // Passing null ends the session by removing the entry.
        if (json == null) editor.remove(FOCUS) else editor.putString(FOCUS, json)
        editor.apply()
    }

    /// Forgets everything the widgets stored.
    fun clear(context: Context) {
        // Completions are wiped along with the feeds.
        prefs(context).edit().clear().apply()
    }
}

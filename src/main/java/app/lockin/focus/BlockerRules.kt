package app.lockin.focus

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * The currently-active blocking rules, loaded from SharedPreferences.
 */
data class BlockerRules(
    val always: Set<String>,
    val limits: Map<String, Int>,
    val focus: Set<String>,
    val focusUntil: Long,
    val texts: Map<String, String>,
) {
    /**
     * Focus packages do not count here. Only always and limits make the rules permanent.
     */
    val permanent: Boolean get() = always.isNotEmpty() || limits.isNotEmpty()

    /**
     * Both a future end time and at least one package are needed, so an empty set never counts as
     * active.
     */
    fun focusActive(now: Long): Boolean = focusUntil > now && focus.isNotEmpty()

    fun text(key: String): String = texts[key] ?: ""

    companion object {
        private const val PREFS = "lockin_blocker"
        private const val RULES = "rules"
        private const val FOCUS = "focus"
        private const val FOCUS_UNTIL = "focus_until"

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /**
         * Reads the rules written by [saveRules]. Permanent rules (`always`,
         * `limits`) are dropped entirely once their expiry has passed, so they
         * lift on their own even if nothing rewrites them.
         *
         * `focus` is not read from the rules blob; it lives in its own plain
         * prefs keys written by [setFocus].
         */
        fun load(context: Context): BlockerRules {
            val p = prefs(context)
            // A missing or malformed blob becomes an empty object, so every rule comes back empty
            // instead of load failing.
            val json = try {
                JSONObject(p.getString(RULES, null) ?: "{}")
            } catch (e: Exception) {
                JSONObject()
            }
            val limitsJson = json.optJSONObject("limits")
            val limits = mutableMapOf<String, Int>()
            if (limitsJson != null) {
                val keys = limitsJson.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    // Missing or non-numeric values read as 0, and negatives are clamped to 0.
                    limits[k] = limitsJson.optInt(k, 0).coerceAtLeast(0)
                }
            }
            val textsJson = json.optJSONObject("texts")
            val texts = mutableMapOf<String, String>()
            if (textsJson != null) {
                val keys = textsJson.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    texts[k] = textsJson.optString(k)
                }
            }
            val focus = p.getStringSet(FOCUS, emptySet()) ?: emptySet()
            val untilField = json.optLong("until", 0L)
            // An "until" of 0 means the permanent rules never expire. Otherwise they apply only
            // while the current time is before it. Texts and focus are kept either way.
            val permanentAlive = untilField == 0L || System.currentTimeMillis() < untilField
            return BlockerRules(
                always = if (permanentAlive) json.loadStrings("always") else emptySet(),
                limits = if (permanentAlive) limits else emptyMap(),
                focus = focus,
                focusUntil = p.getLong(FOCUS_UNTIL, 0L),
                texts = texts,
            )
        }

        private fun JSONObject.loadStrings(key: String): Set<String> {
            val arr = optJSONArray(key) ?: return emptySet()
            // Empty entries are dropped and duplicates collapse into one.
            return (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotEmpty() }.toSet()
        }

        /** Persists the rules JSON blob as given. */
        fun saveRules(context: Context, json: String) {
            prefs(context).edit().putString(RULES, json).apply()
        }

        /** Overwrites the focus target set and the focus window end. */
        fun setFocus(context: Context, packages: Set<String>, until: Long) {
            // These keys are apart from the rules blob, so saveRules and setFocus never overwrite
            // each other.
            prefs(context).edit()
                .putStringSet(FOCUS, packages)
                .putLong(FOCUS_UNTIL, until)
                .apply()
        }
    }
}

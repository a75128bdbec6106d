/*
 * One day's feed: its date, done count, open tasks and optional locked text.
 */
package app.lockin.widget

data class TodayFeed(
    val date: String,
    val done: Int,
    val tasks: List<WidgetTask>,
    val locked: String?,
)

package app.lockin.widget

/** A task with an open row on the user's Today list — the shape the widgets show. */
data class WidgetTask(
  val id: String,
  val title: String,
  val date: String,
  val time: String?,
) {
  /** Identifies one occurrence of a task: its id together with its date. */
  val key: String get() = "$id@$date"
}

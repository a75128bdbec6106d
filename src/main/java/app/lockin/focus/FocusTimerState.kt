/*
 * Immutable snapshot of a focus timer's task, labels, running flag and anchor.
 */
package app.lockin.focus

data class FocusTimerState(
  val taskId: String,
  val title: String,
  val label: String,
  val running: Boolean,
  val anchor: Long,
  val countDown: Boolean,
  val toggleLabel: String,
)

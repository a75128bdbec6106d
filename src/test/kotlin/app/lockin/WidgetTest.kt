package app.lockin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.lockin.widget.FocusWidget
import app.lockin.widget.HabitsWidget
import app.lockin.widget.NextTaskWidget
import app.lockin.widget.NoteWidget
import app.lockin.widget.ProgressWidget
import app.lockin.widget.QuickAddWidget
import app.lockin.widget.R
import app.lockin.widget.TodayWidget
import app.lockin.widget.UpcomingWidget
import app.lockin.widget.WeekWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
  private val js = Js()
  private val widgets = shadowOf(AppWidgetManager.getInstance(js.app))
  private val open = "Open the app to load your tasks"

  private fun place(provider: Class<out AppWidgetProvider>, layout: Int) = widgets.createWidget(provider, layout)

  private fun view(widget: Int, id: Int): View = widgets.getViewFor(widget).findViewById(id)

  private fun text(widget: Int, id: Int) = (view(widget, id) as TextView).text.toString()

  private fun rows(widget: Int, list: Int) = view(widget, list) as ViewGroup

  private fun task(id: String, title: String, offset: Int, time: String? = null) =
    """{"id":"$id","title":"$title","date":"${day(offset)}","time":${time?.let { "\"$it\"" }}}"""

  private fun today(done: Int, vararg tasks: String, locked: String? = null) =
    """{"date":"${day(0)}","done":$done,"tasks":[${tasks.joinToString()}],"locked":${locked?.let { "\"$it\"" }}}"""

  @Test
  fun nextTaskShowsTheFirstTaskAndItsCheckboxCompletesIt() {
    val id = place(NextTaskWidget::class.java, R.layout.lockin_widget)
    assertEquals(open, text(id, R.id.lockin_widget_title))
    js.call("LockInWidget", "setFeed", "[${task("a", "Call mum", 0, "09:00")},${task("b", "Pay rent", 1)},${task("c", "Gym", 3)}]")
    assertEquals("Call mum", text(id, R.id.lockin_widget_title))
    assertEquals("Today, 09:00", text(id, R.id.lockin_widget_meta))
    assertEquals("2 more", text(id, R.id.lockin_widget_more))

    view(id, R.id.lockin_widget_check).performClick()
    idle()
    assertEquals("Pay rent", text(id, R.id.lockin_widget_title))
    assertEquals(listOf("a@${day(0)}"), js.call("LockInWidget", "pendingCompletions"))
    assertEquals(listOf(Triple("LockInWidget", "onComplete", emptyMap<String, Any?>())), js.events)

    js.call("LockInWidget", "setFeed", "[]")
    assertEquals("Nothing planned", text(id, R.id.lockin_widget_title))
  }

  @Test
  fun todayListsOpenTasksWithTheCountAndLateMarks() {
    val id = place(TodayWidget::class.java, R.layout.lockin_widget_today)
    val undated = """{"id":"c","title":"Inbox","date":""}"""
    js.call("LockInWidget", "setToday", today(1, task("a", "Stretch", 0, "07:30"), task("b", "Taxes", -2), undated))
    val list = rows(id, R.id.lockin_today_list)
    assertEquals(3, list.childCount)
    assertEquals("1/4", text(id, R.id.lockin_today_count))
    fun meta(i: Int) = list.getChildAt(i).findViewById<TextView>(R.id.lockin_row_meta).text.toString()
    // Only a past date is late; a task with no date is not.
    assertEquals(listOf("07:30", "Late", ""), (0..2).map(::meta))

    js.call("LockInWidget", "setToday", today(1, task("a", "Stretch", 0), locked = "Sign in again"))
    assertEquals("Sign in again", text(id, R.id.lockin_today_message))
    assertEquals(0, rows(id, R.id.lockin_today_list).childCount)
    js.call("LockInWidget", "setToday", today(3))
    assertEquals("All done for today", text(id, R.id.lockin_today_message))
  }

  @Test
  fun progressShowsTheCountBarAndWhatIsLeft() {
    val id = place(ProgressWidget::class.java, R.layout.lockin_widget_progress)
    js.call("LockInWidget", "setToday", today(2, task("a", "Read", 0)))
    assertEquals("2/3", text(id, R.id.lockin_progress_count))
    assertEquals(66, (view(id, R.id.lockin_progress_bar) as ProgressBar).progress)
    assertEquals("1 left", text(id, R.id.lockin_progress_caption))
    js.call("LockInWidget", "setToday", today(0))
    assertEquals("Nothing due today", text(id, R.id.lockin_progress_caption))
  }

  @Test
  fun upcomingListsTheFeedWithDueLabels() {
    val id = place(UpcomingWidget::class.java, R.layout.lockin_widget_upcoming)
    assertEquals(open, text(id, R.id.lockin_upcoming_message))
    js.call("LockInWidget", "setFeed", "[${task("a", "Dentist", 1, "08:00")},${task("b", "Trip", 9)}]")
    val list = rows(id, R.id.lockin_upcoming_list)
    assertEquals(2, list.childCount)
    assertEquals("Tomorrow, 08:00", list.getChildAt(0).findViewById<TextView>(R.id.lockin_row_meta).text.toString())
  }

  @Test
  fun weekShowsSevenDaysFromTodayWithTheirCounts() {
    val id = place(WeekWidget::class.java, R.layout.lockin_widget_week)
    js.call("LockInWidget", "setExtras", """{"week":[{"date":"${day(0)}","count":3},{"date":"${day(2)}","count":0}]}""")
    val days = rows(id, R.id.lockin_week_days)
    assertEquals(7, days.childCount)
    fun count(i: Int) = days.getChildAt(i).findViewById<TextView>(R.id.lockin_day_count).text.toString()
    assertEquals(listOf("3", "·", "·"), (0..2).map(::count))
    val sixth = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 6) }.get(Calendar.DAY_OF_MONTH)
    assertEquals("$sixth", days.getChildAt(6).findViewById<TextView>(R.id.lockin_day_number).text.toString())
  }

  @Test
  fun habitsShowTodaysCountAndStreak() {
    val id = place(HabitsWidget::class.java, R.layout.lockin_widget_habits)
    fun habits(date: String, enabled: Boolean = true) = js.call(
      "LockInWidget", "setExtras",
      """{"habits":{"date":"$date","done":2,"total":5,"enabled":$enabled,"streak":4}}""",
    )
    habits(day(0))
    assertEquals("2/5", text(id, R.id.lockin_habits_count))
    assertEquals("4-day streak", text(id, R.id.lockin_habits_caption))
    habits(day(-1))
    assertEquals("0/5", text(id, R.id.lockin_habits_count))
    habits(day(0), enabled = false)
    assertEquals("Habits are off", text(id, R.id.lockin_habits_caption))
  }

  @Test
  fun noteShowsItsTitleAndPreview() {
    val id = place(NoteWidget::class.java, R.layout.lockin_widget_note)
    js.call("LockInWidget", "setExtras", """{"note":{"id":"n1","title":"Ideas","preview":"Fly a kite"}}""")
    assertEquals("Ideas", text(id, R.id.lockin_note_title))
    assertEquals("Fly a kite", text(id, R.id.lockin_note_body))
    js.call("LockInWidget", "setExtras", """{"note":{"id":"n1","title":" ","preview":""}}""")
    assertEquals("Untitled", text(id, R.id.lockin_note_title))
    js.call("LockInWidget", "setExtras", "{}")
    assertEquals("No note yet", text(id, R.id.lockin_note_title))
  }

  @Test
  fun focusShowsTheRunningSessionOrIdles() {
    val id = place(FocusWidget::class.java, R.layout.lockin_widget_focus)
    fun focus(running: Boolean) = js.call(
      "LockInWidget", "setFocus",
      """{"taskId":"t1","title":"Essay","label":"Paused","running":$running,"anchor":${System.currentTimeMillis()},"countDown":false}""",
    )
    focus(true)
    assertEquals(View.VISIBLE, view(id, R.id.lockin_focus_clock).visibility)
    assertEquals("Essay", text(id, R.id.lockin_focus_title))
    focus(false)
    assertEquals("Paused · Essay", text(id, R.id.lockin_focus_title))
    js.call("LockInWidget", "setFocus", "")
    assertEquals(View.GONE, view(id, R.id.lockin_focus_clock).visibility)
    assertEquals("No focus session", text(id, R.id.lockin_focus_title))
  }

  @Test
  fun quickAddOpensTheNewTaskLink() {
    // Every provider is declared, so a launcher can place each of the nine.
    assertEquals(9, js.app.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), 0).size)
    val id = place(QuickAddWidget::class.java, R.layout.lockin_widget_add)
    view(id, R.id.lockin_add_root).performClick()
    assertEquals("lockin://new", shadowOf(js.app).nextStartedActivity.dataString)
  }

  @Test
  fun clearRedrawsEveryWidgetToAskForTheApp() {
    val next = place(NextTaskWidget::class.java, R.layout.lockin_widget)
    val note = place(NoteWidget::class.java, R.layout.lockin_widget_note)
    val focus = place(FocusWidget::class.java, R.layout.lockin_widget_focus)
    js.call("LockInWidget", "setFeed", "[${task("a", "Call mum", 0)}]")
    js.call("LockInWidget", "setToday", today(0, locked = "Locked"))
    js.call("LockInWidget", "setFocus", """{"title":"Essay","running":true}""")
    assertEquals("Locked", js.call("LockInWidget", "locked"))

    js.call("LockInWidget", "clear")
    assertNull(js.call("LockInWidget", "locked"))
    assertEquals(open, text(next, R.id.lockin_widget_title))
    assertEquals(open, text(note, R.id.lockin_note_title))
    assertEquals("No focus session", text(focus, R.id.lockin_focus_title))
  }
}

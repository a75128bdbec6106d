package app.lockin

import android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND
import android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND
import app.lockin.focus.AppEvent
import app.lockin.focus.BlockerRules
import app.lockin.focus.UsageCount
import app.lockin.widget.NextTaskWidget
import app.lockin.widget.WidgetStore
import app.lockin.widget.WidgetTask
import app.lockin.widget.Widgets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The rules beneath the features: usage counting, the blocker's rules, and the widgets' day and labels. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun used(vararg events: AppEvent, now: Long = 250, onScreenNow: Boolean = false) =
    UsageCount.usedMs(events.asSequence(), "app", 0, now, onScreenNow)

  private fun on(time: Long, pkg: String = "app", cls: String? = null) = AppEvent(MOVE_TO_FOREGROUND, pkg, cls, time)

  private fun off(time: Long, pkg: String = "app", cls: String? = null) = AppEvent(MOVE_TO_BACKGROUND, pkg, cls, time)

  @Test
  fun usedMsCountsOnlyTheTimeOnScreen() {
    // Two components overlap: one interval from the first resume to the last pause.
    assertEquals(100L, used(on(100, cls = "A"), on(120, cls = "B"), off(150, cls = "A"), off(200, cls = "B")))
    // A pause first: on screen since the window began.
    assertEquals(50L, used(off(50)))
    // Another app takes the screen; the app's later pause adds nothing.
    assertEquals(30L, used(on(100), on(130, "other"), off(160)))
    // Still open: runs to now.
    assertEquals(150L, used(on(100)))
    // On screen now with no events of its own: the whole window; with events, only those count.
    assertEquals(300L, used(on(10, "other"), now = 300, onScreenNow = true))
    assertEquals(150L, used(on(100), onScreenNow = true))
  }

  @Test
  fun blockerRulesLoadWhatStillApplies() {
    BlockerRules.setFocus(app, setOf("com.social"), 99)
    BlockerRules.saveRules(app, """{"always":["g",""],"limits":{"a":-5,"b":"x","c":7},"texts":{"always":"No"}}""")
    var rules = BlockerRules.load(app)
    assertEquals(setOf("g"), rules.always)
    assertEquals(mapOf("a" to 0, "b" to 0, "c" to 7), rules.limits)
    assertEquals(setOf("com.social"), rules.focus)

    // Past `until`, always and limits lift; texts and focus stay.
    BlockerRules.saveRules(app, """{"always":["g"],"limits":{"c":7},"until":1,"texts":{"always":"No"}}""")
    rules = BlockerRules.load(app)
    assertFalse(rules.permanent)
    assertEquals("No", rules.text("always"))
    assertEquals(99L, rules.focusUntil)

    BlockerRules.saveRules(app, "{not json")
    rules = BlockerRules.load(app)
    assertEquals(emptySet<String>(), rules.always)
    assertEquals("", rules.text("always"))
  }

  @Test
  fun dayCountsWidgetCompletionsAndOnlyTodaysDoneCount() {
    fun feed(date: String, done: Int) = WidgetStore.setToday(
      app,
      """{"date":"$date","done":$done,"tasks":[{"id":"a","title":"A","date":"${day(0)}"},""" +
        """{"id":"b","title":"B","date":"${day(-1)}"},{"id":"c","title":"C","date":"${day(1)}"}]}""",
    )
    feed(day(0), 1)
    WidgetStore.markCompleted(app, "a@${day(0)}")
    val today = Widgets.day(app)
    assertEquals(listOf("b"), today.tasks.map { it.id })
    assertEquals(2, today.done)
    assertEquals(3, today.total)

    feed(day(-1), 5)
    assertEquals(1, Widgets.day(app).done)
  }

  @Test
  fun storeKeepsOnlyCompletionsSomethingStillShows() {
    WidgetStore.setToday(app, """{"date":"${day(0)}","done":0,"tasks":[{"id":"b","title":"B","date":"d"}]}""")
    listOf("a@d", "b@d", "z@d").forEach { WidgetStore.markCompleted(app, it) }
    WidgetStore.setFeed(app, """[{"id":"a","title":"A","date":"d"}]""")
    assertEquals(setOf("a@d", "b@d"), WidgetStore.completed(app))
  }

  @Test
  fun dueLabelNamesTheDay() {
    fun label(offset: Int?, time: String? = null) =
      NextTaskWidget.dueLabel(app, WidgetTask("t", "T", offset?.let(::day) ?: "", time))
    fun date(offset: Int) =
      SimpleDateFormat("d MMM", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)
    assertEquals("Overdue, ${date(-3)}", label(-3))
    assertEquals("Today", label(0))
    assertEquals("Tomorrow, 10:00", label(1, "10:00"))
    assertEquals(date(5), label(5))
    assertEquals("08:00", label(null, "08:00"))
  }
}

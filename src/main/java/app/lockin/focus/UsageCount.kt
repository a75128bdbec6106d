package app.lockin.focus

import android.app.usage.UsageEvents

/**
 * Pure counting of foreground usage from an event stream.
 */
object UsageCount {
  const val RESUMED = UsageEvents.Event.MOVE_TO_FOREGROUND
  const val PAUSED = UsageEvents.Event.MOVE_TO_BACKGROUND

  /**
   * Sum `pkg`'s on-screen time in [from, now). [events] is assumed sorted
   * by ascending time. An `onScreenNow` remainder counts only when the
   * window holds no events for `pkg`: then the whole window is on-screen.
   */
  fun usedMs(events: Sequence<AppEvent>, pkg: String, from: Long, now: Long, onScreenNow: Boolean): Long {
    var total = 0L
    val resumedComponents = LinkedHashSet<String>() // resumed-but-not-paused components
    var openStart: Long? = null
    var any = false
    for (event in events) {
      if (event.pkg == pkg) {
        // A null class counts as the empty-string component.
        val cls = event.cls.orEmpty()
        when (event.type) {
          RESUMED -> {
            resumedComponents.add(cls)
            // Overlapping resumes keep the earliest start, e.g. resumes at 100 and 120, then
            // pauses of both, count from 100.
            if (openStart == null) openStart = event.time
          }
          PAUSED -> {
            // A pause as the first event for pkg means it was on screen
            // since the window began. The interval closes only once no
            // resumed component remains.
            if (!any && openStart == null) total += event.time - from
            resumedComponents.remove(cls)
            if (resumedComponents.isEmpty() && openStart != null) {
              total += event.time - openStart
              openStart = null
            }
          }
        }
        any = true
      } else if (event.type == RESUMED && openStart != null) { // another app took the screen
        total += event.time - openStart
        openStart = null
        // Stale components are dropped, so a later pause for pkg adds nothing.
        resumedComponents.clear()
      }
    }
    // An interval still open runs to now, e.g. a resume at 100 with now at 250 adds 150.
    openStart?.let { total += now - it }
    if (!any && onScreenNow) total += now - from
    // Clamps to zero when now or from lies after the event times.
    return total.coerceAtLeast(0)
  }

  /**
   * The package that most recently resumed; [fallback] when the window
   * holds no resume event.
   */
  fun foreground(events: Sequence<AppEvent>, fallback: String?): String? {
    var fg = fallback
    for (event in events) if (event.type == RESUMED) fg = event.pkg
    return fg
  }
}

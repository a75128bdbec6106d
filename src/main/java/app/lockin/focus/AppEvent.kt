package app.lockin.focus

/** One app event: its type, package, optional class name and time. */
data class AppEvent(val type: Int, val pkg: String, val cls: String?, val time: Long)

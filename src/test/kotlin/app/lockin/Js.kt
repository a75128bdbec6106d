package app.lockin

import android.os.Looper
import app.lockin.mobile.MainApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The JavaScript side in tests: the app's started host, its calls and the events it receives. */
class Js {
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val host = app.reactHost.start()
  val events = mutableListOf<Triple<String, String, Map<String, Any?>>>()

  init {
    host.eventListener = { module, event, body -> events += Triple(module, event, body) }
  }

  fun call(module: String, function: String, vararg args: Any?): Any? = host.call(module, function, *args)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The local date [offset] days from today, as yyyy-MM-dd. */
fun day(offset: Int): String =
  SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

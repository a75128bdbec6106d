/*
 * Gives JavaScript the text shared from other apps through a module named LockInShare, either
 * pulled on demand or pushed as onShare events. Both paths parse the intent with read, which
 * accepts only ACTION_SEND with non-blank text. Both then strip EXTRA_TEXT so the same share
 * cannot be read twice.
 */
package app.lockin.share

import android.content.Intent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Bridges text shared via ACTION_SEND into JavaScript.
 */
class LockInShareModule : Module() {
  override fun definition() =
    ModuleDefinition {
      Name("LockInShare")

      Events("onShare")

      // Returns null when there is no current activity or intent. EXTRA_TEXT is removed even when
      // read found nothing.
      Function("takePending") {
        val activity = appContext.currentActivity
        if (activity != null) {
          val intent = activity.intent
          if (intent != null) {
            val payload = read(intent)
            // Consume the shared text so it is not delivered again.
            intent.removeExtra(Intent.EXTRA_TEXT)
            return@Function payload
          }
        }
        null
      }

      // Intents that arrive while the app is running are pushed as events instead of waiting for
      // takePending.
      OnNewIntent { intent ->
        val payload = read(intent) ?: return@OnNewIntent
        intent.removeExtra(Intent.EXTRA_TEXT)
        sendEvent("onShare", payload)
      }
    }

  /**
   * Example: ACTION_SEND with text "  " gives null, while text "hi" with no subject gives {text:
   * "hi", subject: null}.
   */
  private fun read(intent: Intent): Map<String, String?>? {
    if (intent.action != Intent.ACTION_SEND) {
      return null
    }
    val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.takeIf { it.isNotBlank() } ?: return null
    return mapOf(
      "text" to text,
      "subject" to intent.getStringExtra(Intent.EXTRA_SUBJECT))
  }
}

/* Stand-in for Expo's module exceptions: only the one the app throws. */
package expo.modules.kotlin.exception

object Exceptions {
  class ReactContextLost : IllegalStateException("The React context has been lost")
}

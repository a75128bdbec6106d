/* Stand-in for Expo's ReactHost factory: it makes the stand-in ReactHost. */
package expo.modules

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object ExpoReactHostFactory {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    ReactHost(context, packageList)
}

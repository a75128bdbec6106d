package app.lockin

import android.content.ComponentName
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconTest {
  @Test
  fun setSwitchesTheLauncherAlias() {
    val js = Js()
    val pm = js.app.packageManager
    fun state(name: String) = pm.getComponentEnabledSetting(ComponentName(js.app, "app.lockin.mobile.$name"))
    assertEquals(true, js.call("LockInIcon", "available"))
    assertEquals("default", js.call("LockInIcon", "current"))

    assertEquals(true, js.call("LockInIcon", "set", "ocean"))
    assertEquals("ocean", js.call("LockInIcon", "current"))
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IconOcean"))
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("MainActivity"))
    assertEquals("app.lockin.mobile.IconOcean", pm.getLaunchIntentForPackage(js.app.packageName)!!.component!!.className)

    assertEquals(false, js.call("LockInIcon", "set", "ruby"))
    assertEquals("ocean", js.call("LockInIcon", "current"))

    assertEquals(true, js.call("LockInIcon", "set", "default"))
    assertEquals("default", js.call("LockInIcon", "current"))
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("MainActivity"))
  }
}

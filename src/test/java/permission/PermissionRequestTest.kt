/*
 * Links three request steps through their next fields on one PermissionX builder, starts the
 * first, and captures what the builder's callback reports. CAMERA is granted and overlay drawing
 * refused on the Robolectric shadows before the chain runs.
 */
package permission

import android.Manifest
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * The three permission steps in a chain: a granted normal permission, an overlay permission the
 * settings refuse and a write-settings permission as they answer it, reported once at the end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionRequestTest {
    @Test
    fun chainReportsGrantedAndDenied() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(false)

        val pb = PermissionX.init(activity)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS)
        // Stays null unless the callback fires; the assertions read it right after request(), so
        // the chain must call back before request() returns, or result!! throws.
        var result: Triple<Boolean, List<String>, List<String>>? = null
        pb.requestCallback = com.permissionx.guolindev.callback.RequestCallback { all, granted, denied ->
            result = Triple(all, granted, denied)
        }
        val general = GeneralPermissionRequest(pb)
        val overlay = OverlayPermissionRequest(pb)
        general.next = overlay
        overlay.next = WriteSettingsPermissionRequest(pb)
        general.request()

        val (all, granted, denied) = result!!
        // all is false because the overlay permission is refused.
        assertFalse(all)
        // Write settings is reported as the system settings answer it.
        val canWrite = Settings.System.canWrite(activity)
        // Compared as sets so order does not matter; with canWrite false, granted is {CAMERA} and
        // denied is {SYSTEM_ALERT_WINDOW, WRITE_SETTINGS}.
        assertEquals(if (canWrite) setOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS) else setOf(Manifest.permission.CAMERA), granted.toSet())
        assertEquals(if (canWrite) setOf(Manifest.permission.SYSTEM_ALERT_WINDOW) else setOf(Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS), denied.toSet())
    }
}

/*
 * Requests the WRITE_SETTINGS permission. When both the device and the target SDK are at M or
 * above, it is checked with Settings.System.canWrite instead of a runtime dialog. request()
 * finishes at once when the permission is not needed or is already allowed, and otherwise passes
 * it to an explain-reason callback. Below M it is recorded as granted.
 */
package permission

import android.Manifest
import com.permissionx.guolindev.request.PermissionBuilder
import android.os.Build
import android.provider.Settings

class WriteSettingsPermissionRequest(permissionBuilder: PermissionBuilder) : PermissionRequest(permissionBuilder) {
    override fun request() {
        if(pb.shouldRequestWriteSettingsPermission()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pb.targetSdkVersion >= Build.VERSION_CODES.M) {
                if(Settings.System.canWrite(pb.activity)) {
                    finish()
                } else {
                    // With neither callback set, the step finishes without asking.
                    if(pb.explainReasonCallback != null || pb.explainReasonCallbackWithBeforeParam != null) {
                        val permissions = listOf(Manifest.permission.WRITE_SETTINGS)
                        // The callback that takes a third argument is preferred and receives true.
                        if(pb.explainReasonCallbackWithBeforeParam != null) pb.explainReasonCallbackWithBeforeParam!!.onExplainReason(explainScope, permissions, true)
                        else pb.explainReasonCallback!!.onExplainReason(explainScope, permissions)
                    } else finish()
                }
            } else {
                // Treated as granted when no runtime request applies
                pb.grantedPermissions.add(Manifest.permission.WRITE_SETTINGS)
                pb.specialPermissions.remove(Manifest.permission.WRITE_SETTINGS)
                finish()
            }
        } else finish()
    }

    /**
     * The given list is ignored; the request goes straight to requestWriteSettingsPermissionNow.
     */
    override fun requestAgain(permissions: List<String>) {
        pb.requestWriteSettingsPermissionNow(this)
    }
}

/*
 * Handles normal runtime permissions. request() records those already granted, then either hands
 * the rest to an explain-reason callback or requests them at once. requestAgain re-requests a
 * combined set. Both end through finish() when nothing is left to ask.
 */
package permission

import com.permissionx.guolindev.PermissionX as PermissionRequester
import com.permissionx.guolindev.request.PermissionBuilder

class GeneralPermissionRequest(permissionBuilder: PermissionBuilder) : PermissionRequest(permissionBuilder) {
    override fun request() {
        val permissions = mutableListOf<String>()
        // Already granted permissions go into grantedPermissions and stay out of the pending list.
        pb.normalPermissions.forEach {
            if(PermissionRequester.isGranted(pb.activity, it))
                pb.grantedPermissions.add(it)
            else permissions.add(it)
        }
        if(permissions.isEmpty()) {
            finish()
        } else {
            // Let the caller explain the reason once before the system dialog is shown
            if(pb.explainReasonBeforeRequest && (pb.explainReasonCallback != null || pb.explainReasonCallbackWithBeforeParam != null)) {
                // Clearing the flag means the next request() skips this branch and calls
                // requestNow directly. The callback that takes a third argument is preferred and
                // receives true.
                pb.explainReasonBeforeRequest = false
                pb.deniedPermissions.addAll(permissions)
                if(pb.explainReasonCallbackWithBeforeParam != null) pb.explainReasonCallbackWithBeforeParam!!.onExplainReason(explainScope, permissions, true)
                else pb.explainReasonCallback!!.onExplainReason(explainScope, permissions)
            } else pb.requestNow(pb.normalPermissions, this)
        }
    }

    override fun requestAgain(permissions: List<String>) {
        // Unites the granted permissions with the given list, so requestNow also receives already
        // granted ones. The set drops duplicates.
        val grantedSet = HashSet<String>().apply { addAll(pb.grantedPermissions); addAll(permissions) }
        if(grantedSet.isNotEmpty()) {
            pb.requestNow(grantedSet, this)
        } else {
            finish()
        }
    }
}

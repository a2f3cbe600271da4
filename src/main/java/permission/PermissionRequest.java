package permission;

import android.Manifest;
import android.provider.Settings;

import com.permissionx.guolindev.request.ChainTask;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a permission request: asks for its kind of permission through the builder and,
 * once done, hands on to the next step, or, as the last one, reports the granted and denied
 * permissions to the builder's callback and ends the request.
 */
public abstract class PermissionRequest implements ChainTask {
    public final PermissionBuilder pb;
    public ChainTask next;
    private final ExplainScope explainScope;
    private final ForwardScope forwardScope;

    public PermissionRequest(PermissionBuilder permissionBuilder) {
        pb = permissionBuilder;
        explainScope = new ExplainScope(pb, this);
        forwardScope = new ForwardScope(pb, this);
    }

    @Override
    public ExplainScope getExplainScope() {
        return explainScope;
    }

    @Override
    public ForwardScope getForwardScope() {
        return forwardScope;
    }

    @Override
    public void finish() {
        if (next != null) {
            next.request();
            return;
        }
        List<String> granted = new ArrayList<>(pb.grantedPermissions);
        List<String> denied = new ArrayList<>(pb.deniedPermissions);
        // The special permissions are answered by the system settings, not by a dialog result.
        if (pb.specialPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) && !granted.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            (Settings.canDrawOverlays(pb.activity) ? granted : denied).add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        if (pb.specialPermissions.contains(Manifest.permission.WRITE_SETTINGS) && !granted.contains(Manifest.permission.WRITE_SETTINGS)) {
            (Settings.System.canWrite(pb.activity) ? granted : denied).add(Manifest.permission.WRITE_SETTINGS);
        }
        denied.removeAll(granted);
        if (pb.requestCallback != null) {
            pb.requestCallback.onResult(denied.isEmpty(), granted, denied);
        }
        pb.endRequest$permissionx_release();
    }
}

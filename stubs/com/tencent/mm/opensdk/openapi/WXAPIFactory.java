// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here: sign-in and pay answer "not available".
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here, while the SDK uses it to decide whether to verify
        // WeChat's signature.
        return new LocalApi(context, appId);
    }

    /**
     * WeChat can't be reached from here. A request is answered the way WeChat answers an app: the app's own
     * {@code <package>.wxapi.WXEntryActivity} (sign-in) or {@code WXPayEntryActivity} (pay) is started with a response
     * saying the request is not supported, so pay ends unpaid and sign-in ends not available.
     */
    static final class LocalApi implements IWXAPI {
        private static final String KEY_STANDIN = "_wxapi_standin_response";
        private final Context context;
        private String appId;
        private boolean registered;

        LocalApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            // Registration only records the id in this stub, while the SDK also registers the app
            // with WeChat.
            if (id != null) {
                appId = id;
            }
            registered = appId != null && !appId.isEmpty();
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always false here, even when WeChat is installed, unlike the SDK, which checks the
            // device.
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || context == null) {
                return false;
            }
            BaseResp resp;
            String entry;
            if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                resp = new SendAuth.Resp();
                entry = ".wxapi.WXEntryActivity";
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
            resp.errStr = "WeChat is not available";
            resp.transaction = req.transaction;
            String pkg = context.getPackageName();
            Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + entry));
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            bundle.putBoolean(KEY_STANDIN, true);
            intent.putExtras(bundle);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only intents made by this stub's sendReq carry the marker, so a genuine WeChat
            // callback gives false here instead of being parsed as the SDK would.
            if (intent == null || handler == null || !intent.getBooleanExtra(KEY_STANDIN, false)) {
                return false;
            }
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("_wxapi_command_type");
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
            } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                resp = new SendAuth.Resp();
            } else {
                return false;
            }
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
            registered = false;
        }
    }
}

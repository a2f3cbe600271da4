package com.synenix.cloudgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.valvavia.sly.android.common.NativePayHelper;
import com.valvavia.sly.android.event.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles callbacks relayed by handleIntent. Only responses whose getType() is 5 post a PayEvent
 * and close this activity; other responses leave it open.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String TAG = "WXPayEntryActivity";
	public IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		try {
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		try {
			super.onNewIntent(intent);
			// Replaces the stored intent so later getIntent() calls return this intent instead of
			// the one that started the activity.
			setIntent(intent);
			wxApi.handleIntent(intent, this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (null == resp) {
			LogUtils.dTag(TAG, "<func: onResp> :  resp is null");
			return;
		}
		
		LogUtils.dTag(TAG, "<func: onResp> code: " + resp.errCode);
		if(resp.getType() == 5){
			if(resp.errCode == 0) {
				LogUtils.dTag(TAG, "<func: onResp> weixinpay success");
				// errCode 0 posts status 0. Every nonzero errCode posts status 1.
				EventBus.getDefault().post(new PayEvent(NativePayHelper.class, 0));
			} else {
				LogUtils.dTag(TAG, "<func: onResp> weixinpay fail, error: " + resp.errStr);
				EventBus.getDefault().post(new PayEvent(NativePayHelper.class, 1));
			}
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	
	}
}

// Stand-in for the cloud-game stream SDK's PC stream view: see StreamStandInView. It also keeps the
// player's key layouts (current layout, try-outs, opacity), archives and the sign-in account.
package com.valvavia.sly.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.JsonObject;
import com.valvavia.sly.android.sdk.bean.CustomKeyBean;
import com.valvavia.sly.android.sdk.bean.GameConfigInfo;
import com.valvavia.sly.android.sdk.bean.GameFileBean;
import com.valvavia.sly.android.sdk.bean.UseArchiveTypeBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SlyVideoView extends StreamStandInView {
    private int quality;
    private boolean customSetKey;
    private boolean audioEnabled = true;
    private boolean h264;
    private String account;

    public SlyVideoView(Context context) { super(context); }

    public SlyVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getQuality() { return quality; }

    public void setQuality(int value) { quality = value; }

    public boolean isCustomSetKey() { return customSetKey; }

    public void restartGame(int standbyTime, int networkLevel) {
        if (standbyTime != -2) setStandbyTime(standbyTime);
        restartGame();
    }

    public void customSet(CustomKeyBean keyBean) {
        if (keyBean == null) return;
        String key = keyBean.getMode() + "_" + keyBean.getConfigId();
        getGameConfigInfo().setCurrentUseKey(key);
        if (keyBean.getConfig() != null) getGameConfigInfo().getConfigMap().put(key, keyBean.getConfig());
        customSetKey = true;
    }

    public void tryOutVirtualKey(int keyOpacity, String config) {
        getGameConfigInfo().setKeyTransparency(keyOpacity);
        getGameConfigInfo().setCurrentUseKey("try_out");
        getGameConfigInfo().getConfigMap().put("try_out", config);
        customSetKey = true;
    }

    public void keyTransparencyChanged(int transparency) { getGameConfigInfo().setKeyTransparency(transparency); }

    public void virtualKeyboardChanged(GameConfigInfo info) {
        if (info != null) dismiss(info);
        continueGame();
    }

    public void deleteMyVbSuccess() {
        GameConfigInfo info = getGameConfigInfo();
        if (info.getCurrentUseKey() != null) info.getConfigMap().remove(info.getCurrentUseKey());
        info.setCurrentUseKey(null);
        customSetKey = false;
    }

    public void saveVbResponse(JsonObject response) {
        if (observer == null || response == null) return;
        try {
            observer.onSaveMyVb(new JSONObject(response.toString()));
        } catch (JSONException ignored) { }
    }

    public void getArchiveListData(String shareNo) {
        // The stand-in game keeps no archives of its own.
        if (observer != null) observer.onGameLoadFileSuccess(new ArrayList<GameFileBean>(), shareNo);
    }

    public void getUseArchiveType() {
        if (observer != null) observer.onUseArchiveTypeSuccess(new UseArchiveTypeBean());
    }

    private void archive(long archiveId) {
        if (observer == null) return;
        JSONObject o = new JSONObject();
        try { o.put("archiveId", archiveId); } catch (JSONException ignored) { }
        observer.onLoadDataSuccess(o);
    }

    public void loadArchiveData(long archiveId) { archive(archiveId); }

    public void saveArchiveData(long archiveId) { archive(archiveId); }

    public void loadingExitGame() { destroy(); }

    public void startGameUpNumber(String accountName, String password, String rsaVersion) { account = accountName; }

    public void setAudioEnabled(boolean enabled) { audioEnabled = enabled; }

    public boolean isAudioEnabled() { return audioEnabled; }

    public void switchVideoH264() { h264 = true; }

    private boolean microphoneMute = true;

    public void setMicrophoneMute(boolean mute) { microphoneMute = mute; }

    public boolean isMicrophoneMute() { return microphoneMute; }

    public void showKeyboard() { showSoftInput(); }
}

/*
 * Declares the events a cloud-game session reports, each as a method with an empty default body.
 * An observer overrides only the events it needs, and the rest do nothing. Most events carry the
 * JSONObject they came with. The others take plain values: the frame size and rotation, a status
 * code, a visibility flag, a soft-input height, a logout result, or nothing at all.
 */
package com.valvavia.sly.android.sdk.listener

import com.valvavia.sly.android.sdk.bean.GameFileBean
import com.valvavia.sly.android.sdk.bean.UseArchiveTypeBean
import org.json.JSONObject

/**
 * Events of a cloud-game session (connection, start-up, frames, archives, keys, the float ball),
 * as the game views report them; JSON payloads are passed as the stream sends them. An observer
 * overrides the events it handles.
 */
interface EventObserver {
    fun onSuccess(json: JSONObject) {}

    fun onFailed(data: JSONObject) {}

    fun onConnectFailed(data: JSONObject) {}

    fun onWebrtcConnected(json: JSONObject) {}

    fun onStartUpSuccess(jsonObject: JSONObject) {}

    fun onConfigInfoSuccess(data: JSONObject) {}

    fun onUpdateGameConfigInfo() {}

    fun onFirstFrameRendered(data: JSONObject) {}

    fun onFrameResolutionChanged(width: Int, height: Int, unAppliedRotationDegrees: Int) {}

    fun onStartPlayerVideo(data: JSONObject) {}

    fun onLoadDataSuccess(data: JSONObject) {}

    fun onLoadDataFailed(data: JSONObject) {}

    fun onLoadPersonalData(data: JSONObject) {}

    fun onLongTimeNoOperation(data: JSONObject) {}

    fun onNetworkDelay(jsonObject: JSONObject) {}

    fun onOtherException(jsonObject: JSONObject) {}

    fun onReconnectGameStart(jsonObject: JSONObject) {}

    fun onRestartGameStart(jsonObject: JSONObject) {}

    fun onRefresh() {}

    /**
     * The file list and the archive may each be null.
     */
    fun onGameLoadFileSuccess(list: List<GameFileBean>?, archive: String?) {}

    /**
     * The bean may be null.
     */
    fun onUseArchiveTypeSuccess(bean: UseArchiveTypeBean?) {}

    fun onAttachedFileLarge(data: JSONObject) {}

    fun onSaveMyVb(jsonObject: JSONObject) {}

    fun onDeleteMyVb(data: JSONObject) {}

    fun onVirtualKeyStatus(status: Int) {}

    fun onShowWheelToolbarInfo() {}

    fun onClickNumAssistant(data: JSONObject) {}

    /**
     * This payload arrives as a String rather than as a JSONObject.
     */
    fun onGameBoosterNodeData(data: String) {}

    fun onOpenDefaultBrowser(jsonObject: JSONObject) {}

    fun onPhoneManagerMessage(jsonObject: JSONObject) {}

    fun onShowHideFloatBall(visibility: Boolean) {}

    fun onSoftInputChanged(height: Int) {}

    fun logout(result: Boolean) {}
}

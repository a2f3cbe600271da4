package listeners

import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbBean

/**
 * What the in-game settings popup (the float ball menu) asks of the game screen: archives, keys
 * and key sets, room, quality, standby and hang-up, sharing, and screen settings. The popup calls
 * the first group of names; where the game screen's handler goes by another name, the default
 * passes the call on to it.
 */
interface FloatSetCallback {
    // ---- called by the popup

    fun onBeforeShow() {
        onPopupRefresh()
    }

    fun requestArchiveList() {}

    fun requestRecommendKeys() {}

    fun requestVbList() {
        onVbShareListRequested()
    }

    fun onKeyboardTextChanged(enabled: Boolean) {
        onNetworkDelayVisibilityChanged(enabled)
    }

    fun onGameMicrophoneChanged(enabled: Boolean) {
        onAudioToggled(enabled)
    }

    fun onLoadArchive(id: Long, use: Int) {
        onArchiveConfirm(id, use)
    }

    fun onSaveArchive(id: Long) {
        onArchiveSave(id.toInt())
    }

    fun onRefreshArchive() {
        onSourceReload()
    }

    fun onShareArchiveSelected(shareNo: String?) {}

    fun onShareArchiveDeleted(row: RowX) {}

    fun onShareGame() {
        onShareArchive()
    }

    fun openUrl(url: String) {
        onOpenWebUrl(url)
    }

    fun onKeyConfigChanged(gameConfigInfo: GameConfigInfo?) {
        onGameConfigChanged(gameConfigInfo)
    }

    fun onSaveConfig(gameConfigInfo: GameConfigInfo?) {
        onConfigApplied(gameConfigInfo)
    }

    fun onKeyTransparencyChanged(alpha: Int) {
        onDanmakuKeyTransparency(alpha)
    }

    fun onRecommendKeyClick(type: Int, bean: RecommendShareVk) {
        onShareVkAction(type, bean)
    }

    fun onEditCustomKey(customKeyBean: CustomKeyBean) {
        onCustomKeySelected(customKeyBean)
    }

    fun onShareKey() {
        onZoneSelectClicked()
    }

    fun onMoreKeys() {}

    fun onShowAllVb(list: List<VbBean>?) {
        onVbListRequested(list)
    }

    fun onGuideItemClick(postId: Int) {
        onPostDetailRequested(postId)
    }

    fun onOpenRoom(gameId: Long, roomType: Int, pageType: Int, shareNo: String, remark: String, isDefaultInRoom: Boolean) {
        onRelayStart(gameId, roomType, pageType, shareNo, remark, isDefaultInRoom)
    }

    fun onCloseRoom() {
        onCloseRoomRequested()
    }

    /** The room form's name, encoded password, welcome text and 显示 switch: the room is private when not shown. */
    fun onSaveRoomSetting(playerCount: String, viewerCount: String, roomMessage: String, isForbidMsg: Boolean) {
        onCreateRoom(playerCount, roomMessage, viewerCount, !isForbidMsg)
    }

    fun onSmallWindow() {}

    fun onExitGame() {
        onExitGameClicked()
    }

    fun onQualityChanged(quality: Int) {}

    fun onStandbyTimeChanged(type: Int) {}

    fun onHook(status: Int, time: Int, vip: Int, currentTime: Int) {
        onHangUpToggled(status, time, vip, currentTime)
    }

    fun onRepair() {
        onModifyClicked()
    }

    fun onBoosterClick() {
        onOpenBoosterSelect()
    }

    fun onScreenScaleChanged(type: Int) {}

    fun onDecodeTypeChanged(type: Int) {
        onModeSwitched(type)
    }

    // ---- the game screen's handlers

    fun onRoomIdChanged(roomId: String?) {}

    fun onVbListRequested(list: List<VbBean>?) {}

    fun onVbShareListRequested() {}

    fun onZoneSelectClicked() {}

    fun onPostDetailRequested(id: Int) {}

    fun onCloseRoomRequested() {}

    fun onFloatBallToggled(enabled: Boolean) {}

    fun onSourceReload() {}

    fun onArchiveLoad(id: Long) {}

    fun onShareVkAction(type: Int, bean: RecommendShareVk) {}

    fun onOpenBoosterSelect() {}

    fun onPopupRefresh() {}

    fun onAudioToggled(enabled: Boolean) {}

    fun onArchiveConfirm(slot: Long, type: Int) {}

    fun onArchiveSave(slot: Int) {}

    fun onShareArchive() {}

    fun onArchiveSlotSave(slot: Int) {}

    fun onHangUpToggled(status: Int, time: Int, vip: Int, currentTime: Int) {}

    fun onModeSwitched(type: Int) {}

    fun onModifyClicked() {}

    fun onRowClicked(rowX: RowX) {}

    fun onNetworkDelayVisibilityChanged(show: Boolean) {}

    fun onExitGameClicked() {}

    fun onMikeQueueRefreshed() {}

    fun onConfigApplied(gameConfigInfo: GameConfigInfo?) {}

    fun onRelayStart(provider: Long, id: Int, port: Int, relayName: String, address: String?, isTcp: Boolean) {}

    fun onOpenWebUrl(uri: String) {}

    fun onGameConfigChanged(newConfig: GameConfigInfo?) {}

    fun onRoomInviteOpened() {}

    fun onCreateRoom(roomName: String, roomNotice: String, roomPassword: String, isPrivate: Boolean) {}

    fun onRefreshFromActivity() {}

    fun onCustomKeySelected(customKeyBean: CustomKeyBean) {}

    fun onDanmakuKeyTransparency(alpha: Int) {}

    // ---- gamepad layouts, room mode and microphone, set from the menu by the play screen
    fun onConfigGame(item: com.valvavia.sly.android.activity.ControllerBatchItem?) {}

    fun setMode(roomMode: Int) {}

    fun setMikeMuteStatus(isMikeMute: Boolean) {}

    /** The key-mode choice of the key list's add button: a new custom key layout. */
    fun onCustomKey(customKeyBean: CustomKeyBean) {
        onCustomKeySelected(customKeyBean)
    }
}

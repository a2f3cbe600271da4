/*
 * Forwards each floating-ball settings event to the host game activity, its video player, its
 * popups or an ApiRequests call, passing numeric request codes. The class has no mutable state of
 * its own; it keeps only the owner activity and the tab index that is restored on refresh. Several
 * handlers open popups and give them listener objects that also get the owner. The archive-confirm
 * and hang-up handlers first hand a popup to owner.showLoadingPopup and then read it back through
 * getCommonPopup, so those two steps must stay in that order. Reconnect and config handling branch
 * on the connection supplier: supplier 4 uses the Pg player methods and every other value uses the
 * Pc ones.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.GameBoosterBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.GameBoosterPopup
import com.valvavia.sly.android.dialog.GamePopup
import com.valvavia.sly.android.dialog.ModifyPopup
import com.valvavia.sly.android.dialog.MyKeyListPopup
import com.valvavia.sly.android.dialog.PostDetailPopup
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import app.http.callback.ApiRequests
import listeners.FloatSetCallback

/**
 * 悬浮球设置回调实现
 *
 * @param owner 宿主 BaseStartGameActivity 实例
 * @param tabIndex 悬浮球菜单选中的 tab 索引，在 onPopupRefresh 时恢复
 */
open class FloatSetCallbackImpl(
    private val owner: BaseStartGameActivity,
    private val tabIndex: Int?
) : FloatSetCallback {

    /**
     * The room id is updated before the player source is reset to the share link. A null link
     * becomes an empty URL.
     */
    override fun onRoomIdChanged(roomId: String?) {
        owner.ddRid(roomId)
        owner.getSlyVideoPlayer()?.updateSource(url = owner.getShareLink() ?: "")
    }

    override fun onVbListRequested(list: List<VbBean>?) {
        // A null or empty list shows no popup and fetches the voice-box list with request code
        // 4152 instead.
        if (list.isNullOrEmpty()) {
            ApiRequests.loadVoiceBoxList(owner, owner.roomId, 4152)
        } else {
            var currentId: Long? = null
            // currentId stays null when there is no player, no PC RTC config or no currentUseKey.
            owner.getSlyVideoPlayer()?.gameConfigInfoForPcRTC?.let {
                // The key is split on underscores. A first part starting with "personal" takes the
                // third part as the id, so "personal_x_42" gives 42. Otherwise a second part of 1
                // gives -1 and any other number gives -2. Personal keys therefore need at least
                // three parts, and other keys need a numeric second part.
                currentId = it.currentUseKey?.split("_")?.let { keys ->
                    if (keys[0].startsWith("personal")) keys[2].toLong() else if (keys[1].toInt() == 1) -1L else -2L
                }
            }
            // Gamepad support defaults to false when there is no connect detail or connect info.
            val isSupportGamePad = owner.getConnectDetail()?.connectInfo?.supportGamePad ?: false
            MyKeyListPopup(owner, list, currentId, isSupportGamePad).apply {
                // The add-key listener gets the list, the popup and this callback itself.
                setOnMyClickListener(AddKeyClickListener(list, owner, this, this@FloatSetCallbackImpl))
                setOnItemClickListener(KeyItemActionListener(owner))
            }.showPopup()
        }
    }

    override fun onZoneSelectClicked() {
        // Nothing opens when the owner has no game detail.
        owner.getGameDetail()?.let {
            SelectVkActivity.start(
                owner,
                it.zone_id,
                owner.roomId
            )
        }
    }

    override fun onPostDetailRequested(id: Int) {
        PostDetailPopup(owner, id.toLong()).apply {
            setOnMyClickListener(PostFloatWindowClickListener(owner, id))
        }.showPopup()
    }

    override fun onCloseRoomRequested() {
        // In RoomDetailActivityV2, closing works by simulating a tap on room_header_action, so
        // that view must exist in its layout.
        if (owner is RoomDetailActivityV2) {
            owner.findViewById<ImageView>(R.id.room_header_action).performClick()
        } else {
            // Other hosts get a confirm popup with "keep playing" and "close now" buttons, handled
            // by CloseRoomClickListener. let returns the built XPopup view, which is then shown.
            GamePopup(owner, "关闭房间", owner.resources.getString(R.string.close_room_message), "再玩一会", "立即关闭").let {
                it.setOnMyClickListener(CloseRoomClickListener(owner))
                XPopup.Builder(owner).asCustom(it)
            }.show()
        }
    }

    override fun onFloatBallToggled(enabled: Boolean) {
        if (enabled) {
            BaseStartGameActivity.showFloatBall(owner)
        } else {
            // Disabling hides the ball view and clears the progress list by passing null.
            owner.getFloatBallView()?.hide()
            owner.loadProgressList(null)
        }
    }

    override fun onSourceReload() {
        // Uses the same start code 4097 as onArchiveLoad before the player source is refreshed.
        owner.start(4097)
        owner.getSlyVideoPlayer()?.updateSource(url = owner.getShareLink() ?: "")
    }

    override fun onArchiveLoad(id: Long) {
        owner.start(4097)
        // Starts with 4097, asks the player to load the given archive id, then closes the settings
        // popup.
        owner.getSlyVideoPlayer()?.saveArchive(id)
        owner.getFloatSetPopup()?.dismiss()
    }

    override fun onShareVkAction(type: Int, bean: RecommendShareVk) {
        // Type 1 caches the bean in memory under "key_try_out_vk" before requesting the share,
        // type 2 applies the share directly, and type 3 fetches its share config. Any other type
        // does nothing.
        when (type) {
            1 -> {
                CacheMemoryStaticUtils.put("key_try_out_vk", bean)
                ApiRequests.requestShareVk(owner, bean.shareId, BaseStartGameActivity.REQUEST_CODE_TRY_OUT)
            }
            2 -> {
                BaseStartGameActivity.useShareVk(owner, bean, BaseStartGameActivity.REQUEST_CODE_SHARE_VK)
            }
            3 -> ApiRequests.getShareConfig(owner, owner.roomId, bean.shareId)
        }
    }

    override fun onOpenBoosterSelect() {
        // No popup is shown when the room has no booster list.
        val boosterList = AppUtil.getGameBoosterList(owner.roomId) ?: return
        // distinctBy keeps the first bean of each areaId, in list order, and these become the
        // group heads.
        val distinctBy = boosterList.distinctBy { it.areaId }
        LogUtils.iTag("BaseStartGameActivity", "onOpenSelectGameBooster:${GsonUtils.toJson(distinctBy)}")
        val result = mutableListOf<GameBoosterBean>()
        // Each head gets every bean with its areaId, itself included, as its nodeList. For areas
        // A, B, A this gives heads A1 and B1, with A1.nodeList = [A1, A3] and B1.nodeList = [B1].
        // The heads are the same objects as in boosterList, so they are changed in place.
        distinctBy.forEach { head: GameBoosterBean ->
            val list = mutableListOf<GameBoosterBean>()
            boosterList.forEach { node: GameBoosterBean ->
                if (head.areaId == node.areaId)
                    list.add(node)
            }
            LogUtils.iTag("BaseStartGameActivity", "onOpenSelectGameBooster:${GsonUtils.toJson(list)}")
            head.nodeList = list
            result.add(head)
        }
        // The first bean with using set becomes the preselection, or null if none is in use.
        val selectGameBooster = boosterList.find { bean -> bean.using }
        GameBoosterPopup(owner, result, selectGameBooster).also {
            it.setOnMyClickListener(BoosterPopupClickListener(owner, it))
        }.showPopup()
    }

    override fun onPopupRefresh() {
        // Restores the tab given at construction. tabIndex may be null.
        owner.getFloatSetPopup()?.selectTabByIndex(tabIndex)
        owner.getFloatSetPopup()?.initBooster()
    }

    override fun onAudioToggled(enabled: Boolean) {
        // The microphone state always reaches the right-side view. The player's audio is only
        // switched off here, never back on.
        owner.getFloatBallRightView()?.applyMicrophoneState(enabled)
        if (!enabled) {
            owner.getSlyVideoPlayer()?.setAudioEnabled(false)
        }
    }

    override fun onArchiveConfirm(slot: Long, type: Int) {
        // Type 1 uses "reload" wording and any other value uses "load". The GamePopup cast that
        // follows expects getCommonPopup() to return the popup passed here.
        owner.showLoadingPopup(
            GamePopup(
                owner,
                if (type == 1) "重载存档" else "载入存档",
                String.format("游戏将重新启动，确定%s吗？", if (type == 1) "重载" else "载入"),
                "取消",
                "确定"
            )
        )
        (owner.getCommonPopup() as GamePopup).setOnMyClickListener(ConfirmDismissListener(owner, slot))
        // Outside taps and the back key cannot close it, so the user has to pick a button.
        XPopup.Builder(owner).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(owner.getCommonPopup()).show()
    }

    override fun onArchiveSave(slot: Int) {
        // Uses request code 4102 and the online serial, which is null when there is no room online
        // info.
        BaseStartGameActivity.handleArchiveSave(
            owner,
            owner.getFloatSetPopup(),
            slot,
            4102,
            owner.roomOnlineInfo?.serial
        )
    }

    override fun onShareArchive() {
        // The list opens for any archiveType except 0, including when there is no connect detail,
        // because null differs from 0.
        if (owner.getConnectDetail()?.archiveType != 0) {
            ApiRequests.openArchiveList(owner, owner.roomId, requestCode = 4139)
        }
    }

    override fun onArchiveSlotSave(slot: Int) {
        // Same flow as onArchiveSave but with request code 4101.
        BaseStartGameActivity.handleArchiveSlotSave(
            owner,
            owner.getFloatSetPopup(),
            slot,
            4101,
            owner.roomOnlineInfo?.serial
        )
    }

    override fun onHangUpToggled(status: Int, time: Int, vip: Int, currentTime: Int) {
        // Both checks apply only when turning hang-up on (status 0). The VIP check comes first;
        // for example, status 0, vip 1 and currentTime 20 reaches the time tip instead. Status 1
        // skips both checks.
        if (status == 0 && vip == 0) {
            BaseStartGameActivity.showVipPrivilegeTip(owner, "挂机模式为会员特权\n开通即可享受")
            return
        }
        if (status == 0 && currentTime < 30) {
            BaseStartGameActivity.showHangUpTimeTip(owner)
            return
        }
        // The title and button text follow status, and the GamePopup cast that follows expects
        // getCommonPopup() to return this popup.
        owner.showLoadingPopup(
            HangUpStatusPopup(
                owner,
                status,
                time,
                if (status == 1) "结束挂机模式" else "开启挂机模式",
                if (status == 1) "结束挂机" else "开启挂机"
            )
        )
        (owner.getCommonPopup() as GamePopup).setOnMyClickListener(HangUpClickListener(status, owner, time))
        XPopup.Builder(owner).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(owner.getCommonPopup()).show()
    }

    override fun onModeSwitched(type: Int) {
        // The play-time state and play state are reset to 0 before reconnecting. Only supplier 4
        // uses the Pg reconnect; any other supplier, or no connect detail, uses the Pc one.
        owner.setPlayTimeState(0)
        BaseStartGameActivity.updatePlayState(owner, 0)
        if (owner.getConnectDetail()?.supplier == 4) {
            owner.getSlyVideoPlayer()?.reconnectPgGame()
        } else {
            owner.getSlyVideoPlayer()?.reconnectPcGame()
        }
    }

    override fun onModifyClicked() {
        // The modify popup cannot be closed by an outside tap or the back key.
        XPopup.Builder(owner).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(ModifyPopup(owner).also {
            it.setOnMyClickListener(ModifyClickListener(owner))
        }).show()
    }

    override fun onRowClicked(rowX: RowX) {
        ApiRequests.openShareDetail(
            owner,
            rowX.gameId,
            rowX.shareNo
        )
    }

    override fun onNetworkDelayVisibilityChanged(show: Boolean) {
        owner.getSlyVideoPlayer()?.mGameNetworkDelayView?.setDelayVisible(show)
    }

    override fun onExitGameClicked() {
        GameManager.getInstance().showRunningGameExitDialog()
    }

    override fun onMikeQueueRefreshed() {
        owner.refreshMikeQueue()
    }

    override fun onConfigApplied(gameConfigInfo: GameConfigInfo?) {
        // The new config is passed to dismiss before the game is continued, with the same
        // supplier-4 split as onModeSwitched.
        if (owner.getConnectDetail()?.supplier == 4) {
            owner.getSlyVideoPlayer()?.dismissPgGame(gameConfigInfo)
            owner.getSlyVideoPlayer()?.continuePgGame()
        } else {
            owner.getSlyVideoPlayer()?.dismissPcGame(gameConfigInfo)
            owner.getSlyVideoPlayer()?.continuePcGame()
        }
    }

    override fun onRelayStart(provider: Long, id: Int, port: Int, relayName: String, address: String?, isTcp: Boolean) {
        // The relay request always uses request code 8233.
        ApiRequests.startRelay(owner, provider, id, port, relayName, address, isTcp, requestCode = 8233)
    }

    override fun onOpenWebUrl(uri: String) {
        // The suffix is joined with '&', which presumes uri already has a query string.
        WebViewActivity.startWebView(
            owner,
            ApiRequests.getWebUrl(uri + "&isPage=1"),
            type = 1
        )
    }

    override fun onVbShareListRequested() {
        // The share list is requested with -1 as its last argument.
        ApiRequests.getVbShareList(owner, owner.roomId, -1)
    }

    override fun onGameConfigChanged(newConfig: GameConfigInfo?) {
        BaseStartGameActivity.applyGameConfig(owner, newConfig)
    }

    override fun onRoomInviteOpened() {
        ApiRequests.openRoomShare(owner, owner.roomId)
    }

    override fun onCreateRoom(roomName: String, roomNotice: String, roomPassword: String, isPrivate: Boolean) {
        owner.updateRoomInfo(roomName, roomNotice, roomPassword, isPrivate)
    }

    override fun onRefreshFromActivity() {
        owner.reloadRoomInfo()
    }

    override fun onCustomKeySelected(customKeyBean: CustomKeyBean) {
        BaseStartGameActivity.handleCustomKey(owner, customKeyBean)
    }

    override fun onDanmakuKeyTransparency(alpha: Int) {
        owner.getSlyVideoPlayer()?.changeKeyTransparency(alpha)
    }

    override fun onScreenScaleChanged(type: Int) {
        owner.getSlyVideoPlayer()?.setScreenScaleType(type)
    }
}

/*
 * Puts two streaming video views behind one frame layout and sends each game call to the one the
 * current game type selects: type 4 goes to the PgVideoView, and any other type goes to the
 * SlyVideoView. startGame records the type and inflates the matching view stub the first time it
 * is needed, reusing that view on later starts. It then goes full screen, applies the quality and
 * standby rules and starts the connection. Most other methods forward to the active view, and many
 * return early in type 4. Once registered with a lifecycle owner, ON_DESTROY calls releaseGame,
 * which destroys both views and resets the routing state.
 */
package com.valvavia.sly.android.view.game

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.JsonObject
import com.valvavia.sly.android.databinding.CloudGameViewBinding
import com.valvavia.sly.android.db.MyAccountDBInfo
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.bean.ConnectInfo
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.sdk.view.PgVideoView
import com.valvavia.sly.android.sdk.view.SlyVideoView
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.VbFrameLayout

class CloudGameView : VbFrameLayout<CloudGameViewBinding>, LifecycleObserver {

    /**
     * Active view references; releaseGame sets them to null, and they are set again on the next
     * startGame of the matching type.
     */
    private var slyVideoView: SlyVideoView? = null
    private var pgVideoView: PgVideoView? = null
    /**
     * These keep the views the stubs inflated, even after release, because a ViewStub can be
     * inflated only once; a later start reuses the stored view.
     */
    private var inflatedSlyView: SlyVideoView? = null
    private var inflatedPgView: PgVideoView? = null

    /**
     * Written only by setViewSize, which releaseGame and destroyIfConnected call with zeros.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Starts at 0 and is reset to 1 by releaseGame; both values route calls to the SlyVideoView,
     * because only 4 selects the PgVideoView.
     */
    private var gameType = 0
    private var shareIndex: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attach: Boolean
    ): CloudGameViewBinding {
        return CloudGameViewBinding.inflate(inflater, container, attach)
    }

    override fun initView() {
    }

    /**
     * A null owner registers nothing, so onDestroy then runs only if the caller invokes it.
     */
    fun registerLifecycle(owner: LifecycleOwner?) {
        owner?.lifecycle?.addObserver(this)
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /**
     * 显示手机键盘
     */
    fun showSoftInput() {
        if (isPgMode()) return
        slyVideoView?.showSoftInput()
    }

    /**
     * 显示手柄虚拟按键
     */
    fun showKeyboard() {
        if (isPgMode()) return
        slyVideoView?.showKeyboard()
    }

    /**
     * 重新开始游戏
     */
    fun restartGame(width: Int = -2, height: Int = -2) {
        if (isPgMode()) {
            pgVideoView?.restartGame()
        } else {
            slyVideoView?.restartGame(width, height)
        }
    }

    /**
     * 重试游戏连接
     */
    fun retryStartGame(eventObserver: EventObserver?) {
        if (isPgMode()) return
        slyVideoView?.retryStartGame(eventObserver)
    }

    /**
     * 开始游戏
     *
     * @param type
     * @param connectInfo
     * @param eventObserver
     */
    fun startGame(
        type: Int,
        connectInfo: ConnectInfo?,
        eventObserver: EventObserver?
    ): Boolean? {
        // Stored before the isPgMode check because every later call routes on this value until the
        // next startGame or releaseGame.
        gameType = type
        return if (isPgMode()) {
            if (pgVideoView == null) {
                // The stub is inflated only once; later starts reuse the view it inflated.
                pgVideoView = inflatedPgView
                    ?: (viewBinding?.pgVideoViewStub?.inflate() as PgVideoView).also { inflatedPgView = it }
            }
            pgVideoView?.startFullScreen()
            // Runs after the view is assigned so that getGameConfigInfo reads the new view's
            // config, and before startGame so the standby value is set before connecting.
            applyStandbyTime()
            pgVideoView?.startGame(connectInfo, eventObserver)
        } else {
            if (slyVideoView == null) {
                slyVideoView = inflatedSlyView
                    ?: (viewBinding?.slyVideoViewStub?.inflate() as SlyVideoView).also { inflatedSlyView = it }
            }
            // The view is made focusable in touch mode so that requestFocus can succeed and key
            // input reaches it.
            slyVideoView?.isFocusable = true
            slyVideoView?.isFocusableInTouchMode = true
            slyVideoView?.requestFocus()
            slyVideoView?.startFullScreen()
            applyStandbyTime()
            slyVideoView?.startGame(connectInfo, eventObserver)
        }
    }

    /**
     * 切换H264解码方案
     */
    fun switchVideoH264() {
        if (isPgMode()) return
        slyVideoView?.switchVideoH264()
    }

    /**
     * 虚拟按键方案发生变化
     *
     * @param dismissGameConfig
     */
    fun virtualKeyboardChanged(dismissGameConfig: GameConfigInfo?) {
        if (isPgMode()) return
        slyVideoView?.virtualKeyboardChanged(dismissGameConfig)
    }

    fun customSet(keyBean: CustomKeyBean) {
        if (isPgMode()) return
        slyVideoView?.customSet(keyBean)
    }

    fun getGameConfigInfo(): GameConfigInfo? {
        // Returns null until a view of the current type has been started.
        return if (isPgMode()) pgVideoView?.gameConfigInfo else slyVideoView?.gameConfigInfo
    }

    /**
     * 设置游戏进入待机的时间
     */
    fun applyStandbyTime() {
        //清晰度
        val gameConfig = SlySdk.getGlobalGameConfig()
        // Quality 4 is lowered to 1 and saved only when blu_ray is explicitly false; a null user
        // or privilege leaves it unchanged, since null == false is false.
        if (gameConfig != null && gameConfig.quality == 4) {
            val userInfo = AppUtil.getCurrentUser()
            if (userInfo?.privilege?.blu_ray == false) {
                // 没有蓝光权限时降低清晰度
                SlySdk.saveGlobalGameConfig(SlySdk.getGlobalGameConfig()?.apply { quality = 1 })
            }
        }
        val info = getGameConfigInfo()
        // Standby is forced to 1 for standbyTime 2 with privilege 5, or for standbyTime 3 with any
        // privilege except 15. For example, standbyTime 3 with privilege 15 keeps the setting,
        // while standbyTime 3 with no current user forces 1, because null != 15 is true.
        if ((info?.standbyTime == 2 &&
                    AppUtil.getCurrentUser()?.privilege?.standby_time == 5) ||
            (getGameConfigInfo()?.standbyTime == 3 &&
                    AppUtil.getCurrentUser()?.privilege?.standby_time != 15)
        ) {
            if (isPgMode()) {
                pgVideoView?.setStandbyTime(1)
            } else {
                slyVideoView?.setStandbyTime(1)
            }
        }
    }

    /**
     * 恢复游戏
     */
    fun continueGame() {
        if (isPgMode()) {
            pgVideoView?.continueGame()
        } else {
            slyVideoView?.continueGame()
        }
    }

    /**
     * 按键透明度发生变化
     *
     * @param transparency
     */
    fun setKeyTransparency(transparency: Int) {
        if (isPgMode()) return
        slyVideoView?.keyTransparencyChanged(transparency)
    }

    /**
     * loading页退出重新加速游戏处理
     */
    fun exitGameLoading() {
        if (isPgMode()) return
        slyVideoView?.loadingExitGame()
    }

    /**
     * 重新建立连接
     */
    fun reconnectGame() {
        if (isPgMode()) {
            pgVideoView?.reconnectGame()
        } else {
            slyVideoView?.reconnectGame()
        }
    }

    /**
     * 加载存档数据
     */
    fun loadArchiveData(archiveId: Long) {
        // The archive calls below are not gated by isPgMode; each acts only while a SlyVideoView
        // reference is held.
        slyVideoView?.loadArchiveData(archiveId)
    }

    /**
     * 保存存档数据
     */
    fun saveArchiveData(archiveId: Long) {
        slyVideoView?.saveArchiveData(archiveId)
    }

    fun saveVbResponse(response: JsonObject? = null) {
        slyVideoView?.saveVbResponse(response)
    }

    fun startGameWithAccount(myAccountDBInfo: MyAccountDBInfo) {
        // Passes the stored account name, password and RSA version of the given record to the
        // SlyVideoView.
        slyVideoView?.startGameUpNumber(
            myAccountDBInfo.accountName,
            myAccountDBInfo.accountPassword,
            myAccountDBInfo.rsaVersion
        )
    }

    fun tryOutVirtualKey(id: Int, customSetKey: String) {
        slyVideoView?.tryOutVirtualKey(id, customSetKey)
    }

    /**
     * 是否配置了按键方案
     */
    fun isCustomKeyEnabled(): Boolean {
        // A key scheme counts as enabled only while connected, so it reads false before the
        // connection is made and after it is lost.
        return isConnected() && slyVideoView?.isCustomSetKey == true
    }

    /*
     * 是否是末端云
     */
    fun isPgMode(): Boolean {
        return gameType == 4
    }

    /**
     * 是否已经连接游戏
     */
    fun isConnected(): Boolean {
        return if (isPgMode())
            // TextUtils.equals returns false when one side is null, so a missing view reads as not
            // connected.
            TextUtils.equals(pgVideoView?.mConnectionState, "CONNECTED")
        else
            TextUtils.equals(slyVideoView?.mConnectionState, "CONNECTED")
    }

    /**
     * 删除存档成功
     */
    fun deleteVbSuccess() {
        slyVideoView?.deleteMyVbSuccess()
    }

    /**
     * 加载存档列表
     */
    fun loadArchiveList(shareIndex: Int = 0, shareNo: String = "") {
        // shareIndex is stored here, but only shareNo is passed to the view.
        this.shareIndex = shareIndex
        slyVideoView?.getArchiveListData(shareNo)
    }

    /**
     * Maps resource ids to findViewById results; a failed lookup is not stored, so it is tried
     * again on the next call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }


    fun setAudioEnabled(enabled: Boolean) {
        slyVideoView?.setAudioEnabled(enabled)
    }

    /**
     * Runs only after registerLifecycle has added this view as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releaseGame()
    }

    /**
     * 切换画面缩放类型
     */
    fun setScreenScaleType(type: Int) {
        // Scale changes are dropped while not connected and are not replayed later.
        if (isConnected()) {
            if (isPgMode()) {
                pgVideoView?.setScreenScaleType(type)
            } else {
                slyVideoView?.setScreenScaleType(type)
            }
        }
    }

    /**
     * 释放游戏资源
     */
    fun releaseGame() {
        // Both views are destroyed whatever the mode, but the inflated references are kept, so the
        // next startGame reuses the views instead of inflating again.
        setViewSize(0, 0)
        gameType = 1
        shareIndex = 0
        pgVideoView?.destroy()
        pgVideoView = null
        slyVideoView?.destroy()
        slyVideoView = null
    }

    /**
     * 销毁连接
     */
    fun destroyIfConnected(){
        // Unlike releaseGame, this keeps the view reference and the game type, and it does nothing
        // when not connected.
        if (isConnected()) {
            if (isPgMode()) {
                pgVideoView?.destroy()
            } else {
                slyVideoView?.destroy()
            }
            setViewSize(0, 0)
        }
    }

    /**
     * 关闭消息提示框
     *
     * @param dismissGameConfig
     */
    fun dismiss(dismissGameConfig: GameConfigInfo?) {
        if (isPgMode()) return
        slyVideoView?.dismiss(dismissGameConfig)
    }
}

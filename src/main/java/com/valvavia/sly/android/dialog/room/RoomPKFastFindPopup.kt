/*
 * Runs a quick-match search for a PK battle in a bottom popup. On creation it fills the current
 * user's avatar, name and level and binds the first user in the match metadata as the opponent.
 * One second later it swaps the loading view for a result view, which counts as matched only when
 * the metadata has a non-empty serialNo. The finish button then joins that room, asking first in
 * some cases, or else starts a new battle. Join failures tagged with requestCode are handled in
 * error, and new metadata arriving through onMetaResponse reruns the refresh.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameStatusBean
import com.valvavia.sly.android.bean.room.PKGameMetaBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.room.PkRoomJoinEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.webp.WebPDrawable

import app.http.callback.GameApi

import listeners.ClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener

import org.greenrobot.eventbus.EventBus

/**
 * initialMeta may be null; the popup then binds no opponent and its result view shows the failed
 * state.
 */
class RoomPKFastFindPopup(
    private val hostActivity: Activity, private val initialMeta: PKGameMetaBean?
) : BottomPopupView(hostActivity), View.OnClickListener, RequestListener {

    /**
     * Only joinPkRoom passes this code; error ignores failures tagged with any other code.
     */
    private val requestCode = 101
    /**
     * Set by showFindResult and read by the finish button's click listener to choose between
     * joining and creating a battle.
     */
    private var matched = false
    /**
     * Replaced wholesale by onMetaResponse, possibly with null.
     */
    private var gameMeta: PKGameMetaBean? = null
    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_pk_fast_find
    }

    /**
     * The opponent is bound at once, but the result view appears only after 1000 ms. Handler()
     * posts to the looper of the calling thread, and each call posts another delayed runnable.
     */
    private fun scheduleRefresh() {
        bindBattleUser()
        Handler().postDelayed(Runnable { showFindResult() }, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        // gameMeta must be set before initViews, because initViews reads gameMeta.my.level for the
        // level badges.
        gameMeta = initialMeta
        initViews()
        scheduleRefresh()
    }

    /**
     * A null item or a missing ddRid still dismisses the popup, but no room is joined.
     */
    fun onJoinRoomResponse(item: ResponseItem<GameStatusBean>?) {
        dismiss()
        item?.data?.ddRid?.let { GameManager.getInstance().joinRoom(it) }
    }

    /**
     * A null item makes gameMeta null, so the refreshed result is "not matched". The opponent
     * views keep their old content, because bindBattleUser skips a null meta.
     */
    fun onMetaResponse(item: ResponseItem<PKGameMetaBean>?) {
        gameMeta = item?.data
        scheduleRefresh()
    }

    override fun error(it: Throwable?, requestCode: Int) {
        super.error(it, requestCode)
        // The check needs both requestCode 101 and an ApiException. Any other error gets no
        // handling here beyond the super call.
        if (requestCode == this.requestCode && it is ApiException) {
            // 130702: the match has expired, so search for an opponent again
            if (it.errorCode == 130702) {
                // The popup returns to the loading view and exits the room, so that a new search
                // can start.
                showLoading()
                leavePkRoom()
                ToastUtils.showWarning("当前对战已失效，已重新为你匹配对手~")

            } else {
                ToastUtils.showWarning(it.message)
            }
        }

    }

    /**
     * The cached profile is used first and its name goes through RemarkDatabase. On a cache miss
     * the repository is queried, and the callback rereads the cache rather than using the result
     * list, showing displayName without a remark. Any exception leaves both views unchanged.
     */
    private fun loadUserInfo(avatar: RoundedImageView?, username: TextView?, userId: Long) {
        try {
            UserRepository.getInstance().getUserProfile(userId)?.let {
                GlideImageLoader.getInstance().loadAvatar(
                    context, it.avatar, avatar, R.drawable.place_holder_avatar
                )
                username?.text = RemarkDatabase.getInstance()?.getRemark(it.userid, it.displayName)
            } ?: run {
                UserRepository.getInstance().queryUsers(
                    mutableListOf(userId.toString()),
                    object : OnUserQueryListener {
                        override fun onResult(result: List<UserProfileEntity>) {
                            UserRepository.getInstance().getUserProfile(userId)?.let {
                                GlideImageLoader.getInstance().loadAvatar(
                                    context, it.avatar, avatar, R.drawable.place_holder_avatar
                                )
                                username?.text = it.displayName
                            }

                        }
                    }
                )
            }

        } catch (e: Exception) {
        }

    }

    private fun bindBattleUser() {
        // Only the first entry of users is treated as the opponent. A null or empty list leaves
        // the opponent views as they were.
        gameMeta?.users?.firstOrNull()?.let { opponent ->
            loadUserInfo(
                findViewById(R.id.iv_battle_avatar),
                findViewById(R.id.iv_battle_name),
                opponent.userId
            )
            // The level badge is an included layout whose label is the pk_level_text child. Its
            // text and background both come from the opponent's level.
            findViewById<ViewGroup?>(R.id.iv_battle_level)?.let { group ->
                val battleLevel = group.findViewById<TextView>(R.id.pk_level_text)
                battleLevel.text = AppUtil.formatLevelLabel(opponent.level)
                battleLevel.setBackgroundResource(
                    AppUtil.getPkLevelBackground(
                        opponent.level
                    )
                )
            }

        }

    }

    private fun showFindResult() {
        // Example: a null meta, a null serialNo and "" all give false. That selects the fail
        // background, fail icon and fail message, and the button reads "创建对战".
        matched = !TextUtils.isEmpty(gameMeta?.serialNo)
        findViewById<RelativeLayout>(R.id.iv_find_loading_view)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_find_finish_view)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_find_finish_bg)?.setBackgroundResource(
            if (matched) {
                (R.mipmap.pk_fast_find_success_bg)
            } else {
                (R.mipmap.pk_fast_find_fail_bg)
            }
        )
        findViewById<ImageView>(R.id.iv_find_finish_icon)?.setImageResource(
            if (matched) {
                (R.mipmap.pk_fast_find_success_icon)
            } else {
                (R.mipmap.pk_fast_find_fail_icon)
            }
        )
        // The four success-only views share one visibility, and the fail message always takes the
        // opposite.
        findViewById<TextView>(R.id.iv_top_success_space)?.visibility =
            if (matched) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_find_success_pk)?.visibility =
            if (matched) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.iv_battle_view)?.visibility =
            if (matched) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.iv_bottom_success_space)?.visibility =
            if (matched) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.iv_find_fail_message)?.visibility =
            if (matched) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.iv_find_finish_btn)?.text =
            if (matched) "进入游戏" else "创建对战"
    }

    /**
     * The current user's avatar and name fill both the searching slot and the "my" slot. Both
     * level badges fall back to level 0 when gameMeta or its my is null. Nothing is filled when
     * getCurrentUser returns null.
     */
    private fun initViews() {
        findViewById<ImageView>(R.id.iv_view_loading)?.setImageDrawable(
            WebPDrawable.create(
                context, R.drawable.pk_fast_find_loading_animation
            )
        )
        AppUtil.getCurrentUser()?.let {
            GlideImageLoader.getInstance().loadAvatar(
                context,it.avatar, findViewById(R.id.iv_find_avatar), R.drawable.place_holder_avatar
            )
            findViewById<TextView>(R.id.iv_find_name).text =it.display_name
            GlideImageLoader.getInstance().loadAvatar(
                context,it.avatar, findViewById(R.id.iv_my_avatar), R.drawable.place_holder_avatar
            )
            findViewById<TextView>(R.id.iv_my_name).text = it.display_name
            val level = gameMeta?.my?.level ?: 0
            findViewById<ViewGroup?>(R.id.iv_my_level)?.let { group ->
                val myLevel = group.findViewById<TextView>(R.id.pk_level_text)
                myLevel.text = AppUtil.formatLevelLabel(level)
                myLevel.setBackgroundResource(AppUtil.getPkLevelBackground(level))
            }
            findViewById<ViewGroup?>(R.id.iv_find_level)?.let { group ->
                val findLevel = group.findViewById<TextView>(R.id.pk_level_text)
                findLevel.text = AppUtil.formatLevelLabel(level)
                findLevel.setBackgroundResource(AppUtil.getPkLevelBackground(level))
            }

        }

        findViewById<TextView>(R.id.iv_find_finish_btn)?.setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                // matched already implies a non-empty serialNo, so the let only guards against
                // gameMeta changing after showFindResult.
                if (matched) {
                    gameMeta?.serialNo?.let { confirmStartPk(it) }
                } else {
                    GameManager.getInstance().startBattleIfAllowed()
                    dismiss()
                }
            }
        })
        findViewById<TextView>(R.id.iv_find_finish_btn_other)?.setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                // This does not call scheduleRefresh, so the result view comes back only through a
                // later scheduleRefresh call, such as the one in onMetaResponse.
                showLoading()
                leavePkRoom()

            }

        })
    }

    /**
     * This is the inverse of the first two visibility steps in showFindResult.
     */
    fun showLoading() {
        findViewById<RelativeLayout>(R.id.iv_find_finish_view)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.iv_find_loading_view)?.visibility = View.VISIBLE
    }

    private fun leavePkRoom() {
        GameApi.exitRoom(this)
    }

    private fun joinPkRoom(serialNo: String = "") {
        // The event is posted before the request, so it is sent whether or not the join succeeds.
        EventBus.getDefault().post(PkRoomJoinEvent(1))
        GameApi.joinRoom(this, serialNo, requestCode)
    }

    /**
     * Example: gameMode 8 skips the prompt. A non-battle game with no ddRid asks with that game's
     * name. A non-battle game in a room keeps the friend-room prompt only for gameType 2. With no
     * game, the prompt shows only for a room of gameType 3. A null floatBean gives no prompt.
     */
    private fun confirmStartPk(serialNo: String = "") {
        val floatBean = GameFloatBallManager.getInstance().gameFloatBean
        val hasGame = floatBean?.onlineGame?.isHasGameOnline == true
        // An empty message means the battle starts without asking for confirmation
        var message: String = "当前正在房间与好友一起玩，确定要开启对战吗？"
        if (hasGame) {
            val isBattle = floatBean?.onlineGame?.gameMode == 8
            if (!isBattle) {
                if (TextUtils.isEmpty(floatBean?.onlineRoom?.ddRid)) {
                    message = "当前正在运行 " + floatBean?.onlineGame?.gameName + " 确定要退出游戏并创建对战吗？"
                } else if (floatBean?.onlineRoom?.gameType != 2) {
                    message = ""
                }
            } else {
                message = ""
            }
        } else {
            if (!TextUtils.isEmpty(floatBean?.onlineRoom?.ddRid)) {
                if (floatBean?.onlineRoom?.gameType != 3) {
                    message = ""
                }
            } else {
                message = ""
            }
        }
        if (!TextUtils.isEmpty(message)) {
            // The dialog cannot be closed by an outside touch or the back key. Only the btn_ok id
            // leads to a join; any other click just closes it.
            XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(CommonPopupV2(activity, "温馨提示", message, "取消", "确定")
                    .apply {
                        setOnPopupClickListener(object : ClickListener {
                            override fun onClick(v: View?) {
                                if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    joinPkRoom(serialNo)
                                }
                            }

                        })
                    })
                .show()
        } else {
            joinPkRoom(serialNo)
        }
    }

    /**
     * This is left empty; both buttons use their own ViewClickListener instances instead.
     */
    override fun onClick(v: View?) {


    }

    /**
     * XPopup calls onCreate when it builds this view, so the first scheduleRefresh starts from
     * here.
     */
    fun showPopupDialog() {
        XPopup.Builder(hostActivity).isLightStatusBar(false).enableDrag(false).isDestroyOnDismiss(true)
            .asCustom(this).show()
    }
}

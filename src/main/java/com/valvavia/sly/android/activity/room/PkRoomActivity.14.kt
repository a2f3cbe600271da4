package com.valvavia.sly.android.activity.room

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomPkFightInfoAdapter
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.bean.room.RoomPkFightInfoMsgBean
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.fragment.room.PKOperDTPortraitFragment
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.MyDanmakuView
import com.valvavia.sly.android.view.SlyVideoPlayer
import de.hdodenhof.circleimageview.CircleImageView

// This file shows part of the PkRoomActivity class: the PK room's view updates,
// covering the bottom bar, operation panel, fight-info lists and settlement panel.
// Members used here that are declared in other parts:
//   fun onStartAnimationEnded(activity: PkRoomActivity)
//   fun hideActionPopup()
//   fun updatePkSettlementCountDown(z: Boolean)
//   fun bindSettlement(bean: RoomPkSettlementBean?)
//   fun setupPkBottom(z: Boolean)
//   fun refreshRoomTitle(z: Boolean)
//   fun resetSettlement(z: Boolean), called here with its default
//   fun getPkOperState(): Boolean
//   fun isPkActive(): Boolean
//   fun isRoomPkGaming(userId: Long?): Boolean
//   companion: fun findUserTeam(userId: Long, info: RoomPkUserInfo?): Pair<Int, PKUserBean>?
class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    var pkActive = false
    var soldiers: List<RoomPKGameSoldierBean>? = null
    var pkUserInfo: RoomPkUserInfo? = null
    var dtPortraitFragment: PKOperDTPortraitFragment? = null
    var settlement: RoomPkSettlementBean? = null
    val handler: Handler = Handler(Looper.getMainLooper())

    // Replays the gift animation on whichever bottom bar is showing it
    override fun resumeGiftAnimation() {
        val giftView = findViewById<ConstraintLayout>(R.id.pk_room_bottom)
            ?.findViewById<View>(com.synenix.cloudgame.R.id.gift_img_h)
        // Each bar is checked on its own, so both can replay, and each schedules its own message
        // 12296 for 10 s later.
        if (giftView?.isVisible == true) {
            findViewById<ConstraintLayout>(R.id.pk_room_bottom)
                ?.findViewById<LottieAnimationView>(com.synenix.cloudgame.R.id.gift_img_h)
                ?.B()
            uiHandler.sendEmptyMessageDelayed(12296, 10000L)
        }

        val giftViewP = findViewById<View>(R.id.room_bottom_portrait)
            ?.findViewById<View>(com.synenix.cloudgame.R.id.gift_img)
        if (giftViewP != null && giftViewP.isVisible) {
            findViewById<View>(R.id.room_bottom_portrait)
                ?.findViewById<LottieAnimationView>(com.synenix.cloudgame.R.id.gift_img)
                ?.B()
            uiHandler.sendEmptyMessageDelayed(12296, 10000L)
        }
    }

    fun containsSoldierName(content: String?): Boolean {
        // True when the first line of any soldier's name occurs, ignoring case, in the first line
        // of content. Null soldiers or empty content give false. A soldier with a null name
        // compares against "", which any non-empty content contains, so it counts as a match.
        return soldiers?.any {
            !ConvertUtils.isEmptyOrNullString(content)
                    && content?.let { text -> ConvertUtils.trimToFirstLine(text) }
                        ?.contains(it.name?.let { name -> ConvertUtils.trimToFirstLine(name) } ?: "", true) == true
        } ?: false
    }

    override fun onPortraitChanged(isPortrait: Boolean) {
        super.onPortraitChanged(isPortrait)
        setupPkBottom(false)
    }

    fun updateActionPopup() {
        findViewById<LottieAnimationView>(R.id.room_pk_action_popup)?.let {
            // The popup shows only when PK is not active and the current user is gaming.
            it.isVisible = !isPkActive() && isRoomPkGaming(getCurrentUserId())
            it.isActivated = findViewById<View>(R.id.pkroom_oper_area_portrait)?.isVisible ?: false
            // With the oper state on, the popup uses the close animation at the smaller size;
            // otherwise it uses the taller guide animation.
            if (getPkOperState()) {
                ViewUtils.setViewSize(it, SizeUtils.dp2px(46f), SizeUtils.dp2px(65f))
                it.setAnimation(R.raw.lottie_pk_oper_close)
            } else {
                ViewUtils.setViewSize(it, SizeUtils.dp2px(47f), SizeUtils.dp2px(169f))
                it.setAnimation(R.raw.lottie_pk_oper_guide)
            }
        }
        hideActionPopup()
    }

    fun setupPkOperation(refresh: Boolean) {
        findViewById<View>(R.id.pkroom_oper_area_portrait)?.let {
            if (isPkActive()) {
                it.isVisible = true
                // Active PK docks the operation area below the video container and unhooks it from
                // the parent bottom. The inactive branch does the reverse.
                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToBottom = R.id.video_container
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
                it.findViewById<FrameLayout>(R.id.fl_top_tab)!!
                    .background = it.resources.getDrawable(R.drawable.shape_pk_oper_dt_blue_portrait_c0)

                it.findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_pk_question)!!.isVisible = true

                it.findViewById<FrameLayout>(R.id.fl_rg_area)!!.let {
                    it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = SizeUtils.dp2px(6f)
                    }

                }
            } else {
                // When PK is inactive, the area shows only on a refresh while the oper state is on
                // and the current user is gaming. The in or out animation is picked from the
                // resulting visibility.
                it.isVisible = refresh && getPkOperState() && isRoomPkGaming(getCurrentUserId())

                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                it.findViewById<FrameLayout>(R.id.fl_top_tab)!!
                    .background = it.resources.getDrawable(R.color.transparent)

                it.findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_pk_question)!!.isVisible = false
                it.findViewById<FrameLayout>(R.id.fl_rg_area)!!.let {
                    it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = SizeUtils.dp2px(2f)
                    }

                }
                if (it.isVisible) {
                    val animation = AnimationUtils.loadAnimation(
                        it.context,
                        R.anim.pk_oper_top_left_in
                    ) as AnimationSet
                    it.startAnimation(animation)
                } else {
                    val animation = AnimationUtils.loadAnimation(
                        it.context,
                        R.anim.pk_oper_top_left_out
                    ) as AnimationSet
                    it.startAnimation(animation)
                }
            }
        }

        // The fragment and popup are updated after the area's visibility is set, because
        // updateActionPopup reads that visibility for isActivated.
        dtPortraitFragment?.run {
            updatePortraitState(pkActive)
        }
        updateActionPopup()
    }


    override fun onMessageReceived(relayMsg: RelayMsg, isSpeak: Boolean) {
        super.onMessageReceived(relayMsg, isSpeak)

        Log.i(logTag(), "showMessage ${relayMsg.content}。 ${findViewById<MyDanmakuView>(R.id.danmu_area)?.isShown}")
        // Danmaku is added only for messages where isSpeak is false, while the player is full
        // screen, the "open_dm" setting is on (default true) and content is non-empty.
        if (!isSpeak && videoPlayer?.isFullScreen() == true) {
            if (CacheMemoryStaticUtils.get("open_dm", true)
                && !TextUtils.isEmpty(relayMsg.content)
            ) {
                findViewById<MyDanmakuView>(R.id.danmu_area)?.run {
                    addTextDanmaku(
                        (if (containsSoldierName(relayMsg.msgBody.content)) {
                            relayMsg.msgBody.content
                        } else {
                            relayMsg.content
                        })!!
                    )
                }

            }
        }
    }

    /**
     * Matches the user's status in pkUserInfo against each given status. For example, status 2
     * checked against (1, 2) gives true. A null userId, a user not found, or no statuses give
     * false.
     */
    fun isRoomPkUserContainStatus(userId: Long?, vararg status: Int): Boolean {
        if (logEnabled) {
            Log.i(logTag(), "isRoomPkUserContainStatus $userId, ${status.getOrNull(0)}; ${status.getOrNull(0)}")
        }
        var result = false
        if (userId != null) {
            val user = Companion.findUserTeam(userId, pkUserInfo)?.second
            status.forEach {
                if (user?.status == it) {
                    result = true
                }
            }
        }
        return result
    }

    fun setupPkPreviewContainer(isGaming: Boolean, bundle: Bundle?) {
        Log.i(logTag(), "setupPkPreviewContainer $isGaming")
        if (isGaming) {
            // While gaming, the video is stopped only when pkActive is false. When not gaming,
            // onStartAnimationEnded runs 500 ms later on the main-looper handler.
            if (!pkActive) {
                videoPlayer?.stopPlaying()
            }
        } else {
            handler.postDelayed({
                onStartAnimationEnded(this)
            }, 500)
        }
        findViewById<ConstraintLayout>(R.id.pk_preview_container)?.isVisible = isGaming
    }


    fun setPkAnimVisible(isDouble: Boolean) {
        findViewById<TextView>(R.id.pk_hint2)?.visibility = if (isDouble) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.pk_hint_icon2)?.visibility =
            if (isDouble) View.VISIBLE else View.GONE
    }

    fun setPkInfoVisible(isVisible: Boolean) {
        findViewById<CircleImageView>(R.id.pk_host_avatar)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.pk_host_level)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.pk_host_name)?.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    fun notifyPkFightInfoChanged(type: Int, roomPkFightInfoMsgBean: RoomPkFightInfoMsgBean?) {
        // Type 1 targets the red list, 2 the blue list, and 3 sets up or refreshes both. For 1 and
        // 2, a non-null bean is appended and the list scrolls to the new last item; null only
        // redraws.
        when (type) {
            1 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)
                    ?.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                        if (roomPkFightInfoMsgBean != null) {
                            val adapter = adapter as? RoomPkFightInfoAdapter
                            adapter?.run {
                                addData(roomPkFightInfoMsgBean)
                                smoothScrollToPosition(data.size - 1)
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.run {
                                notifyDataSetChanged()
                            }
                        }
                    }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.findViewById<RecyclerView>(
                    R.id.pk_room_fight_blue_info
                )?.run {
                    if (roomPkFightInfoMsgBean != null) {
                        val adapter = adapter as? RoomPkFightInfoAdapter
                        adapter?.run {
                            addData(roomPkFightInfoMsgBean)
                            smoothScrollToPosition(data.size - 1)
                        }
                    } else {
                        (adapter as? RoomPkFightInfoAdapter)?.run {
                            notifyDataSetChanged()
                        }
                    }

                }
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                        // The adapter and layout manager are created only on the first call. Later
                        // calls just update compact mode to match isPkActive() and redraw.
                        if (adapter == null) {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            adapter = RoomPkFightInfoAdapter(R.layout.item_view_room_pk_fight_info, null).apply {
                                setCompact(isPkActive())
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.apply {
                                setCompact(isPkActive())
                                notifyDataSetChanged()
                            }
                        }
                    }

                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                        if (adapter == null) {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            adapter = RoomPkFightInfoAdapter(R.layout.item_view_room_pk_fight_info, null).apply {
                                setCompact(isPkActive())
                            }
                        } else {
                            (adapter as? RoomPkFightInfoAdapter)?.apply {
                                setCompact(isPkActive())
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }

    }


    override fun onRoomReady() {
        super.onRoomReady()
        // Room readiness passes true to setupPkBottom, while orientation changes pass false.
        setupPkBottom(true)
        refreshRoomTitle(false)
    }

    fun setupPkSettlementContainer(isVisible: Boolean, settlement: RoomPkSettlementBean? = null) {
        Log.i(logTag(), "setupPkSettlementContainer $isVisible")
        findViewById<FrameLayout>(R.id.room_pk_settlement)?.isVisible = isVisible

        // The wait text and the research/replay controls are exclusive: the winner sees research
        // and replay, everyone else sees the wait text. This is set on every call, even when
        // hiding the container.
        findViewById<TextView>(R.id.pk_wait)?.isVisible = getCurrentUserId() != getWinnerId()
        findViewById<ImageView>(R.id.pk_settlement_research)?.isVisible =
            getCurrentUserId() == getWinnerId()
        findViewById<TextView>(R.id.pk_settlement_replay)?.isVisible =
            getCurrentUserId() == getWinnerId()

        // Reset runs before bind, so a null settlement leaves the panel in its reset state instead
        // of showing values from the previous round.
        resetSettlement()
        bindSettlement(settlement)

        if (isVisible) {
            // The countdown start is stored on the replay view's tag before the countdown update
            // runs. It falls back to 30 when there is no settlement or it carries no countdown.
            findViewById<TextView>(R.id.pk_settlement_replay)?.tag = settlement?.countdown ?: 30
            updatePkSettlementCountDown(true)
        } else {
            // The parameter shadows the field, so the qualified this is needed to clear the
            // activity's stored settlement when the panel hides.
            this@PkRoomActivity.settlement = null
        }

    }

}

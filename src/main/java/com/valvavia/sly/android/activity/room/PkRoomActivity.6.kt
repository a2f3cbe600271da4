package com.valvavia.sly.android.activity.room

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.RoomPkFightInfoBean
import com.valvavia.sly.android.fragment.room.PKOperDTPortraitFragment
import com.valvavia.sly.android.fragment.room.PKOperMineFragment
import com.valvavia.sly.android.fragment.room.PKOperTaskFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.MyDanmakuView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.webp.WebPDrawable
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import app.http.callback.ApiRequests
import app.http.callback.GameApi

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /**
     * pk活动
     */
    var pkActive: Boolean = false

    var hasPkEnded = false


    //trdt, task, mine
    var dtPortraitFragment: PKOperDTPortraitFragment? = null
    var taskFragment: PKOperTaskFragment? = null
    var mineFragment: PKOperMineFragment? = null

    var fightInfo: RoomPkFightInfoBean? = null

    /**
     * Returning false passes every message on to the Handler's own handleMessage as well,
     * including 12 after the popup step has run.
     */
    val handler = Handler {
        when (it.what) {
            12 -> {
                hideActionPopup()
            }
        }
        false
    }

    /**
     * Posts a PK handler message; when [remove] is set, pending messages with the same what are dropped first.
     */
    @Synchronized
    fun sendPkHandlerMsg(what: Int, delayMill: Long, remove: Boolean = true) {
        Log.i(TAG, "sendPkHandlerMsg $what, $delayMill - $remove")
        val msg = handler.obtainMessage(what)
        postPkMessage(msg, delayMill, remove)
    }

    /**
     * Both PK senders lock on the activity. With remove set, at most one message per what is
     * pending, so repeated calls restart the delay instead of queueing duplicates. With remove
     * false, copies can pile up.
     */
    @Synchronized
    fun postPkMessage(msg: Message, delayMill: Long, remove: Boolean) {
        Log.i(TAG, "sendPkHandlerMsg $msg, $delayMill - $remove")
        if (remove) {
            handler.removeMessages(msg.what)
        }
        handler.sendMessageDelayed(msg, delayMill)
    }

    override fun initData() {
        super.initData()

        hasPkEnded = true
        // Coalesces with any pending 9, since remove defaults to true.
        sendPkHandlerMsg(9, 100L)

        GameApi.requestPkStatus(this)
        ApiRequests.requestPkFightInfo(this, type = 1)
        updateFloatBall()
    }

    override fun initView() {
        super.initView()
        setPageName("PkRoomActivity")

        findViewById<ImageView>(R.id.pk_anim)?.setImageDrawable(
            WebPDrawable.fromResource(this, R.drawable.ic_pk_anim)
        )

        handler.obtainMessage(3).sendToTarget()
        setPkModeVisible()
        // Starts with empty gift values until fight info arrives.
        setPkProgress(null, null)

        refreshPkState()
    }

    override fun onDanmakuReceived(content: String, type: Int) {
        super.onDanmakuReceived(content, type)
        // Danmaku is added to danmu_area only in fullscreen mode. Otherwise only the base class
        // handles it.
        if (getVideoPlayer()?.isFullscreenMode() == true) {
            findViewById<MyDanmakuView>(R.id.danmu_area)?.addDanmaku(content, type)
        }
    }

    fun updateFightInfoLayout(compact: Boolean) {
        val layout = findViewById<ConstraintLayout>(R.id.pk_room_fight_info) ?: return
        // The non-compact branch fills the parent. The compact branch fixes an aspect ratio and
        // uses roughly half the sizes, for example 90 becomes 45 for the side widths and 12
        // becomes 7 for the title text.
        if (!compact) {
            val layoutParams = layout.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            layout.layoutParams = layoutParams

            layout.findViewById<View>(R.id.pk_room_fight_red)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(90f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(11f), SizeUtils.dp2px(21f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(24f)
                params?.topMargin = SizeUtils.dp2px(5f)
                layoutParams = params
            }

            layout.findViewById<View>(R.id.pk_room_fight_blue)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(90f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(11f), SizeUtils.dp2px(21f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(24f)
                params?.topMargin = SizeUtils.dp2px(5f)
                layoutParams = params
            }

            layout.findViewById<ConstraintLayout>(R.id.pk_room_fight_progress)?.run {
                ViewUtils.setViewHeight(this, SizeUtils.dp2px(26f))
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = SizeUtils.dp2px(10f)
                val margin = SizeUtils.dp2px(28f)
                params?.leftMargin = margin
                params?.rightMargin = margin
                layoutParams = params
            }

            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_red_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_blue_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(76f), SizeUtils.dp2px(150f))
                setPadding(SizeUtils.dp2px(9f), SizeUtils.dp2px(5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(5f))
            }

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(76f), SizeUtils.dp2px(150f))
                setPadding(SizeUtils.dp2px(9f), SizeUtils.dp2px(5f), SizeUtils.dp2px(4f), SizeUtils.dp2px(5f))
            }
        } else {
            // Same ratio as the preview container, so both overlays line up in compact mode.
            ViewUtils.setViewRatio(layout, 0.5611111f)

            layout.findViewById<View>(R.id.pk_room_fight_red)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(45f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
            layout.findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(6.4f), SizeUtils.dp2px(12.3f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.7f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(14f)
                params?.topMargin = SizeUtils.dp2px(4f)
                layoutParams = params
            }

            layout.findViewById<View>(R.id.pk_room_fight_blue)
                ?.let { ViewUtils.setViewWidth(it, SizeUtils.dp2px(45f)) }
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f)
            layout.findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(6.4f), SizeUtils.dp2px(12.3f))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.7f)
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.marginStart = SizeUtils.dp2px(14f)
                params?.topMargin = SizeUtils.dp2px(4f)
                layoutParams = params
            }

            layout.findViewById<ConstraintLayout>(R.id.pk_room_fight_progress)?.run {
                ViewUtils.setViewHeight(this, SizeUtils.dp2px(15f))
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = SizeUtils.dp2px(6f)
                val margin = SizeUtils.dp2px(16f)
                params?.leftMargin = margin
                params?.rightMargin = margin
                layoutParams = params
            }

            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_red_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.8f)
            layout.findViewById<TextView>(com.synenix.cloudgame.R.id.pk_room_fight_progress_blue_des)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.8f)

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_red_info)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(43f), SizeUtils.dp2px(84f))
                setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f))
            }

            layout.findViewById<RecyclerView>(R.id.pk_room_fight_blue_info)?.run {
                ViewUtils.setViewWidthHeight(this, SizeUtils.dp2px(43f), SizeUtils.dp2px(84f))
                setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f), SizeUtils.dp2px(3f))
            }
        }
        // Both lists are notified after either branch so they rebind against the resized views.
        notifyPkFightInfoSortChanged(3)
        notifyPkFightInfoMsgChanged(3)
    }

    override fun showController(): Boolean {
        // Share and mike list are hidden whether or not PK is active.
        findViewById<ImageView>(R.id.rd_share_img)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ht_ll_mike_list)?.visibility = View.GONE

        return if (pkActive) {
            getVideoPlayer()?.mFullscreenImg?.visibility = View.GONE
            getVideoPlayer()?.mFullscreenImgBg?.visibility = View.GONE

            setupPkBottom(isBottomHidden())

            // Removing first restarts the 5-second 12292 timer on each show rather than firing an
            // earlier one.
            getUiHandler().removeMessages(12292)
            getUiHandler().sendEmptyMessageDelayed(12292, 5000L)
            super.showController()
        } else {
            super.showController()
        }
    }

    override fun onPkActiveChanged(pkActive: Boolean) {
        setPkActive(pkActive)

        // Portrait is forced only while PK is active and the current user is not playing in the
        // room PK.
        if (this.pkActive && !isRoomPkGaming(getCurrentUserId())) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        updateFloatBall()
    }

    fun switchOperFragment(viewId: Int) {
        val ft = supportFragmentManager.run {
            beginTransaction()
        }
        // Every operation fragment is hidden first. An unknown viewId therefore leaves the
        // container empty.
        hideOperFragments(ft)

        when (viewId) {
            com.synenix.cloudgame.R.id.rb_dispactch_troops -> {
                // Each fragment is created once, on first selection, and afterwards only shown.
                // The tags stay fixed per fragment.
                if (dtPortraitFragment == null) {
                    dtPortraitFragment = PKOperDTPortraitFragment.create(WeakReference(this))
                    ft.add(R.id.fg_container, dtPortraitFragment!!, "mDTPortraitFragment")
                } else {
                    ft.show(dtPortraitFragment!!)
                }
            }

            R.id.rb_mine -> {
                if (mineFragment == null) {
                    mineFragment = PKOperMineFragment.create(WeakReference(this))
                    ft.add(R.id.fg_container, mineFragment!!, "mMineFragment")
                } else {
                    ft.show(mineFragment!!)
                }
            }

            R.id.rb_task -> {
                if (taskFragment == null) {
                    taskFragment = PKOperTaskFragment.create(WeakReference(this))
                    ft.add(R.id.fg_container, taskFragment!!, "mTaskFragment")
                } else {
                    ft.show(taskFragment!!)
                }
            }
        }

        // Allows switching after state is saved without throwing, at the cost of the change
        // possibly being lost on restore.
        ft.commitAllowingStateLoss()
    }

    fun onPkStatusResponse(resp: ResponseItem<JsonObject>?, code: Int) {
        if (resp != null && resp.isSuccess) {
            sendPkHandlerMsg(9, 100L)
        } else {
            // Any failure, a null response included, retries reloadPkInfo after 3 seconds on the
            // same handler. The code value is ignored.
            handler.postDelayed({ reloadPkInfo(this) }, 3000L)
        }
    }

    fun onVideoStatusResponse(resp: ResponseItem<JsonObject>?, code: Int) {
        // Without PK, the fullscreen button is clicked programmatically. This runs whatever the
        // response or code is, even for null.
        if (!pkActive) {
            getVideoPlayer()?.mFullscreenImg?.callOnClick()
        }
        sendPkHandlerMsg(9, 100L)
    }

    fun onFightInfoLoaded(resp: ResponseItem<RoomPkFightInfoBean>?, code: Int) {
        val data = resp?.data
        // fightInfo is overwritten even with null, but the views are only refreshed for non-null
        // data, so a null response leaves the previous scores and progress on screen.
        fightInfo = data
        if (data != null) {
            setFightInfoVisible(true)
            notifyPkFightInfoSortChanged(1, data.redScores)
            notifyPkFightInfoSortChanged(2, data.blueScores)
            setPkProgress(data.redGift, data.blueGift)
        }
    }

    fun updatePkPreviewContainer(show: Boolean) {
        val layout = findViewById<ConstraintLayout>(R.id.pk_preview_container) ?: return
        ViewUtils.setViewRatio(layout, 0.5611111f)

        // The start button shows only when show is true, the current user lacks status 15 and PK
        // has not started.
        val showStartBtn = show && !isRoomPkUserContainStatus(getCurrentUserId(), 15) && !isPkStarted()

        setPkStatusView(showStartBtn)

        findViewById<CircleImageView>(R.id.pk_red_avatar)?.run {
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            // Margins scale with the screen's shorter side. For 1080 px that is a top margin of 99
            // and a side margin of 159. The red avatar takes marginStart and the blue one
            // marginEnd, mirroring each other.
            params?.topMargin = (ViewUtils.screenMinSide * 0.09166667f).roundToInt()
            params?.marginStart = (ViewUtils.screenMinSide * 0.14722222f).roundToInt()
            layoutParams = params
        }

        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.run {
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = (ViewUtils.screenMinSide * 0.09166667f).roundToInt()
            params?.marginEnd = (ViewUtils.screenMinSide * 0.14722222f).roundToInt()
            layoutParams = params
        }
    }

    /**
     * Runs the action popup's animation while it is visible and reschedules itself every 15 seconds.
     */
    fun hideActionPopup() {
        findViewById<LottieAnimationView>(
            R.id.room_pk_action_popup
        )?.run {
            if (visibility == View.VISIBLE) {
                B()
            }
        }
        // Rescheduled even when the popup is missing or hidden, so this 15-second cycle never
        // stops on its own. The default remove=true keeps only one pending 12 at a time.
        sendPkHandlerMsg(12, 15000L)
    }
}

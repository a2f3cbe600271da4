/*
 * Full-screen popup for opening one red packet, built from a RedPacketsInfo and the optional host
 * user id. onCreate chooses one of three layouts from the packet status: already empty, grabbable,
 * or already received. In the grabbable case it fills in the condition label for the claim method
 * and starts a one-second countdown that blocks the grab button until duration reaches zero. A
 * click plays a press animation, sends the open request, and the result or error callback swaps
 * the grab area for the result view and posts refresh events to the three room screens. The
 * countdown handler is the only repeating work, and onDismiss cancels it.
 */
package com.valvavia.sly.android.adapter

import com.lxj.xpopup.XPopup
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.RedPacketsDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.bean.OpenRedBean
import com.valvavia.sly.android.bean.RedPacketsInfo
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity as UserProfile
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.event.RefreshRoomInfoEvent
import com.valvavia.sly.android.event.RefreshRoomRedPacketsEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.OnUserQueryListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 领取红包弹框
 */
class ReceiveRedPacketsPopup(context: Context, private val redPacketsInfo: RedPacketsInfo, private val hostUserId: Long?) :
    FullScreenPopupView(context), RequestListener {

    /**
     * Set in onCreate; until then triggerGrabClick and the countdown's image changes do nothing.
     */
    private var grabButton: ImageView? = null
    /**
     * Set by the caller to learn about claim-method-3 clicks (onOpened with the password text) and
     * server error 140536 (onUnavailable).
     */
    var mOnOpenRedPacketsListener: OpenRedPacketsListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_receive_red_packets
    }

    /**
     * The sender header is loaded for every status; claim method 1 loads a second profile, the
     * host's, to build the follow label.
     */
    override fun onCreate() {
        super.onCreate()

        loadSenderInfo(redPacketsInfo.userId ?: 0L)

        grabButton = findViewById<ImageView>(R.id.grab_rp_btn)
        val bg = findViewById<ImageView>(R.id.rp_bg_img)

        // Status 0 and 2 go straight to the result view with its slide-in; only status 1 shows the
        // grab area and runs the countdown. Other values leave the background and result views
        // untouched.
        when (redPacketsInfo.status) {
            0 -> {
                bg.setImageResource(R.drawable.receive_success_01)
                findViewById<View>(R.id.result_fl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.no_rp_tv).visibility = View.VISIBLE
                showResultAnimation()
            }
            1 -> {
                bg.setImageResource(R.drawable.receive_red_bg)
                findViewById<View>(R.id.grab_rp_ll).visibility = View.VISIBLE
                val grabRpInfo = findViewById<TextView>(R.id.grab_rp_info)
                // Method 0 hides the condition label. Methods 1 and 2 fill it asynchronously, from
                // the host profile or the fan-team request. Method 3 fills it right away.
                when (redPacketsInfo.getMethod) {
                    0 -> {
                        grabRpInfo.visibility = View.INVISIBLE
                    }

                    1 -> {
                        hostUserId?.let {
                            loadSenderInfo(it, 1)
                        }

                    }

                    2 -> {
                        followHost()
                    }

                    3 -> {
                        //输入弹幕口令
                        grabRpInfo.text = "发送弹幕：${redPacketsInfo.msg}"
                    }

                    else -> {
                    }
                }
                // Starts the tick chain; each tick posts the next one, so this must run only once
                // per popup.
                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN)
            }
            2 -> {
                bg.setImageResource(R.drawable.receive_success_01)
                findViewById<View>(R.id.result_fl).visibility = View.VISIBLE
                val record = redPacketsInfo.record
                // Only type 1 (gift image) and type 2 (coin amount) show anything; a null record
                // or another type leaves the result area empty.
                if (record?.type == 1) {
                    //礼物
                    findViewById<ImageView>(R.id.gift_rp_img).let {
                        it.visibility = View.VISIBLE
                        GlideImageLoader.getInstance().loadImage(it.context, record.image, it)
                    }
                } else if (record?.type == 2) {
                    //安悦币
                    findViewById<View>(R.id.ayb_rp_ll).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ayb_rp_money).text = record.valX.toString()
                }
                showResultAnimation()
            }
        }


        grabButton?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Reads the same duration the countdown decrements. For example, with duration 3
                // clicks are refused for about three seconds.
                if (redPacketsInfo.duration > 0) {
                    ToastUtils.showWarning("请在倒计时结束后抢红包~")
                    return
                }
                redPacketsInfo.redId?.let {
                    playScaleAnimation(v)
                    grabRedPacket(it.toInt())
                    // onOpened fires as soon as the request is sent, before the server answers, so
                    // it also fires when the grab later fails.
                    if (redPacketsInfo.getMethod == 3) {
                        //输入弹幕口令
                        this@ReceiveRedPacketsPopup.mOnOpenRedPacketsListener?.onOpened(redPacketsInfo.msg)
                    }
                }
            }


        })

        findViewById<View>(R.id.receive_success_detail).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                redPacketsInfo.redId?.let {
                    // Requires the popup's context to be a SlyActivity; the popup is dismissed
                    // whether or not redId is set.
                    RedPacketsDetailActivity.start(context as SlyActivity, it.toInt(), true)
                }
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.close_rp_img).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                this@ReceiveRedPacketsPopup.dismiss()
            }
        })
    }

    /**
     * With no host id no request is made and the method-2 label stays as the layout defines it.
     */
    private fun followHost() {
        hostUserId?.let {
            ApiRequests.getFanTeamInfo(this, it)
        }
    }

    /**
     * The request code is how error() tells grab failures apart from other requests on this
     * listener.
     */
    private fun grabRedPacket(redId: Int) {
        ApiRequests.openRedPacket(this, redId, REQUEST_CODE_GRAB)
    }

    /**
     * Shrinks the button to 0.8 and back over 200 ms. Only when that ends does the Lottie burst
     * start; GrabAnimEndListener hides it once it finishes.
     */
    private fun playScaleAnimation(view: View?) {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 200
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {

                findViewById<LottieAnimationView>(R.id.grab_bg_anim).apply {
                    visibility = View.VISIBLE
                    playAnimation()
                    addAnimatorListener(GrabAnimEndListener(this))
                }

            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.start()
    }

    /**
     * Reads the profile from the local repository first. needUpdate 1 writes only the follow-host
     * label; 0 fills both sender avatars and names. On a local miss it queries the user and calls
     * itself again with the same arguments once results arrive.
     */
    private fun loadSenderInfo(userId: Long, needUpdate: Int = 0) {
        val userProfile = UserRepository.getInstance().getUser(userId)
        val displayName = RemarkDatabase.getInstance()?.getRemarkName(userProfile?.userid, userProfile?.displayName)
        userProfile?.let {
            if (needUpdate == 1) {
                findViewById<TextView>(R.id.grab_rp_info).text = "关注主播：${displayName}"
            } else {
                GlideImageLoader.getInstance().loadImage(context, userProfile.avatar, findViewById<ImageView>(R.id.sender_head_01))
                GlideImageLoader.getInstance().loadImage(context, userProfile.avatar, findViewById<ImageView>(R.id.sender_head_02))
                findViewById<TextView>(R.id.sender_nick_01).text = "【${displayName}】的红包"
                findViewById<TextView>(R.id.sender_nick_02).text = "【${displayName}】的红包"
            }
        } ?: run {
            // 本地没有该用户时先查询，查询完成后再重新加载
            UserRepository.getInstance().queryUsers(listOf(userId.toString()), object : OnUserQueryListener {
                override fun onResult(result: List<com.valvavia.sly.android.db.UserProfileEntity>) {
                    loadSenderInfo(userId, needUpdate)
                }
            })
        }
    }


    /**
     * Slides the success container up into place: it starts offset down by the popup's current
     * width in pixels and decelerates to 0 over 300 ms.
     */
    private fun showResultAnimation() {
        ObjectAnimator.ofFloat(
            findViewById<View>(R.id.receive_success_fl),
            "translationY",
            width.toFloat(),
            0f
        ).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * 显示弹框
     */
    fun showPopup() {
        // Destroyed on dismiss and closable only through its own buttons, because outside touches
        // and back presses are disabled.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    /**
     * 开拆红包结果
     */
    fun onOpenRedPacketResult(data: ResponseItem<OpenRedBean>?) {
        // A null response or null data changes nothing. On success, all three room screens are
        // told to refresh their red packets.
        data?.data?.let {
            EventBus.getDefault().post(RefreshRoomRedPacketsEvent(RoomDetailActivityV2::class.java))
            EventBus.getDefault().post(RefreshRoomRedPacketsEvent(RaceRoomActivity::class.java))
            EventBus.getDefault().post(RefreshRoomRedPacketsEvent(PkRoomActivity::class.java))
            // Only claim method 1 also posts a room-info refresh to the same three screens.
            if (redPacketsInfo.getMethod == 1) {
                EventBus.getDefault().post(RefreshRoomInfoEvent(RoomDetailActivityV2::class.java))
                EventBus.getDefault().post(RefreshRoomInfoEvent(RaceRoomActivity::class.java))
                EventBus.getDefault().post(RefreshRoomInfoEvent(PkRoomActivity::class.java))
            }
            findViewById<View>(R.id.grab_rp_ll).visibility = View.GONE
            findViewById<ImageView>(R.id.rp_bg_img).setImageResource(R.drawable.receive_success_01)
            findViewById<View>(R.id.result_fl).visibility = View.VISIBLE

            // Unlike the status-2 branch in onCreate, any type other than 1 is shown as a coin
            // amount here.
            if (it.type == 1) {
                //礼物
                findViewById<ImageView>(R.id.gift_rp_img).let { giftImg ->
                    giftImg.visibility = View.VISIBLE
                    GlideImageLoader.getInstance().loadImage(giftImg.context, it.image, giftImg)
                }
            } else {
                //安悦币
                findViewById<View>(R.id.ayb_rp_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ayb_rp_money).text = it.valX.toString()
            }
            showResultAnimation()
        }
    }

    /**
     * 展示粉丝团信息
     */
    fun showFanTeamInfo(data: ResponseItem<FanTeamInfoBean>?) {
        // Fills the method-2 condition label with the fan card name from the fan-team response.
        findViewById<TextView>(R.id.grab_rp_info).text = "加入粉丝团：${data?.data?.fansCard}"
    }

    /**
     * Only grab failures carrying an ApiException are handled; other request codes and other
     * exception types are ignored.
     */
    override fun error(e: Throwable?, requestCode: Int) {
        if (requestCode == REQUEST_CODE_GRAB) {
            if (e is ApiException) {
                when (e.errorCode) {
                    // Shows the same empty result that status 0 shows at creation, after telling
                    // the room screens to refresh their packets.
                    140535 -> {
                        //红包已抢完
                        EventBus.getDefault().post(RefreshRoomRedPacketsEvent(RoomDetailActivityV2::class.java))
                        EventBus.getDefault().post(RefreshRoomRedPacketsEvent(RaceRoomActivity::class.java))
                        EventBus.getDefault().post(RefreshRoomRedPacketsEvent(PkRoomActivity::class.java))
                        findViewById<View>(R.id.grab_rp_ll).visibility = View.GONE
                        findViewById<ImageView>(R.id.rp_bg_img).setImageResource(R.drawable.receive_success_01)
                        findViewById<View>(R.id.result_fl).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.no_rp_tv).visibility = View.VISIBLE
                        showResultAnimation()
                    }
                    140536 -> {
                        this.mOnOpenRedPacketsListener?.onUnavailable()
                    }
                    else -> {
                        ToastUtils.showWarning(e.message)
                    }
                }
            }
        }
    }

    override fun onDismiss() {
        // Drops any pending tick, so the handler no longer updates this popup's views after it is
        // closed.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the main looper so ticks can touch views directly.
     */
    private val countdownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_COUNTDOWN) {
                // When the countdown ends it stops rescheduling and shows the button image for the
                // claim method; an unknown method keeps the empty-button image.
                if (redPacketsInfo.duration <= 0) {
                    findViewById<TextView>(R.id.grab_rp_countdown).visibility = View.GONE
                    when (redPacketsInfo.getMethod) {
                        0 -> {
                            //抢红包
                            grabButton?.setImageResource(R.drawable.receive_grab_btn)
                        }
                        1 -> {
                            //关注主播
                            grabButton?.setImageResource(R.drawable.receive_gz_btn)
                        }
                        2 -> {
                            //加入粉丝团
                            grabButton?.setImageResource(R.drawable.receive_fst_btn)
                        }
                        3 -> {
                            //输入弹幕口令
                            grabButton?.setImageResource(R.drawable.receive_dm_btn)
                        }
                    }
                    return
                }
                findViewById<TextView>(R.id.grab_rp_countdown).apply {
                    visibility = View.VISIBLE
                    // The label shows the value before it is decremented. With duration 3 the
                    // ticks show 3, 2 and 1 one second apart; the fourth tick, at 0, hides the
                    // label.
                    text = AppUtil.formatDurationClock(redPacketsInfo.duration)
                }
                grabButton?.setImageResource(R.drawable.receive_empty_btn)
                // This changes the caller's RedPacketsInfo instance, so the remaining time
                // persists in that object after the popup closes.
                redPacketsInfo.duration = redPacketsInfo.duration - 1
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000)
            }
        }
    }

    /**
     * Goes through the same click listener, so the countdown check and the redId check still
     * apply.
     */
    fun triggerGrabClick() {
        grabButton?.performClick()
    }

    companion object {
        private const val MSG_COUNTDOWN = 1
        private const val REQUEST_CODE_GRAB = 17
    }

    /**
     * Callbacks from the grab flow to the popup's owner; see mOnOpenRedPacketsListener.
     */
    interface OpenRedPacketsListener {
        fun onOpened(msg: String?)
        fun onUnavailable()
    }

}

/*
 * Asks the user to enter a game once a connection is ready, and gives up on its own after
 * mUnlockSeconds. onCreate stores the hosting activity and fills the name, message and countdown
 * through initView. It then binds cancel, sure and the gift area to the shared onClick and applies
 * the fast status. Afterwards, callers can change the badge with updateFastStatus and the gift
 * area with showGiftImage. Every dismissal cancels the game notification, and detaching from the
 * window notifies mPopCallback.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ClickListener

class WaitConnectPopup(
    context: Context, private val mUnlockSeconds : Long,
    private val gameName : String,
    private var isfast: Int
) :
    CenterPopupView(context), View.OnClickListener {

    private var clickListener: ClickListener? = null
    private var activity: AppCompatActivity? = null
    private var countDownTimer: CountDownTimer? = null


    override fun getMaxWidth(): Int {
        return  context.resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_connect_view
    }

    override fun onCreate() {
        super.onCreate()
        // Casting the context requires the popup to be built with an AppCompatActivity context;
        // any other context throws here.
        val activityCon = context as AppCompatActivity
        activity = activityCon


        initView()

        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.sure).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tv_gift_top).setOnClickListener(this)
        updateFastStatus(isfast)
    }

    /**
     * onDismissed has an empty default, so implementers override it only when needed. It is called
     * from onDetachedFromWindow, not from dismiss.
     */
    interface PopCallback {
        fun onDismissed() {}

    }
    var mPopCallback: PopCallback? = null
    /**
     * The game notification is cancelled through GameManager before the base dismissal runs. This
     * happens on every dismiss path, including button clicks and the end of the countdown.
     */
    override fun dismiss() {
        activity?.let {
            GameManager.instance.cancelNotification(it)
        }
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The kept popup may be shown again (WebViewPopup re-shows it), so the countdown goes on
        // while hidden and is released only with the activity.
        if (activity?.isFinishing == true || activity?.isDestroyed == true) countDownTimer?.cancel()
        mPopCallback?.onDismissed()
    }

    /**
     * Maps the status code to a badge. For 0, tv_game_space is hidden and the default background
     * is used. For 1 to 6, tv_game_space is shown with a background image for that code. Any other
     * value falls back to the same look as 0. The code is stored before any view work, and
     * exceptions from that work are caught and printed.
     */
    fun updateFastStatus(fastStatus:Int){
        try {
            isfast = fastStatus
            if (isfast == 0) {
                findViewById<TextView>(R.id.tv_game_space).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tv_game_bg).background =
                    resources.getDrawable(R.drawable.bg_fast_in_success)
            } else {
                findViewById<TextView>(R.id.tv_game_space).visibility = View.VISIBLE

                if (isfast == 1) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_card_alert_success)
                } else if (isfast == 2) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_tianyi_alert_success)
                } else if (isfast == 3) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_sort_alert_svip)
                } else if (isfast == 4) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_sort_alert_vip)
                } else if (isfast == 5) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_sort_alert_night)
                } else if (isfast == 6) {
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.mipmap.fast_sort_alert_day)
                } else {
                    findViewById<TextView>(R.id.tv_game_space).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.tv_game_bg).background =
                        resources.getDrawable(R.drawable.bg_fast_in_success)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun setOnMyClickListener(listener: ClickListener){
        clickListener = listener
    }

    fun showGiftImage(sectionBean: SectionImageBean.SectionBean?){
        // A null bean hides the gift area. Otherwise the area is shown and the bean's image is
        // loaded into tv_gift_image.
        if(sectionBean == null){
            findViewById<LinearLayout>(R.id.tv_gift_top).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.tv_gift_top).visibility = View.VISIBLE
            GlideImageLoader.instance.loadImage(context,sectionBean.image,findViewById<ImageView>(R.id.tv_gift_image))
        }
    }

    fun initView(){
        // An empty game name hides the name view instead of showing a blank line.
        if(!TextUtils.isEmpty(gameName)){
            findViewById<TextView>(R.id.tv_game_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_game_name).text = gameName
        }else{
            findViewById<TextView>(R.id.tv_game_name).visibility = View.GONE
        }

        val entity = GameFloatBallManager.instance.getGameFloatBean()
        // The room message is used only when the floating-ball entity has a non-empty room id and
        // room gameType 3. In every other case, including a null entity, the default prompt is
        // shown.
        if(!TextUtils.isEmpty(entity?.onlineRoom?.ddRid) ){
            var isTeam = false
            if(entity != null && entity.onlineRoom != null && entity.onlineRoom!!.gameType == 3){
                isTeam = true
            }

            if(isTeam){
                findViewById<TextView>(R.id.tv_game_message).text = "准备就绪，进入游戏后会退出房间"
            }else{
                if(entity?.onlineRoom?.gameType == 3){
                    findViewById<TextView>(R.id.tv_game_message).text = "准备就绪，进入游戏后会退出房间"
                }else{
                    findViewById<TextView>(R.id.tv_game_message).text = "准备就绪，进入游戏？"
                }

            }


        }else{
            findViewById<TextView>(R.id.tv_game_message).text = "准备就绪，进入游戏？"
        }


        // The timer counts down mUnlockSeconds in milliseconds and ticks once per second. It
        // starts here, so the count runs from onCreate rather than from each show.
        countDownTimer = object : CountDownTimer(
            mUnlockSeconds * 1000,
            1000
        ) {
            override fun onTick(l: Long) {
                val textView = findViewById<TextView>(R.id.connect_time)
                // The displayed count adds one to the whole seconds left, so a tick at 4500 ms
                // reads 5. The number is coloured and followed by the give-up text.
                val span: SpanUtils =
                    SpanUtils.with(textView)
                span
                    .append(String.format("%d ", l / 1000 + 1))
                    .setForegroundColor(Color.parseColor("#F56F28"))
                    .append("秒后自动放弃")
                    .create()
            }

            override fun onFinish() {
                // The check lets the timer skip dismiss when the popup is not showing.
                if (isShow) {
                    dismiss()
                }
            }
        }.start()
    }

    /**
     * All three bound views land here. The listener receives the clicked view so it can tell them
     * apart, and the popup then dismisses.
     */
    override fun onClick(v: View?) {
        clickListener?.also { clickListener!!.onClick(v) }
        dismiss()
    }
}

/*
 * Abstract bottom gift-picker popup that supplies listener wiring, display settings, click
 * forwarding, two helper animations that hide a view when they finish, and a memoized view lookup,
 * while subclasses hold the gift, count and mike-user state behind the abstract members. showPopup
 * displays this instance through an XPopup builder, and onDismiss notifies the gift-switch
 * listener and stops any countdown timer. Clicks go only to the ClickListener set with
 * setOnMyClickListener and, unlike the other base popups, never dismiss the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.FreeGiftBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.room.MikeListBean
import gift.NumberAnimator
import listeners.ClickListener

/**
 * 礼物Popup
 *
 */
abstract class BaseGiftPopup(context: Context) : BottomPopupView(context), View.OnClickListener {

    var mOnTouchDoubleHitListener: OnTouchDoubleHitListener? = null

    var mOnSwitchSelectedGiftListener: OnSwitchSelectedGiftListener? = null

    // 是否当前处于双击发送状态
    var mCurrentDoubleHitPress: Boolean = false

    /**
     * Created on first access, not when the popup is built.
     */
    val mNumAnim: NumberAnimator by lazy { NumberAnimator() }
    private var mOnClickListener: ClickListener? = null

    var mCountDownTimer: CountDownTimer? = null

    private var mAnimator: Animator? = null

    interface OnSwitchSelectedGiftListener {
        fun onGiftSwitched()

        fun onDismiss()
    }

    interface OnTouchDoubleHitListener {
        fun onActionDown()

        fun onActionUp()
    }

    abstract fun setGiftCount(count: Int)

    abstract fun setSelectedGiftNum(selectedGiftNum: String)

    abstract fun setSelectedGiftNumVisibility(visibility: Int)

    abstract fun setSelectedMikeUserId(mikeUserId: String)

    abstract fun refreshGiftView()

    /**
     * Overrides cannot redeclare these defaults, so a caller that passes only canSend always gets
     * waiting and isFreeGift as false.
     */
    abstract fun updateGiftSendStatus(canSend: Boolean, waiting: Boolean = false, isFreeGift: Boolean = false)

    abstract fun updateMikeList(selectedMikeId: String?, selectedMikeName: String?, list: List<MikeListBean.MikeBean>?)

    abstract fun selectGiftPosition(position: Int)

    abstract fun showTip(tip: String)

    abstract fun startFreeGiftCountdown(freeGiftBean: FreeGiftBean?, countDownTime: Long)

    abstract fun resetGiftState()

    /**
     * dismissOnTouch governs both outside taps and the back key, so passing false leaves the popup
     * closable only from code; there is no shadow or drag, and the keyboard does not push it up.
     */
    fun showPopup(dismissOnTouch: Boolean = true) {
        XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnTouchOutside(dismissOnTouch)
                .dismissOnBackPressed(dismissOnTouch)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .asCustom(this@BaseGiftPopup)
                .show()
    }

    override fun onDismiss() {
        super.onDismiss()
        mOnSwitchSelectedGiftListener?.onDismiss()
        // Cancel before dropping the reference; nulling the field alone would leave a started
        // timer ticking after the popup closes.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    /**
     * 设置弹窗的点击事件
     */
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.mOnClickListener = onClickListener
    }

    /**
     * 设置切换选中礼物的监听
     */
    fun setOnSwitchSelectedGiftListener(onSwitchSelectedGiftListener: OnSwitchSelectedGiftListener) {
        this.mOnSwitchSelectedGiftListener = onSwitchSelectedGiftListener
    }

    /**
     * 设置双击发送状态的监听
     */
    fun setOnTouchDoubleHitListener(onTouchDoubleHitListener: OnTouchDoubleHitListener) {
        this.mOnTouchDoubleHitListener = onTouchDoubleHitListener
    }

    /**
     * 获取选中的麦位用户
     */
    abstract fun getSelectedMikeUser(): UserProfile?

    /**
     * 获取选中的麦位用户id
     */
    abstract fun getSelectedMikeUserId(): String?

    /**
     * 获取选中的礼物
     */
    abstract fun getSelectedGift(): SectionGoodBean.GoodsBean?

    /**
     * 获取选中的礼物数量
     */
    abstract fun getSelectedGiftNum(): String

    abstract fun isSendEnabled(): Boolean

    override fun onClick(v: View?) {
        mOnClickListener?.onClick(v)
    }

    fun startAlphaAnim(view: View?, duration: Long) {
        //透明度动画
        val anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 0.0f)
        // Two REVERSE repeats give three passes (forward, back, forward), so the view ends fully
        // transparent after three times the duration; with a duration of 400 ms that is 1200 ms
        // before the listener hides it.
        anim.repeatCount = 2
        anim.repeatMode = ValueAnimator.REVERSE
        anim.duration = duration
        anim.addListener(AlphaAnimatorListener(view))
        anim.start()
    }

    /**
     * A nested rather than inner class, so it holds only the target view and not the popup.
     * Cancelling an Animator also calls onAnimationEnd, so a cancelled fade still leaves the view
     * GONE.
     */
    class AlphaAnimatorListener(private val view: View?) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startAlphaAnim onAnimationEnd")
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startAlphaAnim onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startAlphaAnim onAnimationRepeat")
        }

        override fun onAnimationStart(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startAlphaAnim onAnimationStart")
        }
    }

    fun startTranslationY(view: View?, viewTranslationY: View?, duration: Long) {
        val value = viewTranslationY?.translationY ?: 0F
        // Four evenly spaced keyframes split each cycle into thirds: rise by the st_dp_12
        // dimension in pixels, return to the start, then hold. A null viewTranslationY starts from
        // 0.
        val anim = ObjectAnimator.ofFloat(viewTranslationY, "translationY", value, value - resources.getDimension(R.dimen.st_dp_12), value, value)
        // Three RESTART repeats mean four bounces, for example 4 × 300 ms = 1200 ms when the
        // duration is 300.
        anim.repeatCount = 3
        anim.duration = duration
        // The listener hides view, which can be a different view from the one being moved.
        anim.addListener(TranslationAnimatorListener(view))
        anim.start()
    }

    /**
     * Like AlphaAnimatorListener, it also hides the view on cancel, because cancel is followed by
     * onAnimationEnd.
     */
    class TranslationAnimatorListener(private val view: View?) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startTranslationY onAnimationEnd")
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startTranslationY onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startTranslationY onAnimationRepeat")
        }

        override fun onAnimationStart(animation: Animator?) {
            Log.i(BaseGiftPopup::class.java.simpleName, "startTranslationY onAnimationStart")
        }
    }

    var mGifDrawable: GifDrawable? = null
    private var viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Memoizes lookups by id: a missing id is not stored and is searched again on every call, and
     * stored views keep being returned until clearViewCache runs, even if the layout changes.
     */
    open fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}

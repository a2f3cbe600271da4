/*
 * Shows a room's list content either as a bottom sheet inside a SmartDragLayout or as a side
 * drawer inside a PopupDrawerLayout, depending on the companion flag useBottomPopup; the
 * constructor and every override branch on it. Subclasses fill in the room and user flags, and
 * mArgs packs them into a Bundle. Dismissal runs in steps: dismiss marks the popup Dismissing and
 * closes the container, then the container's onClose listener calls beforeDismiss, the xPopup
 * callback and doAfterDismiss, which posts doAfterDismissTask. In drawer mode a status-bar shadow
 * is drawn in dispatchDraw, tinted by the drag fraction. A DismissReceiver is created in onCreate,
 * registered on attach and unregistered on detach, and it routes to dismiss.
 */
package com.valvavia.sly.android.dialog

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.BarUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupStatus
import com.lxj.xpopup.util.KeyboardUtils
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.PopupDrawerLayout
import com.lxj.xpopup.widget.SmartDragLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DismissReceiver
import listeners.ViewClickListener

/**
 * Description: 房间列表的基类dialog
 */
abstract class BaseRoomListPopup
/**
 * 构造方法
 *
 * @param mHostActivity 宿主活动
 * @param mListType     列表类型
 * @param mRoomId       房间id
 */
(val mHostActivity: BaseStartGameActivity, val mListType: Int,
 val mRoomId: String) : BasePopupView(mHostActivity), View.OnClickListener, DismissReceiver.DismissListener {
    /**
     * 获取当前Tab
     * @return
     */
    /**
     * 设置当前tab
     * @param mShowTab
     */
    var mShowTab = 0

    /**
     * 房间主持人
     */
    var mRoomHostId: Long = 0

    /**
     * 是否为房间管理员/默认false
     *
     * @return
     */
    /**
     * 设置房间管理员状态
     *
     * @param roomManager
     */
    var isRoomManager: Boolean = false

    /**
     * 获取mike顺序路由状态/默认false
     *
     * @return
     */
    /**
     * 设置mikeQueueEnable状态
     *
     * @param mikeQueueEnable
     */
    var isMikeQueueEnable: Boolean = false

    /**
     * 当前用户是否上麦/默认false
     *
     * @return
     */
    /**
     * 设置当前用户在麦上的状态
     *
     * @param guestOnMike
     */
    var isGuestOnMike: Boolean = false

    /**
     * 麦上是否为空/默认false
     *
     * @return
     */
    /**
     * 设置麦上是否为空
     *
     * @param mikeEmpty 是否为空
     */
    var isMikeEmpty: Boolean = false

    /**
     * 是否在Pk/默认false
     *
     * @return false 未在pk/true 正在pk中
     */
    /**
     * 设置房间的pk状态
     *
     * @param roomPk
     */
    var isRoomPk: Boolean = false

    /**
     * 是否在sale 竞拍中/默认false
     *
     * @return ture 竞拍中/false未开始拍卖
     */
    /**
     * 设置sale的竞拍状态
     *
     * @param roomRace
     */
    var isRoomRace: Boolean = false

    // The drawer's onDrag stores its drag percent here, and dispatchDraw uses it to blend from
    // defaultColor toward statusBarBgColor; for example, 0.5 gives the colour halfway between
    // them.
    var mFraction: Float = 0.toFloat()
    // Built lazily on the first shadow draw from measuredWidth at that moment and the status bar
    // height, and never rebuilt afterwards.
    var shadowRect: Rect? = null

    // Written on each frame of the animator in doStatusBarColorTransform, which also requests a
    // redraw.
    var currColor: Int = 0
    // Start colour of the shadow blend; the default 0 is a fully transparent ARGB colour.
    var defaultColor: Int = 0

    // onClick forwards every click to this listener; while it is null, clicks do nothing.
    var mClickFastListener: ViewClickListener? = null

    /**
     * 是否为房主/默认false
     *
     * @return isHost
     */
    val isHost: Boolean
        get() {
            // True only when a current user exists and its uid equals mRoomHostId, so with the
            // default id of 0 no normal user counts as host.
            val user = AppUtil.instance.currentUser
            return user != null && mRoomHostId == user.uid
        }

    /**
     * 是否为列表类型为1
     *
     * @return
     */
    fun isListTypeOne(): Boolean
        = mListType == 1

    // Stays null until onCreate, which is why the attach and detach hooks check it.
    private var dismissReceiver: DismissReceiver<DismissReceiver.DismissListener>? = null
    // One Bundle is reused, so every read of mArgs overwrites the same six keys and returns the
    // same instance, and a caller that kept an earlier result sees the later values.
    private val args = Bundle()

    var paint = Paint()
    var argbEvaluator = ArgbEvaluator()
    var bottomPopupContainer: SmartDragLayout? = null
    var drawerLayout: PopupDrawerLayout? = null
    var drawerContentContainer: FrameLayout? = null

    val mArgs: Bundle
        get() {
            args.putString("roomId", mRoomId)
            args.putLong("hostId", mRoomHostId)
            args.putBoolean("isHost", isHost)
            args.putBoolean("isGuestOnMike", this.isGuestOnMike)
            args.putBoolean("isMikeQueueEnable", this.isMikeQueueEnable)
            args.putBoolean("isRoomManager", this.isRoomManager)
            return args
        }

    // useBottomPopup is read once here, so the flag must not change while an instance exists, or
    // later overrides take the other branch against views that were never looked up. In drawer
    // mode the subclass layout goes into drawerContentContainer right away.
    init {
        // 底部弹出层模式使用SmartDragLayout，否则使用侧边抽屉
        if (useBottomPopup) {
            bottomPopupContainer = findViewById(R.id.bottomPopupContainer)
        } else {
            drawerLayout = findViewById(R.id.drawerLayout)
            drawerContentContainer = findViewById(R.id.drawerContentContainer)
            val contentView = LayoutInflater.from(getContext())
                    .inflate(implLayoutId, drawerContentContainer, false)
            drawerContentContainer?.addView(contentView)
        }
    }

    // Only bottom mode adds content here; in drawer mode this does nothing because init has
    // already added it, unless a subclass overrides it.
    open fun addInnerContent() {
        if (useBottomPopup) {
            val contentView = LayoutInflater.from(getContext())
                    .inflate(implLayoutId, bottomPopupContainer, false)
            bottomPopupContainer!!.addView(contentView)
        }
    }

    // Without drag, bottom mode uses the base dismiss. Otherwise the popup is marked Dismissing
    // and its container is closed, and the container's onClose listener finishes the dismissal. A
    // second call made while Dismissing returns at once.
    override fun dismiss() {
        if (useBottomPopup) {
            if (popupInfo == null) return
            if (!popupInfo.enableDrag) {
                super.dismiss()
            } else {
                // 如果已经是消失状态,不执行任何操作
                if (popupStatus == PopupStatus.Dismissing) return
                popupStatus = PopupStatus.Dismissing
                if (popupInfo.autoOpenSoftInput) KeyboardUtils.hideSoftInput(this)
                clearFocus()
                bottomPopupContainer!!.close()
            }
        } else {
            if (popupInfo == null) return
            // 如果已经是消失状态,不执行任何操作
            if (popupStatus == PopupStatus.Dismissing) return
            popupStatus = PopupStatus.Dismissing
            if (popupInfo.autoOpenSoftInput) KeyboardUtils.hideSoftInput(this)
            clearFocus()
            // Fades the status-bar shadow from statusBarBgColor back to 0 while the drawer closes.
            doStatusBarColorTransform(false)
            drawerLayout!!.close()
        }
    }

    // Drawing after super puts the status-bar shadow on top of the children; only drawer mode
    // draws it.
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!useBottomPopup) {
            val info = popupInfo ?: return
            if (info.hasStatusBarShadow) {
                if (shadowRect == null) {
                    shadowRect = Rect(0, 0, measuredWidth, BarUtils.getStatusBarHeight())
                }
                // At a fraction of 0 this gives defaultColor, and at 1 it gives statusBarBgColor.
                paint.color = argbEvaluator.evaluate(mFraction, defaultColor, statusBarBgColor) as Int
                canvas.drawRect(shadowRect!!, paint)
            }
        }
    }


    // Removing the callback before posting it keeps a single doAfterDismissTask pending even if
    // this method runs twice; with a delay of 0 the task runs on the next message-loop pass.
    override fun doAfterDismiss() {
        if (useBottomPopup) {
            if (popupInfo == null) return
            if (!popupInfo.enableDrag) {
                super.doAfterDismiss()
            } else {
                if (popupInfo.autoOpenSoftInput) KeyboardUtils.hideSoftInput(this)
                handler.removeCallbacks(doAfterDismissTask)
                handler.postDelayed(doAfterDismissTask, 0)
            }
        } else {
            if (popupInfo != null) {
                if (popupInfo.autoOpenSoftInput) KeyboardUtils.hideSoftInput(this)
            }
            handler.removeCallbacks(doAfterDismissTask)
            handler.postDelayed(doAfterDismissTask, 0)
        }
    }

    // Drawer mode does nothing here because dismiss already closes the drawer.
    override fun doDismissAnimation() {
        if (useBottomPopup) {
            if (popupInfo == null) return
            if (!popupInfo.enableDrag) {
                super.doDismissAnimation()
                return
            } else {
                if (popupInfo.hasBlurBg) {
                    if (blurAnimator != null) blurAnimator!!.animateDismiss()
                }
                bottomPopupContainer!!.close()
            }
        }
    }

    // With drag enabled, bottom mode uses the container's open animation in place of the base one.
    // Drawer mode opens the drawer and fades the shadow in.
    override fun doShowAnimation() {
        if (useBottomPopup) {
            if (popupInfo == null) return
            if (!popupInfo.enableDrag) {
                super.doShowAnimation()
            } else {
                if (popupInfo.hasBlurBg) {
                    if (blurAnimator != null) blurAnimator!!.animateShow()
                }
                bottomPopupContainer!!.open()
            }
        } else {
            drawerLayout!!.open()
            doStatusBarColorTransform(true)
        }
    }

    //过渡状态栏的颜色渐变动画
    fun doStatusBarColorTransform(show: Boolean) {
        if (popupInfo == null) return
        if (popupInfo.hasStatusBarShadow) {
            // Showing animates from 0 to statusBarBgColor and hiding goes the other way, over
            // animationDuration milliseconds.
            val colorAnimator = ValueAnimator.ofObject(argbEvaluator, if (show) 0 else statusBarBgColor, if (show) statusBarBgColor else 0)
            colorAnimator.addUpdateListener {
                currColor = it.animatedValue as Int
                postInvalidate()
            }
            colorAnimator.setDuration(animationDuration.toLong()).start()
        }
    }


    override fun getMaxWidth(): Int {
        var maxWidth = popupInfo.maxWidth
        // A maxWidth of 0 means unset; only bottom mode falls back to XPopupUtils.getAppWidth.
        if (maxWidth == 0 && useBottomPopup) {
            maxWidth = XPopupUtils.getAppWidth(context)
        }

        return maxWidth
    }

    // Configures the container for the current mode and installs the close and drag listeners that
    // finish dismissal.
    override fun initPopupContent() {
        super.initPopupContent()
        if (useBottomPopup) {
            // 内容布局尚未加入时才加入
            if (bottomPopupContainer != null && bottomPopupContainer!!.childCount == 0) {
                addInnerContent()
            }
            bottomPopupContainer!!.setDuration(animationDuration)
            bottomPopupContainer!!.enableDrag(popupInfo.enableDrag)
            if (popupInfo.enableDrag) {
                // With drag enabled, the popup animation is cleared so the container's own slide
                // is the only animation.
                popupInfo.popupAnimation = null
            }
            bottomPopupContainer!!.dismissOnTouchOutside(popupInfo.isDismissOnTouchOutside)
            bottomPopupContainer!!.isThreeDrag(popupInfo.isThreeDrag)
            getPopupImplView().translationX = popupInfo.offsetX.toFloat()
            getPopupImplView().translationY = popupInfo.offsetY.toFloat()
            XPopupUtils.applyPopupSize(
                    popupContentView as ViewGroup,
                    maxWidth,
                    maxHeight,
                    popupWidth,
                    popupHeight, null
            )
            // A close, whether from dismiss or from dragging down, goes through this listener,
            // which finishes dismissal.
            bottomPopupContainer!!.setOnCloseListener(object : SmartDragLayout.OnCloseListener {
                override fun onClose() {
                    beforeDismiss()
                    if (popupInfo != null && popupInfo.xPopupCallback != null)
                        popupInfo.xPopupCallback.onDismiss(this@BaseRoomListPopup)
                    doAfterDismiss()
                }

                override fun onOpen() {}

                override fun onDrag(value: Int, percent: Float, isScrollUp: Boolean) {
                    if (popupInfo == null) return
                    val popupInfo = popupInfo
                    popupInfo?.xPopupCallback?.onDrag(this@BaseRoomListPopup, value, percent, isScrollUp)
                    if (popupInfo!!.hasShadowBg && !popupInfo.hasBlurBg) {
                        // The shadow background follows the drag percent, except when a blur
                        // background is used.
                        setBackgroundColor(shadowBgAnimator.calculateColor(percent))
                    }
                }
            })
            // Clicks that reach the container itself dismiss the popup.
            bottomPopupContainer!!.setOnClickListener { dismiss() }
        } else {
            addInnerContent()
            drawerLayout!!.isDismissOnTouchOutside = popupInfo.isDismissOnTouchOutside
            drawerLayout!!.setOnCloseListener(object : PopupDrawerLayout.OnCloseListener {
                override fun onClose() {
                    beforeDismiss()
                    if (popupInfo != null && popupInfo.xPopupCallback != null)
                        popupInfo.xPopupCallback.onDismiss(this@BaseRoomListPopup)
                    doAfterDismiss()
                }

                override fun onOpen() {}

                override fun onDrag(value: Int, percent: Float, isScrollUp: Boolean) {
                    if (popupInfo == null) return
                    val popupInfo = popupInfo
                    popupInfo?.xPopupCallback?.onDrag(this@BaseRoomListPopup, value, percent, isScrollUp)
                    // Stores the drag percent for dispatchDraw, and postInvalidate below redraws
                    // the shadow with it.
                    mFraction = percent
                    if (popupInfo!!.hasShadowBg) shadowBgAnimator.applyColorValue(percent)
                    postInvalidate()
                }
            })

            getPopupImplView().translationX = popupInfo.offsetX.toFloat()
            getPopupImplView().translationY = popupInfo.offsetY.toFloat()
            // Falls back to the left side when no position is set.
            drawerLayout!!.setDrawerPosition(if (popupInfo.popupPosition != null) popupInfo.popupPosition else PopupPosition.Left)
            drawerLayout!!.enableDrag = popupInfo.enableDrag
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on each attach and paired with the unregister in onDetachedFromWindow.
        if (dismissReceiver != null) dismissReceiver!!.register()
    }

    override fun onCreate() {
        super.onCreate()
        dismissReceiver = DismissReceiver(this, context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (dismissReceiver != null) dismissReceiver!!.unregister()
    }

    // The broadcast listener callback leads to the same dismiss path as a manual close.
    override fun dismissPopup() = onDismissBroadcast()

    fun onDismissBroadcast() {
        dismiss()
    }

    // Picks the inner layout for the current mode; init looks up its container ids in that layout.
    public override fun getInnerLayoutId(): Int {
        return if (useBottomPopup) R.layout._xpopup_bottom_popup_view else R.layout._xpopup_drawer_popup_view
    }

    // In drawer mode the content is the single child that init added to drawerContentContainer.
    override fun getPopupImplView(): View {
        return if (useBottomPopup) {
            super.getPopupImplView()
        } else drawerContentContainer!!.getChildAt(0)
    }

    override fun onClick(v: View?) {
        if (mClickFastListener != null) {
            mClickFastListener!!.onClick(v)
        }
    }

    // useBottomPopup is one global value shared by all instances.
    companion object {

        // 全局弹出方式设置
        @JvmField
        var useBottomPopup = true

        /** A portrait screen shows the lists as a bottom sheet, full screen as a side drawer. */
        fun setPortrait(portrait: Boolean) = setUseBottomPopup(portrait)

        /** The bottom sheet (portrait) has room for the taller list. */
        fun isTallLayout(): Boolean = useBottomPopup

        fun isUseBottomPopup(): Boolean {
            return useBottomPopup
        }

        /**
         * 是否使用底部弹出层方式实现
         * [useBottomPopup] true: 底部弹出层  false: 侧边抽屉弹出层
         */
        fun setUseBottomPopup(useBottomPopup: Boolean) {
            // The Companion qualifier is needed because the parameter has the same name as the
            // property.
            Companion.useBottomPopup = useBottomPopup
        }
    }
}

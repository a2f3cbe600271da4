/*
 * Shows a bottom popup that hosts a YsGameFragment inside a frame with rounded top corners. When
 * the popup is created, it registers a DismissReceiver for an action taken from a string resource
 * and pins its container to bottom-center. It then loads the fragment synchronously into the
 * layout's container view. showWithCallback wraps this view in an XPopup with the caller's
 * callback. Size follows orientation: a fixed-height, full-width sheet in portrait, and a square
 * of the shorter screen side in landscape.
 */
package com.valvavia.sly.android.dialog.game

import com.lxj.xpopup.XPopup
import android.content.res.Configuration
import android.graphics.Outline
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.fragment.home.YsGameFragment
import com.valvavia.sly.android.util.DismissReceiver
import com.valvavia.sly.android.util.ViewUtils
import kotlin.math.roundToInt
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 底部弹窗，内嵌 YsGameFragment
 */
class YsGamePopup(private val mHostActivity: SlyActivity, val url: String) :
    BaseBottomPopupView(mHostActivity) {

    fun loadGameFragment() {
        findViewById<FrameLayout>(R.id.container)?.let { container ->

            container.clipToOutline = true
            val radius = SizeUtils.dp2px(20f).toFloat()
            container.outlineProvider = RoundOutlineProvider(radius)
            val bundle = Bundle().apply {
                putBoolean("disableBg", true)
                putString("url", url)
                putBoolean("disableLoading", true)
            }
            val fragment = YsGameFragment.newInstance(bundle)
            // The private mContainer field of androidx Fragment is written through reflection
            // before the transaction, so the fragment already references this frame when it is
            // attached; getDeclaredField throws if the bundled Fragment class has no such field.
            val mContainer = Fragment::class.java.getDeclaredField("mContainer")
            mContainer.isAccessible = true
            mContainer.set(fragment, container) // 通过反射预先设置 Fragment 的容器
            // commitNowAllowingStateLoss runs the replace synchronously and does not throw after
            // the activity has saved its state; TAG lets the fragment be found by tag later.
            mHostActivity.supportFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(container.id, fragment, TAG)
                .commitNowAllowingStateLoss()

        }
    }

    /**
     * Returns this so the caller can keep the shown popup for chaining or a later dismiss.
     */
    fun showWithCallback(popupCallback: XPopupCallback?): YsGamePopup {
        XPopup.Builder(mHostActivity)
            .setPopupCallback(popupCallback)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar(false)
            .asCustom(this)
            .show()
        return this
    }

    override fun onCreate() {
        super.onCreate()
        mDismissReceiver = DismissReceiver(
            this,
            mHostActivity,
            mHostActivity.getString(R.string.st_permission_action_dismiss_h5_popup)
        )
        // The safe cast gives null when the container has other layout params, and the gravity
        // change is then skipped.
        val params = bottomPopupContainer?.layoutParams as? FrameLayout.LayoutParams
        params?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        bottomPopupContainer?.layoutParams = params
        loadGameFragment()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_ys_game
    }

    override fun getPopupHeight(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SizeUtils.dp2px(629f)
        } else {
            // In landscape both width and height use the shorter screen side, so the popup is
            // square.
            ViewUtils.getMinScreenSide()
        }
    }

    override fun getPopupWidth(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewUtils.getMinScreenSide()
        }
    }

    /**
     * The rect is extended below the view by radius, so the bottom corners fall outside the view
     * and only the top two appear rounded; a 1080x1887 view with radius 60 gets the rect
     * 0,0,1080,1947.
     */
    class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(v: View?, outline: Outline?) {
            if (outline != null) {
                val width = v!!.width
                val height = v.height + radius
                outline.setRoundRect(0, 0, width, height.roundToInt(), radius)
            }
        }
    }


    companion object {
        const val TAG = "YsGamePopup"
    }

}

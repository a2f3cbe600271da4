/*
 * Adds a hidden bottom banner to the activity's decor view that links to phone binding and can be
 * dismissed. Construction inflates and attaches the banner only when no view tagged with viewTag
 * exists anywhere under the decor view, then wires the bind and close click handlers. setShow
 * toggles the banner's visibility, and removeFloatLayout detaches it; both search for the tag
 * again first, so they act only while a tagged view is attached. If a banner was already attached
 * before this instance was built, this instance keeps no layout references, so its listeners and
 * setShow do nothing.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.util.SharedPreferenceUtil

import listeners.ViewClickListener

class BindPhoneFloat(private val activity: Activity) {

    companion object {
        /**
         * Used as the prefix of every log line in this class.
         */
        val floatName = "bind_phone_float"
    }

    // 获取主内容视图
    private var decorView: FrameLayout? = null
    // 悬浮布局
    private var floatLayout: LinearLayout? = null
    private var bindTextView: TextView? = null
    private var closeButton: ImageView? = null
    /**
     * Marks the inflated banner so that containsFloatView can find it from any instance; the
     * duplicate check depends on this exact string.
     */
    private val viewTag = "view_tag_bind_phone_float"

    init {
        LogUtils.i("$floatName -> init")
        initView()
        bindClickListeners()
    }

    private fun initView() {
        LogUtils.i("$floatName -> initView start")
        // The cast requires the window's decor view to be a FrameLayout, which lets the banner be
        // placed with FrameLayout gravity and margins.
        decorView = activity.window.decorView as FrameLayout
        decorView?.let {
            val containsFloatView = containsFloatView(it)
            if (!containsFloatView) {
                val inflater =
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // 加载布局
                floatLayout =
                    inflater.inflate(R.layout.layout_bind_phone_float, null) as LinearLayout

                // A 1dp elevation is set only below API 28; on newer versions the layout's own
                // elevation is left as inflated.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    LogUtils.i("$floatName -> VERSION.SDK_INT < Build.VERSION_CODES.P")
                    floatLayout?.elevation = SizeUtils.dp2px(1f).toFloat()
                }

                bindTextView = floatLayout?.findViewById(R.id.tv_to_bind)
                closeButton = floatLayout?.findViewById(com.synenix.cloudgame.R.id.iv_close)

                // 设置布局参数
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL // 水平居中
                    height = SizeUtils.dp2px(44f)
                    // Size example at density 3 on a 1080px-wide app screen: the width is 1080 -
                    // 42 = 1038px and the height is 132px, which leaves 7dp on each side once
                    // centered.
                    width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(14f)
                    LogUtils.i("$floatName -> isNavBarVisible:${BarUtils.isNavBarVisible(activity)}")
                    val navBarHeight = if (BarUtils.isNavBarVisible(activity)) {
                        BarUtils.getNavBarHeight()
                    } else {
                        0
                    }
                    LogUtils.i("$floatName -> navBarHeight:$navBarHeight")
                    // The top edge sits 100dp above the bottom of the app screen, and higher still
                    // when the navigation bar is shown; for example, height 2200px, density 3 and
                    // a 130px bar give 2200 - 300 - 130 = 1770px.
                    topMargin = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(100f) - navBarHeight
                    LogUtils.i("$floatName -> layoutParams.topMargin:$topMargin")

                }
                floatLayout?.tag = viewTag
                // Starts hidden, so nothing shows until setShow(true) is called.
                floatLayout?.visibility = View.GONE
                // 将布局添加到FrameLayout中
                it.addView(floatLayout, layoutParams)

                LogUtils.i("$floatName -> initView end")
            } else {
                LogUtils.i("$floatName -> getChildA true, return")
            }
        }
    }

    private fun bindClickListeners() {
        // Only the two activity base types checked here get a bind action; in any other activity
        // the tap does nothing.
        bindTextView?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // 跳转绑定手机号
                if (activity is BaseActivity){
                    activity.startOneKeyBind()
                }else if (activity is BaseStartGameActivity){
                    activity.navigateToBindPhone()
                }
            }
        })

        closeButton?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                LogUtils.i("$floatName -> close view")
                removeFloatLayout()
                // Dismissing also overwrites the stored third-login token through
                // SharedPreferenceUtil.
                SharedPreferenceUtil.setThirdLoginToken("")
            }
        })
    }

    /**
     * Depth-first search for any descendant whose tag string equals viewTag; the root itself is
     * never compared. It returns false for a non-ViewGroup or an empty group and stops scanning a
     * level at the first direct match.
     */
    private fun containsFloatView(view: View): Boolean {
        var containsFlag = false
        // 递归遍历所有子View以及其子View，看是否包含带 viewTag 的悬浮布局
        if (view is ViewGroup) {
            val childCount = view.childCount

            for (i in 0 until childCount){
                val childView = view.getChildAt(i)
                if (childView.getTag() != null && childView.getTag().toString() == viewTag){
                    LogUtils.i("$floatName -> getChildA true")
                    containsFlag =  true
                    break
                }
                // Once a deeper match sets the flag, later siblings still get their own tags
                // compared but are not searched below.
                if (!containsFlag) {
                    containsFlag = containsFloatView(childView)
                }
            }
        }
        return containsFlag
    }

    // 移除悬浮布局
    fun removeFloatLayout() {
        // Does nothing once floatLayout is null, so repeat calls are no-ops; after removal setShow
        // can no longer show this banner.
        floatLayout?.let {
            LogUtils.i("$floatName -> removeFloatLayout")
            decorView?.let {
                if (containsFloatView(it)) {
                    // The view is removed from the decor view itself, which works because initView
                    // adds the banner as its direct child.
                    it.removeView(floatLayout)
                }
            }
            floatLayout = null
        }
    }

    /**
     * Switches between VISIBLE and GONE only while a tagged banner is attached and this instance
     * still holds its layout.
     */
    fun setShow(show: Boolean) {
        LogUtils.i("$floatName -> setShow:$show")
        decorView?.let {
            val containsFloatView = containsFloatView(it)
            if (containsFloatView) {
                floatLayout?.let {
                    if (show){
                        LogUtils.i("$floatName -> setshow VISIBLE")
                        it.visibility = View.VISIBLE
                    }else{
                        LogUtils.i("$floatName -> setshow GONE")
                        it.visibility = View.GONE
                    }
                }
            } else {
                LogUtils.i("$floatName -> getChildA false, return")
            }
        }
    }
}

/*
 * Shows a right-side drawer with two tabs, a guide fragment and a virtual-key fragment, paged by a
 * ViewPager2 and labelled through a TabLayoutMediator. The fragments are built lazily and each
 * receives a reference back to this popup. showPopup wraps this view in an XPopup builder with no
 * shadows. The settings icon calls onSettingClick on mOnGameToolClickListener and then closes the
 * drawer. That is the only listener callback invoked in this file.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.fragment.GameGuideFragment
import com.valvavia.sly.android.fragment.MyVirtualKeyFragment
import com.valvavia.sly.android.sdk.bean.VbBean
import listeners.ViewClickListener

/**
 * configId and supportHandle are passed only to the virtual-key fragment.
 */
class GameToolPopup(
    activity: BaseStartGameActivity,
    private val gameId: Long,
    private val configId: Long? = null,
    private val supportHandle: Boolean = false
) : DrawerPopupView(activity) {

    var mOnGameToolClickListener: OnGameToolClickListener? = null

    /**
     * Index order must match the fragment order in mAdapter: position 0 labels the guide tab and
     * position 1 the key tab.
     */
    private val mTabTexts: Array<String> by lazy {
        arrayOf("攻略", "按键")
    }

    /**
     * Created on first use in onCreate, so the fragments exist only once the drawer is built.
     */
    private val mAdapter by lazy {
        MyViewPager2Adapter(activity).apply {
            setFragments(
                GameGuideFragment.newInstance(gameId).apply {
                    toolPopup = this@GameToolPopup
                },
                MyVirtualKeyFragment.newInstance(gameId, configId, supportHandle).apply {
                    popup = this@GameToolPopup
                }
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_game_tool
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ViewPager2>(com.synenix.cloudgame.R.id.view_pager).apply {
            // With only two pages, a limit of 2 keeps both fragments alive while the user switches
            // tabs.
            offscreenPageLimit = 2
            adapter = mAdapter
            // TabLayoutMediator.attach needs the adapter already set, so this must stay after the
            // adapter assignment.
            TabLayoutMediator(
                this@GameToolPopup.findViewById(com.synenix.cloudgame.R.id.tab_layout),
                this
            ) { tab, position ->
                updateTabText(tab, position)
            }.attach()
        }

        // 设置按钮事件
        findViewById<View>(R.id.set_img).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                mOnGameToolClickListener?.onSettingClick()
                dismiss()
            }
        })
    }

    /**
     * The popup is passed to asCustom, so the builder's position and shadow settings apply to this
     * instance.
     */
    fun showPopup() {
        XPopup.Builder(activity)
            .popupPosition(PopupPosition.Right)
            .hasShadowBg(false)
            .hasStatusBarShadow(false)
            .asCustom(this)
            .show()
    }

    private fun updateTabText(tab: TabLayout.Tab, position: Int) {
        // Nothing changes when the tab has no custom view or that view lacks a content TextView.
        tab.customView?.findViewById<TextView>(R.id.content)?.text =
            mTabTexts[position]
    }

    /**
     * Same id-to-view cache as in GameTipPopup: misses are not stored, and the cast to T is
     * unchecked.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var childView = viewCache[id]
        if (childView == null) {
            childView = findViewById(id)
            childView?.apply {
                viewCache[id] = this
            }
        }

        childView ?: return null

        return childView as T
    }

    /**
     * Callbacks for host screens; only onSettingClick is invoked in this class.
     */
    interface OnGameToolClickListener {
        fun onTabSelected(tabIndex: Int)
        fun onGameSelected(gameId: Long)
        fun onVbItemClick(data: VbBean)
        fun onVbItemLongClick(data: VbBean)
        fun onSettingClick()
    }
}

/*
 * Shows a bottom popup with two tabs, follows and fans, in a ViewPager2, where the user picks
 * users and the picking rule depends on shareType. Both list fragments are created on the first
 * read of mAdapter, which happens in onCreate. Taps in either list come back through the
 * CheckUpdateListener callbacks. These change the checks in the fragments' adapters and recount
 * the merged selection through getCheckList to refresh the send button. The send button calls
 * onClick, which passes the view to the registered ClickListener and then dismisses.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.fragment.ChooseFansListFragment
import com.valvavia.sly.android.fragment.ChooseFollowsListFragment
import com.valvavia.sly.android.view.widget.TabLayout
import listeners.CheckUpdateListener
import listeners.ClickListener

/**
 * 选择关注用户弹窗 (Fragment形式)
 * @param context           the context
 * @param shareType         弹窗类型
 * @param societyMemberList 社团成员列表
 */
class ChooseFollowPortraitPopup(
    context: Context,
    private val shareType: Int,
    societyMemberList: MutableList<SocietyMember> = mutableListOf()
) : BottomPopupView(context), View.OnClickListener, CheckUpdateListener {

    /**
     * Receives the send button's view. While it is null, the send button only dismisses the popup.
     */
    private var onMyClickListener: ClickListener? = null


    companion object {
        /**
         * TYPE_INVITE is never compared below, so it takes every default branch: rows toggle for
         * multi-select, and the button shows the invite label with a count.
         */
        private const val TYPE_GIFT = 1//礼物：单选
        private const val TYPE_INVITE = 2//邀请主播：多选后再确定邀请
        private const val TYPE_SOCIETY_INVITE = 3//邀请社团成员加入：多选
        private const val TYPE_SHARE = 4//分享：多选
        private const val TYPE_SELECT_SINGLE = 5//单选，选一个就执行

    }
    /**
     * Both stay null until mAdapter is first read in onCreate. The check callbacks use safe calls,
     * so before that they do nothing.
     */
    private var followsFragment: ChooseFollowsListFragment ?=null
    private var fansFragment: ChooseFansListFragment ?=null

    /**
     * Set only in single-select mode, just before the send click is fired, so the ClickListener
     * can read the tapped user from here.
     */
    var clickUserData:RoomAvatarInfoBean ?=null
        private set

    /**
     * Casting the context throws unless the popup was built with a FragmentActivity. Follows is
     * page 0 and fans is page 1, in the same order as mTabTexts. The two fragment classes name
     * their member-list setters differently.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        val mActivity = this.context as FragmentActivity
        if (shareType == TYPE_SELECT_SINGLE) {
            followsFragment = ChooseFollowsListFragment.newInstance(
                Bundle().apply {
                    putBoolean("showCheck", false)  // 😎隐藏选中框
                }
            )
        } else {
            followsFragment = ChooseFollowsListFragment.newInstance()
        }
        followsFragment?.setCheckUpdateListener(this)

        if (shareType == TYPE_SOCIETY_INVITE) {
            this.followsFragment?.setSocietyMembers(societyMemberList)
        }

        if (shareType == TYPE_SELECT_SINGLE) {
            fansFragment = ChooseFansListFragment.newInstance(
                Bundle().apply {
                    putBoolean("showCheck", false)  // 😎隐藏选中框
                }
            )
        } else {
            fansFragment = ChooseFansListFragment.newInstance()
        }
        fansFragment?.setCheckUpdateListener(this)

        if (shareType == TYPE_SOCIETY_INVITE) {
            fansFragment?.setSocietyMemberList(societyMemberList)
        }
        // The !! cannot fail, because each fragment was assigned in both branches above.
        MyViewPager2Adapter(mActivity).apply { addFragments(followsFragment!!, fansFragment!!) }
    }

    /**
     * Tab 标题
     */
    private val mTabTexts: Array<String> by lazy {
        // Index 0 is follows and index 1 is fans, matching the order passed to addFragments.
        arrayOf(context.getString(R.string.title_follows), context.getString(R.string.title_fans))
    }

    /**
     * Tab 绑定标题
     *
     * @param tab      Tab标签
     * @param position 索引
     */
    private fun bindTabTitle(tab: Tab, position: Int) {
        // The title appears only if the tab has a custom view that contains R.id.content.
        // Otherwise nothing is set.
        val tabContent = tab.customView?.findViewById<TextView>(R.id.content)
        tabContent?.text = mTabTexts[position]
    }

    /**
     * In single-select mode, tapping a row picks it and fires send. In gift mode, both lists are
     * cleared before this row is toggled, so at most one user is checked across both tabs. Every
     * other type toggles the row, so several users can be picked.
     */
    override fun onFollowItemChecked(position: Int) {
        if (shareType == TYPE_SELECT_SINGLE) {
            clickUserData = followsFragment?.adapter?.data?.get(position)
            // callOnClick runs onClick even though the bottom bar is GONE in this mode, so the
            // listener fires and the popup dismisses.
            findViewById<Button>(R.id.btn_send).callOnClick()
        } else if (shareType == TYPE_GIFT) {
            followsFragment?.adapter?.clearChecked()
            fansFragment?.followsAdapter?.clearChecked()
            followsFragment?.adapter?.toggleChecked(position)
            // A null list, when the follows adapter is not ready, counts as zero picks.
            val list = getCheckList() ?: listOf()
            updateSendButton(list.size)
        } else {
            followsFragment?.adapter?.toggleChecked(position)
            val list = getCheckList() ?: listOf()
            updateSendButton(list.size)
        }
    }

    /**
     * Works the same way as onFollowItemChecked. The fans fragment exposes its adapter under the
     * name followsAdapter.
     */
    override fun onFansItemChecked(position: Int) {
        if (shareType == TYPE_SELECT_SINGLE) {
            clickUserData = fansFragment?.followsAdapter?.data?.get(position)
            findViewById<Button>(R.id.btn_send).callOnClick()
        } else if (shareType == TYPE_GIFT) {
            followsFragment?.adapter?.clearChecked()
            fansFragment?.followsAdapter?.clearChecked()
            fansFragment?.followsAdapter?.toggleChecked(position)
            val list = getCheckList() ?: listOf()
            updateSendButton(list.size)
        } else {
            fansFragment?.followsAdapter?.toggleChecked(position)
            val list = getCheckList() ?: listOf()
            updateSendButton(list.size)
        }
    }

    /**
     * 获取选中的结果
     *
     * @return 选中的结果
     */
    fun getCheckList(): List<RoomAvatarInfoBean>? {
        // Merges the fans picks after the follows picks and drops repeats by followerId, keeping
        // the first one. For example, follows {A,B} plus fans {B,C} gives [A,B,C], a count of 3.
        // If the follows adapter is missing, this returns null even when fans are checked.
        val follows = followsFragment?.adapter?.getCheckedList()
        val fans = fansFragment?.followsAdapter?.getCheckedList()
        if (follows != null) {
            if (fans != null && fans.size > 0) {
                follows.addAll(fans)
            }
            return follows.distinctBy { it.followerId }.toList()
        }
        return null
    }

    override fun onClick(v: View?) {
        onMyClickListener?.onClick(v)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        with(findViewById<ViewPager2>(R.id.view_pager_follows)) {
            adapter = mAdapter
            // With only two pages, this limit keeps both fragments created while the pager is
            // shown.
            offscreenPageLimit = 2
        }
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_follows),
            findViewById<ViewPager2>(R.id.view_pager_follows)
        ) { tab: Tab, position: Int ->
            bindTabTitle(tab, position)
        }.attach()

        // Starts with the button disabled, because nothing is picked yet.
        updateSendButton(0)
        findViewById<Button>(R.id.btn_send).setOnClickListener(this)
        if (shareType == TYPE_SELECT_SINGLE) {
            findViewById<LinearLayout>(R.id.ll_bottom_send).visibility = GONE
        }
    }

    /**
     * A negative count leaves the button unchanged. The button is enabled only for a count of 1 or
     * more. Gift mode shows a fixed label, share mode shows the share label with the count, and
     * all other types show the invite label with the count. For example, share mode with 3 picks
     * reads "立即分享（3）".
     */
    fun updateSendButton(count: Int) {
        if (count < 0) return
        findViewById<Button>(R.id.btn_send).isEnabled = count > 0
        if (shareType == TYPE_GIFT) {
            findViewById<Button>(R.id.btn_send).text = "立即赠送"
        } else if (shareType == TYPE_SHARE) {
            findViewById<Button>(R.id.btn_send).text = "立即分享（${count}）"
        } else {
            findViewById<Button>(R.id.btn_send).text = "立即邀请（${count}）"
        }
    }

    /**
     * Sets on my click listener.
     *
     * @param onClickListener the on click listener
     */
    fun setOnMyClickListener(onClickListener: ClickListener) {
        onMyClickListener = onClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_choose_follow_portrait
    }

    override fun getInternalFragmentNames(): MutableList<String>? {
        return mutableListOf()
    }


}

/*
 * Shows a drawer popup with two tabs, follows and fans, each a fragment holding a checkable list
 * of recipients. The first read of mAdapter in onCreate creates both fragments and registers this
 * popup as their CheckUpdateListener. Each check then toggles the item and refreshes the send
 * button from checkList. When shareType is 1, only one item may be checked across both tabs.
 * Tapping send forwards the click to the ClickListener and then dismisses the popup.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.DrawerPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.fragment.ChooseFansListFragment
import com.valvavia.sly.android.fragment.ChooseFollowsListFragment
import com.valvavia.sly.android.view.widget.TabLayout
import listeners.CheckUpdateListener
import listeners.ClickListener

@SuppressLint("ViewConstructor")
class ChooseFollowHorizontalPopup(context: Context, val shareType: Int) :
    DrawerPopupView(context), View.OnClickListener, CheckUpdateListener {

    /**
     * Order matches the fragment order in mAdapter: position 0 is follows and position 1 is fans.
     */
    private val mTabTexts: Array<String> by lazy {
        arrayOf(
            context.getString(R.string.title_follows),
            context.getString(R.string.title_fans)
        )
    }
    private var clickListener: ClickListener? = null
    /**
     * Both stay null until mAdapter is first read in onCreate, so check callbacks before then do
     * nothing.
     */
    private var followsFragment: ChooseFollowsListFragment? = null
    private var fansFragment: ChooseFansListFragment? = null

    override fun onFollowChecked(i: Int) {
        // Gift mode (1) allows only one recipient: clear both lists before checking
        if (shareType == 1) {
            followsFragment?.adapter?.clearChecked()
            fansFragment?.followsAdapter?.clearChecked()
            followsFragment?.adapter?.toggleChecked(i)
        } else {
            followsFragment?.adapter?.toggleChecked(i)
        }
        // The count is the de-duplicated total over both tabs. For example, follows 5 and 7 plus
        // fans 7 and 9 gives 3.
        updateSendButton(checkList?.size ?: 0)
    }

    override fun onFansChecked(i: Int) {
        if (shareType == 1) {
            followsFragment?.adapter?.clearChecked()
            fansFragment?.followsAdapter?.clearChecked()
            fansFragment?.followsAdapter?.toggleChecked(i)
        } else {
            fansFragment?.followsAdapter?.toggleChecked(i)
        }
        updateSendButton(checkList?.size ?: 0)
    }

    /**
     * Joins the checked follows with the checked fans and keeps the first item for each
     * followerId, so a follow wins over a fan with the same id. Returns null when the follows
     * fragment or its adapter is absent, whatever the fans tab holds.
     */
    val checkList: List<RoomAvatarInfoBean>?
        get() {
            val checkedFollowList = followsFragment?.adapter?.checkedList
            val checkedFansList = fansFragment?.followsAdapter?.checkedList
            if (checkedFollowList != null) {
                // Fans are appended only when their list exists and is not empty.
                if (checkedFansList?.size != null && checkedFansList.size > 0) {
                    checkedFollowList.addAll(checkedFansList)
                }
                val checkIdSet = HashSet<Long>()
                val deDuplicatedList = ArrayList<RoomAvatarInfoBean>()
                for (item in checkedFollowList) {
                    if (checkIdSet.add(item.followerId)) {
                        deDuplicatedList.add(item)
                    }
                }
                return deDuplicatedList.toMutableList()
            }
            return null
        }

    private val mAdapter by lazy {
        // Requires the popup's context to be a FragmentActivity; any other context throws here.
        val activity = this.context as FragmentActivity
        followsFragment = ChooseFollowsListFragment.newInstance()
        followsFragment?.setCheckUpdateListener(this)
        fansFragment = ChooseFansListFragment.newInstance()
        fansFragment?.setCheckUpdateListener(this)
        MyViewPager2Adapter(
            activity
        ).also {
            it.setFragments(
                arrayOf<Fragment>(
                    followsFragment!!,
                    fansFragment!!
                )
            )
        }
    }

    fun updateSendButton(count: Int) {
        if (count < 0) {
            return
        }
        // The button is enabled only when at least one item is checked. A shareType of 1 shows a
        // fixed label without the count, while 4 and every other value include the count.
        findCachedView<Button>(R.id.btn_send)!!.isEnabled = count > 0
        if (shareType == 1) {
            findCachedView<Button>(R.id.btn_send)!!.text = "立即赠送"
        } else if (shareType == 4) {
            findCachedView<Button>(R.id.btn_send)!!.text = "立即分享（$count）"
        } else {
            findCachedView<Button>(R.id.btn_send)!!.text = "立即邀请（$count）"
        }
    }

    override fun getInternalFragmentNames(): MutableList<String> {
        return ArrayList()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_choose_follow_horizontal
    }

    override fun onCreate() {
        super.onCreate()
        findCachedView<ViewPager2>(R.id.view_pager_follows)!!.adapter = mAdapter
        // Lets both pages' fragments be created and kept, so checkList can read both adapters.
        findCachedView<ViewPager2>(R.id.view_pager_follows)!!.offscreenPageLimit = 2
        TabLayoutMediator(
            findCachedView<TabLayout>(R.id.tab_follows)!!,
            findCachedView<ViewPager2>(R.id.view_pager_follows)!!
        ) { tab, position ->
            bindTabText(tab, position)
        }.attach()
        updateSendButton(0)
        findCachedView<Button>(R.id.btn_send)!!.setOnClickListener(this)
    }

    private fun bindTabText(tabMessage: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // A tab without a custom view gets no text.
        val textView = tabMessage.customView?.findViewById<TextView>(R.id.content)
        textView?.text = mTabTexts[position]
    }

    override fun onClick(view: View?) {
        // The listener runs before dismiss, so it can still read checkList while the popup is
        // showing.
        clickListener?.onClick(view)
        dismiss()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun <T : View?> findCachedView(id: Int): T? {
        // Views are cached by id alone and shared across all type arguments. Misses return null
        // and are not cached.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null } as? T
    }
}

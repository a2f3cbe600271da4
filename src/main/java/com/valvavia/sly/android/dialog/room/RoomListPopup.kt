/*
 * Shows a popup listing room users, with one page per tab, either as a bottom sheet or as a side
 * panel depending on isUseBottomPopup. mTabItems decides the tab labels from the list type and the
 * viewer's role. mAdapter builds one RoomListFragment per label once, and onCreate links the tabs
 * to the pager. Each tab shows its fragment's listCount, which updateTabs and updateTab redraw and
 * refresh from mArgs. showPopup, doAfterShow and doAfterDismiss keep at most one instance tracked
 * in currentPopup, so a new popup first dismisses the one being shown.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.fragment.room.RoomListFragment
import java.lang.ref.WeakReference

/**
 * listType and roomId are passed to the base popup, which supplies the role flags, mArgs and
 * mShowTab used below.
 */
class RoomListPopup(hostActivity: BaseStartGameActivity, listType: Int, roomId: String) :
    BaseRoomListPopup(hostActivity, listType, roomId) {

    companion object {
        const val TAG = "RoomListPopup"
        /**
         * Held weakly so the companion does not keep a dismissed popup or its activity alive. It
         * is set in doAfterShow and cleared in doAfterDismiss.
         */
        var currentPopup: WeakReference<RoomListPopup>? = null
    }

    var mTab: TabLayout? = null

    var mPager: ViewPager2? = null

    /**
     * Built once, on first use, from the labels at that moment. Each fragment gets its own copy of
     * mArgs plus its tab label under "key" and the isRoomPk flag. Later changes to the role flags
     * do not add or remove fragments.
     */
    val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(mHostActivity).apply {
            mTabItems.forEach { s ->
                this.addFragment(RoomListFragment.newInstance(Bundle(mArgs).apply {
                    putString("key", s)
                    putBoolean("isRoomPk", isRoomPk)
                }).apply {
                    mClickListener = mClickFastListener
                })
            }
        }
    }

    /**
     * Recomputed on every read, so tab positions index into a fresh list each time. For a host in
     * PK mode the list is "房管", "禁言", so position 1 maps to "禁言".
     */
    val mTabItems: List<String>
        get() {
            val list = mutableListOf<String>()
            // List type one always has a single tab, whatever the role.
            if (isListTypeOne()) {
                list.add("在线用户")
            } else if (isHost && (isUseBottomPopup() || isRoomPk || isRoomRace)) {
                if (!isRoomPk && !isRoomRace) {
                    list.add("排麦")
                }
                list.add("房管")
                list.add("禁言")
            } else if (isRoomManager && (isUseBottomPopup() || isRoomPk || isRoomRace)) {
                if (!isRoomPk && !isRoomRace) {
                    list.add("排麦")
                }
                list.add("禁言")
            } else {
                list.add("排麦")
            }
            return list
        }

    override fun onCreate() {
        super.onCreate()
        mTab = findViewById(R.id.room_tab)
        mPager = findViewById(R.id.room_pager)
        if (mTab != null && mPager != null) {
            mPager?.let {
                it.adapter = mAdapter
                // There are at most three tabs, so a limit of 3 keeps every fragment alive while
                // the user switches pages.
                it.offscreenPageLimit = 3
                // The mediator calls this strategy for each position when it attaches, filling the
                // tab's custom view with the label and the fragment's count.
                TabLayoutMediator(
                    mTab!!,
                    it,
                    TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.customView?.findViewById<TextView>(R.id.content)?.text =
                            mTabItems[position]
                        val newCount = mAdapter.getFragments().getOrNull(position)
                        val count = when(newCount){
                            is RoomListFragment->{
                                newCount.listCount
                            }else->{
                            0
                            }
                        }
                        // Counts above 99 are capped: 150 shows as " 99+" and 7 as " 7". The
                        // leading space separates the count from the label.
                        val countText = if (count > 99) " 99+" else " $count"
                        tab.customView?.findViewById<TextView>(R.id.contentDes)?.text = countText
                        // For the user-list layout, the count moves from the tab to the header's
                        // user_count view.
                        if (isListTypeOne()) {
                            tab.customView?.findViewById<TextView>(R.id.contentDes)?.visibility =
                                View.GONE
                            findViewById<TextView>(R.id.user_count)?.text = countText
                        }
                    }).attach()
            }
        }
        findViewById<View>(R.id.room_explanation)?.apply {
            visibility = if (isListTypeOne() && !isRoomPk && !isRoomRace) View.VISIBLE else View.GONE
            setOnClickListener(this@RoomListPopup)
        }

        findViewById<View>(R.id.room_manager)?.apply {
            visibility = if (isListTypeOne() && isHost) View.VISIBLE else View.GONE
            setOnClickListener(this@RoomListPopup)
        }

        findViewById<View>(R.id.tv_guest_cancel_mike_queue)?.apply {
            // The cancel-queue button is shown only to a guest (not the host) on the queue list's
            // first tab outside PK and race. The spacer below uses the same condition written in
            // negated form.
            visibility =
                if (!isListTypeOne() && !isHost && mShowTab == 0 && !isRoomPk && !isRoomRace) View.VISIBLE else View.GONE
            setOnClickListener(this@RoomListPopup)
        }

        findViewById<View>(R.id.tv_guest_cancel_mike_queue_space)?.apply {
            visibility =
                if (isListTypeOne() || isHost || mShowTab != 0 || isRoomPk || isRoomRace) View.GONE else View.VISIBLE
        }

        mTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Re-evaluates the same rule as in onCreate, but against the tab actually selected
            // instead of mShowTab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val visibility =
                    if (isListTypeOne() || isHost || mTab?.selectedTabPosition != 0 || isRoomPk || isRoomRace) {
                        View.GONE
                    } else View.VISIBLE
                findViewById<View>(R.id.tv_guest_cancel_mike_queue)?.apply {
                    this.visibility = visibility
                }

                findViewById<View>(R.id.tv_guest_cancel_mike_queue_space)?.apply {
                    this.visibility =
                        visibility
                }
            }

        })

        // Posted so the tabs exist before selecting mShowTab. Selecting a different tab also runs
        // onTabSelected above.
        post {
            mTab?.selectTab(mTab?.getTabAt(mShowTab))
        }

    }

    override fun getImplLayoutId(): Int {
        // List type one uses the user-list layout, which has the user_count header the count code
        // writes to.
        return if (isListTypeOne()) R.layout.popup_room_user_list else R.layout.popup_room_list
    }

    /**
     * Gives the title white 18sp text. The count suffix is 12sp, for example "禁言 12". In list type
     * one the count goes to user_count instead and the title is returned without it.
     */
    fun buildCountTitle(title: CharSequence, index: Int): CharSequence{
        val spanTitle= SpannableStringBuilder(title).apply{
            setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            setSpan(AbsoluteSizeSpan(18, true), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        val newCount = mAdapter.getFragments().getOrNull(index)
        val count = when(newCount){
            is RoomListFragment->{
                newCount.listCount
            }else->{
            0
        }
        }
        val countText = if (count > 99) " 99+" else " $count"
        if (isListTypeOne()) {
            findViewById<TextView>(R.id.user_count)?.text = countText
        }else{
            spanTitle.append(countText)
            spanTitle.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), title.length, spanTitle.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spanTitle.setSpan(AbsoluteSizeSpan(12, true), title.length, spanTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanTitle
    }

    /**
     * 刷新列表
     */
    fun updateTabs(all: Boolean = false){
        // With all set, every tab's label and count is redrawn, and then the fragments are
        // refreshed in order.
        if(all){
            val count = mTab?.tabCount ?: 0
            var index = 0
            // Tabs and fragments are matched by the same index, so the adapter's fragment order
            // must follow the tab order.
            while (index < count){
                mTab?.getTabAt(index)?.let { tab ->
                    tab.customView?.findViewById<TextView>(R.id.content)?.text =
                        mTabItems[tab.position]
                    val newCount = mAdapter.getFragments().getOrNull(index)
                    val count = when(newCount){
                        is RoomListFragment->{
                            newCount.listCount
                        }else->{
                        0
                    }
                    }
                    val countText = if (count > 99) " 99+" else " $count"
                    tab.customView?.findViewById<TextView>(R.id.contentDes)?.text = countText
                    if (isListTypeOne()) {
                        tab.customView?.findViewById<TextView>(R.id.contentDes)?.visibility =
                            View.GONE
                        findViewById<TextView>(R.id.user_count)?.text = countText
                    }
                }
                index++
            }
            mAdapter.getFragments().forEach {
                val fragment = it as? RoomListFragment
                // This return exits updateTabs itself, not just the lambda. While the popup is
                // showing, hitting the "在线用户" fragment stops the loop, so neither it nor any later
                // fragment is refreshed.
                if(isShow && fragment?.tabKey == "在线用户"){
                    return
                }
                fragment?.refresh(mArgs)
            }
        }else{
            updateTab(mTab?.selectedTabPosition ?: 0)
        }
    }

    fun updateTab(index: Int = 0) {
        // If mTab is null the bound falls back to Integer.MAX_VALUE and the method goes on. With
        // three tabs, an index of 3 or more returns early.
        if (index >= mTab?.tabCount ?: Integer.MAX_VALUE) {
            return
        }
        mTab?.getTabAt(index)?.let { tab ->
            tab.customView?.findViewById<TextView>(R.id.content)?.text =
                mTabItems[tab.position]
            val newCount = mAdapter.getFragments().getOrNull(index)
            val count = when(newCount){
                is RoomListFragment->{
                    newCount.listCount
                }else->{
                0
                }
            }
            val countText = if (count > 99) " 99+" else " $count"
            tab.customView?.findViewById<TextView>(R.id.contentDes)?.text = countText
            if (isListTypeOne()) {
                tab.customView?.findViewById<TextView>(R.id.contentDes)?.visibility =
                    View.GONE
                findViewById<TextView>(R.id.user_count)?.text = countText
            }
        }
        // The fragment is refreshed unless the popup is showing and it is the "在线用户" list. That
        // list is reloaded only when the popup is not visible.
        val fragment = mAdapter.getFragments().getOrNull(index) as? RoomListFragment
        if(!isShow || fragment?.tabKey != "在线用户"){
            fragment?.refresh(mArgs)
        }
    }

    override fun addInnerContent() {
        super.addInnerContent()
        findViewById<View>(R.id.room_list_container)?.apply{
            layoutParams?.let{
                // A bottom popup is a full-width sheet 498dp tall. Otherwise the content is a
                // full-height side panel 360dp wide.
                if(isUseBottomPopup()){
                    layoutParams.height = SizeUtils.dp2px(498f)
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }else{
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.width = SizeUtils.dp2px(360f)
                }
            }
        }
    }

    fun showPopup(){
        // Dismisses any popup already being shown, so only one room list is open at a time.
        currentPopup?.get()?.dismiss()

        // Drag-to-dismiss is enabled only for the bottom sheet, and the status bar shadow is used
        // only for the side panel.
        XPopup.Builder(mHostActivity)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .enableDrag(isUseBottomPopup())
            .hasStatusBarShadow(!isUseBottomPopup())
            .asCustom(this)
            .show()
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Clears the reference so showPopup does not try to dismiss a popup that has already
        // closed.
        currentPopup = null
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Registers this popup as the current one only once it is actually on screen.
        currentPopup = WeakReference(this)
    }
}

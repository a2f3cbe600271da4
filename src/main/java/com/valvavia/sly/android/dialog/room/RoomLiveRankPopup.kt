/*
 * Shows a room's played, power and charm rank lists in a bottom popup, with a ViewPager2 of three
 * fragments linked to a TabLayout. The lazy adapter builds the fragments, gives each the room bean
 * and host activity, and passes on any OnRoomRankPopListener set before onCreate first reads it.
 * Selecting a tab moves one shared custom view onto that tab and switches the ll_main background.
 * Clicks reach onMyClickListener, and the popup closes for every view except tv_award_rule.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.room.RoomRankListActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.fragment.room.RoomLiveRankPopupFragment
import com.valvavia.sly.android.view.widget.DrawableText
import listeners.ClickListener
import listeners.OnRoomRankPopListener
import listeners.ViewClickListener

/**
 * mType picks the opening page; the default is the charm page.
 */
class RoomLiveRankPopup(
    private val mHostActivity: BaseStartGameActivity,
    private val mGameRoomBean: GameRoomBean,
    val mType : Int = RoomRankListActivity.charmTab
) : BottomPopupView(mHostActivity), View.OnClickListener {

    private var onMyClickListener: ClickListener? = null
    private var onRoomRankPopListener: OnRoomRankPopListener? = null

    //已玩排行fragment
    private var playedRankFragment: RoomLiveRankPopupFragment ?= null
    //战力排行fragment
    private var powerRankFragment: RoomLiveRankPopupFragment ?= null
    //魅力排行fragment
    private var charmRankFragment: RoomLiveRankPopupFragment ?= null

    /**
     * Page order is played, power, charm (indices 0, 1, 2), and mTabTexts and the setCurrentItem
     * mapping in onCreate must keep the same order.
     */
    private val mAdapter by lazy {
        playedRankFragment = RoomLiveRankPopupFragment.newInstance(RoomRankListActivity.playedTab)
        playedRankFragment?.gameRoom = mGameRoomBean
        playedRankFragment?.startGameActivity = mHostActivity

        powerRankFragment = RoomLiveRankPopupFragment.newInstance(RoomRankListActivity.powerTab)
        powerRankFragment?.gameRoom = mGameRoomBean
        powerRankFragment?.startGameActivity = mHostActivity

        charmRankFragment = RoomLiveRankPopupFragment.newInstance(RoomRankListActivity.charmTab)
        charmRankFragment?.gameRoom = mGameRoomBean
        charmRankFragment?.startGameActivity = mHostActivity

        // The listener is copied only when the adapter is first built, so setOnRoomRankPopListener
        // must be called before onCreate; a later call never reaches the fragments.
        this@RoomLiveRankPopup.onRoomRankPopListener?.let { listener ->
            playedRankFragment?.setOnRoomRankPopListener(listener)
            powerRankFragment?.setOnRoomRankPopListener(listener)
            charmRankFragment?.setOnRoomRankPopListener(listener)
        }

        MyViewPager2Adapter(mHostActivity).apply {
            setFragments(arrayOf<Fragment>(
                playedRankFragment!!,
                powerRankFragment!!,
                charmRankFragment!!
            ))
        }
    }

    //TabLayout显示文字
    private val mTabTexts: Array<String> by lazy {
        // Each index is the label for the fragment at the same page index.
        arrayOf(mHostActivity.getString(R.string.room_played_rank), mHostActivity.getString(R.string.room_power_rank), mHostActivity.getString(R.string.room_charm_rank))
    }

    /**
     * One inflated view is shared by all tabs; a View can have only one parent, so onTabUnselected
     * detaches it from the old tab before it is set on the new one.
     */
    private val itemView: View by lazy {
        LayoutInflater.from(mHostActivity).inflate(
            R.layout.tab_layout_selected_text_room_rank, null
        )
    }

    /**
     * Dismisses the popup on any click, for callers that attach it to their own views.
     */
    val onClickListener: ViewClickListener = object : ViewClickListener() {
        override fun onViewClick(view: View?) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The tab listener is added before the mediator attaches, so the first selection, made
        // while the tabs are filled, also gets the custom view and background.
        setupTabListener()
        findViewById<ViewPager2>(R.id.view_pager_rank)?.adapter  = mAdapter
        // 将 TabLayout 与 ViewPager 连接起来
        findViewById<ViewPager2>(R.id.view_pager_rank)?.let {
            TabLayoutMediator(findViewById<TabLayout>(com.synenix.cloudgame.R.id.tab_layout), it) { tab: TabLayout.Tab, position: Int ->
                bindTabText(tab, position)// 为每个 Tab 创建文本
            }.attach()
        }
        // Open on the page for mType; index 2 (charm) is used for any other value.
        findViewById<ViewPager2>(R.id.view_pager_rank).setCurrentItem(
            when (mType) {
                RoomRankListActivity.playedTab -> 0
                RoomRankListActivity.powerTab -> 1
                else -> 2
            }, false)
        findViewById<DrawableText>(R.id.tv_award_rule).setOnClickListener(this)
    }

    /**
     * ViewPager2 为每个 Tab 创建文本
     */
    private fun bindTabText(tab: TabLayout.Tab, position: Int) {
        tab.text = mTabTexts[position]
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_live_rank
    }


    /**
     * 显示弹窗
     */
    fun showPopup() {
        // Touching outside does not close the popup; it closes by dragging or through dismiss().
        XPopup.Builder(mHostActivity)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false) //不显示暗色背景
            .enableDrag(true)//允许拖拽
            .asCustom(this@RoomLiveRankPopup)
            .show()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onMyClickListener = onClickListener
    }

    fun setOnRoomRankPopListener(onRoomRankPopListenerIn: OnRoomRankPopListener) {
        this.onRoomRankPopListener = onRoomRankPopListenerIn
    }
    /**
     * The outer listener is called first, then any view other than tv_award_rule closes the popup,
     * so the award-rule label leaves it open.
     */
    override fun onClick(v: View?) {
        // 在这里处理点击事件的逻辑
        onMyClickListener?.onClick(v)
        if(v?.id != R.id.tv_award_rule) {
            dismiss()
        }

    }

    fun setupTabListener() {
        findViewById<TabLayout>(com.synenix.cloudgame.R.id.tab_layout).addOnTabSelectedListener(object:
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Copies the label that bindTabText gave this tab into the shared view before that
                // view becomes the tab's custom view.
                itemView.findViewById<TextView>(R.id.tv_top_item).text = tab?.text
                itemView.findViewById<TextView>(R.id.tv_top_item).textSize = 20f
                itemView.findViewById<TextView>(R.id.tv_top_item)
                    .setTextColor(resources.getColor(R.color.white))
                tab?.customView = itemView

                // Positions 0 and 1 share the kbb background and position 2 uses the mlb one; any
                // other position keeps the current background.
                if(tab != null && tab.position == 0) {
                    findViewById<LinearLayout>(com.synenix.cloudgame.R.id.ll_main).setBackgroundResource(R.mipmap.room_rank_kbb_bg_popup)
                }else if(tab != null && tab.position == 1) {
                    findViewById<LinearLayout>(com.synenix.cloudgame.R.id.ll_main).setBackgroundResource(R.mipmap.room_rank_kbb_bg_popup)
                }else if(tab != null && tab.position == 2) {
                    findViewById<LinearLayout>(com.synenix.cloudgame.R.id.ll_main).setBackgroundResource(R.mipmap.room_rank_mlb_bg_popup)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Frees the shared itemView so the next selected tab can take it.
                tab?.setCustomView(null)
            }
        })


    }
}

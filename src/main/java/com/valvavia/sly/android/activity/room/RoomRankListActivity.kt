/*
 * Hosts three rank lists in a ViewPager2, with a TabLayout whose tabs are titled from tabTexts by
 * position. The adapter is built lazily on first access in initView and creates one
 * RoomLiveRankFragment per tab. Selecting a tab moves a single shared inflated view onto that tab
 * as its enlarged white label and swaps the ll_main background to match the tab's position.
 */
package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.databinding.ActivityRoomRankListBinding
import com.valvavia.sly.android.fragment.room.RoomLiveRankFragment
import kotlinx.android.synthetic.main.activity_room_rank_list.*

class RoomRankListActivity : VbBaseActivity<ActivityRoomRankListBinding>() {

    // Shared by the toolbar back icon registered in onPrepared; it just performs the normal back
    // navigation.
    fun onBackClicked(view: View?) {
        super.onBackPressed()
    }

    // Passing true attaches the inflated layout straight into viewGroup, so the caller does not
    // add it again.
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ) = ActivityRoomRankListBinding.inflate(layoutInflater, viewGroup, true)


    override fun onPrepared() {
        super.onPrepared()
        binding?.ivBack?.setOnClickListener { onBackClicked(it) }
    }

    // The selection listener is registered before the adapter and mediator are attached, so the
    // selection made when the tabs are first filled in also reaches it.
    override fun initView() {
        setUpToolbarWithDefaults()
        initStatusBar(R.color.transparent, 0, false, false, false, false)
        setupTabListener()
        binding?.viewPager?.adapter = pagerAdapter

        // If either view in the binding is null, initView returns here and the mediator is never
        // attached.
        val mediator = TabLayoutMediator(
            binding?.tabLayout ?: return,
            binding?.viewPager ?: return
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
        mediator.attach()
    }

    // The position indexes tabTexts directly, so its order must match the fragment order given to
    // the adapter: played, power, charm.
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // 设置 tab text.
        tab.text = tabTexts[position]
    }

    // Reading this property fills the three fragment fields as a side effect, so they stay null
    // until initView first reads it.
    private val pagerAdapter: MyViewPager2Adapter by lazy {
        playedFragment = RoomLiveRankFragment.createInstance(playedTab)
        powerFragment = RoomLiveRankFragment.createInstance(powerTab)
        charmFragment = RoomLiveRankFragment.createInstance(charmTab)
        MyViewPager2Adapter(this).apply {
            setFragments(playedFragment!!, powerFragment!!, charmFragment!!)
        }
    }

    private val tabTexts by lazy {
        arrayOf(
            getString(R.string.room_played_rank),
            getString(R.string.room_power_rank),
            getString(R.string.room_charm_rank)
        )
    }

    // Only one view exists for all tabs; it is moved to whichever tab is selected.
    private val itemView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.tab_layout_selected_text_room_rank, null)
    }
    // Looks up tab_layout and ll_main through the synthetic layout accessors rather than through
    // binding.
    private fun setupTabListener() {
        tab_layout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                /*设置 Tab 被选择后的背景*/
                itemView.findViewById<TextView>(R.id.tv_top_item).text = tab?.text
                itemView.findViewById<TextView>(R.id.tv_top_item).textSize = 20F
                itemView.findViewById<TextView>(R.id.tv_top_item).setTextColor(resources.getColor(R.color.white))
                tab?.customView = itemView
                // Positions 0, 1 and 2 each map to their own background; a null tab or any other
                // position leaves the background unchanged.
                if (null != tab && tab.position == 0) {
                    ll_main.setBackgroundResource(R.mipmap.room_rank_kbb_bg)
                } else if (null != tab && tab.position == 1) {
                    ll_main.setBackgroundResource(R.mipmap.room_rank_slb_bg)
                } else if (null != tab && tab.position == 2) {
                    ll_main.setBackgroundResource(R.mipmap.room_rank_mlb_bg)
                }
            }

            // Clears the shared view from the old tab so the newly selected tab can take it, since
            // a view can have only one parent.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })}

    private var playedFragment: RoomLiveRankFragment? = null
    private var powerFragment: RoomLiveRankFragment? = null
    private var charmFragment: RoomLiveRankFragment? = null

    companion object {

        val playedTab = 0
        val powerTab = 1
        val charmTab = 2

        val playedArg = 0
        val powerArg = 1
        val charmArg = 2

        /**
         * Opens the screen with no extras; it keeps no input beyond what its fragments receive.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RoomRankListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}

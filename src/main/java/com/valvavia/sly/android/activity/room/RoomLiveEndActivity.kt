/*
 * Shows the end-of-live summary screen: duration, total gifts, a grid of per-room counters and a
 * pager of statistics fragments. The data comes either from a LiveEndCountBean passed in the
 * launch intent or, when none is passed, from a room-detail request made with the room serial.
 * showLiveEndData fills every view from one bean and can be called by any caller that has one.
 * onLoadingShown must run before showLiveEndData, because it attaches the adapter that
 * showLiveEndData fills.
 */
package com.valvavia.sly.android.activity.room

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.databinding.ActivityLiveEndBinding
import com.valvavia.sly.android.fragment.LiveStatisticsFragment
import com.valvavia.sly.android.util.AppUtil

import app.http.callback.GameApi

/**
 * 直播结束统计页
 */
class RoomLiveEndActivity : VbBaseActivity<ActivityLiveEndBinding>() {

    // PK数据统计
    var pkStatisticsFragment: LiveStatisticsFragment? = null

    // 礼物数据统计
    var giftStatisticsFragment: LiveStatisticsFragment? = null


    /**
     * Two entry points: one passes a ready bean, the other passes only a room serial. The activity
     * reads each back through its own lazy property under the matching key.
     */
    companion object Launcher {

        const val ROOM_SERIAL_KEY = "ROOM_SERIAL"
        const val LIVE_END_DATA_KEY = "LIVE_END_DATA"

        /**
         * The bean is read back with getSerializableExtra, so it has to travel as a Serializable
         * extra.
         */
        fun startWithData(context: Context, liveEndBean: LiveEndCountBean) {
            context.startActivity(Intent(context, RoomLiveEndActivity::class.java).putExtra(LIVE_END_DATA_KEY, liveEndBean))
        }

        fun startWithRoomSerial(context: Context, roomSerial: String) {
            context.startActivity(Intent(context, RoomLiveEndActivity::class.java).putExtra(ROOM_SERIAL_KEY, roomSerial))
        }
    }

    override fun onLoadingShown() {
        initStatusBar(R.color.transparent, darkFont = false)

        // Three columns: the five-item PK list fills one full row and one row of two, and the
        // six-item lists fill two full rows.
        binding?.rvStatistics?.layoutManager = GridLayoutManager(this, 3)
        binding?.rvStatistics?.adapter = mStatisticsAdapter
    }

    override fun onPrepared() {
        binding?.ivClose?.setOnClickListener { finish() }
    }

    /**
     * The intent bean takes priority. Only when it is absent is the room detail requested with
     * mRoomSerial. The memory cache flag is removed on both paths.
     */
    override fun initData() {
        // 页面直达过来的数据
        mRoomLiveEndBean?.let {
            showLiveEndData(it)
        } ?: let {
            // 服务器数据
            GameApi.getLiveRoomDetail(this, mRoomSerial)
        }

        // 清除标记
        CacheMemoryStaticUtils.remove("isOpenLiveEndCount")
    }

    /**
     * Gives null when the extra is missing or holds another type, and that null sends initData to
     * the network path.
     */
    val mRoomLiveEndBean: LiveEndCountBean? by lazy {
        val bean = intent.getSerializableExtra(LIVE_END_DATA_KEY)
        if (bean is LiveEndCountBean) {
            bean
        } else {
            null
        }
    }

    /**
     * A missing extra becomes an empty string, which is passed as it is to getLiveRoomDetail.
     */
    val mRoomSerial: String by lazy {
        intent.getStringExtra(ROOM_SERIAL_KEY) ?: ""
    }

    /**
     * Created on first access, which normally happens in onLoadingShown when it is attached to the
     * grid.
     */
    val mStatisticsAdapter: BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder> by lazy {
        initStatisticsAdapter()
    }

    fun initStatisticsAdapter(): BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder> {
        return object : BaseQuickAdapter<Triple<Int, String, Int>, BaseViewHolder>(R.layout.item_live_end_statistics) {
            /**
             * Triple holds the icon drawable id, the label text and the count, which is shown via
             * toString.
             */
            override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Int>) {
                holder.setImageResource(R.id.iv_item_icon, item.first)
                holder.setText(R.id.tv_item_text, item.second)
                holder.setText(R.id.tv_item_count, item.third.toString())
            }
        }
    }

    fun showLiveEndData(liveData: LiveEndCountBean) {
        binding?.tvLiveDuration?.text = AppUtil.formatDurationMinutes(liveData.liveDuration)

        // 设置文本，不同样式
        SpanUtils.with(binding?.tvGiftCount)
            .append("共收到 ")
            .append(liveData.giftNum.toString())
            .setForegroundColor(Color.WHITE)
            .append(" 个礼物")
            .create()

        // isPkRoom is tested before isMatchRoom, so a bean that reports both gets the five-item PK
        // list. Match rooms show the competitor count and other rooms show the control count, each
        // in a six-item list.
        if (liveData.isPkRoom()) {
            val statistics = listOf(
                Triple(R.drawable.ic_room_watch_count, "观看人数", liveData.audienceCount),
                Triple(R.drawable.ic_room_pk_count, "对战人数", liveData.pkCount),
                Triple(R.drawable.ic_room_new_fans, "新增粉丝", liveData.fansAddCount),
                Triple(R.drawable.ic_room_give_reward_count, "打赏人数", liveData.giveGiftUserCount),
                Triple(R.drawable.ic_room_coin_count, "获得金币", liveData.gold)
            )

            mStatisticsAdapter.setList(statistics)
        }else if(liveData.isMatchRoom()){
            val statistics = listOf(
                Triple(R.drawable.ic_room_watch_count, "观看人数", liveData.audienceCount),
                Triple(R.drawable.ic_room_mike_count, "上麦人数", liveData.mikeCount),
                Triple(R.drawable.ic_room_match_count, "参赛人数", liveData.competitionCount),
                Triple(R.drawable.ic_room_new_fans, "新增粉丝", liveData.fansAddCount),
                Triple(R.drawable.ic_room_give_reward_count, "打赏人数", liveData.giveGiftUserCount),
                Triple(R.drawable.ic_room_coin_count, "获得金币", liveData.gold)
            )

            mStatisticsAdapter.setList(statistics)
        }
        else {
            val statistics = listOf(
                Triple(R.drawable.ic_room_watch_count, "观看人数", liveData.audienceCount),
                Triple(R.drawable.ic_room_mike_count, "上麦人数", liveData.mikeCount),
                Triple(R.drawable.ic_room_gain_control_count, "获得控制权", liveData.controlCount),
                Triple(R.drawable.ic_room_new_fans, "新增粉丝", liveData.fansAddCount),
                Triple(R.drawable.ic_room_give_reward_count, "打赏人数", liveData.giveGiftUserCount),
                Triple(R.drawable.ic_room_coin_count, "获得金币", liveData.gold)
            )

            mStatisticsAdapter.setList(statistics)
        }

        // PK rooms get two pages with tabs, and other rooms get only the gift page. The second
        // argument to newInstance is 0 for the PK page and 1 for the gift page.
        if (liveData.isPkRoom()) {
            pkStatisticsFragment = LiveStatisticsFragment.newInstance(liveData, 0)
            giftStatisticsFragment = LiveStatisticsFragment.newInstance(liveData, 1)

            val adapter = MyViewPager2Adapter(this)
            adapter.setFragments(arrayOf<Fragment>(pkStatisticsFragment!!, giftStatisticsFragment!!))
            binding?.viewPager?.adapter = adapter
            // The limit equals the page count, so both fragments stay created while the user
            // swipes.
            binding?.viewPager?.offscreenPageLimit = 2

            binding?.tabLayout?.let {
                // The mediator makes one tab per adapter page. Position 0 or 1 indexes mTabTexts,
                // whose order must match the fragment array.
                TabLayoutMediator(it, binding!!.viewPager) { tab, position ->
                    bindTabText(tab, position)
                }.attach()
            }
        }else{
            giftStatisticsFragment = LiveStatisticsFragment.newInstance(liveData, 1)

            val adapter = MyViewPager2Adapter(this)
            adapter.setFragments(arrayOf<Fragment>(giftStatisticsFragment!!))
            binding?.viewPager?.adapter = adapter
            binding?.viewPager?.offscreenPageLimit = 1

            // With a single page the tab strip is removed from the layout rather than showing one
            // tab.
            binding?.tabLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * The order must stay PK first and gift second to match the fragments built for PK rooms.
     */
    val mTabTexts: Array<String> by lazy {
        arrayOf(
            getString(R.string.live_statistic_pk),
            getString(R.string.live_statistic_gift)
        )
    }

    /**
     * If the tab has no custom view or no view with this id, the tab is left without text.
     */
    private fun bindTabText(tab: TabLayout.Tab, position: Int) {
        val tabView = tab.customView
        val textView = tabView?.findViewById<TextView>(R.id.content)
        textView?.text = mTabTexts[position]
    }

    /**
     * Passing true attaches the inflated layout to the container straight away.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityLiveEndBinding {
        return ActivityLiveEndBinding.inflate(inflater, container, true)
    }
}

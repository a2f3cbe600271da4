/*
 * Shows a room leaderboard popup for one rank type, fixed when the fragment is created. A
 * day/week/month radio group sets the period, which swaps the top-three title image and requests
 * the list. onRankLoaded takes each response together with the type and period it was fetched for,
 * and fills the previous period's top three, the current list, a countdown to the period end and
 * the viewer's own row. The host sets startGameActivity, gameRoom and the dismiss listener. Clicks
 * use these to join a room or open a profile and then close the popup.
 */
package com.valvavia.sly.android.fragment.room

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.GameApi
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.RoomRankListActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.room.RoomRankListAdapter
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.room.RoomRankListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRoomLiveRankPopupBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import listeners.OnRoomRankPopListener
import listeners.ViewClickListener

class RoomLiveRankPopupFragment : VbBaseFragment<FragmentRoomLiveRankPopupBinding>() {
    /**
     * Fixed after onCreate; it selects the button style, the request parameters and how point
     * values are formatted.
     */
    private var rankType: Int = RoomRankListActivity.playedTab
    /**
     * Told to dismiss after a room join or profile open, and given rankType when the rank-up
     * button is pressed.
     */
    var dismissListener: OnRoomRankPopListener? = null
    /**
     * Current period; each radio option maps to one of the RoomRankListActivity arg constants, and
     * responses for any other period are dropped.
     */
    private var rankPeriod = RoomRankListActivity.playedArg
    /**
     * Remaining count shown by the countdown; the tick handler lowers it by one per tick, one tick
     * per second.
     */
    private var countdownMillis: Long = 0
    /**
     * Runs on the main looper so ticks can update views. Each MSG_TICK shows the current value;
     * while it is above zero, the handler schedules the next tick one second later and decrements.
     * For example, from 2 it shows 2, then 1, then 0, and stops without scheduling again.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TICK) {
                binding?.tvCountdown?.text = AppUtil.formatLeftTime(countdownMillis)
                if (countdownMillis > 0) {
                    sendEmptyMessageDelayed(MSG_TICK, 1000)
                    countdownMillis--
                }
            }
        }
    }
    /**
     * Set by the host; initViews reads it for the owner check, and onRankLoaded uses it to forward
     * charm responses.
     */
    var startGameActivity: BaseStartGameActivity? = null
    /**
     * Supplies the owner user id for charm requests and the room and game ids passed to profile
     * pages.
     */
    var gameRoom: GameRoomBean? = null

    companion object {
        const val ARG_RANK_TYPE = "room_rank_type"
        const val MSG_TICK = 8193

        /**
         * Stores the rank type in the arguments bundle, which the fragment keeps across
         * recreation.
         */
        fun newInstance(type: Int = RoomRankListActivity.playedTab): RoomLiveRankPopupFragment {
            val fragment = RoomLiveRankPopupFragment()
            val args = Bundle()
            args.putInt(ARG_RANK_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key, so the playedTab fallback applies only when there is
        // no arguments bundle at all.
        rankType = arguments?.getInt(ARG_RANK_TYPE) ?: RoomRankListActivity.playedTab
    }

    override fun initViews() {
        // 初始化RecyclerView
        binding?.rvRankList?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
        // The viewer's row stays hidden until bindMyRank receives a non-null rank.
        binding?.layoutMyRank?.llItem?.let {
            it.visibility = View.GONE
            it.elevation = SizeUtils.dp2px(3f).toFloat()
        }
        binding?.layoutMyRank?.llOwnerHint?.isVisible = false
        binding?.layoutMyRank?.btnRankUp?.isVisible = true
        when (rankType) {
            RoomRankListActivity.playedTab -> {
                binding?.layoutMyRank?.btnRankUp?.setBackgroundResource(R.drawable.shape_room_rank_played_bg_btn)
                binding?.layoutMyRank?.btnRankUp?.text = "我要冲榜"
            }

            RoomRankListActivity.powerTab -> {
                binding?.layoutMyRank?.btnRankUp?.setBackgroundResource(R.drawable.shape_room_rank_power_bg_btn)
                binding?.layoutMyRank?.btnRankUp?.text = "我要冲榜"
            }

            // For the room owner on the charm tab, the button is made invisible, which keeps its
            // space, and an owner hint replaces it. startGameActivity must already be set for this
            // branch; otherwise the non-owner style is used.
            RoomRankListActivity.charmTab -> {
                if (startGameActivity?.isRoomOwner() == true) {
                    binding?.layoutMyRank?.btnRankUp?.isInvisible = true
                    binding?.layoutMyRank?.llOwnerHint?.isVisible = true
                } else {
                    binding?.layoutMyRank?.btnRankUp?.setBackgroundResource(R.drawable.shape_room_rank_charm_bg_btn)
                    binding?.layoutMyRank?.btnRankUp?.text = "为Ta打榜"
                }
            }
        }
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // The listener is attached before the day option is checked, so that the check goes
        // through onTimeTypeChecked and starts the first request.
        binding?.rgSubtype?.setOnCheckedChangeListener { _, checkedId ->
            onTimeTypeChecked(checkedId)
        }
        binding?.rbSubtypeDay?.isChecked = true
    }

    /**
     * The title image changes at once, but the visible lists stay until a response for the new
     * period arrives.
     */
    private fun onTimeTypeChecked(checkedId: Int) {
        when (checkedId) {
            R.id.rb_subtype_day -> {
                rankPeriod = RoomRankListActivity.playedArg
            }

            R.id.rb_subtype_week -> {
                rankPeriod = RoomRankListActivity.powerArg
            }

            R.id.rb_subtype_month -> {
                rankPeriod = RoomRankListActivity.charmArg
            }
        }
        updateTop3Image()
        loadRankData()
    }

    private fun loadRankData() {
        // Charm rankings are requested for the room owner's user id; if gameRoom or its room is
        // null, nothing is requested.
        if (rankType == RoomRankListActivity.charmTab) {
            gameRoom?.room?.let {
                GameApi.getRoomRankList(this, rankType, rankPeriod, it.userId)
            }
        } else {
            GameApi.getRoomRankList(this, rankType, rankPeriod)
        }
    }

    /**
     * A period matching none of the three constants leaves the previous image in place.
     */
    private fun updateTop3Image() {
        if (rankPeriod == RoomRankListActivity.playedArg) {
            binding?.ivTop3Title?.setImageResource(R.mipmap.last_day_top3_popup)
        } else if (rankPeriod == RoomRankListActivity.powerArg) {
            binding?.ivTop3Title?.setImageResource(R.mipmap.last_week_top3_popup)
        } else if (rankPeriod == RoomRankListActivity.charmArg) {
            binding?.ivTop3Title?.setImageResource(R.mipmap.last_month_top3_popup)
        }
    }

    /**
     * Fills the viewer's own row, and a null rank hides it. When ranking is 0, the row is 62dp
     * with an unranked label and the gap to getting on the list; otherwise it is 66dp with the
     * rank number and no gap.
     */
    private fun bindMyRank(rank: RoomRankListBean.RankBean?) {
        if (rank == null) {
            binding?.layoutMyRank?.llItem?.visibility = View.GONE
            return
        }
        binding?.layoutMyRank?.llItem?.visibility = View.VISIBLE

        if (rank.ranking == 0) {
            val layoutParams = binding?.layoutMyRank?.llItem?.layoutParams
            layoutParams?.height = SizeUtils.dp2px(62f)
            binding?.layoutMyRank?.llItem?.layoutParams = layoutParams
            binding?.layoutMyRank?.tvRanking?.text = "未上榜"
            binding?.layoutMyRank?.tvRanking?.textSize = 11f
            binding?.layoutMyRank?.tvRanking?.setTextColor(resources.getColor(R.color.color_999999))
            binding?.layoutMyRank?.tvDiff?.isVisible = true
            binding?.layoutMyRank?.tvDiff?.text = "距离上榜差${rank.diffValue}"
        } else {
            val layoutParams = binding?.layoutMyRank?.llItem?.layoutParams
            layoutParams?.height = SizeUtils.dp2px(66f)
            binding?.layoutMyRank?.llItem?.layoutParams = layoutParams
            binding?.layoutMyRank?.tvRanking?.textSize = 18f
            binding?.layoutMyRank?.tvRanking?.setTextColor(resources.getColor(R.color.color_959AA5))
            binding?.layoutMyRank?.tvRanking?.text = "${rank.ranking}"
            binding?.layoutMyRank?.tvDiff?.isVisible = false
        }
        AppUtil.setRankValueText(binding?.layoutMyRank?.tvPoint, rank.point, rankType)

        //显示官方标签
        var enterpriseRobot = 0
        // Status 1 or 3 marks an official account. Such an account shows a label, whose text
        // differs for 3, switches the name colour type from 1 to 4, and hides the growth, member,
        // nameplate and badge decorations below.
        val status = rank.userProfile?.status ?: 0
        if (status == 1 || status == 3) {
            enterpriseRobot = 1
        }
        binding?.layoutMyRank?.tvOfficial?.let {
            it.visibility =
                if (enterpriseRobot == 1) View.VISIBLE
                else View.GONE
            it.text =
                if (status == 3) "超管"
                else "官方"
        }
        // The avatar frame child is hidden here; updateRoomRankView below receives the same avatar
        // view.
        binding?.layoutMyRank?.avatar?.findChildView(Avatar.FRAME)?.visibility = View.INVISIBLE
        activity?.let {
            GlideImageLoader.instance().displayWithRes(
                it,
                rank.userProfile?.avatar,
                binding?.layoutMyRank?.avatar?.findChildView(Avatar.AVATAR) as ImageView?,
                R.drawable.place_holder_avatar
            )
        }
        activity?.let {
            rank.userProfile?.displayName?.let { userName ->
                SpanUtils.with(binding?.layoutMyRank?.tvName)
                    .append(userName)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            it, rank.userProfile?.member,
                            if (enterpriseRobot == 0) 1 else 4,
                            R.color.color_333333
                        )
                    )
                    .create()
            }
        }
        //成长等级
        val growthLevelView = binding?.layoutMyRank?.secondLine?.growthLevel?.root
        // A growth level of -1 stands for absent, so the icon shows only for levels of 0 or more
        // on valid, non-official profiles.
        val growthLevel = rank.userProfile?.growthLevel ?: -1
        if (enterpriseRobot == 0 && growthLevel >= 0 && rank.userProfile?.valid == true) {
            growthLevelView?.visibility = View.VISIBLE
            growthLevelView?.setImageLevel(growthLevel)
        } else {
            growthLevelView?.visibility = View.GONE
        }
        //会员等级
        binding?.layoutMyRank?.secondLine?.memberLevel?.let {
            // A missing member type is passed as an empty string, and only a level above 0 is
            // shown.
            val memberLevel = AppUtil.getMemberLevelByType(rank.userProfile?.member ?: "")
            if (memberLevel > 0 && enterpriseRobot == 0) {
                it.setImageLevel(memberLevel)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        //社会等级
        binding?.layoutMyRank?.secondLine?.societyNameplate?.let {
            // A missing society level becomes -1. Indexing the shadow colour array with that, or
            // with any out-of-range level, throws; the catch yields null and no shadow is set. The
            // level icon shows only for levels of 0 or more.
            val level = rank.userProfile?.society?.level ?: -1
            it.tvNameplate?.let { nameplateView ->
                nameplateView.text = rank.userProfile?.society?.nameplate
                val stringArray =
                    nameplateView.resources.getStringArray(R.array.ic_society_level_shadow_color)
                val colorInt = try {
                    Color.parseColor(stringArray[level])
                } catch (e: Exception) {
                    null
                }
                if (colorInt != null) {
                    nameplateView.setShadowLayer(1f, 0f, 0.5f, colorInt)
                }
                nameplateView.isVisible =
                    !rank.userProfile?.society?.nameplate.isNullOrEmpty()
                nameplateView.background?.level = level
            }
            it.ivSocietyLevel?.let { ageLayerView ->
                ageLayerView.setImageLevel(level)
                ageLayerView.isVisible = level >= 0
            }
        }
        // Official accounts hide the whole nameplate container, whatever the settings above.
        binding?.layoutMyRank?.secondLine?.societyNameplate?.flNameplate?.isGone = enterpriseRobot == 1
        //角标
        if (!rank.userProfile?.badge.isNullOrEmpty() && enterpriseRobot == 0) {
            binding?.layoutMyRank?.secondLine?.ivBadge?.visibility = View.VISIBLE
            activity?.let {
                GlideImageLoader.instance()
                    .displayWithRes(it, rank.userProfile?.badge, binding?.layoutMyRank?.secondLine?.ivBadge, 0)
            }
        } else {
            binding?.layoutMyRank?.secondLine?.ivBadge?.visibility = View.GONE
        }
        //性别
        binding?.layoutMyRank?.ivGender?.let {
            // Gender 1 and 2 pick the two gender marks; any other value, including null, hides the
            // mark.
            when (rank.userProfile?.gender) {
                1 -> {
                    //男
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_mark_men)
                }

                2 -> {
                    //女
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.ic_mark_women)
                }

                else -> {
                    it.visibility = View.GONE
                }
            }
        }
        AppUtil.updateRoomRankView(
            binding?.layoutMyRank?.lottieFrame,
            binding?.layoutMyRank?.lottieEffect,
            binding?.layoutMyRank?.llLevel,
            binding?.layoutMyRank?.avatar,
            rank
        )
        // The listener is replaced on every bind and reports the popup's rankType to the host.
        binding?.layoutMyRank?.btnRankUp?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                dismissListener?.onRankSelected(rankType)
            }
        })
    }

    /**
     * Handles one rank response together with the type and period it was fetched for; a null
     * response or null data changes nothing.
     */
    fun onRankLoaded(
        response: ResponseItem<RoomRankListBean>?,
        rankTypeFetched: Int,
        rankPeriodFetched: Int
    ) {
        val data = response?.data ?: return
        // Charm responses for the charmArg period go to a BaseRoomActivity host before the
        // stale-period check, so the host gets them even after the popup has switched period.
        if (rankTypeFetched == RoomRankListActivity.charmTab && rankPeriodFetched == RoomRankListActivity.charmArg) {
            val startGameActivity = startGameActivity
            if (startGameActivity is BaseRoomActivity) {
                startGameActivity.onRankListResponse(response)
            }
        }
        // A response for a period that is no longer selected leaves the current content as is.
        if (rankPeriodFetched != rankPeriod) return

        //top3
        binding?.llTop3?.isGone = true
        // All three podium slots are reset before refilling, so a slot whose ranking is absent
        // from lastRankList stays invisible. llTop3 is shown only if that list is non-empty.
        binding?.llFirst?.isInvisible = true
        binding?.llSecond?.isInvisible = true
        binding?.llThird?.isInvisible = true
        data.lastRankList?.let { lastRankList ->
            binding?.llTop3?.isVisible = lastRankList.size > 0
            lastRankList.forEach { rank ->
                val remark = RemarkDatabase.instance()
                    ?.queryRemark(rank.userProfile?.id, rank.userProfile?.displayName)
                // Slots are matched by ranking, not by list position. A duplicate ranking
                // overwrites the earlier entry, and rankings outside 1 to 3 are ignored.
                if (rank.ranking == 1) {
                    binding?.llFirst?.isVisible = true
                    activity?.let {
                        GlideImageLoader.instance().displayWithRes(
                            it,
                            rank.userProfile?.avatar,
                            binding?.avatarFirst?.findChildView(Avatar.AVATAR) as ImageView?,
                            R.drawable.place_holder_avatar
                        )
                    }
                    binding?.avatarFirst?.setOnClickListener(FirstRankClickListener(rank, this))
                    // Shows the remark looked up by profile id and display name, not the display
                    // name directly.
                    binding?.tvNameFirst?.text = remark
                    binding?.tvPointFirst?.text = "${rank.point}"
                    AppUtil.updateRoomRankView(
                        binding?.lottieFrameFirst,
                        binding?.lottieEffectFirst,
                        binding?.llLevelFirst,
                        binding?.avatarFirst,
                        rank,
                        false
                    )
                    // Overwrites the raw point text set above with the formatting for this rank
                    // type.
                    AppUtil.setRankValueText(binding?.tvPointFirst, rank.point, rankType)
                }
                if (rank.ranking == 2) {
                    binding?.llSecond?.isVisible = true
                    activity?.let {
                        GlideImageLoader.instance().displayWithRes(
                            it,
                            rank.userProfile?.avatar,
                            binding?.avatarSecond?.findChildView(Avatar.AVATAR) as ImageView?,
                            R.drawable.place_holder_avatar
                        )
                    }
                    binding?.avatarSecond?.setOnClickListener(SecondRankClickListener(rank, this))
                    binding?.tvNameSecond?.text = remark
                    binding?.tvPointSecond?.text = "${rank.point}"
                    AppUtil.updateRoomRankView(
                        binding?.lottieFrameSecond,
                        binding?.lottieEffectSecond,
                        binding?.llLevelSecond,
                        binding?.avatarSecond,
                        rank,
                        false
                    )
                    AppUtil.setRankValueText(binding?.tvPointSecond, rank.point, rankType)
                }
                if (rank.ranking == 3) {
                    binding?.llThird?.isVisible = true
                    activity?.let {
                        GlideImageLoader.instance().displayWithRes(
                            it,
                            rank.userProfile?.avatar,
                            binding?.avatarThird?.findChildView(Avatar.AVATAR) as ImageView?,
                            R.drawable.place_holder_avatar
                        )
                    }
                    binding?.avatarThird?.setOnClickListener(ThirdRankClickListener(rank, this))
                    binding?.tvNameThird?.text = remark
                    binding?.tvPointThird?.text = "${rank.point}"
                    AppUtil.updateRoomRankView(
                        binding?.lottieFrameThird,
                        binding?.lottieEffectThird,
                        binding?.llLevelThird,
                        binding?.avatarThird,
                        rank,
                        false
                    )
                    AppUtil.setRankValueText(binding?.tvPointThird, rank.point, rankType)
                }
            }
        }

        //本期榜单
        data.thisRankList?.let {
            // A new adapter is built for every response and replaces the previous list. Its empty
            // view comes from the host activity, which is treated as a BaseStartGameActivity when
            // it is not a BaseActivity.
            binding?.rvRankList?.let { recyclerView ->
                val rankListAdapter = RoomRankListAdapter(R.layout.item_view_room_rank_user_list, it, rankType)
                if (activity is BaseActivity) {
                    (activity as BaseActivity).createEmptyView(R.mipmap.room_record_empty, "暂无榜单数据", null, null, 2)?.let { emptyView ->
                        rankListAdapter.setEmptyView(emptyView)
                    }
                } else {
                    (activity as BaseStartGameActivity).createEmptyView(R.mipmap.room_record_empty, "暂无榜单数据", null, null, 2)?.let { emptyView ->
                        rankListAdapter.setEmptyView(emptyView)
                    }
                }
                // Tapping a row opens the user's profile without dismissing the popup.
                rankListAdapter.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        activity?.let {
                            PersonMainActivity.start(it, rankListAdapter.data[position].userId.toString(), gameRoom?.room?.ddRid, gameRoom?.game?.id ?: 0)
                        }
                    }
                })
                // Tapping the avatar instead joins the user's room when ddRid is non-empty, or
                // otherwise opens the profile, and then dismisses the popup.
                rankListAdapter.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
                rankListAdapter.setOnItemChildClickListener { _, _, position ->
                    if (!TextUtils.isEmpty(rankListAdapter.data[position].ddRid)) {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).joinRoom("2", rankListAdapter.data[position].ddRid)
                        } else {
                            (activity as BaseStartGameActivity).enterRoom("2", rankListAdapter.data[position].ddRid)
                        }
                    } else {
                        activity?.let {
                            PersonMainActivity.start(it, rankListAdapter.data[position].userId.toString(), gameRoom?.room?.ddRid, gameRoom?.game?.id ?: 0)
                        }
                    }
                    dismissListener?.onDismiss()
                }
                recyclerView.adapter = rankListAdapter
            }
        }

        //剩余时间
        if ((response.data?.currentTime ?: 0) > 0) {
            // A currentTime above 0 restarts the countdown. Removing pending ticks first keeps two
            // tick chains from decrementing the same counter, and without a currentTime the
            // previous countdown keeps running.
            countdownMillis = AppUtil.getSecondsUntilPeriodEnd(response.data?.currentTime!!, rankPeriodFetched)
            countdownHandler.removeMessages(MSG_TICK)
            countdownHandler.sendEmptyMessage(MSG_TICK)
        }

        //我的排名
        bindMyRank(data.userGameRoomRank)
        // An empty or missing current list hides the viewer's row even after bindMyRank has shown
        // it.
        val rankListSize = data.thisRankList?.size ?: 0
        if (rankListSize == 0) {
            binding?.layoutMyRank?.llItem?.visibility = View.GONE
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentRoomLiveRankPopupBinding {

        return FragmentRoomLiveRankPopupBinding.inflate(inflater, container, attachToParent)
    }

    fun setOnRoomRankPopListener(onRoomRankPopListenerIn: OnRoomRankPopListener) {
        dismissListener = onRoomRankPopListenerIn
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        // Stops the tick chain so that no pending message updates the countdown after the view is
        // gone.
        countdownHandler.removeMessages(MSG_TICK)
        super.onDestroyView()
    }
}

/*
 * Shows a PK game rank list with pull-to-refresh, plus a footer with the current user's own rank.
 * initData and each pull call getRankData, and end and error stop the refresh animation.
 * handleRankResponse first queries user profiles for every listed player and the own-rank user,
 * and fills the adapter and footer only inside that query's callback. Tapping an avatar in the
 * list or the footer goes through set, which joins the player's room when a room id exists and
 * otherwise opens their profile page.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.adapter.room.RoomPKRankListAdapter
import com.valvavia.sly.android.bean.room.RoomPKRankListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRoomPkSortListBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.blankj.utilcode.util.ActivityUtils
import app.http.callback.GameApi
import listeners.ItemClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener

class RoomPKSortListFragment :
    VbBaseFragment<FragmentRoomPkSortListBinding>() {

    companion object {
        /**
         * arguments are never null: a null extra becomes an empty Bundle.
         */
        fun newInstance(extra: Bundle? = null): RoomPKSortListFragment {
            return RoomPKSortListFragment().apply {
                arguments = extra ?: Bundle()
            }
        }
    }

    /**
     * Built on first access, which initViews triggers by assigning it to the RecyclerView; it
     * starts with null data, and its avatar clicks are forwarded to set.
     */
    private val mAdapter: RoomPKRankListAdapter by lazy {
        RoomPKRankListAdapter(
            R.layout.item_view_room_pk_game_rank, null
        ).apply {
            setOnAvatarClickListener(object : ItemClickListener<RoomPKRankListBean.PKRankBean> {
                override fun onItemClick(view: View?, data: RoomPKRankListBean.PKRankBean) {
                    this@RoomPKSortListFragment.set(data)
                }
            })
        }
    }

    /**
     * Works on the top activity from ActivityUtils, not this fragment's host. A non-empty ddRid
     * takes priority over userId, and both join paths pass the fixed type "2" with the room id.
     */
    private fun set(bean: RoomPKRankListBean.PKRankBean) {
        // Nothing happens when ActivityUtils.getTopActivity() yields no activity.
        val activity = ActivityUtils.getTopActivity() ?: return

        if (!TextUtils.isEmpty(bean.ddRid)) {
            //进入房间
            bean.ddRid?.let {
                // When the top activity is neither type, a room id leads to nothing at all, not
                // even the profile page.
                if (activity is BaseActivity) {
                    (activity as BaseActivity).joinRoom("2", it)
                } else if (activity is BaseStartGameActivity) {
                    (activity as BaseStartGameActivity).enterRoom(
                        "2",
                        it
                    )
                }
            }
        } else {
            //进入主页
            bean.userId?.let {
                // userId is passed as its string form.
                PersonMainActivity.start(activity, it.toString())
            }
        }
    }


    /**
     * An idx of 0 means unranked. For example, idx 0 with needCunt 3 shows "再胜3场即可上榜", idx 0 with
     * needCunt 0 hides that hint, and idx 5 shows "5" and hides both unranked views.
     */
    private fun showMyRank(rankUser: RoomPKRankListBean.PKRankBean) {
        val x = binding?.layoutFooter ?: return
        x.root.visibility = View.VISIBLE
        if (rankUser.idx == 0) { //还未上榜
            x.tvRank.visibility = View.GONE
            x.tvUnranked.visibility = View.VISIBLE
            if (rankUser.needCunt > 0)
                x.tvNeedWin.apply {
                    visibility = View.VISIBLE
                    text = "再胜${rankUser.needCunt}场即可上榜"
                }
            else x.tvNeedWin.visibility = View.GONE
        } else {
            x.tvRank.visibility = View.VISIBLE
            x.tvRank.text = "${rankUser.idx}"
            x.tvUnranked.visibility = View.GONE
            x.tvNeedWin.visibility = View.GONE
        }

        // If the repository returns no profile, the name, avatar and gender views keep whatever
        // they showed before.
        rankUser.userId?.let { userId ->
            val mUser = UserRepository.getInstance().getUser(userId)
            mUser?.let {
                bindUserInfo(
                    x.tvUserName, x.avatar, x.ivGender, it
                )
            }
        }

        // The footer avatar uses the same room-or-profile choice as the list avatars.
        x.avatar.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                set(rankUser)
            }
        })

        AppUtil.apply {
            x.apply {
                layoutLevel.tvLevel.text = formatLevelLabel(rankUser.level)
                layoutLevel.tvLevel.setBackgroundResource(getPkLevelBackground(rankUser.level))

                // Only the win count takes the colour. For example, winCunt 7, cunt 10 and
                // winRatio 70 render as "胜 7/10  胜率 70%" with just the 7 coloured.
                SpanUtils.with(tvWinRate)
                    .append("胜 ")
                    .append(rankUser.winCunt.toString())
                    .setForegroundColor(resources.getColor(R.color.color_FF5C6B))
                    .append("/" + rankUser.cunt + "  胜率 " + rankUser.winRatio + "%")
                    .create()

                getPkMatchIcon(ivPkMatch, tvPkMatch, pkMatchLayout, avatar, rankUser)
            }
        }
    }


    /**
     * The name comes from RemarkDatabase using the profile's id and displayName, and becomes null
     * text if the database instance is null. The avatar loads only when a top activity exists. The
     * frame is made INVISIBLE, so it keeps its layout space.
     */
    private fun bindUserInfo(
        userNickNameTv: TextView,
        userAvatarView: Avatar,
        userGenderView: ImageView,
        userProfile: UserProfileEntity?
    ) {
        (RemarkDatabase.getInstance()?.getDisplayName(userProfile?.userid, userProfile?.displayName)).let {
            userNickNameTv.text = it
        }
        //头像
        ActivityUtils.getTopActivity()?.apply {
            GlideImageLoader.getInstance().loadImage(
                this,
                userProfile?.avatar,
                userAvatarView.getChildView(Avatar.AVATAR) as ImageView?
            )
        }
        //标签
        userAvatarView.getChildView(Avatar.FRAME)?.visibility = View.INVISIBLE
        val sex = userProfile?.gender
        // Gender 1 and 2 pick an icon; any other value, including a null profile, hides the view.
        if (sex == 1) {
            userGenderView.visibility = View.VISIBLE
            userGenderView.setImageResource(R.drawable.ic_mark_men)
        } else if (sex == 2) {
            userGenderView.visibility = View.VISIBLE
            userGenderView.setImageResource(R.drawable.ic_mark_women)
        } else {
            userGenderView.visibility = View.GONE
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRoomPkSortListBinding {
        return FragmentRoomPkSortListBinding.inflate(inflater, container, attachToRoot)
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // The listener is attached here, after the binding exists, so each pull re-requests the
        // list.
        binding?.refreshLayout?.setOnRefreshListener { getRankData() }
    }

    override fun end(type: Int) {
        super.end(type)
        // end and error both stop the animation, so the spinner is cleared whether the request
        // completes or fails.
        binding?.refreshLayout?.finishRefresh() //关闭上下拉刷新动画
    }

    override fun error(e: Throwable?, type: Int) {
        super.error(e, type)
        binding?.refreshLayout?.finishRefresh()
    }

    fun handleRankResponse(rsp: ResponseItem<RoomPKRankListBean?>?) {
        val list = rsp?.data?.rankUserList
        // The empty state shows only when response, data and list are all present and the list has
        // no items. A null response or list takes the else branch instead, showing the
        // RecyclerView and returning without touching the adapter.
        if (rsp != null && rsp.data != null && list != null && list.size == 0) {
            binding?.llEmpty?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE

        } else {
            binding?.llEmpty?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            if (rsp == null || list == null) return
            // Null user ids are skipped. The own-rank user's id is appended even if it already
            // appears in the list.
            val userIdList: MutableList<Long> = ArrayList()
            for (v in list) {
                val userId = v.userId ?: continue
                userIdList.add(userId)
            }
            if (rsp.data != null)
                if (rsp.data?.rankUser != null)
                    if (rsp.data?.rankUser?.userId != null)
                        userIdList.add(rsp.data?.rankUser?.userId!!)
            // The result is not read here. The callback is only used to wait until the profiles
            // are queried, so that adapter rows and the footer can find them. No footer is shown
            // when rankUser is null.
            UserRepository.getInstance().queryUsers(userIdList.map { it.toString() }, object : OnUserQueryListener {
                override fun onResult(result: List<UserProfileEntity>) {
                    mAdapter.setList(list)
                    rsp.data?.apply {
                        rankUser?.let { showMyRank(it) }
                    }
                }
            })
        }
    }

    private fun getRankData() {
        //排行榜
        GameApi.getPkRankList(this)
    }

    override fun initViews() {
        super.initViews()
        // A vertical, non-reversed list with a fixed size.
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }

    }

    override fun initData() {
        // Makes the first request without waiting for a pull.
        getRankData()
    }
}

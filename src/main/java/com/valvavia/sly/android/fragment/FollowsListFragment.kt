/*
 * Shows follows lists: either the signed-in user's own follows, split into a special section and a
 * default section, or another user's follows in a single list. showLoading sends requests by
 * request id: 1 is the special grid and 2 is the default grid. These work as bit flags, so 3 asks
 * for both, and 0 is another user's follower list. handleResponse routes each reply by the same id
 * to build a new adapter on page 1 or to append to the existing one. The page counters, both
 * adapters and lastClickTime are state shared by the request, response, load-more and click paths.
 * Avatar-menu actions go through avatarClickListener, and the empty view is recomputed after
 * responses.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.adapter.FollowsListAdapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests
import listeners.AvatarClickListener
import kotlinx.android.synthetic.main.fragment_follows_recycler_view.*

class FollowsListFragment : BaseFragment() {
    companion object {
        const val TAG5 = "FollowsListFragment"

        /**
         * 工厂方法 - 创建新实例并传递参数
         * @param followerId 可选参数，默认为 null
         * @return 配置好的 Fragment 实例
         */
        fun newInstance(followerId: String? = null): FollowsListFragment {
            return FollowsListFragment().apply {
                arguments = Bundle().apply {
                    // A null followerId is not stored, so initData reads null back and the
                    // fragment shows the signed-in user's own lists.
                    followerId?.let { putString("followerId", it) } // 安全地存入参数
                }
            }
        }
    }

    // Null, or equal to the current user's uid, means own lists; any other value switches
    // showLoading and handleResponse to the single follower-list mode under request id 0.
    private var followerId : String? = null
    // defaultAdapter serves both the own default list (request 2) and another user's follower list
    // (request 0); each adapter is replaced on every first-page response.
    private var specialAdapter: FollowsListAdapter? = null
    private var defaultAdapter: FollowsListAdapter? = null

    // Shared by both item-click handlers, so the 1000 ms gap applies across the two lists
    // together, not per list.
    private var lastClickTime: Long = 0

    // One-based page numbers; handleResponse treats page 1 as a fresh list and any larger page as
    // an append.
    private var specialPage = 1
    private var defaultPage = 1
    private val pageSize = 20
    // Cleared after the first onResume so that later resumes keep the loaded lists;
    // pull-to-refresh reloads instead.
    private var needsInitialLoad = true
    val avatarClickListener: AvatarClickListener = object : AvatarClickListener {
        override fun onFollowTypeChange(dataBean: RoomAvatarInfoBean) {
            // Flips the item's type and passes the flipped value as both the second and fourth
            // arguments: type 1 sends 2, and any other type sends 1.
            ApiRequests.saveFollowType(
                this@FollowsListFragment,
                if (dataBean.type == 1) 2 else 1,
                dataBean.followerId.toString(),
                if (dataBean.type == 1) 2 else 1
            )
        }

        override fun onEnterRoom(dataBean: RoomAvatarInfoBean) {
            // A non-empty ddRid takes priority over gameId; with neither a ddRid nor a positive
            // gameId, the tap does nothing.
            if(!TextUtils.isEmpty(dataBean.ddRid)){
                val nickName = dataBean.userProfile?.displayName
                val slyUId = dataBean.followerId.toString()
                // The nickname and id are saved in shared preferences as the current followed user
                // before the room is joined.
                SharedPreferenceUtil.setFollowsNickNameCurrent(nickName)
                SharedPreferenceUtil.setFollowsIdCurrent(slyUId)
                (activity as BaseActivity).joinRoom(
                    "2",
                    dataBean.ddRid
                )
            }else if(dataBean.gameId > 0){
                (activity as BaseActivity).run {
                    GameDetailActivity.start(
                        this,
                        dataBean.gameId
                    )
                }
            }
        }

        override fun onSaveFollower(dataBean: RoomAvatarInfoBean) {
            // Sends the item's followerId with the fixed values 0 and 2.
            ApiRequests.saveFollower(
                this@FollowsListFragment,
                0,
                dataBean.followerId.toString(),
                2
            )
        }
    }

    // Uses totalRows from the first-page response that was captured when the listener was set.
    // With pageSize 20 and 45 rows, pages 1 and 2 give 20 and 40, which are not over 45, so the
    // next page is requested. At page 3, 60 > 45, so the list ends. A null response counts as zero
    // rows and ends at once. showLoading(0) only reaches loadFollowerList in another-user mode.
    private fun onFollowerListLoadMore(host: FollowsListFragment, data: RoomFollowFanListBean?) {
        if (host.defaultPage * host.pageSize > (data?.totalRows ?: 0)) {
            // 数据全部加载完毕
            host.defaultAdapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            // 请求下一页
            host.defaultPage++
            host.showLoading(0)
        }
    }

    // Same page test as onFollowerListLoadMore, but it requests with id 2, which showLoading maps
    // to the default grid bit.
    private fun onDefaultLoadMore(host: FollowsListFragment, data: RoomFollowFanListBean?) {
        if (host.defaultPage * host.pageSize > (data?.totalRows ?: 0)) {
            // 数据全部加载完毕
            host.defaultAdapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            // 请求下一页
            host.defaultPage++
            host.showLoading(2)
        }
    }

    // position indexes defaultAdapter's data rather than the adapter argument; the row's
    // userProfile and its id must be non-null, otherwise the !! throws.
    private fun onDefaultItemChat(
        host: FollowsListFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val currentClickTime = System.currentTimeMillis()
        // 两次点击间隔不足1000ms时忽略，防止重复进入聊天页
        if (currentClickTime - lastClickTime >= 1000) {
            lastClickTime = currentClickTime
        } else {
            return
        }
        val dataBean = defaultAdapter!!.data[position]
        val userInfo = P2PUserInfo()
        userInfo.sly_userId = dataBean.userProfile?.id!!.toString()
        userInfo.nickname = dataBean.userProfile?.displayName
        userInfo.avatar = dataBean.userProfile?.avatar
        userInfo.status = dataBean.userProfile?.status
        P2PMessageActivity.startWithUserInfo(
            host.requireActivity(),
            userInfo
        )
    }

    // Special-list version of the page test; the next page goes out as id 1, the special grid bit.
    private fun onSpecialLoadMore(host: FollowsListFragment, data: RoomFollowFanListBean?) {
        if (host.specialPage * host.pageSize > (data?.totalRows ?: 0)) {
            // 数据全部加载完毕
            host.specialAdapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            // 请求下一页
            host.specialPage++
            host.showLoading(1)
        }
    }

    // Same debounce and user-info build as onDefaultItemChat, but it reads from specialAdapter's
    // data.
    private fun onSpecialItemChat(
        host: FollowsListFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val currentClickTime = System.currentTimeMillis()
        // 两次点击间隔不足1000ms时忽略，防止重复进入聊天页
        if (currentClickTime - lastClickTime >= 1000) {
            lastClickTime = currentClickTime
        } else {
            return
        }
        val dataBean = specialAdapter!!.data[position]
        val userInfo = P2PUserInfo()
        userInfo.sly_userId = dataBean.userProfile?.id!!.toString()
        userInfo.nickname = dataBean.userProfile?.displayName
        userInfo.avatar = dataBean.userProfile?.avatar
        userInfo.status = dataBean.userProfile?.status
        P2PMessageActivity.startWithUserInfo(
            host.requireActivity(),
            userInfo
        )
    }

    // Called on pull-to-refresh and on the first resume; 3 sets both request bits, and the reset
    // pages make both responses rebuild their adapters.
    fun resetAndRequest() {
        specialPage = 1
        defaultPage = 1
        showLoading(3)
    }

    // The empty view appears only when both lists are hidden; requestFinished picks the message
    // shown for a failed look at another user's list over the no-follows message.
    fun updateEmptyView(requestFinished: Boolean = false) {
        val defaultList = recycler_view_default
        val specialList = recycler_view_special

        if (defaultList?.visibility == View.VISIBLE ||
            specialList?.visibility == View.VISIBLE
        ) {
            empty_view?.visibility = View.GONE
            Log.i(TAG5, "updateEmptyView " + empty_view?.visibility)
        } else {
            empty_view?.visibility = View.VISIBLE
            empty_img?.setImageResource(R.mipmap.follows_fans_no_data)
            empty_message?.text =
                if (requestFinished) "记录未公开，无法查看哦~" else "暂未关注他人"
            empty_btn?.visibility = View.GONE
            Log.i(TAG5, "updateEmptyView " + empty_view?.visibility)
        }
    }

    fun onCancelFollowResult(item: ResponseItem<RoomAvatarInfoBean>?, requestId: Int = 0) {
        // Shows a toast only for errcode 0 with non-null data.
        if (item?.errcode == 0 && item?.data != null) {
            showToastWithIcon("已取消关注", 0)
        }
    }

    fun onSpecialFollowResult(item: ResponseItem<Boolean>?, requestId: Int = 0) {
        // Requires errcode 0 and data true; request id 1 shows the added toast, id 2 the removed
        // toast, and any other id shows nothing.
        if (item?.errcode == 0 && item?.data == true) {
            when (requestId) {
                1 -> showToastWithIcon("已加入特别关注", 0)
                2 -> showToastWithIcon("已移出特别关注", 0)
            }
        }
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        swipeRefreshLayout?.setOnRefreshListener { resetAndRequest() }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Runs when any request ends, so the refresh spinner stops whichever list answered.
        swipeRefreshLayout?.finishRefresh()
    }

    override fun showLoading(requestId: Int) {
        // Without a token no request is sent, and the lists keep what they show.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            return;
        }

        // Another user's id overrides requestId: it always loads the follower list at defaultPage
        // and tags it as request 0.
        if(!TextUtils.isEmpty(followerId) && followerId != AppUtil.getCurrentUser()?.uid.toString()){
            ApiRequests.loadFollowerList(this, 0, defaultPage, pageSize, 1,followerId)
            return
        }

        Log.i(TAG5, "requestData requestId = $requestId")
        // Bit tests, so requestId 3 sends both grid requests and 1 or 2 sends only one.
        if ((requestId and 1) == 1) {
            ApiRequests.loadGrid(
                this,
                1,
                specialPage,
                pageSize,
                1
            )
        }
        if ((requestId and 2) == 2) {
            ApiRequests.loadGrid(
                this,
                2,
                defaultPage,
                pageSize,
                2
            )
        }
    }

    override fun initViews() {
        // The default list is null-checked before setup; the special list is used directly.
        val recyclerViewDefault = recycler_view_default
        if (recyclerViewDefault != null) {
            recyclerViewDefault.setHasFixedSize(true) // 提升性能
            recyclerViewDefault.layoutManager = LinearLayoutManager(recyclerViewDefault.context)
        }
        val recyclerViewSpecial = recycler_view_special
        recyclerViewSpecial.setHasFixedSize(true) // 提升性能
        recyclerViewSpecial.layoutManager = LinearLayoutManager(recyclerViewSpecial.context)
    }

    override fun <T : Any?> handleResponse(item: ResponseItem<T>?, requestId: Int) {
        super.handleResponse(item, requestId)
        val host = this
        // data is null when the response payload is not a RoomFollowFanListBean.
        val data = item?.data as? RoomFollowFanListBean
        // The check comes after super.handleResponse, so the base class still sees responses that
        // arrive after the activity is destroyed.
        if (activity?.isDestroyed == true) return

        // True when viewing one's own follows; it controls row filtering, room entry and the
        // empty-view message.
        val currentUser = TextUtils.isEmpty(followerId) || followerId == AppUtil.getCurrentUser()?.uid.toString()
        when (requestId) {
            2 -> {
                if (defaultPage == 1) {
                    // Only an explicitly empty list hides the section; null rows fall through and
                    // build an adapter anyway. The early return skips the final updateEmptyView,
                    // so the empty view is updated here without requestFinished.
                    if (data?.rows?.isEmpty() == true) {
                        follows_title_default?.visibility = View.GONE
                        recycler_view_default?.visibility = View.GONE
                        updateEmptyView()
                        return // 完全空数据直接返回
                    }

                    follows_title_default?.visibility = View.VISIBLE
                    recycler_view_default?.visibility = View.VISIBLE
                    defaultAdapter = FollowsListAdapter(R.layout.item_view_follows_list, data?.rows)

                    // Load-more is only enabled when the total is more than one page; with 20 rows
                    // or fewer, no listener is set.
                    if ((data?.totalRows ?: 0) > pageSize) {
                        defaultAdapter?.loadMoreModule?.setOnLoadMoreListener { onDefaultLoadMore(host,data) }
                    }
                    defaultAdapter?.setOnItemClickListener { adapter, view, position ->
                        onDefaultItemChat(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    // Avatar taps are routed as child clicks to open the profile, apart from the
                    // whole-row tap that opens chat.
                    defaultAdapter?.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
                    defaultAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        onDefaultAvatarClick(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    defaultAdapter?.setOnMyClickListener(avatarClickListener)

                    recycler_view_default?.adapter = defaultAdapter
                } else {
                    // Later pages append their rows and then release the load-more spinner.
                    data?.rows?.let { defaultAdapter?.addData(it) }
                    defaultAdapter?.loadMoreModule?.loadMoreComplete()
                }
            }

            1 -> {
                if (specialPage == 1) {
                    if (data?.rows?.isEmpty() == true) {
                        follows_title_special?.visibility = View.GONE
                        recycler_view_special?.visibility = View.GONE
                        updateEmptyView()
                        return // 完全空数据直接返回
                    }

                    follows_title_special?.visibility = View.VISIBLE
                    recycler_view_special?.visibility = View.VISIBLE
                    specialAdapter = FollowsListAdapter(R.layout.item_view_follows_list, data?.rows)

                    if ((data?.totalRows ?: 0) > pageSize) {
                        specialAdapter?.loadMoreModule?.setOnLoadMoreListener { onSpecialLoadMore(host,data) }
                    }
                    specialAdapter?.setOnItemClickListener { adapter, view, position ->
                        onSpecialItemChat(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    specialAdapter?.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
                    specialAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        onSpecialAvatarClick(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    specialAdapter?.setOnMyClickListener(avatarClickListener)

                    recycler_view_special?.adapter = specialAdapter
                } else {
                    data?.rows?.let { specialAdapter?.addData(it) }
                    specialAdapter?.loadMoreModule?.loadMoreComplete()
                }
            }

            0 -> {
                if (defaultPage == 1) {
                    // In follower-list mode the special section and the default title are hidden,
                    // leaving one untitled list.
                    follows_title_special?.visibility = View.GONE
                    recycler_view_special?.visibility = View.GONE
                    follows_title_default?.visibility = View.GONE

                    // Your own list keeps every row; another user's list keeps only rows whose
                    // profile is marked valid, and a missing profile counts as not valid.
                    var roomLists = data?.rows?.filter {
                        currentUser || (it.userProfile?.valid ?: false)
                    }?.toList()

                    if ((roomLists?.size?:0) <= 0) {
                        recycler_view_default?.visibility = View.GONE
                    } else {
                        recycler_view_default?.visibility = View.VISIBLE
                    }

                    defaultAdapter = FollowsListAdapter(
                        R.layout.item_view_follows_list_default, roomLists
                    )
                    // Room entry is enabled in the adapter only when the list is your own.
                    defaultAdapter!!.roomEnabled = currentUser
                    // Unlike the grid cases, this listener is set regardless of totalRows, and
                    // paging is measured against the unfiltered totalRows.
                    defaultAdapter?.loadMoreModule?.setOnLoadMoreListener { onFollowerListLoadMore(host,data) }
                    defaultAdapter?.setOnItemClickListener { adapter, view, position ->
                        onDefaultItemChat(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    defaultAdapter?.addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
                    defaultAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        onDefaultAvatarClick(
                            host,
                            adapter,
                            view,
                            position
                        )
                    }
                    defaultAdapter?.setOnMyClickListener(avatarClickListener)
                    recycler_view_default?.adapter = defaultAdapter
                } else {
                    // Load-more completes before the filtered rows of later pages are appended.
                    defaultAdapter?.loadMoreModule?.loadMoreComplete()

                    data?.rows?.filter {
                        currentUser || (it.userProfile?.valid ?: false)
                    }?.let { defaultAdapter?.addData(it) }
                }
            }
        }
        // requestFinished is true only for another user's list when the response is missing or its
        // errcode is not 0.
        updateEmptyView(!currentUser && !(item?.errcode == 0))
    }

    private fun onDefaultAvatarClick(
        host: FollowsListFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Opens the profile by followerId, while a row tap opens chat by userProfile.id.
        val dataBean = host.defaultAdapter!!.data[position]
        PersonMainActivity.start(
            host.activity as BaseActivity,
            dataBean.followerId.toString()
        )
    }

    private fun onSpecialAvatarClick(
        host: FollowsListFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Special-list counterpart; position indexes specialAdapter's data.
        val dataBean = host.specialAdapter!!.data[position]
        PersonMainActivity.start(
            host.activity as BaseActivity,
            dataBean.followerId.toString()
        )
    }

    override fun onResume() {
        super.onResume()
        // The first resume triggers the load, which needs followerId to have been read in initData
        // before it.
        if (needsInitialLoad) {
            resetAndRequest()
            needsInitialLoad = false
        }
    }

    override fun getLayoutId() = R.layout.fragment_follows_recycler_view

    override fun error(e: Throwable?, requestId: Int) {
        // Errors for request 0 are not passed to BaseFragment.error; errors for the grid ids are.
        if (requestId != 0) {
            super.error(e, requestId)
        }
    }

    override fun initData() {
        // The value read here is what showLoading and handleResponse compare with the current
        // user's uid.
        followerId = arguments?.getString("followerId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

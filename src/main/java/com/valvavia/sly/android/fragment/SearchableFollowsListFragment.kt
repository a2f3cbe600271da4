/*
 * Shows a searchable, paged follows list in one RecyclerView. The list is either another user's
 * follows or the current user's own follows, split into a special section and a default section.
 * reload and reloadWithRelation reset the paging counters and call showLoading, which sends the
 * requests. handleResponse routes each response by requestId, fills the adapter and installs a
 * load-more listener that calls showLoading again for the next page. For the own list, the special
 * section is loaded to its end first and snapshotted into allRows; only then is the default
 * section's first page requested and appended after it.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.adapter.FollowsListAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.RoomFollowFanListBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.databinding.FragmentSearchRecyclerViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import app.http.callback.ApiRequests
import listeners.AvatarClickListener

/**
 * Casts its hosting activity to BaseActivity, and to FollowsAndFansActivity for follow-button
 * taps, without checking either type first.
 */
class SearchableFollowsListFragment : VbBaseFragment<FragmentSearchRecyclerViewBinding>() {

    // 用户id
    private var followerId: String? = null
    /**
     * Page counter of the special section. It is incremented before each request, so it holds the
     * number of the page last asked for; 0 means nothing is loaded yet.
     */
    private var specialPage = 0

    /**
     * Page counter shared by the other-user list and the default section, used the same way; page
     * == 1 in handleResponse marks a first page that replaces the list.
     */
    private var page = 0

    //判断是否是自己
    private var isSelf = false
    /**
     * Relation filter passed to loadTypeList; only reloadWithRelation changes it.
     */
    private var relation = 0
    /**
     * Lazy, so it is built on first use, after itemListener below has been initialized; built
     * eagerly here, it would read that property before its initializer ran. Maps itemType 0 to a
     * user row, 1 to the special title and 2 to the default title.
     */
    private val adapter by lazy {
        val groups = SparseIntArray()
        groups.put(0, R.layout.item_view_follows_list)
        groups.put(
            1,
            R.layout.item_view_follow_list_title_special
        )
        groups.put(
            2,
            R.layout.item_view_follow_list_title_default
        )
        FollowsListAdapter(groups, null).apply {
            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Title rows (types 1 and 2) ignore taps. Only user rows open a chat with that
                    // profile, using an empty id when the profile or its id is missing.
                    data.getOrNull(position)?.let {
                        if (it.itemType == 0) {

                            val userInfo = P2PUserInfo().apply {
                                sly_userId = it.userProfile?.id?.toString() ?: ""
                                nickname = it.userProfile?.displayName
                                avatar = it.userProfile?.avatar
                                status = it.userProfile?.status
                            }
                            P2PMessageActivity.startWithUserInfo(
                                requireActivity(),
                                userInfo
                            )
                        }
                    }


                }

            })

            addChildClickViewIds(
                com.synenix.cloudgame.R.id.avatar,
                R.id.tv_follow_btn
            )
            setOnItemChildClickListener(object : StBaseAdapter.OnItemChildClickListener2() {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    when (view.id) {
                        com.synenix.cloudgame.R.id.avatar -> {
                            PersonMainActivity.start(
                                activity as BaseActivity,
                                data[position].followerId.toString()
                            )
                        }
                        R.id.tv_follow_btn -> {
                            val item = data[position]

                            val curActivity = activity
                            // Relation 0 or 1 sends a follow request; any other value opens the
                            // activity's menu for the row. updateRelation later moves the value
                            // between these states.
                            if (item.relation == 0 || item.relation == 1) {
                                ApiRequests.saveFollower(
                                    curActivity as FollowsAndFansActivity, 1,
                                    item.followerId.toString(), 1
                                )
                            } else {
                                (curActivity as FollowsAndFansActivity).showItemMenu(item)
                            }

                        }
                    }
                }
            })
            setOnMyClickListener(itemListener)

        }
    }

    private val itemListener: AvatarClickListener = object : AvatarClickListener {
        override fun onAvatarClick(dataBean: RoomAvatarInfoBean) {
            // A row with a room id stores its nickname and id in preferences, then joins that
            // room. Otherwise a positive gameId opens the game page, and a row with neither does
            // nothing.
            if (!TextUtils.isEmpty(dataBean.ddRid)) {
                SharedPreferenceUtil.setFollowsNickNameCurrent(dataBean.userProfile?.displayName)
                SharedPreferenceUtil.setFollowsIdCurrent(dataBean.followerId.toString())
                (activity as BaseActivity).joinRoom(
                    "2",
                    dataBean.ddRid
                )
            } else if (dataBean.gameId > 0) {
                GameDetailActivity.start(
                    activity as BaseActivity,
                    dataBean.gameId
                )
            }
        }
    }

    fun reload() {
        page = 0
        specialPage = 0
        // Swaps in an empty load-more listener, so the previous list's listener, bound to old
        // totals, can't request pages while the new first page loads; handleResponse installs a
        // fresh one.
        adapter.loadMoreModule.setOnLoadMoreListener { }

        // Bit 1 loads only the special section; the default section follows once the special one
        // is exhausted.
        showLoading(1)
    }

    /**
     * Resets page but not specialPage, and loads the default section's first page, which
     * handleResponse merges after the special rows already held in allRows.
     */
    fun reloadWithRelation(relation: Int) {
        this.relation = relation
        page = 0
        adapter.loadMoreModule.setOnLoadMoreListener { }

        showLoading(2)
    }

    private var pageSize = 16

    private var firstLoad = true

    private var keyword = ""

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.refreshLayout?.setOnRefreshListener {
            reload()
        }

        // Every text change stores the keyword and restarts loading from the first special page.
        binding?.searchUserView?.doAfterTextChanged = {
            keyword = it
            reload()
        }

    }

    /**
     * Following changes relation 1 to 3 and any other value to 2. Unfollowing clears type and
     * changes 2 to 0 and any other value to 1. Example: a row at relation 1 becomes 3 when
     * followed, then 1 when unfollowed. A user who isn't in the list triggers a full reload
     * instead.
     */
    fun updateRelation(userId: Long, toFollow: Boolean) {
        val index = adapter.data.indexOfFirst { it.followerId == userId }
        if (index != -1) {
            adapter.data[index].let {
                if (toFollow) {
                    if (it.relation == 1) {
                        it.relation = 3
                    } else {
                        it.relation = 2
                    }
                } else {
                    it.type=0
                    if (it.relation==2){
                        it.relation = 0
                    }else{
                        it.relation = 1
                    }
                }
            }


            adapter.notifyItemChanged(index)

        } else {
            reload()
        }
    }

    fun updateType(userId: Long, toFollow: Boolean) {
        // Unlike updateRelation and updateRemark, updates every row with that user id, not only
        // the first.
        adapter.data.forEachIndexed { index, dataBean ->
            if (userId == dataBean.followerId) {
                dataBean.type = if (toFollow) 1 else 0
                adapter.notifyItemChanged(index)
            }
        }

    }

    // remarkText 备注
    fun updateRemark(userId: Long, remarkText: String) {
        val index = adapter.data.indexOfFirst { it.followerId == userId }
        if (index != -1) {
            adapter.data[index].remark = remarkText
            adapter.notifyItemChanged(index)

        }
    }


    /**
     * Also stops the pull-to-refresh animation started by the refresh listener.
     */
    override fun end(loadType: Int) {
        super.end(loadType)
        binding?.refreshLayout?.finishRefresh()
    }

    override fun initData() {
        followerId = arguments?.getString(KEY_FOLLOWER_ID)
        // An empty or missing id means the current user's own list.
        isSelf =
            if (TextUtils.isEmpty(followerId)) true else followerId == AppUtil.currentUser?.uid.toString()
    }

    override fun showLoading(loadType: Int) {
        super.showLoading(loadType)
        if (!TextUtils.isEmpty(SharedPreferenceUtil.token)) {
            // Another user's list takes one plain paged request and returns before the bitmask is
            // read. So loadType has no effect here, and showLoading(0) from the load-more listener
            // still loads the next page. Nothing loads without a stored token.
            if (!TextUtils.isEmpty(followerId) && followerId != AppUtil.currentUser?.uid.toString()) {
                ApiRequests.loadFollowers(this, 0, ++page, pageSize, 1, followerId)
                return
            }
            // Bit 1 requests the next special page and bit 2 the next default page. Both counters
            // are pre-incremented, so after reload the first requests carry page 1.
            if ((loadType and 0x1) == 0x1) {
                ApiRequests.loadTypeList(
                    this,
                    1,
                    ++specialPage,
                    pageSize,
                    1,
                    relation,
                    keyword
                )
            }
            if ((loadType and 0x2) == 0x2) {
                ApiRequests.loadTypeList(
                    this,
                    2,
                    ++page,
                    pageSize,
                    2,
                    relation,
                    keyword
                )
            }

        }

    }

    /**
     * Snapshot of the adapter's rows, taken when the special section is exhausted; the default
     * section's first page is appended to a copy of it. It is cleared on every special-section
     * response.
     */
    private var allRows = mutableListOf<RoomAvatarInfoBean>()

    override fun initViews() {
        logTag = "SearchableFollowsListFragment"
        binding?.recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchableFollowsListFragment.adapter


        }
    }

    override fun <T> handleResponse(resp: ResponseItem<T>?, requestId: Int) {
        super.handleResponse(resp, requestId)
        // Each response first hides the empty stub; the default-section branch may show it again
        // for a search with no results.
        binding?.emptyStub?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
        when (requestId) {
            0 -> {
                val result = resp?.data as? RoomFollowFanListBean

                // 不是自己的列表时只保留有效用户
                val filteredRows = result?.rows?.filter {
                    // The own list keeps every row. Another user's list keeps only rows whose
                    // profile is marked valid, so a page may show fewer than pageSize rows.
                    if (isSelf) true else true == it.userProfile?.valid
                }?.toMutableList()

                if (page == 1) {
                    adapter.roomEnabled = isSelf
                    adapter.setList(filteredRows)
                    adapter.loadMoreModule.setOnLoadMoreListener {
                        // Stops once the loaded pages cover totalRows. Example: pageSize 16,
                        // totalRows 20: after page 1, 16 > 20 is false, so page 2 loads; after
                        // page 2, 32 > 20 ends loading.
                        if (page * pageSize > (result?.totalRows ?: 0)) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            showLoading(0)
                        }
                    }
                } else {
                    filteredRows?.run {
                        adapter.addData(this)
                    }
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
            1 -> {
                val result = resp?.data as? RoomFollowFanListBean
                allRows.clear()
                // Later special pages go in before the default title row when it is present, so
                // special rows stay above it.
                if (specialPage != 1) {
                    // 特别关注插入到默认关注标题之前
                    val index = adapter.data.indexOfFirst { dataBean ->
                        dataBean.itemType == 2
                    }

                    val insertIndex = when {
                        index >= 0 -> index
                        else -> adapter.data.size
                    }

                    if (result != null) {
                        result.rows?.let {
                            if (insertIndex > 0) {
                                adapter.addData(insertIndex, it)
                            } else {
                                adapter.addData(it)
                            }
                        }
                    }
                    adapter.loadMoreModule.loadMoreComplete()
                    // Once this page passes totalRows the special section is complete: its rows
                    // are snapshotted and the default section starts. Example: pageSize 16,
                    // totalRows 40: page 2 gives 32, not past 40, while page 3 gives 48 and
                    // switches.
                    if (specialPage * pageSize > (result?.totalRows ?: 0)) {
                        allRows.addAll(adapter.data)
                        showLoading(2)
                    }
                } else {
                    result?.run {
                        if (rows?.size ?: 0 > 0) {
                            // The special title is added only when the first page has rows, so an
                            // empty special section shows no heading.
                            rows?.add(0, RoomAvatarInfoBean(1).apply { itemDes = "特别关注" })
                        }
                    }

                    adapter.setList(result?.rows)
                    // A first page that may not hold every row gets a load-more listener for more
                    // special pages. Otherwise the section is already complete and the default
                    // section starts at once.
                    if ((result?.totalRows
                            ?: 0) > pageSize
                    ) {
                        adapter.loadMoreModule.setOnLoadMoreListener {
                            // Reads specialPage each time it fires, not the value at the moment it
                            // was installed.
                            if (specialPage * pageSize <= (result?.totalRows
                                    ?: 0)
                            ) {
                                showLoading(1)
                            }
                        }
                    } else {
                        allRows.addAll(adapter.data)
                        showLoading(2)
                    }
                }

            }
            2 -> {
                val result = resp?.data as? RoomFollowFanListBean
                if (page == 1) {

                    if (!result?.rows.isNullOrEmpty()) {
                        // The default title goes first in this page, then allRows is placed before
                        // the whole page. The result is special title, special rows, default
                        // title, default rows.
                        result?.rows?.add(0, RoomAvatarInfoBean(2))
                        val listAll = mutableListOf<RoomAvatarInfoBean>()
                        listAll.addAll(allRows)
                        result?.rows?.let { listAll.addAll(it) }
                        adapter.setList(listAll)
                        if ((result?.totalRows
                                    ?: 0) > pageSize
                        ) {
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                if (page * pageSize > (result?.totalRows ?: 0)) {
                                    adapter.loadMoreModule.loadMoreEnd(true)
                                } else {
                                    showLoading(2)
                                }
                            }
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        // With no default rows, only the special snapshot is shown and loading
                        // ends.
                        adapter.setList(allRows.toMutableList())
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }

                } else {
                    result?.rows?.apply {
                        adapter.addData(this)
                    }
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // 搜索为空时显示emptyView
                if (keyword.isNotEmpty() && adapter.data.isEmpty()) {
                    binding?.emptyStub?.visibility = View.VISIBLE
                    binding?.recyclerView?.visibility = View.GONE
                }

            }
        }
        binding?.searchUserView?.apply {
            // The search box is revealed the first time the own list has rows, and nothing here
            // hides it again.
            if (this.visibility == View.GONE && isSelf && adapter.data.size > 0) this.visibility =
                View.VISIBLE
        }

        // Passes true only when another user's list came back with a nonzero errcode, which
        // selects the first of the two empty-view messages.
        showEmptyView(!isSelf && resp?.errcode != 0)

    }

    override fun onResume() {
        super.onResume()
        // Loads once on the first resume; later resumes keep the current list.
        if (firstLoad) {
            reload()
            firstLoad = false
        }
    }

    companion object factory {
        private const val KEY_FOLLOWER_ID = "followerId"

        fun newInstance(
            followerId: String? = null
        ): SearchableFollowsListFragment =
            SearchableFollowsListFragment().apply {
                arguments = Bundle().apply {
                    // A null id leaves the key unset, which initData reads as the own list.
                    followerId?.run {
                        putString(KEY_FOLLOWER_ID, this)
                    }
                }
            }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentSearchRecyclerViewBinding {
        return FragmentSearchRecyclerViewBinding.inflate(inflater, container, attachToRoot)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            // The non-local return leaves getOrPut without storing anything. So a missing view or
            // id yields null and is looked up again next time rather than cached.
            view?.findViewById(viewId) ?: return null
        }
    }

    /**
     * The parameter only chooses the message; the empty view is set only when the activity is a
     * BaseActivity that returns one.
     */
    fun showEmptyView(isSelf: Boolean = false){
        (activity as? BaseActivity)?.getEmptyView(
            R.mipmap.follows_fans_no_data,
            if (isSelf) "记录未公开，无法查看哦~" else "暂未关注他人"
        )?.run {
            adapter.setEmptyView(this)
        }

    }

    override fun error(throwable: Throwable?, requestId: Int) {

        when (requestId) {
            // Errors for requestId 0 are dropped here and never reach the base handler.
            0 -> {

            }
            else -> {
                super.error(throwable, requestId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views, so lookups after the view is recreated don't return views from
        // the destroyed hierarchy.
        clearViewCache()
    }

}

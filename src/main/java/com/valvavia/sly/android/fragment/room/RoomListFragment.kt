/*
 * Shows one of four room lists in a RecyclerView, picked by the tab key in the arguments:
 * TAB_USER_LIST, TAB_MIKE_QUEUE, TAB_MANAGER or TAB_MUTE. initData reads the argument bundle,
 * starts the first ApiRequests call for that tab and, for every tab except TAB_MUTE, adds a footer
 * pinned to the container's bottom. The responses come back through the public update methods,
 * which build a new adapter, report the row count through updateListCount and refresh the footer.
 * The argument bundle is shared mutable state: refresh merges new flags into it, and the user list
 * stores the caller's own rank under "userSelf" and the tapped row under "temp" for later
 * callbacks. Footer clicks and removal taps are passed to mClickListener, and the user list pages
 * through results using pageNo and pageSize.
 */
package com.valvavia.sly.android.fragment.room

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.room.MikeQueueAdapter
import com.valvavia.sly.android.adapter.room.UserListAdapter
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomBlackListBean
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.bean.room.RoomManagerConfig
import com.valvavia.sly.android.bean.room.RoomMikeQueueBean
import com.valvavia.sly.android.bean.room.RoomMuteBean
import com.valvavia.sly.android.bean.room.RoomMuteItem
import com.valvavia.sly.android.bean.room.RoomRankBean
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRoomListBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.room.RoomUserOperPopup
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.MikeClickListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import com.synenix.cloudgame.R as CloudGameR

/**
 * Implements View.OnClickListener itself so footer buttons can take this fragment as their
 * listener; onClick only forwards the view to mClickListener.
 */
class RoomListFragment : VbBaseFragment<FragmentRoomListBinding>(), View.OnClickListener {
    companion object {
        const val TAG12 = "RoomListFragment"
        /**
         * Argument key whose value must equal one of the TAB_ constants; any other value means
         * initData, initListener and refresh do nothing tab-specific.
         */
        const val KEY_ARG = "key"


        /**
         * Stores args as the fragment arguments; initData later copies that same Bundle reference
         * into args, so putX calls on args also write into the fragment arguments.
         */
        fun newInstance(args: Bundle? = null): RoomListFragment {

            val fragment = RoomListFragment()
            fragment.arguments = args
            return fragment
        }


        /**
         * Tab keys compared against tabKey; callers must pass exactly these strings under KEY_ARG.
         */
        const val TAB_USER_LIST = "在线用户"
        const val TAB_MIKE_QUEUE = "排麦"
        const val TAB_MANAGER = "房管"
        const val TAB_MUTE = "禁言"
    }

    /**
     * Argument bundle read by every flag getter below; it stays null until initData runs, so
     * getters called earlier return their defaults.
     */
    private var args: Bundle? = null

    /**
     * True while the search box has text; it hides the self card, and an empty result then shows
     * emptyStub instead of the list.
     */
    private var searching: Boolean = false
    var mClickListener: ViewClickListener? = null
    /**
     * Receives the number of checked rows each time a row is toggled in selecting mode.
     */
    var countListener: androidx.core.util.Consumer<Int>? = null
    /** 当前列表条目数 */
    var listCount = 0
        private set

    /**
     * Footer kept for later updates. It is set for TAB_MIKE_QUEUE, and for TAB_USER_LIST when not
     * selecting; the manager footer is not stored here and is looked up through view instead.
     */
    private var footerView: View? = null
    /**
     * When true, the score is hidden on both the self card and the user rows.
     */
    private var roomPk = false

    /**
     * Id-to-view cache used by findCachedViewById; it must be emptied when the view hierarchy is
     * destroyed, which onDestroyView does.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    var tabKey: String = ""
    /**
     * Falls back to "0" when the arguments lack a roomId; every ApiRequests call in this class
     * sends this value.
     */
    val roomId: String
        get() = args?.getString("roomId") ?: "0"

    /**
     * Page index that starts at 1, used by the user and mute lists; refresh and a search change
     * reset it to 1, which makes updateUserList build a new adapter instead of appending.
     */
    private var pageNo = 1
    private var pageSize = 10
    private var keyword: String = ""
    /**
     * Bundle.getLong already returns 0 for a missing key, so the elvis only covers a null bundle.
     */
    val hostId: Long
        get() = args?.getLong("hostId") ?: 0L

    /** 直播间所有房管 userId */
    val roomManagerSet: Set<String>
        get() {
            // Built again on each read from the roomManager string list; if the list is absent the
            // set is empty, and selecting mode then marks no one unavailable.
            return args?.getStringArrayList("roomManager")?.toSet() ?: LinkedHashSet()
        }

    /**
     * Lazily evaluates to null, so every limit lookup here falls back to its inline defaults:
     * growth thresholds 5, 8 and 10, and manager limits 1, 2 and 3.
     */
    val managerLimits: List<RoomManagerConfig>? by lazy<List<RoomManagerConfig>?> { null }

    /**
     * Sets tabKey, which initListener reads afterwards. For each tab it starts the first load and,
     * for every tab except TAB_MUTE, inflates a footer pinned to the container's bottom.
     */
    override fun initData() {
        args = arguments
        tabKey = arguments?.getString(KEY_ARG) ?: ""
        roomPk = arguments?.getBoolean("isRoomPk") ?: false
        Log.i(TAG12, "mKey = $tabKey.   mArgs = $args")
        when (tabKey) {
            TAB_MIKE_QUEUE -> {
                loadMikeQueue()
                // Inflated with a null parent, so the FrameLayout params passed to addView below
                // are the ones it keeps.
                val footerView = LayoutInflater.from(context).inflate(R.layout.room_mike_list_footer, null, false)
                footerView.elevation = SizeUtils.dp2px(8f).toFloat()
                // The request button routes to onClick, which forwards the click to
                // mClickListener.
                footerView.findViewById<Button>(R.id.btn_request_mike_queue)?.setOnClickListener(this)
                binding?.flContainer?.addView(
                    footerView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    ).apply {
                        footerView.elevation = SizeUtils.dp2px(8f).toFloat()
                    }
                )

                // Stored so that updateMikeQueueFooter, called after each queue response, can
                // switch between the request button and the caller's own queue card.
                this.footerView = footerView
            }
            TAB_MANAGER -> {
                loadRoomManagers()
                val footerView = LayoutInflater.from(context).inflate(R.layout.room_manager_footer, null, false)
                footerView.findViewById<View>(R.id.room_manager_add)?.setOnClickListener(this)
                // This runs before the footer is added to the container, so the footer's hint and
                // add button cannot be found through view yet; the call in updateRoomManagerList
                // fills them after the response.
                updateManagerFooterHint()
                binding?.flContainer?.addView(
                    footerView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                )
            }
            // The mute tab has no footer, so the list uses the whole container.
            TAB_MUTE -> loadMuteList()
            TAB_USER_LIST -> {
                loadUserList()
                // In selecting mode the list is used only to pick users, so no self card or gift
                // footer is added.
                if (!isSelectingUserList()) {
                    val footerView = LayoutInflater.from(context).inflate(R.layout.room_user_list_footer, null, false)
                    footerView.elevation = SizeUtils.dp2px(8f).toFloat()
                    footerView.findViewById<View>(R.id.gift)?.setOnClickListener(this)
                    // footerView is assigned only further down, so on a first setup this returns
                    // early; the card is filled when saveUserSelf receives the rank response.
                    bindUserSelfCard()

                    binding?.flContainer?.addView(
                        footerView, FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM
                        ).apply {
                            footerView.elevation = SizeUtils.dp2px(8f).toFloat()
                        }
                    )
                    // 消费底栏上的点击
                    footerView.setOnClickListener { }
                    this.footerView = footerView

                    (binding?.searchView?.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                        this?.topMargin = 0
                        this?.bottomMargin = SizeUtils.dp2px(14f)
                    }.also { params ->
                        binding?.searchView?.layoutParams = params
                    }

                }

            }

        }

    }

    /**
     * Only TAB_USER_LIST wires a listener. Each text change stores the keyword, sets searching,
     * resets to page 1, clears the old adapter's load-more callback so it stops requesting pages
     * for the previous query, and reloads.
     */
    override fun initListener() {
        when (tabKey) {
            TAB_USER_LIST -> {//搜索
                binding?.searchView?.apply {
                    visibility = View.VISIBLE

                    darkMode = true
                    doAfterTextChanged = {
                        keyword = it

                        searching = it.isNotEmpty()
                        pageNo = 1
                        (binding?.recyclerView?.adapter as? UserListAdapter)?.loadMoreModule?.setOnLoadMoreListener(null)
                        loadUserList()
                    }
                }
            }
        }
    }

    /**
     * Every tab uses the same vertical list; the update methods set a new adapter on each
     * response.
     */
    override fun initViews() {
        binding?.recyclerView?.also { recycler ->


            recycler.setHasFixedSize(true)

            recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRoomListBinding {
        return FragmentRoomListBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Each flag is read from the live args bundle on every call, so values merged by refresh take
     * effect on the next footer or adapter update.
     */
    fun isGuestOnMike(): Boolean {
        return args?.getBoolean("isGuestOnMike") ?: false
    }

    fun isHost(): Boolean {
        return args?.getBoolean("isHost") ?: false
    }

    /**
     * Comparing with == true makes a null bundle read as false, the same result as the elvis form
     * above.
     */
    fun isMikeQueueEnable(): Boolean {
        return args?.getBoolean("isMikeQueueEnable") == true
    }

    fun isRoomManager(): Boolean {
        return args?.getBoolean("isRoomManager") == true
    }

    fun isSelectingUserList(): Boolean {
        return args?.getBoolean("isSelectingUserList") == true
    }

    /**
     * Merges the given flags into args instead of replacing it; if args is still null, nothing is
     * stored. It then resets paging and sends the tab's request again, and the response rebuilds
     * the list.
     */
    fun refresh(args: Bundle? = null) {
        pageNo = 1
        if (args != null) {
            this.args?.putAll(args)
        }
        when (tabKey) {
            TAB_MIKE_QUEUE -> loadMikeQueue()
            TAB_MANAGER -> loadRoomManagers()
            TAB_USER_LIST -> loadUserList()
            TAB_MUTE -> loadMuteList()
        }
    }

    /**
     * lastId is passed through unchanged, and callers in this class use the default 0. The
     * self-rank request is sent on every call, including load-more pages.
     */
    fun loadUserList(lastId: Int = 0) {
        ApiRequests.getRoomUserList(this, roomId, pageNo, pageSize, lastId, false, 1, keyword)
        ApiRequests.getUserSelfRank(this, roomId, lastId)
    }

    fun loadMikeQueue(lastId: Int = 0) {
        ApiRequests.getMikeQueueList(this, roomId, lastId)
    }

    fun loadRoomManagers() {
        ApiRequests.getRoomManagerList(this, roomId)
    }

    fun loadMuteList(lastId: Int = 0) {
        ApiRequests.getRoomMuteList(this, roomId, pageNo, pageSize, lastId)
    }

    /**
     * Posts RefreshRoomListPopupEvent only when the count actually changes, so repeated identical
     * totals post nothing.
     */
    fun updateListCount(count: Int) {
        if (listCount != count) {
            listCount = count
            EventBus.getDefault().post(RefreshRoomListPopupEvent())
        }
    }

    /**
     * A row is removed only for type 1 with a non-null bean, and only when the current adapter is
     * a MikeQueueAdapter; listCount is not changed here.
     */
    fun removeMikeQueueItem(type: Int, bean: RoomMikeQueueBean?) {
        if (type == 1 && bean != null) {
            (binding?.recyclerView?.adapter as? MikeQueueAdapter)?.remove(bean)
        }
    }

    /**
     * Stores the rank payload, possibly null, in args under "userSelf" and rebinds; a null payload
     * makes bindUserSelfCard hide the footer.
     */
    fun saveUserSelf(resp: ResponseItem<RoomRankBean>?) {
        args?.putSerializable("userSelf", resp?.data)

        bindUserSelfCard()
    }

    /**
     * Fills the footer card from the "userSelf" bean in args. Without a footer it does nothing,
     * and without a bean it hides the footer. An official admin has fan, nameplate, member,
     * society and badge views hidden and a status label shown instead.
     */
    fun bindUserSelfCard() {
        val dd = footerView ?: return
        val bean = args?.getSerializable("userSelf") as? RoomRankBean
        if (bean == null) {
            this.footerView?.visibility = View.GONE
            return
        }
        this.footerView?.visibility = if (searching) View.GONE else View.VISIBLE

        // A missing profile or status counts as 0; only statuses 1 and 3 count as official admin.
        val status = bean.userProfile?.status ?: 0
        val isOfficialAdmin = status == 1 || status == 3
        dd.findViewById<TextView>(CloudGameR.id.tv_score)?.also { tv ->
            tv.visibility = if (roomPk) View.GONE else View.VISIBLE
            tv.text = "${bean.hot}"
        }

        dd.findViewById<DrawableText>(R.id.my_ranking)?.also { ranking: DrawableText ->
            var rank = bean.rank
            // Rank is clamped and then formatted: 0 shows as 01, 7 as 07, 42 as 42, and 150 as
            // 99+.
            if (rank < 1) {
                rank = 1
            }
            // Clears any text and background left from an earlier bind before the new label is
            // set.
            ranking.text = ""
            ranking.setBackgroundResource(0)
            ranking.text = if (rank > 99) "99+" else String.format("%02d", rank)
        }

        dd.findViewById<TextView>(CloudGameR.id.user_status)?.also { tv ->
            tv.visibility = if (isOfficialAdmin) View.VISIBLE else View.GONE
            // Status 3 gets one label and status 1 the other; the label is visible only for those
            // two statuses.
            tv.text = if (status == 3) "超管" else "官方"
        }

        dd.findViewById<ImageView>(R.id.iv_user_tag).visibility = View.GONE
        val avatar = dd.findViewById<Avatar>(CloudGameR.id.avatar)
        GlideImageLoader.getInstance().loadImage(
            dd.context, bean.userProfile?.avatar, avatar?.getImageView(Avatar.AVATAR) as ImageView?,
            R.drawable.place_holder_avatar
        )
        // The raw status is passed along, so the avatar frame can vary with it.
        avatar?.setAvatarFrame(bean.userProfile?.avatarFrame, bean.userProfile?.status)

        // Without a display name, the name view keeps whatever text it had.
        bean.userProfile?.displayName?.also { name ->

            SpanUtils.with(dd.findViewById<TextView>(CloudGameR.id.tv_user_name)).append(name).setForegroundColor(
                AppUtil.getNameColor(dd.context, bean.userProfile?.member, if (isOfficialAdmin) 4 else 1, R.color.white)
            ).create()
        }

        dd.findViewById<View>(R.id.user_fan_level)?.also { fanParent ->
            if (TextUtils.isEmpty(bean.fansCard) || isOfficialAdmin) {
                fanParent.visibility = View.GONE
            } else {
                fanParent.visibility = View.VISIBLE
                val teamLevel = AppUtil.getFanLevelIndex(bean.level)
                val team = fanParent.findViewById<TextView>(R.id.user_fan_team_name)
                team.text = bean.fansCard
                team.background.level = teamLevel
                fanParent.findViewById<ImageView>(R.id.user_fan_team_level).setImageLevel(teamLevel)
            }
        }

        // -1 marks a missing growth level and hides the nameplate, as does a profile that is not
        // valid or an official admin. Example: growthLevel 6 on a valid non-admin profile sets
        // image level 6.
        val nameplateIndex = bean.userProfile?.growthLevel ?: -1
        dd.findViewById<PersonGrowthLevel>(CloudGameR.id.user_nameplate)
            ?.also { np: PersonGrowthLevel ->
                if (nameplateIndex < 0 || !(bean.userProfile?.valid ?: false) || isOfficialAdmin) {
                    np.visibility = View.GONE
                } else {
                    np.visibility = View.VISIBLE
                    np.setImageLevel(nameplateIndex)
                }
            }

        // A missing member string is passed as empty; a level of 0 or below hides the icon.
        val memberLevel = AppUtil.getMemberLevel(bean.userProfile?.member ?: "")
        dd.findViewById<ImageView>(CloudGameR.id.user_member)?.also { mem: ImageView ->
            if (memberLevel <= 0 || isOfficialAdmin) {
                mem.visibility = View.GONE
            } else {
                mem.setImageLevel(memberLevel)
                mem.visibility = View.VISIBLE
            }
        }

        dd.findViewById<View>(CloudGameR.id.user_society)?.also { soc: View ->
            val soc_level = bean.userProfile?.society?.level ?: -1
            soc.visibility = if (isOfficialAdmin) View.GONE else View.VISIBLE
            soc.findViewById<TextView>(CloudGameR.id.user_society_nameplate)?.also { tv_nameplate ->
                tv_nameplate.visibility =
                    if (TextUtils.isEmpty(bean.userProfile?.society?.nameplate)) View.GONE else View.VISIBLE
                // The shadow color comes from a string array indexed by society level. getOrNull
                // turns an out-of-range index into null, and any exception from parsing also gives
                // null, so setShadowLayer is skipped in those cases.
                tv_nameplate.resources.getStringArray(R.array.ic_society_level_shadow_color).getOrNull(soc_level).also {
                    val shadowColor: Int? = try {
                        Color.parseColor(it)
                    } catch (e: Exception) {
                        null
                    }
                    shadowColor?.let { color ->
                        tv_nameplate.setShadowLayer(1f, 0f, 0.5f, color)
                    }
                }
                tv_nameplate.text = bean.userProfile?.society?.nameplate
                // The background drawable level follows the society level, the same index used for
                // the shadow color.
                tv_nameplate.background?.level = soc_level
            }
            soc.findViewById<ImageView>(CloudGameR.id.user_society_level)?.also { img_level ->
                img_level.setImageLevel(soc_level)
                img_level.visibility = if (soc_level < 0) View.GONE else View.VISIBLE
            }
        }
        // The badge loads only for a non-admin with a non-empty badge value; otherwise the view is
        // hidden.
        if (!TextUtils.isEmpty(bean.userProfile?.badge) && !isOfficialAdmin) {

            dd.findViewById<View>(R.id.user_badge)?.visibility = View.VISIBLE
            GlideImageLoader.getInstance().loadImage(
                dd.context, bean.userProfile?.badge, dd.findViewById<ImageView>(R.id.user_badge), 0
            )
        } else {
            dd.findViewById<View>(R.id.user_badge)?.visibility = View.GONE
        }


        // Gender 1 and 2 pick separate icons; any other value or null hides the icon.
        dd.findViewById<ImageView>(R.id.iv_gender)?.also { imageView ->
            when (bean.userProfile?.gender) {
                1 -> {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.ic_mark_men)
                }

                2 -> {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.ic_mark_women)
                }

                else -> {
                    imageView.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Handles one page of the online user list. An empty search result shows emptyStub and returns
     * before the count or adapter is touched. Page 1 builds a new adapter with click handling;
     * later pages append rows and close the load-more state.
     */
    fun updateUserList(resp: ResponseItem<RoomBlackListBean>?) {
        if (searching && resp?.data?.rows.isNullOrEmpty()) {
            binding?.emptyStub?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
            return
        }
        binding?.emptyStub?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
        // totalRows is the server's total, not this page's size, so the count stays the same
        // across pages.
        updateListCount(resp?.data?.totalRows ?: 0)
        if (pageNo == 1) {//正常数据刷新
            var users: List<RoomBlackListBean.Rows>? = resp?.data?.rows

            // Selecting mode drops the host and marks current managers unavailable; ids are
            // compared as strings because roomManagerSet holds strings.
            if (isSelectingUserList()) {
                users = users?.filter { it.userId != hostId } //排除主播
                users?.forEach {
                    if (roomManagerSet.contains(it.userId?.toString())) {
                        it.available = false
                    }
                }
                // toList copies into a new list, but the row objects, including their changed
                // available flags, are shared.
                users = users?.toList()
            }

            binding?.recyclerView?.also { recycler: RecyclerView ->
                val adapter = UserListAdapter(
                    if (isSelectingUserList()) R.layout.item_view_select_user_list else R.layout.item_view_user_list,
                    users?.toMutableList(), hostId
                ).apply {
                    rankStyle = 1
                    scoreHidden = roomPk
                    addChildClickViewIds(R.id.more_img)
                    // An 84dp spacer at the end lets the last rows scroll above the footer bar
                    // that sits over the bottom of the container.
                    Space(this@RoomListFragment.context).apply {
                        minimumHeight = SizeUtils.dp2px(84f)
                    }.also { space ->
                        setFooterView(space)
                    }
                    (activity as? BaseStartGameActivity)?.createEmptyView(
                        R.mipmap.ic_room_list_empty,
                        "暂无用户"
                    )?.also { empty ->

                        setEmptyView(empty)

                        (empty.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                            // Puts a 16dp margin on every side of the empty view.
                            val margin = SizeUtils.dp2px(16f)
                            this?.setMargins(margin, margin, margin, margin)
                        }.also { params ->
                            empty.layoutParams = params
                        }
                    }

                    // The closure captures the page-1 response, so load-more decisions use that
                    // first totalRows for all later pages.
                    loadMoreModule.setOnLoadMoreListener {
                        onBlackListLoadMore(resp, this)
                    }

                    setOnItemClickListener(object :
                        StBaseAdapter.OnItemClickListener2() {
                        // A single click opens the user info popup, except in selecting mode. The
                        // nickname shown is the remark name looked up for that user, and banVoice
                        // is 1 when the activity reports that user's voice as banned.
                        override fun onItemSingleClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                            if (isSelectingUserList()) {
                                return
                            }

                            val u = adapter.getItemOrNull(position) as? RoomBlackListBean.Rows ?: return
                            val act = activity as? BaseStartGameActivity ?: return
                            val roomMessage = RemarkDatabase.getInstance()?.getRemarkName(u.userId, u.nickname)
                            val bean = MikeListBean.MikeBean()
                            bean.avatar = u.avatar
                            bean.nickname = roomMessage
                            bean.userId = u.userId
                            bean.banVoice = if (act.isUserVoiceBanned(u.userId!!)) 1 else 0

                            act.showUserInfoPopup(u.userId ?: 0L, u.userType, bean)
                        }

                        // In selecting mode, a click toggles the row's check box and copies that
                        // state into checked; countListener then gets the number checked across
                        // all adapter data, not only the visible rows.
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                            super.onItemClick(adapter, view, position)
                            if (isSelectingUserList()) {
                                (adapter.getItemOrNull(position) as? RoomBlackListBean.Rows)?.also { user: RoomBlackListBean.Rows ->
                                    view.findViewById<ImageView>(R.id.iv_check_box)?.also { iv ->
                                        iv.isEnabled = !(user.userProfile?.valid == false)
                                    }?.apply {
                                        isSelected = !isSelected
                                    }?.also { selected ->
                                        user.checked = selected.isSelected

                                        countListener?.accept(data.count { it.checked })
                                    }


                                }
                                return

                            }
                        }

                    })

                    // Only more_img is registered as a child click id above, so it is the one id
                    // that onUserListChildClick acts on.
                    setOnItemChildClickListener { adapter, view, position ->
                        onUserListChildClick(this, adapter, view, position)
                    }
                    recycler.adapter = this


                }
            }
        } else {//加载更多

            // Later pages are appended to the existing adapter; if the current adapter is not a
            // UserListAdapter, the rows are dropped.
            resp?.data?.rows?.also {
                (binding?.recyclerView?.adapter as? UserListAdapter)?.addData(it)
            }

            (binding?.recyclerView?.adapter as? UserListAdapter)?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * The first parameter carries the status response despite its name. The target row comes from
     * the "temp" bundle that onUserListChildClick stores in args; without it, or outside a
     * BaseStartGameActivity, nothing is shown. The requester counts as a manager only when
     * isManager() returns 1.
     */
    fun showUserOperPopup(isHost: ResponseItem<RoomUserStatusBean>?, userId: Long) {
        val status: RoomUserStatusBean? = isHost?.data
        val act = activity as? BaseStartGameActivity ?: return

        val item = args?.getBundle("temp")?.getSerializable("item") as? RoomBlackListBean.Rows ?: return

        val host = act.isRoomOwner(item.userId)
        val manager = status?.requestUser?.isManager() == 1
        RoomUserOperPopup(act, item, host, manager).apply {
            setMClickFastListener(mClickListener)
        }.showPopup()

    }

    /**
     * Ends paging once the loaded pages cover totalRows; otherwise it advances pageNo and requests
     * the next page.
     */
    private fun onBlackListLoadMore(
        item: ResponseItem<RoomBlackListBean>?, adapter: UserListAdapter
    ) {

        // Example with pageSize 10 and totalRows 25: page 1 checks 10 < 25 and loads page 2, page
        // 2 checks 20 < 25 and loads page 3, and page 3 checks 30 >= 25 and ends load-more. A
        // missing total counts as 0, which ends paging at once.
        if (pageNo * pageSize >= (item?.data?.totalRows ?: 0)) {

            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            pageNo++

            loadUserList()

        }
    }

    /**
     * 更新排麦列表
     */
    fun updateMikeQueueList(resp: ResponseItem<List<RoomMikeQueueBean>>?, lastIndex: Int) {

        // The count is the size of the returned list; a null response gives 0.
        updateListCount(resp?.data?.size ?: 0)

        // A new adapter is built on every response, with the host and manager flags read from args
        // at this moment, so changes merged by refresh apply here.
        binding?.recyclerView?.also { recycler: RecyclerView ->

            val adapter = MikeQueueAdapter(
                R.layout.item_view_mike_queue, resp?.data, isHost(), isRoomManager()
            )

            Space(context).apply {
                minimumHeight = SizeUtils.dp2px(84f)
            }.also { space ->
                adapter.setFooterView(space)
            }.also {
                val act = activity as? BaseStartGameActivity
                val margin = SizeUtils.dp2px(16f)
                val emptyViewMarginBottom: Int
                (if (!isMikeQueueEnable() && isHost()) {
                    emptyViewMarginBottom = margin
                    LayoutInflater.from(context).inflate(R.layout.room_mike_list_host, null, false).also { empty ->
                        empty.findViewById<View>(R.id.btn_open_mike_queue)?.setOnClickListener {
                            this@RoomListFragment.onClick(it)
                        }
                    }
                } else {
                    emptyViewMarginBottom = margin * 10
                    act?.createEmptyView(
                        R.mipmap.ic_room_list_empty, "暂无排麦记录"
                    )
                })?.also { empty ->
                    adapter.setEmptyView(empty)
                    (empty.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                        this?.setMargins(margin, margin, margin, emptyViewMarginBottom)
                    }.also { params ->
                        empty.layoutParams = params
                    }
                }
            }

            // Row clicks go through MikeQueueItemClickListener. The two MikeClickListener
            // callbacks send queue operations for the row's user and are skipped when userId is
            // null.
            adapter.setOnItemClickListener(MikeQueueItemClickListener())
            adapter.setOnMyClickListener(object : MikeClickListener {
                override fun onOperate(mikeQueueBean: RoomMikeQueueBean) {
                    mikeQueueBean.userId?.also {
                        ApiRequests.operateMikeQueue(this@RoomListFragment, roomId, 1, mikeQueueBean)
                    }
                }

                override fun onUserOperate(mikeQueueBean: RoomMikeQueueBean) {
                    mikeQueueBean.userId?.also { userId ->
                        ApiRequests.operateMikeQueueUser(
                            this@RoomListFragment,
                            roomId,
                            userId.toString(),
                        )
                    }
                }
            })
            recycler.adapter = adapter

        }
        // Runs after the new adapter is set, because the non-host footer looks up the caller's
        // position in that adapter.
        updateMikeQueueFooter()
    }

    /**
     * Uses the top activity rather than this fragment's activity; a null userId becomes 0 for both
     * the ban check and the popup.
     */
    private fun onMikeQueueItemClick(mikeQueueBean: RoomMikeQueueBean, view: View?) {
        val act = ActivityUtils.getTopActivity() as? BaseStartGameActivity ?: return
        val roomMessage = RemarkDatabase.getInstance()?.getRemarkName(mikeQueueBean.userId, mikeQueueBean.nickname)
        val bean = MikeListBean.MikeBean()
        bean.avatar = mikeQueueBean.avatar
        bean.nickname = roomMessage
        bean.userId = mikeQueueBean.userId
        bean.banVoice = if (act.isUserVoiceBanned(mikeQueueBean.userId ?: 0L)) 1 else 0

        act.showUserInfoPopup(mikeQueueBean.userId ?: 0L, 1, bean)
    }


    /**
     * Rebuilds the mic-queue footer from the current flags and adapter. For a host, the clear and
     * close actions are wired and shown only while the queue is enabled. For anyone else, the
     * footer shows their own row if they are queued, and the request button otherwise.
     */
    fun updateMikeQueueFooter() {

        footerView?.also { rootView ->


            if (isHost()) {
                rootView.findViewById<TextView>(R.id.tv_clear_queue)?.apply {
                    setOnClickListener(this@RoomListFragment)
                }
                rootView.findViewById<TextView>(R.id.tv_close_queue)?.apply {
                    setOnClickListener(this@RoomListFragment)
                }
                rootView.findViewById<View>(R.id.ll_top_right_host_oper)?.let {
                    it.visibility = if (isMikeQueueEnable()) View.VISIBLE else View.GONE
                }
            } else {
                rootView.findViewById<View>(R.id.ll_top_right_host_oper)?.visibility = View.GONE
                val mikeAdapter = binding?.recyclerView?.adapter as? MikeQueueAdapter
                // With no MikeQueueAdapter set, the position is -1, so the request button is
                // shown.
                val pos = mikeAdapter?.findSelfPosition() ?: -1
                if (pos >= 0) {
                    rootView.findViewById<View>(R.id.btn_request_mike_queue)?.visibility = View.GONE
                    rootView.findViewById<View>(R.id.ll_item_view_mike_queue)?.also { mike ->
                        mike.visibility = View.VISIBLE

                        val bean = mikeAdapter!!.data[pos] as RoomMikeQueueBean

                        val official = bean.userProfile?.status ?: 0
                        val isOfficialAdmin = official == 1 || official == 3
                        mike.findViewById<TextView>(CloudGameR.id.tv_index).also {
                            // The index shown starts at 1: position 0 shows 1.
                            it.text = (pos + 1).toString()
                        }
                        mike.findViewById<Avatar>(CloudGameR.id.avatar).also { image ->
                            GlideImageLoader.getInstance().loadImage(
                                mike.context,
                                bean.avatar,
                                image.getImageView(Avatar.AVATAR) as ImageView,
                                R.drawable.place_holder_avatar
                            )
                            image.setAvatarFrame(bean.userProfile?.avatarFrame, bean.userProfile?.status)
                        }

                        mike.findViewById<TextView>(CloudGameR.id.user_status)?.also { tv ->
                            tv.visibility = if (isOfficialAdmin) View.VISIBLE else View.GONE
                            tv.text = if (official == 3) "超管" else "官方"
                        }


                        // The remark name replaces the nickname when one exists; without a
                        // nickname, the name view is left as it is.
                        bean.nickname?.also { name ->

                            val roomMessage: String? = RemarkDatabase.getInstance()?.getRemarkName(bean.userId, name)

                            SpanUtils.with(mike.findViewById<TextView>(CloudGameR.id.tv_user_name))
                                .append(roomMessage ?: name)
                                .setForegroundColor(
                                    AppUtil.getNameColor(
                                        mike.context,
                                        bean.userProfile?.member,
                                        if (isOfficialAdmin) 4 else 1,
                                        R.color.white
                                    )
                                ).create()
                        }

                        // The nameplate, society, badge, gender and member views are all hidden in
                        // this compact row.
                        mike.findViewById<PersonGrowthLevel>(CloudGameR.id.user_nameplate)?.also {
                            it.visibility = View.GONE
                        }

                        mike.findViewById<View>(CloudGameR.id.user_society)?.also {
                            it.visibility = View.GONE
                        }

                        mike.findViewById<ImageView>(R.id.user_badge)?.visibility = View.GONE

                        // Tapping the own row opens the same user info popup as tapping it in the
                        // list.
                        mike.setOnClickListener { onMikeQueueItemClick(bean, it) }

                        // The operation buttons show only for room managers; the remove and top
                        // buttons each get a listener that holds this bean and this fragment.
                        mike.findViewById<View>(R.id.ll_oper)?.visibility = if (isRoomManager()) View.VISIBLE else View.GONE
                        mike.findViewById<ImageView>(R.id.iv_remove)
                            ?.setOnClickListener(MikeQueueUserClickListener(bean, this@RoomListFragment))

                        mike.findViewById<Button>(R.id.btn_top)?.also { topBtn ->
                            topBtn.setOnClickListener(
                                RoomUserClickListener(bean, this@RoomListFragment)
                            )
                        }

                        bean.userProfile?.gender
                        mike.findViewById<ImageView>(R.id.iv_gender)?.visibility = View.GONE

                        AppUtil.getMemberLevel(bean.userProfile?.member ?: "")
                        mike.findViewById<ImageView>(CloudGameR.id.user_member)?.also {
                            it.visibility = View.GONE
                        }
                    }
                } else {
                    rootView.findViewById<View>(R.id.ll_item_view_mike_queue)?.visibility = View.GONE

                    rootView.findViewById<Button>(R.id.btn_request_mike_queue)?.also {
                        // The button is enabled only when the queue is on and the caller is not
                        // already on the mic; the text checks a disabled queue first, so a closed
                        // queue takes priority over being on the mic.
                        it.isEnabled = !isGuestOnMike() && isMikeQueueEnable()
                        it.text = if (!isMikeQueueEnable()) "房间已关闭排麦" else if (isGuestOnMike()) "您已上麦" else "立即排麦"

                        it.visibility = View.VISIBLE
                        it.setOnClickListener(this@RoomListFragment)
                    }

                }
            }
        }
    }


    /**
     * Rebuilds the mute list from a single response. No load-more listener is set, so only that
     * response's rows are shown, while the count uses totalRows.
     */
    fun updateRoomMuteList(resp: ResponseItem<RoomMuteBean>?) {
        updateListCount(resp?.data?.totalRows ?: 0)
        binding?.recyclerView?.also { recycler: RecyclerView ->
            val adapter = RoomMuteAdapter(resp?.data?.rows).apply {
                addChildClickViewIds(R.id.room_mute_remove)
                (activity as? BaseStartGameActivity)?.also { a ->
                    a.createEmptyView(
                        R.mipmap.ic_room_list_empty, "暂无禁言"
                    )?.also { empty: View ->
                        setEmptyView(empty)
                        (empty.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                            val margin = SizeUtils.dp2px(16f)
                            // The empty view gets 16dp margins with a 160dp bottom margin.
                            this?.setMargins(margin, margin, margin, margin * 10)
                        }.also { params ->
                            empty.layoutParams = params
                        }
                    }
                }
                setOnItemClickListener(RoomMuteItemClickListener())
                setOnItemChildClickListener { adapter, view, position ->
                    onMuteItemChildClick(this, adapter, view, position)
                }
            }
            recycler.adapter = adapter
        }
    }

    /**
     * When remove is tapped, the user id is stored as a view tag under key Int.MAX_VALUE and the
     * view is handed to mClickListener, which can read the id back from that tag.
     */
    private fun onMuteItemChildClick(
        muteAdapter: RoomMuteAdapter, adapter: BaseQuickAdapter<*, *>, v: View, position: Int
    ) {
        val b = adapter.getItemOrNull(position) as? RoomMuteItem ?: return
        when (v.id) {
            R.id.room_mute_remove -> {
                v.setTag(Int.MAX_VALUE, b.userId)
                mClickListener?.onViewClick(v)
            }

            else -> {
                Log.i(muteAdapter.logTag(), "unknown setOnItemChildClickListener mute $v")
                return
            }

        }
    }

    /**
     * The more button requests the user's status and stores the tapped row in args under "temp"
     * for showUserOperPopup. The request is sent before the row is stored, and the row is stored
     * even when userId is null.
     */
    private fun onUserListChildClick(
        userListAdapter: UserListAdapter, adapter: BaseQuickAdapter<*, *>, v: View, position: Int
    ) {
        when (v.id) {
            R.id.more_img -> {

                (adapter.getItemOrNull(position) as? RoomBlackListBean.Rows)?.also { item ->
                    item.userId?.apply {
                        ApiRequests.getRoomUserStatus(this@RoomListFragment, roomId, toLong())
                    }
                    args?.apply {
                        putBundle("temp", Bundle().also { it.putSerializable("item", item) })
                    }
                }
            }
            else -> {
                Log.i(userListAdapter.logTag(), "unknown setOnItemChildClickListener userList $v")
                return
            }
        }
    }

    /**
     * Rebuilds the manager list, with the count taken as the list size. The empty text depends on
     * whether the current user's growth level reaches the first threshold, 5 by default: level 3
     * gets the level-too-low message naming 5, and level 6 gets the plain empty message.
     */
    fun updateRoomManagerList(resp: ResponseItem<List<RoomManagerBean>>?, lastIndex: Int) {
        updateListCount(resp?.data?.size ?: 0)
        binding?.recyclerView?.also { recycler: RecyclerView ->

            RoomManagerAdapter(resp?.data).apply {
                addChildClickViewIds(R.id.room_manager_remove)
                Space(this@RoomListFragment.context).apply {
                    minimumHeight = SizeUtils.dp2px(84f)
                }.also { space ->
                    setFooterView(space)
                }
                (activity as? BaseStartGameActivity)?.createEmptyView(
                    R.mipmap.ic_room_list_empty,
                    if ((AppUtil.getCurrentUser()?.growth_level ?: 0) < (managerLimits?.firstOrNull()?.growthLevel ?: 5)) {
                        "您当前个人成长等级不足${managerLimits?.firstOrNull()?.growthLevel ?: 5}级\n无法添加房管哦~"
                    } else "暂无房管"
                )?.also { empty: View ->
                    setEmptyView(empty)
                    (empty.layoutParams as? ViewGroup.MarginLayoutParams).apply {
                        val margin = SizeUtils.dp2px(16f)
                        this?.setMargins(margin, margin, margin, margin * 10)
                    }.also { params ->
                        empty.layoutParams = params
                    }
                }

                setOnItemClickListener(RoomManagerItemClickListener())
                setOnItemChildClickListener { adapter, view, position ->
                    onRoomManagerChildClick(this, adapter, view, position)
                }
                recycler.adapter = this
            }

        }
        // Runs after the adapter is set because the add button's state depends on the new row
        // count, through isManagerQuotaFull.
        updateManagerFooterHint()
    }

    /**
     * Fills the manager footer hint with the user's level and that level's manager limit, and
     * hides the hint below the first threshold. With the defaults, level 6 gives limit 1, level 9
     * gives 2 and level 12 gives 3, while level 4 hides the hint. The add button is disabled when
     * the quota is full.
     */
    fun updateManagerFooterHint() {
        val hint = view?.findViewById<TextView>(R.id.room_manager_footer_hint)
        if (hint != null) {
            val level = AppUtil.getCurrentUser()?.growth_level ?: 0
            hint.text = hint.context.getString(
                R.string.room_manager_footer_hint, level,
                if (level < (managerLimits?.getOrNull(1)?.growthLevel ?: 8)) {
                    managerLimits?.getOrNull(0)?.limit ?: 1
                } else {
                    if (level < (managerLimits?.getOrNull(2)?.growthLevel ?: 10)) {
                        managerLimits?.getOrNull(1)?.limit ?: 2
                    } else {
                        managerLimits?.getOrNull(2)?.limit ?: 3
                    }
                }
            )
            hint.visibility = if (level < (managerLimits?.firstOrNull()?.growthLevel ?: 5)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        view?.findViewById<View>(R.id.room_manager_add)?.also {
            it.isEnabled = !isManagerQuotaFull()
        }
    }

    /**
     * Same tag-and-forward path as the mute list: the manager's user id goes under key
     * Int.MAX_VALUE before mClickListener receives the view.
     */
    private fun onRoomManagerChildClick(
        managerAdapter: RoomManagerAdapter, adapter: BaseQuickAdapter<*, *>, v: View, position: Int
    ) {
        val b = adapter.getItemOrNull(position) as? RoomManagerBean ?: return
        when (v.id) {
            R.id.room_manager_remove -> {
                v.setTag(Int.MAX_VALUE, b.userId)
                mClickListener?.onViewClick(v)
            }
            else -> {
                Log.i(managerAdapter.logTag(), "unknown setOnItemChildClickListener roomManager $v")
                return
            }

        }
    }

    /**
     * Null before any response has set an adapter; isManagerQuotaFull then counts 0 rows.
     */
    fun getListAdapter(): BaseQuickAdapter<*, *>? {
        return binding?.recyclerView?.adapter as? BaseQuickAdapter<*, *>
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Clears the cache after super, so no entry keeps pointing into the destroyed hierarchy.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * Searches the root view once per id and caches each hit; misses are not cached, so a view
     * added later is found on a later call. Returns null while the fragment has no view.
     */
    fun findCachedViewById(id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            this.view?.also { root ->
                val v = root.findViewById<View>(id)
                if (v != null) {
                    viewCache[id] = v
                    return v
                }
            }
            return null
        }
        return view
    }

    /**
     * Decides whether another manager may be added, using the same tiers as the footer hint, with
     * count taken from the current adapter. With the defaults, below level 5 it is always full;
     * from level 5 to 7 it is full at 1 manager, at 8 or 9 full at 2, and from 10 full at 3.
     * Example: level 9 with 2 managers returns true at the second check, and level 12 with 2
     * returns false.
     */
    fun isManagerQuotaFull(): Boolean {
        val level = AppUtil.getCurrentUser()?.growth_level ?: 0
        val count = getListAdapter()?.data?.size ?: 0
        if (level >= (managerLimits?.firstOrNull()?.growthLevel ?: 5)) {
            if (level < (managerLimits?.getOrNull(1)?.growthLevel ?: 8) &&
                count >= (managerLimits?.getOrNull(0)?.limit ?: 1)
            ) {
                return true
            }
            if (level < (managerLimits?.getOrNull(2)?.growthLevel ?: 10) &&
                count >= (managerLimits?.getOrNull(1)?.limit ?: 2)
            ) {
                return true
            }
            if (count < (managerLimits?.getOrNull(2)?.limit ?: 3)) {
                return false
            }
        }
        return true
    }

    /**
     * Footer buttons and the open-queue button land here; nothing happens if mClickListener is
     * unset.
     */
    override fun onClick(v: View?) {
        mClickListener?.onViewClick(v)
    }

}

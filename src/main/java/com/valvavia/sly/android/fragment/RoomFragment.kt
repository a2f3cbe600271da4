/*
 * Builds the rooms screen from several separate server replies. initData starts the banner, flag,
 * headline and team-up requests. The replies come back through the public bind, load and set
 * methods, and the banner, headline and tag handlers return early once the view is gone. The
 * team-up list is queried again on each matching event, reading the chosen games and mode from the
 * in-memory cache. The visibility from the last reply is sent with the next query, and the row
 * adapter is built on the first reply and reused afterwards.
 */
package com.valvavia.sly.android.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.HeadLineCenterActivity
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.HeadLineBean
import com.valvavia.sly.android.bean.RoomGameTagBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.GroupBlackBean
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import listeners.OnUserQueryListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The rooms screen: the section banner, the latest headline (opening the headline centre), the game tags that have rooms, and
 * the team-up rooms of the games chosen in GBMultiChooseGameAct / GroupBlackConfigPopup.
 */
class RoomFragment : BaseFragment() {

    /**
     * Built by the first setGroupBlackResponse and cleared in onDestroyView, so it belongs to one
     * view hierarchy only.
     */
    private var roomAdapter: RoomRelayListAdapter? = null
    /** Sent back with the next team-up query, as the server asks. */
    private var visibility: Int? = null

    override fun getLayoutId(): Int = R.layout.fragment_room

    override fun initViews() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initData() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ApiRequests.fetchSectionImages(this, SECTION_KEY, 0)
        ApiRequests.setFlagDefaults(this, true)
        GameApi.getHeadlineList(this)
        // The first query goes out with visibility still null, because no reply has set it yet.
        queryTeamUpRooms()
    }

    override fun onDestroyView() {
        // This pairs with the register in initData, so events sent while the view is gone are not
        // received.
        EventBus.getDefault().unregister(this)
        // The next reply after the view is recreated builds a new adapter and attaches it to the
        // new RecyclerView.
        roomAdapter = null
        super.onDestroyView()
    }

    /** The team-up rooms of the chosen games (all games when none is chosen) in the chosen modes. */
    private fun queryTeamUpRooms() {
        val games = CacheMemoryStaticUtils.get<ArrayList<*>>("multi_choose_game")
        // Example: cached games with ids 3 and 7 give "3,7". Cached entries of other types are
        // skipped, and a missing cache sends null.
        val ddGameIds = games?.filterIsInstance<GameLibraryBean.DataBean>()?.joinToString(",") { it.id.toString() }
        val mode = CacheMemoryStaticUtils.get<String>("multi_choose_room_mode")
        ApiRequests.queryGroupBlack(this, ddGameIds, mode, visibility)
    }

    fun bindBanners(response: ResponseItem<SectionImageBean>?, key: String) {
        val banner = view?.findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.room_banner) ?: return
        val images = response?.data?.images?.filter { !TextUtils.isEmpty(it.image) }
        // The banner is hidden when the reply is for another section key or when no image has a
        // non-empty image value.
        if (key != SECTION_KEY || images.isNullOrEmpty()) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(RoomAdsBannerAdapter(images))
        banner.setIndicator(RectangleIndicator(requireContext()))
        banner.setOnBannerListener { data, _ ->
            val bean = data as SectionImageBean.SectionBean
            // A login is requested only for items flagged need_login when no token is stored;
            // every other tap opens its target.
            if (bean.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                (activity as? BaseActivity)?.requestSecurityPhoneToken()
            } else {
                // A missing target_type is passed as 0.
                AppUtil.openTarget(requireContext(), bean.target_type?.toInt() ?: 0, bean.title, bean.target_value)
            }
        }
    }

    /** The newest headline: who gave what to whom, named from both users' profiles; a tap opens the headline centre. */
    fun loadHeadlineUserInfo(data: HeadLineBean) {
        // Only the first headline is shown. An empty or missing list leaves the headline view as
        // it was.
        val first = data.data?.firstOrNull() ?: return
        UserRepository.getInstance().queryUserProfiles(listOf(first.userID.toString(), first.targetUserId.toString()), object : OnUserQueryListener {
            override fun onResult(result: List<UserProfileEntity>) {
                // The profile callback can arrive after the view is destroyed, and then it does
                // nothing.
                val headline = view?.findViewById<TextView>(R.id.room_headline) ?: return
                // A user missing from the profile result gets an empty name, so the format string
                // is still filled.
                val name = { id: Long -> result.firstOrNull { it.userid == id }?.displayName ?: "" }
                headline.visibility = View.VISIBLE
                headline.text = getString(R.string.room_headline_format, name(first.userID), name(first.targetUserId))
                headline.setOnClickListener { HeadLineCenterActivity.start(requireContext()) }
            }
        })
    }

    /**
     * The room lists: the recommended rooms (when asked for) and the top rooms, then one tag per game tag that has
     * rooms; a tag shows its list below, the first one at once.
     */
    fun onGameTagsLoaded(response: ResponseItem<List<RoomGameTagBean>>, isRecommend: Boolean) {
        val tags = view?.findViewById<LinearLayout>(R.id.room_tags) ?: return
        tags.removeAllViews()
        // Each label is paired with a factory, so every tap builds a new list fragment instead of
        // reusing one.
        val lists = mutableListOf<Pair<String?, () -> Fragment>>()
        if (isRecommend) lists.add(getString(R.string.room_tag_recommend) to { RoomRecommendListFragment.newInstance() })
        lists.add(getString(R.string.room_tag_top) to { RoomRelayRoolListFragment.create(2) })
        // Tags whose hasRoom is null or false get no entry.
        response.data?.filter { it.hasRoom == true }?.forEach { tag -> lists.add(tag.name to { RoomGameListFragment.newInstance(tag.sectionKey) }) }
        lists.forEach { (name, list) ->
            tags.addView(TextView(requireContext()).apply {
                text = name
                val padding = SizeUtils.dp2px(8f)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { showRoomList(list()) }
            })
        }
        // The first entry is the recommended list when isRecommend is true, and the top list
        // otherwise, because both are added before any game tag.
        lists.firstOrNull()?.let { showRoomList(it.second()) }
    }

    /**
     * commitAllowingStateLoss lets a late reply swap the list after the state is saved, but that
     * change may be lost when the state is restored.
     */
    private fun showRoomList(list: Fragment) =
        childFragmentManager.beginTransaction().replace(R.id.room_list_container, list).commitAllowingStateLoss()

    fun setGroupBlackResponse(response: ResponseItem<GroupBlackBean?>?) {
        val bean = response?.data ?: return
        // This is stored before the rows are shown, so the next queryTeamUpRooms sends it back.
        visibility = bean.visibility
        val adapter = roomAdapter
        if (adapter == null) {
            roomAdapter = RoomRelayListAdapter(R.layout.item_view_room_relay_list, bean.rows).apply {
                setOnItemClickListener { _, _, position ->
                    val row = data.getOrNull(position) ?: return@setOnItemClickListener
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                        (activity as? BaseActivity)?.requestSecurityPhoneToken()
                    } else {
                        (activity as? BaseActivity)?.checkEnterRoom("2", row.ddRid)
                    }
                }
            }
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = roomAdapter
        } else {
            // Later replies replace the rows in the existing adapter instead of building a new
            // one.
            adapter.setNewInstance(bean.rows)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when {
            // 4369: games chosen in GBMultiChooseGameAct; 4370: games and modes from GroupBlackConfigPopup.
            event is RefreshUIEvent && event.activityClass == RoomFragment::class.java &&
                (event.type == 4369 || event.type == 4370) -> queryTeamUpRooms()

            // Any RefreshMyRoomEvent aimed at this class triggers a new query, whatever its type.
            event is RefreshMyRoomEvent && event.activityClass == RoomFragment::class.java -> queryTeamUpRooms()
        }
    }

    companion object {
        /**
         * This key is sent with the banner request and checked in bindBanners, so replies for
         * other sections hide the banner.
         */
        private const val SECTION_KEY = "room_banner"
    }
}

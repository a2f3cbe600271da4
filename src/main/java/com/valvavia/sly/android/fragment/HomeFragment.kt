package com.valvavia.sly.android.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.adapter.room.RoomAdsBannerAdapter
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.nimmessage.ShieldUidListBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.event.nim.RecentContactDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home screen with the message entry: the unread total of the recent contacts (shielded users
 * left out), the headers of the societies the user chats in, and the home section banner.
 */
class HomeFragment : BaseFragment() {

    private val shieldUids: MutableSet<String> = mutableSetOf()
    private val contacts: MutableList<RecentContact> = mutableListOf()
    private var unreadTotal = 0

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViews() {
        view?.findViewById<View>(R.id.home_message_entry)?.setOnClickListener {
            MainActivity.start(requireContext(), forMessage = true)
        }
    }

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ApiRequests.fetchSectionImages(this, SECTION_KEY, REQ_SECTION)
        loadRecentContacts()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** Needs a NIM login; NimLoginCallback posts NimLoginSuccessEvent(HomeFragment) when it is there. */
    private fun loadRecentContacts() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) return
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    if (code != 200 || result == null) return
                    contacts.clear()
                    contacts.addAll(result.filter { !AppUtil.isBuiltInAccount(it.contactId) })
                    recountUnread()
                    val societyIds = contacts.filter { it.sessionType == SessionTypeEnum.Team }.joinToString(",") { it.contactId }
                    if (!TextUtils.isEmpty(societyIds)) {
                        ApiRequests.requestSocietyList(this@HomeFragment, 0, societyIds)
                    }
                }
            })
    }

    private fun recountUnread() {
        unreadTotal = contacts.filter { !shieldUids.contains(AppUtil.getSlyUserIdFromNim(it.contactId)) }.sumOf { it.unreadCount }
        showUnread()
    }

    private fun showUnread() {
        val badge = view?.findViewById<TextView>(R.id.home_message_unread) ?: return
        badge.visibility = if (unreadTotal > 0) View.VISIBLE else View.GONE
        badge.text = if (unreadTotal > 99) "99+" else unreadTotal.toString()
    }

    fun updateSections(response: ResponseItem<SectionImageBean>?, key: String, position: Int) {
        if (key != SECTION_KEY) return
        val banner = view?.findViewById<Banner<SectionImageBean.SectionBean, RoomAdsBannerAdapter>>(R.id.home_banner) ?: return
        val images = response?.data?.images?.filter { !TextUtils.isEmpty(it.image) }
        if (images.isNullOrEmpty()) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(RoomAdsBannerAdapter(images))
        banner.setIndicator(RectangleIndicator(requireContext()))
        banner.setOnBannerListener { data, _ ->
            val bean = data as SectionImageBean.SectionBean
            AppUtil.openTarget(requireContext(), bean.target_type?.toInt() ?: 0, bean.title, bean.target_value)
        }
    }

    /** Shielded users' messages do not count as unread. */
    fun onShieldListUpdated(item: ResponseItem<ShieldUidListBean>?) {
        val uids = item?.data?.shieldUidList ?: return
        shieldUids.clear()
        shieldUids.addAll(uids)
        recountUnread()
    }

    /** One header per society the user chats in; a click opens its team chat. */
    fun updateSocietyHeaders(item: ResponseItem<MutableList<Society?>?>?) {
        val headers = view?.findViewById<LinearLayout>(R.id.home_society_headers) ?: return
        headers.removeAllViews()
        item?.data?.filterNotNull()?.forEach { society ->
            headers.addView(TextView(requireContext()).apply {
                text = society.name
                val padding = SizeUtils.dp2px(8f)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { TeamMessageActivity.start(requireActivity(), society.societyNo) }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when {
            event is NimLoginSuccessEvent && event.activityClass == HomeFragment::class.java -> loadRecentContacts()

            // A deleted conversation takes its unread messages with it.
            event is RecentContactDeleteEvent && event.activityClass == HomeFragment::class.java -> {
                unreadTotal = (unreadTotal - event.unreadCount).coerceAtLeast(0)
                showUnread()
            }
        }
    }

    companion object {
        private const val SECTION_KEY = "home_banner"
        private const val REQ_SECTION = 0
    }
}

package com.valvavia.sly.android.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.FollowsAndFansActivity
import com.valvavia.sly.android.activity.MessageCenterCommentActivityV2
import com.valvavia.sly.android.activity.MessageCenterDetailActivity
import com.valvavia.sly.android.activity.MessageCenterSocietyActivity
import com.valvavia.sly.android.activity.P2PMessageActivity
import com.valvavia.sly.android.activity.RecentContactStrangerActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.showSystemRows
import com.valvavia.sly.android.activity.community.MessageStaredListActivity
import com.valvavia.sly.android.adapter.nimmessage.RecentContactAdapter
import com.valvavia.sly.android.bean.MessageUnReadBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.nimmessage.RecentContactEx
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.databinding.ActivityMessageCenterNewBinding
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.event.UpdateShieldListEvent
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.event.nim.UpdateTeamShieldEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DateUtil
import com.google.gson.Gson
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.auth.LoginInfo
import com.valvavia.sly.android.event.nim.RecentContactDeleteEvent
import listeners.OnMessageItemListener
import listeners.OnUserQueryListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The message tab: the comment, fans and like entries with their unread counts, the system senders, and the
 * recent contacts (strangers behind one entry, team chats of the own society).
 */
class MessageCenterFragment : BaseFragment() {

    private var binding: ActivityMessageCenterNewBinding? = null
    private val contacts: MutableList<RecentContactEx> = ArrayList()
    private var adapter: RecentContactAdapter? = null
    private val followIds: MutableList<String> = mutableListOf()
    private val shieldIds: MutableList<String> = mutableListOf()
    private var followPage = 1
    private var shieldPage = 1
    private var mySociety: MySocietyBean? = null
    private val sysUnread: MutableList<MessageUnReadBean.UnreadCountVos> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_message_center_new

    override fun initViews() {
        binding = ActivityMessageCenterNewBinding.bind(requireView())
        binding?.ivBack?.visibility = View.GONE
        binding?.itemComment?.setOnClickListener { MessageCenterCommentActivityV2.launch(requireActivity()) }
        binding?.itemFans?.setOnClickListener { FollowsAndFansActivity.start(requireActivity(), true) }
        binding?.itemLike?.setOnClickListener { MessageStaredListActivity.start(requireActivity()) }
        adapter = RecentContactAdapter(R.layout.item_recent_contact_list, 1, contacts).apply {
            setOnItemClickListener { _, _, position -> openContact(contacts[position]) }
            // 删除: the contact and its history go, as BaseRecentContactActivity's deleteRecentContact does; the row
            // leaves with the contact's deletion (deleteObserver).
            setOnMyClickListener(object : OnMessageItemListener<RecentContactEx> {
                override fun onDataDelete(dataBean: RecentContactEx) {
                    val rc = dataBean.recentContact
                    NIMClient.getService(MsgService::class.java).deleteRecentContact2(rc.contactId, rc.sessionType)
                    NIMClient.getService(MsgService::class.java).clearChattingHistory(rc.contactId, rc.sessionType)
                    if (rc.unreadCount > 0) EventBus.getDefault().post(RecentContactDeleteEvent(HomeFragment::class.java, rc.unreadCount))
                }
            })
        }
        binding?.recyclerViewSession?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerViewSession?.adapter = adapter
    }

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadRecentContacts()
        ApiRequests.fetchUnreadCount(this)
        ApiRequests.getMySociety(this, 0)
        ApiRequests.loadFollowUidList(this, 0, followPage, 200)
        ApiRequests.loadShieldUidList(this, 0, shieldPage, 200)
    }

    override fun onDestroyView() {
        observe(false)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private val recentObserver = Observer<List<RecentContact>> { changed ->
        changed.forEach { rc ->
            val index = contacts.indexOfFirst {
                it.recentContact.contactId == rc.contactId && it.recentContact.sessionType == rc.sessionType
            }
            val item = RecentContactEx().apply { recentContact = rc }
            if (index >= 0) contacts[index] = item else contacts.add(item)
        }
        refreshList()
    }

    private val deleteObserver = Observer<RecentContact> { rc ->
        contacts.removeAll { it.recentContact.contactId == rc.contactId && it.recentContact.sessionType == rc.sessionType }
        refreshList()
    }

    private fun observe(register: Boolean) {
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            val service = NIMClient.getService(MsgServiceObserve::class.java)
            service.observeRecentContact(recentObserver, register)
            service.observeRecentContactDeleted(deleteObserver, register)
        }
    }

    private fun loadRecentContacts() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return
        }
        observe(true)
        NIMClient.getService(MsgService::class.java).queryRecentContacts(MsgTypeEnum.notification)
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    if (code != 200 || result == null) {
                        return
                    }
                    contacts.clear()
                    result.filter { !AppUtil.isBuiltInAccount(it.contactId) }.forEach {
                        contacts.add(RecentContactEx().apply { recentContact = it })
                    }
                    refreshList()
                }
            })
    }

    /** Marks strangers and shielded users, keeps team chats of the own society only, newest first. */
    private fun refreshList() {
        attachSystemSenders()
        contacts.removeAll {
            it.recentContact.sessionType == SessionTypeEnum.Team && mySociety != null &&
                it.recentContact.contactId != mySociety?.societyInfoResult?.society?.societyNo
        }
        contacts.forEach {
            val uid = AppUtil.getSlyUserIdFromNim(it.recentContact.contactId)
            it.isShield = shieldIds.contains(uid)
            it.isStranger = it.recentContact.sessionType == SessionTypeEnum.P2P &&
                !followIds.contains(uid) && !AppUtil.isSystemPrefixed(it.recentContact.contactId)
        }
        contacts.sortByDescending { it.recentContact.time }
        // The strangers fold into one entry: the newest stranger's row stands for them all.
        val firstStranger = contacts.firstOrNull { it.isStranger }
        contacts.forEach { it.isStrangerShow = it === firstStranger }
        adapter?.notifyDataSetChanged()
        // The rows' names and avatars come from the contacts' profiles, as BaseRecentContactActivity loads them.
        val ids = contacts.filter { it.sysRecentContact == null && it.recentContact.sessionType == SessionTypeEnum.P2P }
            .map { AppUtil.getSlyUserIdFromNim(it.recentContact.contactId) }
        if (ids.isNotEmpty()) UserRepository.getInstance().queryUsers(ids, object : OnUserQueryListener {
            override fun onResult(listBeans: List<UserProfileEntity>) { adapter?.addContacts(listBeans) }
        })
        // Club rows are named from the club list, which loadContactInfo asks for the clubs not named yet.
        val clubs = contacts.filter { it.recentContact.sessionType == SessionTypeEnum.Team && adapter?.findContact(it.recentContact.contactId.toLongOrNull() ?: 0L) == null }
        if (clubs.isNotEmpty()) ApiRequests.requestSocietyList(this, 0, clubs.joinToString(",") { it.recentContact.contactId })
    }

    fun updateSocietyList(item: ResponseItem<MutableList<Society?>?>?) {
        adapter?.addContacts(item?.data?.filterNotNull()?.map { UserRepository.getInstance().societyToProfile(it) } ?: return)
    }

    /** The system senders of the unread counts, each on its contact's row or on an empty session of its send time. */
    private fun attachSystemSenders() {
        sysUnread.forEach { vo ->
            val account = AppUtil.buildNimAccount("system_" + vo.id, (CacheMemoryStaticUtils.get<Any>("nim_login_account") as? LoginInfo)?.account) ?: return@forEach
            val row = contacts.firstOrNull { it.recentContact.contactId == account }
            if (row != null) {
                row.sysRecentContact = vo
            } else if (!vo.sendTime.isNullOrEmpty() && NIMClient.getStatus() == StatusCode.LOGINED) {
                NIMClient.getService(MsgService::class.java)
                    .createEmptyRecentContact(account, SessionTypeEnum.P2P, 0L, DateUtil.parseTimeMillis(vo.sendTime), false)
                    ?.let { contacts.add(RecentContactEx().apply { recentContact = it; sysRecentContact = vo }) }
            }
        }
    }

    private fun openContact(rc: RecentContactEx) {
        val activity = requireActivity()
        when {
            rc.sysRecentContact?.id == "10002" -> MessageCenterSocietyActivity.start(activity)

            rc.sysRecentContact != null -> MessageCenterDetailActivity.start(activity, rc.sysRecentContact!!.sender)

            rc.recentContact.sessionType == SessionTypeEnum.Team ->
                TeamMessageActivity.start(activity, rc.recentContact.contactId)

            rc.isStranger ->
                RecentContactStrangerActivity.start(activity, Gson().toJson(followIds), Gson().toJson(shieldIds))

            else -> P2PMessageActivity.startWithUserInfo(activity, P2PUserInfo().apply {
                sly_userId = AppUtil.getSlyUserIdFromNim(rc.recentContact.contactId)
            })
        }
    }

    fun onFollowListLoaded(item: ResponseItem<ShieldListBean>?) {
        val bean = item?.data ?: return
        if (followPage == 1) followIds.clear()
        bean.rows?.let { followIds.addAll(it) }
        if (followPage < bean.totalPage) {
            followPage++
            ApiRequests.loadFollowUidList(this, 0, followPage, 200)
        } else {
            refreshList()
        }
    }

    fun onShieldListLoaded(data: ResponseItem<ShieldListBean>?) {
        val bean = data?.data ?: return
        if (shieldPage == 1) shieldIds.clear()
        bean.rows?.let { shieldIds.addAll(it) }
        if (shieldPage < bean.totalPage) {
            shieldPage++
            ApiRequests.loadShieldUidList(this, 0, shieldPage, 200)
        } else {
            binding?.showSystemRows(requireActivity(), sysUnread, shieldIds)
            refreshList()
        }
    }

    fun updateUnreadCounts(response: ResponseItem<MessageUnReadBean>?) {
        val bean = response?.data ?: return
        showCount(binding?.ivMessageCommentNew, bean.commentUnReadCount)
        showCount(binding?.ivMessageFansNew, bean.fansUnReadCount)
        showCount(binding?.ivMessageLikeNew, bean.praiseUnReadCount)
        sysUnread.clear()
        bean.unreadCountVos?.let { sysUnread.addAll(it) }
        binding?.showSystemRows(requireActivity(), sysUnread, shieldIds)
        refreshList()
    }

    private fun showCount(view: TextView?, count: Int) {
        view?.visibility = if (count > 0) View.VISIBLE else View.GONE
        view?.text = if (count > 99) "99+" else count.toString()
    }

    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        mySociety = item?.data
        refreshList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when {
            event is MessageNewReadEvent && event.activityClass == MessageCenterFragment::class.java ->
                ApiRequests.fetchUnreadCount(this)

            event is NimLoginSuccessEvent && event.activityClass == MessageCenterFragment::class.java ->
                loadRecentContacts()

            event is UpdateShieldListEvent && event.activityClass == MessageCenterFragment::class.java -> {
                shieldPage = 1
                ApiRequests.loadShieldUidList(this, 0, shieldPage, 200)
            }

            event is RefreshFollowsAndFansEvent && event.activityClass == MessageCenterFragment::class.java -> {
                followPage = 1
                ApiRequests.loadFollowUidList(this, 0, followPage, 200)
            }

            event is UpdateTeamShieldEvent && event.activityClass == MessageCenterFragment::class.java ->
                refreshList()
        }
    }
}

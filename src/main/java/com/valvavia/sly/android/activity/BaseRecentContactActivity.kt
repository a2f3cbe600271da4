/*
 * Keeps an ordered list of chat sessions for a message-center screen. It merges sessions from the
 * NIM message service with server-side system unread entries, and marks each row as shielded,
 * stranger or team-muted. requestRecentContacts fetches the first batch once the client is logged
 * in, and onRecentContactsLoaded filters it, builds the adapter and runs refreshContactList.
 * refreshContactList attaches system entries, sorts, recomputes flags and then loads user info, in
 * that order. The registered observers then patch recentContacts in place, while the public
 * handle* methods take server results to page follow lists, prune team sessions or add society
 * profiles.
 */
package com.valvavia.sly.android.activity

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.nimmessage.RecentContactAdapter
import com.valvavia.sly.android.api.TeamCustomAttachment
import com.valvavia.sly.android.bean.MessageUnReadBean
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.nimmessage.RecentContactEx
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.event.nim.RecentContactDeleteEvent
import com.valvavia.sly.android.fragment.HomeFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import app.http.callback.ApiRequests
import listeners.OnMessageItemListener
import listeners.OnUserQueryListener
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Subclasses must supply refreshEmptyState and drive the flow by calling observeNimMessages,
 * requestRecentContacts and the request* methods. recentContacts is handed to the adapter when it
 * is built, and changes to the list here are followed by adapter notifications.
 */
abstract class BaseRecentContactActivity : BaseActivity() {
    /**
     * Each entry wraps a NIM RecentContact plus optional system unread info and display flags.
     * Sorting, isSystemContact, indexOfSession and the flag passes all assume recentContact is
     * non-null.
     */
    val recentContacts: ArrayList<RecentContactEx> = ArrayList()
    var adapter: RecentContactAdapter? = null

    /**
     * Holds the query result only between the requestRecentContacts callback and
     * onRecentContactsLoaded, which consumes it and resets it to null.
     */
    var loadedContacts: List<RecentContact>? = null
    /**
     * Null until the first getMySociety response arrives. onRecentContactsLoaded drops team
     * sessions only when this is non-null and existSociety is false.
     */
    var mySociety: MySocietyBean? = null

    /**
     * The team row last clicked, kept so that handleMySocietyResult with actionType 1 can either
     * open it or remove it.
     */
    private var selectedContact: RecentContactEx? = null

    /**
     * Time in milliseconds of the last accepted click, used for the one-second debounce in
     * handleItemClick.
     */
    var lastClickTime: Long = 0

    /**
     * Set only after a successful query, so requestRecentContacts fetches at most once per
     * instance. A failed query leaves it false, so a later call can retry.
     */
    var recentRequestDone: Boolean = false

    /**
     * requestShieldList clears shieldIds when it starts again at page 1, and updateShieldFlags
     * matches P2P sessions against these ids.
     */
    var shieldPage = 1
    var shieldIds: MutableList<String> = mutableListOf()
    /**
     * handleFollowListResult appends each page to followIds and keeps requesting the next page
     * until it reaches totalPage.
     */
    var followPage = 1
    var followIds: MutableList<String> = mutableListOf()

    /**
     * Server-side system unread entries. attachSysMessageInfo either attaches each one to a
     * matching session or creates a session for it.
     */
    var sysUnreadList: MutableList<MessageUnReadBean.UnreadCountVos> = mutableListOf()

    /**
     * Delegates to compareRecent so that sortRecentContacts can use Collections.sort.
     */
    private val recentComparator: Comparator<RecentContactEx> =
        Comparator { recent1, recent2 -> compareRecent(recent1, recent2) }

    /**
     * Called at the end of every updateStrangerFlags run, including when the list is empty, so the
     * subclass can show or hide its empty view.
     */
    abstract fun refreshEmptyState()

    companion object {
        fun handleItemClick(
            activity: BaseRecentContactActivity,
            quickAdapter: BaseQuickAdapter<*, *>,
            v: View,
            position: Int,
        ) {
            // Clicks that come within 1000 ms of the last accepted click are dropped. For example,
            // with lastClickTime at 5000, a click at 5800 is ignored (800 < 1000), while a click
            // at 6000 is accepted. Only accepted clicks update the timestamp.
            if (System.currentTimeMillis() - activity.lastClickTime < 1000) {
                return
            }
            activity.lastClickTime = System.currentTimeMillis()
            // The position indexes the adapter's data, which is the list the user tapped.
            val rc: RecentContactEx? = activity.adapter?.data?.get(position)
            if (null != rc) {
                val isSystemMsg = activity.isSystemContact(rc)
                if (isSystemMsg) {
                    // Any system entry other than this id opens the detail screen keyed by its
                    // sender. A system contact without sysRecentContact never reaches this branch,
                    // because isSystemContact requires it.
                    if (rc.sysRecentContact?.id == "10002") { // 社团通知
                        MessageCenterSocietyActivity.start(activity)
                        //点击事件埋点
                        ValvaviaDataHelper.onClickEvent(
                            activity,
                            null,
                            "消息通知",
                            rc.sysRecentContact?.name ?: "社团通知"
                        )
                    } else if (rc.sysRecentContact != null) {
                        // The enclosing else-if has already checked sysRecentContact for null, so
                        // the !! holds here.
                        val entityId = rc.sysRecentContact!!.sender
                        MessageCenterDetailActivity.start(activity, entityId)
                        //点击事件埋点
                        ValvaviaDataHelper.onClickEvent(
                            activity,
                            null,
                            "消息通知",
                            rc.sysRecentContact?.name ?: "",
                        )
                    }
                } else if (rc.recentContact?.sessionType == SessionTypeEnum.P2P) {
                    // Stranger rows open a grouped stranger screen instead of a chat, and only in
                    // MessageCenterNewActivity. The follow and shield id lists are passed to it as
                    // JSON strings.
                    if (rc.isStranger && activity is MessageCenterNewActivity) {
                        val followIds = activity.followIds
                        val shieldIds = activity.shieldIds
                        RecentContactStrangerActivity.start(
                            activity,
                            GsonUtils.toJson(followIds),
                            GsonUtils.toJson(shieldIds)
                        )
                    } else {
                        // Only the user id is set at first. Nickname, avatar and status are filled
                        // in when the local repository has a cached profile; otherwise they stay
                        // unset.
                        val info = P2PUserInfo().apply {
                            sly_userId = AppUtil.getSlyUserIdFromNim(rc.recentContact?.contactId)
                        }
                        // The mapped id must parse as a Long, because toLong is called on it
                        // directly.
                        UserRepository.getInstance().getUserById(
                            AppUtil.getSlyUserIdFromNim(rc.recentContact?.contactId)
                                .toLong()
                        )?.let { profile ->
                            info.nickname = profile.displayName
                            info.avatar = profile.avatar
                            info.status = profile.status
                        }
                        P2PMessageActivity.startWithUserInfo(activity, info)
                    }
                } else if (rc.recentContact?.sessionType == SessionTypeEnum.Team) {
                    // Team rows do not open a chat right away. Membership is checked again with
                    // getMySociety(actionType 1), and handleMySocietyResult decides whether to
                    // open the chat or remove the row.
                    activity.selectedContact = rc
                    activity.requestMySociety(1)
                } else {
                    LogUtils.i("未知点击")
                }
            }
        }

        // Pinned sessions come before unpinned ones. Otherwise the newer time comes first.
        // Example: A pinned at time 100 and B unpinned at 500 gives -1, so A leads. Neither
        // pinned, with A at 100 and B at 500, gives 500.compareTo(100) = 1, so B leads.
        fun compareRecent(recent1: RecentContactEx, recent2: RecentContactEx): Int {
            val isTop1 = NIMClient.getService(MsgService::class.java)
                .isStickTopSession(recent1.recentContact!!.contactId, recent1.recentContact!!.sessionType)
            val isTop2 = NIMClient.getService(MsgService::class.java)
                .isStickTopSession(recent2.recentContact!!.contactId, recent2.recentContact!!.sessionType)
            return if (isTop1 xor isTop2)
                if (isTop1) -1 else 1
            else
                recent2.recentContact!!.time.compareTo(recent1.recentContact!!.time)
        }

        // These dispatch helpers only forward to members of the activity, so observers and
        // listeners can reach the private methods through one route.
        fun notifyItemChangedAt(activity: BaseRecentContactActivity, index: Int): Unit {
            activity.adapter?.notifyItemChanged(index)
        }

        fun dispatchRecentContactChanged(activity: BaseRecentContactActivity, contacts: List<RecentContact>): Unit {
            activity.onRecentContactChanged(contacts)
        }

        fun dispatchRecentContactsLoaded(activity: BaseRecentContactActivity): Unit {
            activity.onRecentContactsLoaded()
        }

        fun dispatchRefreshContactList(activity: BaseRecentContactActivity, isLoadUserInfo: Boolean): Unit {
            activity.refreshContactList(isLoadUserInfo)
        }

        fun dispatchItemChanged(activity: BaseRecentContactActivity, index: Int) {
            activity.refreshItemAt(index)
        }
    }

    /**
     * Merges changed sessions into the list. Built-in accounts are skipped. Team custom messages
     * with the three listed subtypes are removed from local history and not shown. Team
     * notification messages are ignored. Any other session replaces the entry with the same
     * contactId and sessionType, or is appended if none exists. A full refresh then follows.
     */
    private fun onRecentContactChanged(contacts: List<RecentContact>) {
        LogUtils.i("MessageCenterNewActivity, onRecentContactChanged")
        contacts.forEach { rect ->
            if (!AppUtil.isBuiltInAccount(rect.contactId)) {
                if (rect.sessionType == SessionTypeEnum.Team &&
                    rect.msgType == MsgTypeEnum.custom &&
                    rect.attachment is TeamCustomAttachment
                ) {
                    val attachment = rect.attachment as TeamCustomAttachment
                    // For these subtypes the latest message is looked up by its uuid and deleted
                    // from local history, and the session is neither added nor updated.
                    if (attachment.subtype == 5000 || attachment.subtype == 5001 || attachment.subtype == 5002) {
                        LogUtils.i("MessageCenterNewActivity, onRecentContactChanged 2")
                        val msgIds = ArrayList<String>()
                        msgIds.add(rect.recentMessageId)
                        val msgList = NIMClient.getService(MsgService::class.java)
                            .queryMessageListByUuidBlock(msgIds)
                        if (msgList != null && msgList.size > 0) {
                            LogUtils.i("MessageCenterNewActivity, onRecentContactChanged delete")
                            NIMClient.getService(MsgService::class.java)
                                .deleteChattingHistory(msgList, false)
                        }
                        // return@forEach works as a continue, so the remaining sessions are still
                        // processed.
                        return@forEach
                    }
                } else if (rect.sessionType == SessionTypeEnum.Team && rect.msgType == MsgTypeEnum.notification) {
                    LogUtils.i("MessageCenterNewActivity, onRecentContactChanged 3")
                    return@forEach
                }

                // The lookup key is contactId together with sessionType. A match on the id alone
                // is not treated as the same session.
                val totalCount = recentContacts.size
                var index = -1
                for (i in 0 until totalCount) {
                    if (rect.contactId == recentContacts[i].recentContact?.contactId
                        && rect.sessionType == recentContacts[i].recentContact?.sessionType
                    ) {
                        index = i
                        break
                    }
                }
                // A fresh wrapper replaces the old one, so its isShield, isStranger and
                // sysRecentContact are dropped. refreshContactList below rebuilds them from
                // shieldIds, followIds, team settings and sysUnreadList.
                val item = RecentContactEx()
                item.recentContact = rect
                if (index >= 0) {
                    recentContacts.set(index, item)
                } else {
                    recentContacts.add(item)
                }
            }
        }
        // Runs with user info loading on, so any new contact gets its profile fetched.
        refreshContactList()
    }

    /**
     * Rebuilds the list from the loaded batch. Built-in accounts are skipped, and team sessions
     * are deleted both locally and from history when mySociety says no society exists. The adapter
     * is recreated only when a batch is present; otherwise only the current list is refreshed.
     */
    private fun onRecentContactsLoaded() {
        LogUtils.i("MessageCenterNewActivity -> onRecentContactsLoaded enter")
        recentContacts.clear()
        if (loadedContacts != null) {
            loadedContacts!!.forEach { rect ->
                if (!AppUtil.isBuiltInAccount(rect.contactId)) {
                    var isDelRecent = false
                    if (rect.sessionType == SessionTypeEnum.Team) {
                        if (mySociety != null && mySociety!!.existSociety == false) {
                            LogUtils.i("MessageCenterNewActivity -> delRecentContact 1")
                            deleteRecentContact(rect)
                            isDelRecent = true
                        }
                    }
                    if (!isDelRecent) {
                        val item = RecentContactEx()
                        item.recentContact = rect
                        recentContacts.add(item)
                    }
                }
            }
            // Cleared so that a later call without a new query does not rebuild from a stale
            // batch.
            loadedContacts = null
            // The value 1 is passed for MessageCenterNewActivity and 2 for any other subclass. The
            // adapter receives it as its from argument.
            val from = if (this is MessageCenterNewActivity) {
                1
            } else {
                2
            }
            adapter =
                RecentContactAdapter(R.layout.item_recent_contact_list, from, recentContacts).apply {
                    setOnItemClickListener { adapter, view, position ->
                        handleItemClick(this@BaseRecentContactActivity, adapter, view, position)
                    }
                }.apply {
                    // Only the delete callback does anything. The URL, click and hover callbacks
                    // are intentionally empty here.
                    setOnMyClickListener(object : OnMessageItemListener<RecentContactEx> {
                        override fun onDataDelete(dataBean: RecentContactEx) {
                            removeRecentContact(dataBean)
                        }

                        override fun onUrlClick(url: String, type: String?) {}
                        override fun onDataClick(dataBean: RecentContactEx) {}
                        override fun onDataHover(dataBean: RecentContactEx) {}
                    })
                }
            // Both ids are tried because subclasses use different layouts. findViewById returns
            // null for an id that is missing, so only the existing RecyclerView gets the adapter.
            findViewById<RecyclerView>(R.id.recycler_view_session)?.adapter = adapter
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
        }
        refreshContactList()
    }

    /**
     * Open so subclasses can add behaviour. By default it removes the session, its chat history
     * and its adapter row.
     */
    open fun removeRecentContact(recentContactEx: RecentContactEx) {
        deleteRecentContact(recentContactEx.recentContact!!)
    }

    /**
     * System entries are attached before sorting so they are placed by their sendTime. The flag
     * passes run on the sorted list. updateTeamShieldTags finishes asynchronously. The
     * deleteObserver path passes false, so a deletion does not start profile requests again.
     */
    private fun refreshContactList(isLoadUserInfo:Boolean=true) {
        attachSysMessageInfo(false)
        sortRecentContacts(recentContacts)
        updateShieldFlags()
        updateTeamShieldTags()
        updateStrangerFlags()
        adapter?.notifyDataSetChanged()
        if (isLoadUserInfo){
            loadContactInfo()
        }
    }

    /**
     * 注册/注销最近联系人相关观察者
     */
    protected fun observeNimMessages(register: Boolean) {
        // Observers are only registered while logged in. Unregistering is always carried out.
        if (!register || NIMClient.getStatus() == StatusCode.LOGINED) {
            // The same register flag goes to all three observers, so they are always added or
            // removed together.
            val service = NIMClient.getService(MsgServiceObserve::class.java)
            service.observeRecentContact(recentContactObserver, register)
            service.observeMsgStatus(messageStatusObserver, register)
            service.observeRecentContactDeleted(deleteObserver, register)
        } else {
            LogUtils.i("MessageCenterNewActivity, nim not login")
        }
    }

    /**
     * Requests 200 ids per page. Clearing on page 1 stops a fresh paging run from adding
     * duplicates to the ids left from an earlier run.
     */
    fun requestFollowList() {
        if (followPage == 1 && followIds.size > 0) {
            followIds.clear()
        }
        ApiRequests.loadFollowUidList(this,0, followPage, 200)
    }

    /**
     * Uses the same paging rule as requestFollowList, but for shielded ids.
     */
    fun requestShieldList() {
        if (shieldPage == 1 && shieldIds.size > 0) {
            shieldIds.clear()
        }
        ApiRequests.loadShieldUidList(this, 0, shieldPage, 200)
    }

    private val recentContactObserver: Observer<List<RecentContact>> =
        object : Observer<List<RecentContact>> {
            // Null or empty change lists are ignored, so no refresh runs for them.
            override fun onEvent(t: List<RecentContact>?) {
                if (t == null || t.isEmpty()) {
                    LogUtils.i("MessageCenterNewActivity, recentContactObserver,recentContacts is null, return")
                    return
                }
                dispatchRecentContactChanged(this@BaseRecentContactActivity, t)
            }
        }

    private val deleteObserver: Observer<RecentContact> =
        object : Observer<RecentContact> {
            // A non-null session removes its first matching entry and refreshes without reloading
            // user info. A null session clears the whole list. The labelled return leaves forEach
            // right after the remove, which stops iteration over a list that has just been
            // modified.
            override fun onEvent(t: RecentContact?) {
                LogUtils.i("MessageCenterNewActivity, deleteObserver enter")
                if (t != null) {
                    run loop@{
                        recentContacts.forEach { recent ->
                            if (TextUtils.equals(
                                    recent.recentContact!!.contactId,
                                    t.contactId
                                ) && recent.recentContact!!.sessionType == t.sessionType
                            ) {
                                recentContacts.remove(recent)
                                dispatchRefreshContactList(this@BaseRecentContactActivity, false)
                                return@loop
                            }
                        }
                    }
                } else {
                    LogUtils.i("MessageCenterNewActivity, deleteObserver clear contact list")
                    recentContacts.clear()
                    dispatchRefreshContactList(this@BaseRecentContactActivity, false)
                }
            }
        }

    private val messageStatusObserver: Observer<IMMessage> =
        object : Observer<IMMessage> {
            override fun onEvent(imMessage: IMMessage?) {
                LogUtils.i("MessageCenterNewActivity, messageStatusObserver enter")
                if (imMessage == null) {
                    LogUtils.i("MessageCenterNewActivity, messageStatusObserver, message is null, return")
                    return
                }
                // The message's sessionId serves as the contactId key. Only the matching row is
                // re-queried and redrawn, and messages for sessions that are not listed are
                // ignored.
                val uuid = imMessage.sessionId
                val sessionType = imMessage.sessionType
                val index = indexOfSession(uuid, sessionType)
                if (index >= 0 && index < recentContacts.size) {
                    LogUtils.i("MessageCenterNewActivity, messageStatusObserver, refreshViewHolderByIndex")
                    val rc = NIMClient.getService(MsgService::class.java)
                        .queryRecentContact(uuid, sessionType)
                    val item = recentContacts[index]
                    item.recentContact = rc
                    dispatchItemChanged(this@BaseRecentContactActivity, index)
                }
            }
        }

    fun requestRecentContacts() {
        // When not logged in, a DoNimLoginEvent aimed at MainActivity is posted and
        // recentRequestDone stays false, so a later call can run the query.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("MessageCenterNewActivity -> NIMClient.getStatus() is not login")
            EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
            return
        }
        if (recentRequestDone) {
            return
        }
        LogUtils.i("MessageCenterNewActivity -> requestRecentContacts,enter")
        NIMClient.getService(MsgService::class.java).queryRecentContacts(
            MsgTypeEnum.notification
        ).setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
            override fun onResult(code: Int, recents: List<RecentContact>?, e: Throwable?) {
                // A non-200 code or a null list leaves the state unchanged, so the query can be
                // repeated.
                if (code != 200 || null == recents) {
                    LogUtils.i("MessageCenterNewActivity -> requestRecentContacts,recents is null")
                    return
                }
                loadedContacts = recents
                recentRequestDone = true
                LogUtils.i("MessageCenterNewActivity -> requestRecentContacts,recents size:${recents.size}")
                dispatchRecentContactsLoaded(this@BaseRecentContactActivity)
            }
        })
    }

    /**
     * The SDK's unread counts are cleared only while logged in; otherwise the call just logs and
     * returns.
     */
    protected fun clearAllUnreadCountIfLoggedIn() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("MessageCenterNewActivity, nim not login")
            return
        }
        NIMClient.getService(MsgService::class.java).clearAllUnreadCount()
    }

    /**
     * For each non-system session, a valid cached profile goes straight to the adapter. A missing
     * P2P profile is queued for a batch query, and a missing team is added to a comma-joined
     * society id string. Batches are flushed at 100 ids and the rest at the end, so 230 missing
     * users give queries of 100, 100 and 30.
     */
    fun loadContactInfo() {
        val nimAccountList: MutableList<String> = ArrayList()
        var socityIds: String = ""
        recentContacts.forEach { recentContactEx ->
            if (isSystemContact(recentContactEx)) {
            } else {
                val rc = recentContactEx.recentContact
                val slyUserId = AppUtil.getSlyUserIdFromNim(rc!!.contactId)
                val profile =
                    UserRepository.getInstance().getUserById(slyUserId.toLong())
                if (profile != null && profile.isValid) {
                    adapter?.addContacts(listOf(profile))
                } else {
                    if (rc.sessionType == SessionTypeEnum.P2P) {
                        nimAccountList.add(slyUserId)
                    } else if (rc.sessionType == SessionTypeEnum.Team) {
                        socityIds += "${rc.contactId},"
                    }
                }
                if (nimAccountList.size == 100) {
                    loadContactInfos(nimAccountList)
                    nimAccountList.clear()
                }
            }
        }
        //如果社团ID列表不为空，请求社团信息列表
        if (!TextUtils.isEmpty(socityIds)) {
            // The trailing comma is removed, so ids "a" and "b" become "a,b" before the society
            // list request.
            socityIds = socityIds.substring(0, socityIds.length - 1)
            ApiRequests.requestSocietyList(this, 0, socityIds)
        }

        if (nimAccountList.size > 0) {
            loadContactInfos(nimAccountList)
            nimAccountList.clear()
        }
    }

    /**
     * Both conditions must hold. A system-prefixed session with no sysRecentContact is treated as
     * an ordinary chat.
     */
    private fun isSystemContact(recentContactEx: RecentContactEx): Boolean {
        val isSystemMsg = AppUtil
            .isSystemPrefixed(recentContactEx.recentContact!!.contactId)
        return isSystemMsg && recentContactEx.sysRecentContact != null
    }

    private fun sortRecentContacts(list: MutableList<RecentContactEx>) {
        if (list.isEmpty()) {
            return
        }
        Collections.sort(list, recentComparator)
    }

    /**
     * A null response or null data stops the paging. With totalPage 3, pages 1 and 2 each request
     * the next page, and page 3 recomputes the stranger flags.
     */
    public fun handleFollowListResult(resp: ResponseItem<ShieldListBean>?) {
        if (resp != null && resp.data != null) {
            val result = resp.data
            if (result!!.rows != null) {
                followIds.addAll(result.rows!!)
            }
            if (followPage < result.totalPage) {
                followPage++
                requestFollowList()
            } else {
                updateStrangerFlags()
            }
        }
    }

    /**
     * mySociety is overwritten even when the data is null. With actionType 0, every team session
     * is removed if no society exists; otherwise only the session whose id equals the society's
     * societyNo is kept. With actionType 1, the clicked team row is opened or removed.
     */
    public fun handleMySocietyResult(resp: ResponseItem<MySocietyBean>?, actionType: Int) {
        mySociety = resp?.data
        when (actionType) {
            0 -> {
                if (mySociety?.existSociety != true) {
                    if (recentContacts.size > 0) {
                        // Team rows are collected first and removed afterwards, because
                        // removeRecentContact changes the adapter and the list while the loop is
                        // running.
                        val teamContacts: MutableList<RecentContactEx> = ArrayList()
                        recentContacts.forEach { rex ->
                            if (rex.recentContact!!.sessionType == SessionTypeEnum.Team) {
                                teamContacts.add(rex)
                            }
                        }
                        teamContacts.forEach { tc ->
                            removeRecentContact(tc)
                        }
                    }
                } else {
                    if (recentContacts.size > 0) {
                        val teamContacts: MutableList<RecentContactEx> = ArrayList()
                        recentContacts.forEach { rex ->
                            if (rex.recentContact!!.sessionType == SessionTypeEnum.Team) {
                                if (rex.recentContact!!.contactId != mySociety?.societyInfoResult?.society?.societyNo) {
                                    teamContacts.add(rex)
                                }
                            }
                        }
                        teamContacts.forEach { tc ->
                            removeRecentContact(tc)
                        }
                    }
                }
            }
            //请求群聊数据
            1 -> {
                // The chat opens only when the clicked session id equals the current societyNo.
                // Any other team id shows a toast and the row is removed.
                if (mySociety?.existSociety == true) {
                    if(selectedContact != null && selectedContact!!.recentContact != null){
                        val sId = selectedContact!!.recentContact!!.contactId
                        if (sId != null) {
                            if (sId == mySociety?.societyInfoResult?.society?.societyNo) {
                                TeamMessageActivity.start(this, sId)
                            }else{
                                showToast("你已经不在该社团！")
                                if(selectedContact != null){
                                    removeRecentContact(selectedContact!!)
                                }
                            }
                        }
                    }
                } else {
                    showToast("你已经不在该社团！")
                    if(selectedContact != null){
                        removeRecentContact(selectedContact!!)
                    }
                }
            }
        }
    }

    /**
     * Each society is turned into a profile and added to the adapter, followed by a single full
     * refresh once all are added.
     */
    public fun handleSocietyListResult(resp: ResponseItem<List<Society>>?) {
        if (resp?.data != null && resp.data!!.size > 0) {
            resp.data!!.forEach { society ->
                adapter?.addContacts(listOf(UserRepository.getInstance().societyToProfile(society)))
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each team session is queried for its notify type, and it counts as shielded whenever that
     * type is not All. The adapter is redrawn on the UI thread only when a flag actually changes.
     * The login check returns from the whole method, so when the client is logged out no team
     * after the first one is queried.
     */
    private fun updateTeamShieldTags() {
        if (recentContacts.size <= 0) {
            LogUtils.i("MessageCenterNewActivity updateTeamShieldTag, items is empty, return")
            return
        }
        recentContacts.forEach { item ->
            if (item.recentContact!!.sessionType == SessionTypeEnum.Team) {
                val nimStatus: StatusCode = NIMClient.getStatus()
                if (nimStatus != StatusCode.LOGINED) {
                    LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:nim is not login, return")
                    return
                }
                NIMClient.getService(TeamService::class.java).queryTeam(item.recentContact!!.contactId)
                    .setCallback(object : RequestCallbackWrapper<Team>() {
                        override fun onResult(code: Int, localTeam: Team?, exception: Throwable?) {
                            if (code == 200) {
                                LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:success")
                                runOnUiThread { // UI操作，需要放到主线程里。
                                    if (localTeam != null) {
                                        var newIsShieldValue: Boolean =
                                            (localTeam.messageNotifyType != TeamMessageNotifyTypeEnum.All)
                                        if (item.isShield != newIsShieldValue) {
                                            item.isShield = newIsShieldValue
                                            adapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            } else {
                                LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:fail:${code}")
                                //请求失败
                            }
                            if (exception != null) {
                                exception.printStackTrace()
                                LogUtils.i("ClubSettingActivity -> GetNimTeamInfo:exception:${Unit}")
                                //请求异常
                            }
                        }
                    })
            }
        }
    }

    /**
     * For non-team sessions only, the flag is reset to false and set to true when the mapped user
     * id appears in shieldIds. Team sessions get their flag from updateTeamShieldTags instead.
     */
    fun updateShieldFlags() {
        if (recentContacts.size > 0) {
            recentContacts.forEach { rex ->
                if (rex.recentContact!!.sessionType != SessionTypeEnum.Team) {
                    rex.isShield = false
                    val slyUserId = AppUtil.getSlyUserIdFromNim(rex.recentContact!!.contactId)
                    shieldIds.forEach { it ->
                        if (slyUserId == it) {
                            rex.isShield = true
                            return@forEach
                        }
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Every row starts as a stranger. It stops being one if it has a valid cached profile with
     * status 1, if its id is in followIds, or if it is system-prefixed. Team sessions go through
     * the same checks.
     */
    private fun updateStrangerFlags() {
        if (recentContacts.size > 0) {
            recentContacts.forEach { rex ->
                rex.isStranger = true
                val slyUserId = AppUtil.getSlyUserIdFromNim(rex.recentContact!!.contactId)
                //首先根据系统联系人判断
                val profile =
                    UserRepository.getInstance().getUserById(slyUserId.toLong())
                if (profile != null && profile.isValid && profile.status == 1) {
                    rex.isStranger = false
                }

                followIds.forEach { it ->
                    //再根据关注人判断
                    if (slyUserId == it) {
                        rex.isStranger = false
                        return@forEach
                    }
                }
                //判断是否系统账号
                val isSys = AppUtil.isSystemPrefixed(rex.recentContact!!.contactId)
                if (isSys) {
                    rex.isStranger = false
                }
            }
            adapter?.notifyDataSetChanged()
        }
        refreshEmptyState()
    }

    /**
     * Each unread entry is turned into a NIM account from "system_" plus its id and the cached
     * login account. A session with that id gets the entry attached; otherwise a new empty P2P
     * session is created at the parsed sendTime and appended. Sorting and notifying happen only
     * when isNotifyData is true, because refreshContactList sorts by itself.
     */
    private fun attachSysMessageInfo(isNotifyData: Boolean) {
        if (sysUnreadList.size > 0) {
            for (i in sysUnreadList.indices) {
                val unreadCountVos = sysUnreadList.get(i)
                var account = AppUtil.buildNimAccount(
                    "system_" + unreadCountVos.id,
                    (CacheMemoryStaticUtils.get("nim_login_account") as LoginInfo?)?.account
                ) ?: ""

                if (AppUtil.isBuiltInAccount(account)) continue

                var isHaved = false
                var item: RecentContactEx? = null
                for (j in 0 until recentContacts.size) {
                    val recent = recentContacts.get(j)
                    if (recent.recentContact!!.contactId == account) {
                        isHaved = true
                        item = recent
                        break
                    }
                }
                if (isHaved) {
                    item!!.sysRecentContact = unreadCountVos
                } else {
                    val time = unreadCountVos.sendTime
                    // Without a sendTime the new session would have no time to sort by, so the
                    // entry is skipped.
                    if (null == time || time!!.length <= 0) continue

                    try {
                        val msg: RecentContact? = NIMClient.getService(MsgService::class.java)
                            .createEmptyRecentContact(
                                account,
                                SessionTypeEnum.P2P,
                                0L,
                                DateUtil.parseTimeMillis(time),
                                false
                            )
                        if (null != msg) {
                            val newItem = RecentContactEx()
                            newItem.recentContact = msg
                            newItem.sysRecentContact = unreadCountVos
                            recentContacts.add(newItem);
                        }
                    } catch (ex: Exception) {
                        LogUtils.i("BaseRecentContactActivity -> NIMClient，ex:${ex.message}")
                    }
                }
            }
            if (isNotifyData) {
                sortRecentContacts(recentContacts)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 删除会话
     *
     * @param recentContact 会话项
     */
    fun deleteRecentContact(recentContact: RecentContact) {
        NIMClient.getService(MsgService::class.java).deleteRecentContact2(
            recentContact.contactId,
            recentContact.sessionType
        ) // 删除会话，但是不删除聊天记录;
        NIMClient.getService(MsgService::class.java)
            .clearChattingHistory(recentContact.contactId, recentContact.sessionType) // 删除和这个人的所有聊天记录
        // The adapter row is removed only when the session is currently listed.
        if (indexOfSession(recentContact.contactId, recentContact.sessionType) >= 0) {
            adapter?.removeAt(indexOfSession(recentContact.contactId, recentContact.sessionType))
        }
        if (recentContact.unreadCount > 0) { // 如果有未读消息，扣除未读消息数量
            // The event carries the deleted session's unread count and targets HomeFragment.
            EventBus.getDefault().post(
                RecentContactDeleteEvent(
                    HomeFragment::class.java,
                    recentContact.unreadCount
                )
            )
        }
    }

    /**
     * 从adapter中找到对应recent的位置
     */
    fun indexOfSession(sessionId: String, sessionType: SessionTypeEnum): Int {
        // Uses a linear scan on contactId and sessionType, and returns -1 when there is no match.
        return recentContacts.indices.firstOrNull {
            TextUtils.equals(recentContacts[it].recentContact!!.contactId, sessionId)
                    && recentContacts[it].recentContact!!.sessionType == sessionType
        } ?: -1
    }

    private fun refreshItemAt(index: Int) {
        // The item notification is posted to the UI thread.
        runOnUiThread { notifyItemChangedAt(this, index) }
    }

    /**
     * 加载联系人信息
     *
     * @param nimAccountList 用户ID列表
     */
    private fun loadContactInfos(nimAccountList: MutableList<String>) {
        // The query is asynchronous. Each returned profile is added to the adapter as it arrives,
        // with no extra notify here.
        UserRepository.getInstance().queryUsers(nimAccountList, object : OnUserQueryListener {
            override fun onResult(listBeans: List<UserProfileEntity>) {
                listBeans.forEach {
                    adapter?.addContacts(listOf(it))
                }
            }
        })
    }

    /**
     * The default actionType of 0 prunes team sessions. The team-row click passes 1 so that
     * handleMySocietyResult opens or removes that row.
     */
    public fun requestMySociety(actionType: Int = 0) {
        ApiRequests.getMySociety(this, actionType)
    }
}

/*
 * Shows a paged, pull-to-load list of society notifications and lets the user answer join
 * requests, delete one or all notifications, and shield or unshield messages for societyNo.
 * Requests go out through ApiRequests, and the on-prefixed methods take the response items and
 * update the shared state: notifyItems, the adapter, paging counters, userList and shieldUidList.
 * loadData starts each cycle: it resets paging, asks for the first page, the user's society and
 * the shield list, then clears the IM unread count. Each page becomes entities whose related users
 * are filled from the local user database, with missing users batch-queried and patched in
 * afterwards.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.adapter.SocietyNotifyAdapter
import com.valvavia.sly.android.bean.nimmessage.ShieldUidListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.NotifyItem
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.bean.society.SocietyNotifyBean
import com.valvavia.sly.android.bean.society.SocietyNotifyItemEntity
import com.valvavia.sly.android.databinding.ActivityMessageCenterDetailBinding
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.OnMessageItemListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 社团通知页
 */
class MessageCenterSocietyActivity : VbBaseActivity<ActivityMessageCenterDetailBinding>() {
    /**
     * 页数  item个数
     */
    private var pageIndex = 1
    /**
     * Page size sent with every request; incrementPageIndex also uses it to decide whether a page
     * came back full.
     */
    private var pageSize = 20
    /**
     * Taken only from the first page's response; loadNotifyList stops requesting later pages once
     * the adapter holds this many items.
     */
    private var totalCount = 0
    private var adapter: SocietyNotifyAdapter? = null
    /**
     * Rebuilt on each first-page load and handed to a new adapter; later pages append to it, and
     * user lookups fill its entries in place.
     */
    private var notifyItems = mutableListOf<SocietyNotifyItemEntity>()
    /**
     * Society users keyed by userid, compared with societyNo converted to Long; markUserInvalid
     * can add placeholder entries with isValid false.
     */
    private var userList = mutableListOf<UserProfileEntity>()
    private var mySocietyBean: MySocietyBean? = null
    /**
     * Fixed society number used for every shield request and every shield-state check below.
     */
    private var societyNo: String = "10002"
    /**
     * Cleared by loadShieldList and refilled by onShieldListLoaded; the shield tag and menu
     * wording depend on whether it contains societyNo.
     */
    private var shieldUidList = mutableListOf<String>()
    override fun initView() {
        binding?.titleText?.text = getString(R.string.society_notify)
        binding?.emptyImage?.setImageResource(R.mipmap.message_society_no_data)
        binding?.emptyText?.text = "暂无社团通知"
        val layoutManager = LinearLayoutManager(this)
        // With reverseLayout the first item sits at the bottom, so pulling loads further pages
        // instead of refreshing the visible ones.
        layoutManager.reverseLayout = true
        binding?.recyclerView?.layoutManager = layoutManager
        loadData()

    }

    override fun onPrepared() {
        binding?.backButton?.setOnClickListener { onBackPressed() }
        // Pulling calls loadNotifyList with the current pageIndex, so after the first page a pull
        // fetches the next page; end() stops the refresh indicator.
        binding?.refreshLayout?.setOnRefreshListener { refreshLayout ->
            loadNotifyList()
        }
        binding?.moreButton?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                showMoreMenu()
            }
        })
    }

    /**
     * setIntent is needed so that onBackPressed reads the IS_FROM_ROOM extra of the latest launch,
     * not the first one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        loadData()
    }

    /**
     * 获取社团通知
     */
    fun loadData() {

        //获取社团通知
        pageIndex = 1
        // Because pageIndex was reset just before, this takes the first-page branch, and its
        // response replaces the whole list.
        loadNotifyList()
        //获取我的社团
        ApiRequests.getMySociety(this, 0)
        loadShieldList()
        // The unread count is cleared only when login info is cached and the client status is
        // LOGINED; otherwise it returns early, after the requests above were already sent.
        if (CacheMemoryStaticUtils.get<Any>("nim_login_account") != null) {
            if (NIMClient.getStatus() != StatusCode.LOGINED) {
                return
            }
            // The P2P session account is built from the fixed "10002" and the cached login
            // account, and that session's unread count is reset.
            val account =
                AppUtil.buildNimAccount(
                    "10002",
                    (CacheMemoryStaticUtils.get("nim_login_account") as LoginInfo).account
                )
            NIMClient.getService(MsgService::class.java)
                .clearUnreadCount(account, SessionTypeEnum.P2P)
        }
    }

    fun loadNotifyList() {
        // Page 1 is always requested; for later pages nothing is sent if totalCount is known and
        // already reached. Example: totalCount 35 and pageSize 20 give 20 items, then 35 items
        // with pageIndex still 2, so the next pull finds 35 == 35 and only finishes the refresh.
        if (pageIndex == 1) {
            ApiRequests.fetchSocietyMessages(this, pageIndex, pageSize, 0)
        } else {
            if (totalCount > 0) {
                if (adapter?.data?.size == totalCount) {
                    binding?.refreshLayout?.finishRefresh()
                    return
                }
            }
            ApiRequests.fetchSocietyMessages(this, pageIndex, pageSize, 0)
        }
    }

    /**
     * Runs after any request ends, so the refresh indicator stops whether or not the request
     * brought data.
     */
    override fun end(tag: Int) {
        super.end(tag)
        binding?.refreshLayout?.finishRefresh()
    }

    /**
     * 通知（Notify）
     */
    fun onSocietyNotifyLoaded(item: ResponseItem<SocietyNotifyBean>?) {
        // Read events go to three screens before the data is inspected, even when the response is
        // empty.
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterFragment::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MainActivity::class.java))
        val data = item?.data
        if (pageIndex == 1) {
            // On the first page the response data must be non-null; totalCount is reset from it
            // and the old items are dropped.
            totalCount = data!!.totalCount
            notifyItems.clear()
            addNotifyItems(data.list)
            // A new adapter is created for each first-page load, with mySocietyBean as it stands
            // now, which may still be null; onMySocietyLoaded passes the value on later.
            adapter = SocietyNotifyAdapter(notifyItems, mySocietyBean)
            adapter?.setOnMyClickListener(object :
                OnMessageItemListener<SocietyNotifyItemEntity> {
                override fun onLinkClick(url: String, publishTime: String?) {

                }

                override fun onItemClick(dataBean: SocietyNotifyItemEntity) {

                }

                // Deleting a single row goes through openEntity, which sends a delete request that
                // carries the entity itself.
                override fun onDeleteClick(dataBean: SocietyNotifyItemEntity) {
                    openEntity(dataBean)
                }

                override fun onItemLongClick(dataBean: SocietyNotifyItemEntity) {

                }
            })
            // The accept and reject buttons send action 1 or 2 with the row's applyId and
            // position, so the reply result can refer back to that row.
            adapter?.addChildClickViewIds(R.id.tv_request_reject, R.id.tv_request_ok)
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_request_ok -> replyApply(
                        (adapter as SocietyNotifyAdapter).data.get(position).notifyItem.applyId,
                        1,
                        position
                    )
                    R.id.tv_request_reject -> replyApply(
                        (adapter as SocietyNotifyAdapter).data.get(position).notifyItem.applyId,
                        2,
                        position
                    )
                }
            }
            binding?.recyclerView?.setAdapter(adapter)
            updateEmptyView()
        } else {
            // Later pages append to the existing list and redraw it without replacing the adapter.
            addNotifyItems(data?.list)
            adapter?.notifyDataSetChanged()

        }
        // Runs after both branches, so page advancement always depends on how many items the
        // adapter now holds.
        incrementPageIndex()
    }

    /**
     * 更新申请加入社团结果
     */
    fun onApplyResult(applyId: Int, action: Int, message: String?) {
        // Maps the result code to applyStatus: 140033 gives 1, 140034 gives 2, and any other code
        // gives 3. Only the first entry with a matching applyId is updated.
        val status = when (action) {
            140033 -> 1
            140034 -> 2
            else -> 3
        }
        for (item in notifyItems) {
            if (item.notifyItem.applyId == applyId) {
                item.notifyItem.applyStatus = status
                break
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun openEntity(item: SocietyNotifyItemEntity?) {
        // clearAllNotify sends 2 with no entity, while this sends 1 with the entity.
        // onNotifyHandled treats action 1 with an entity as a single removal and action 2 as
        // clearing everything.
        ApiRequests.requestDeleteMessage(
            this,
            1,
            null,
            3,
            2,
            item
        )
    }

    /**
     * 更新社团申请列表中状态
     */
    fun updateApplyStatus(status: Int, position: Int) {
        // Works by position, so the position must still point at the same row; only that row is
        // redrawn.
        adapter?.data?.get(position)?.notifyItem?.applyStatus = status
        adapter?.notifyItemChanged(position)
    }

    /**
     * Each NotifyItem becomes an entity appended to notifyItems, and any changer or operator
     * already in the local database is attached at once.
     */
    fun addNotifyItems(itemList: List<NotifyItem>?) {
        if (itemList == null) {
            return
        }
        // Limits society lookups to one per distinct societyNo within this batch; it does not
        // check userList.
        val userArray = ArrayList<String>()
        // Collects, without duplicates, the uids missing from the local database. Example: two
        // items sharing a missing operator 7 add "7" once.
        val dbArray = ArrayList<String>()
        for (item in itemList) {
            val entity = SocietyNotifyItemEntity(item)
            if (!userArray.contains(item.societyNo.toString())) {
                queryUserInfo(item.societyNo.toString())
                userArray.add(item.societyNo.toString())
            }

            // A uid of 0 or below counts as absent, so it is neither looked up nor queued.
            if (item.changeUid > 0) {
                val changerUser = findUserInDb(item.changeUid.toString())
                if (changerUser != null) {
                    entity.notifyItem.changer_udbi = changerUser
                } else if (!dbArray.contains(item.changeUid.toString())) {
                    dbArray.add(item.changeUid.toString())
                }
            }
            if (item.operatorUid > 0) {
                val operatorUser = findUserInDb(item.operatorUid.toString())
                if (operatorUser != null) {
                    entity.notifyItem.operator_udbi = operatorUser
                } else if (!dbArray.contains(item.operatorUid.toString())) {
                    dbArray.add(item.operatorUid.toString())
                }
            }

            // Active report users are only queued when missing; they are never attached to the
            // entity here.
            item.societyReport?.activeUsers?.let {
                if (it.size > 0) {
                    for (report in it) {
                        val userId = report.userId.toString()
                        if (findUserInDb(userId) == null) {
                            if (!dbArray.contains(userId)) {
                                dbArray.add(userId)
                            }
                        }
                    }
                }
            }
            notifyItems.add(entity)
        }
        if (dbArray.size > 0) {
            // One batch query for all missing uids. On its result, each entity still lacking a
            // changer or operator is read again from the local database, then the whole list is
            // redrawn.
            UserRepository.getInstance()
                    .queryUsers(dbArray, object : OnUserQueryListener {
                        override fun onQueryResult(result: List<UserProfileEntity>) {
                            LogUtils.i("MessageCenterSocietyActivity OnQueryUserListener, result.size():" + result.size)
                            for (item in notifyItems) {
                                if (item.notifyItem.changeUid > 0 && item.notifyItem.changer_udbi == null) {
                                    val changerUser = findUserInDb(item.notifyItem.changeUid.toString())
                                    if (changerUser != null) {
                                        item.notifyItem.changer_udbi = changerUser
                                    }
                                }
                                if (item.notifyItem.operatorUid > 0 && item.notifyItem.operator_udbi == null) {
                                    val operatorUser =
                                        findUserInDb(item.notifyItem.operatorUid.toString())
                                    if (operatorUser != null) {
                                        item.notifyItem.operator_udbi = operatorUser
                                    }
                                }
                            }
                            adapter?.notifyDataSetChanged()
                        }

                    })
        }
    }

    /**
     * 当缓存里的uid未找到
     */
    private fun findUserInDb(userId: String): UserProfileEntity? {
        // userId must be numeric; toLong throws on anything else.
        var user = UserRepository.getInstance().getUserById(userId.toLong())
        if (user != null) {
            LogUtils.i("MessageCenterSocietyActivity find lin localdb, userid:" + userId)
        }
        return user
    }

    /**
     * Looks in userList first, then in the database, and caches a database hit in userList so the
     * next call finds it in memory; returns null if neither has it.
     */
    fun findUser(societyNo: String): UserProfileEntity? {
        if (containsUser(societyNo)) {
            LogUtils.i("MessageCenterSocietyActivity findInLocalSocietyList, return, societyNo:" + societyNo)
            return findUserInList(societyNo)
        } else {
            val userTmp = UserRepository.getInstance().getUserById(societyNo.toLong())
            if (userTmp != null) {
                LogUtils.i("MessageCenterSocietyActivity findSocietyUserDBInfo find in localdb, societyNo:" + societyNo)
                userList.add(userTmp)
                return userTmp
            }
        }
        return null
    }

    fun findUserInList(societyNo: String): UserProfileEntity? {
        for (item in userList) {
            if (item.userid == societyNo.toLong()) {
                return item
            }
        }
        return null
    }

    /**
     * Scans the whole list without stopping early; the result matches findUserInList(societyNo) !=
     * null.
     */
    fun containsUser(societyNo: String): Boolean {
        var contains = false
        for (item in userList) {
            if (item.userid == societyNo.toLong()) {
                contains = true
            }
        }
        return contains
    }

    /**
     * 当缓存里的societyNo未找到
     */
    fun queryUserInfo(societyNo: String) {
        // Empty society numbers are skipped, so no request goes out for them.
        if (!TextUtils.isEmpty(societyNo)) {
            ApiRequests.requestSocietyList(this, 0, societyNo)
        }
    }

    /**
     * 当有新的user入库时
     */
    fun updateEntityUser(user: UserProfileEntity) {
        LogUtils.i("MessageCenterSocietyActivity updateDataList, societyNo:" + user.userid)
        for (item in notifyItems) {
            if (item.notifyItem.societyNo == user.userid && item.notifyItem.society_udbi == null) {
                item.notifyItem.society_udbi = user
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Marks every matching entry invalid; if there is none, it adds a placeholder with isValid
     * false, so later lookups find the society in userList.
     */
    fun markUserInvalid(societyNo: String) {
        var contains = false
        for (item in userList) {
            if (item.userid == societyNo.toLong()) {
                item.isValid = false
                contains = true
            }
        }
        if (!contains) {
            val user = UserProfileEntity()
            user.userid = societyNo.toLong()
            user.isValid = false
            userList.add(user)
        }
    }

    fun updateEmptyView() {
        // With a null adapter the size comparison is false, because null is not equal to 0, so the
        // list branch is shown rather than the empty view.
        if (adapter?.data?.size == 0) {
            binding?.recyclerView?.visibility = View.GONE
            binding?.refreshLayout?.visibility = View.GONE
            binding?.emptyLayout?.visibility = View.VISIBLE
        } else {
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.refreshLayout?.visibility = View.VISIBLE
            binding?.emptyLayout?.visibility = View.GONE
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ActivityMessageCenterDetailBinding {
        // Passing true attaches the inflated layout to container directly.
        return ActivityMessageCenterDetailBinding.inflate(inflater, container, true)
    }

    fun incrementPageIndex() {
        // Advances only on a full result. Example: pageSize 20 with 20 items on page 1 gives
        // pageIndex 2; with 12 items it stays 1, so the next pull re-requests page 1, which
        // replaces the list.
        if (adapter?.data?.size == pageIndex * pageSize) {
            pageIndex++
        }
    }


    /*-----------------社团通知开始--------------------*/
    fun onSocietyNoReceived(societyNo: String) {

    }

    /**
     * The field is overwritten even with null; the adapter is updated only when a value arrived.
     */
    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?) {
        val mySocietyBean = item?.data
        this.mySocietyBean = mySocietyBean
        if (mySocietyBean != null) {
            adapter?.updateMySocietyBean(mySocietyBean)
        }
    }

    /**
     * societyNo is added only once, so a repeated success leaves the list unchanged.
     */
    fun onShieldSuccess() {
        showToast("消息屏蔽成功", Toast.LENGTH_SHORT)
        if (!shieldUidList.contains(societyNo)) {
            shieldUidList.add(societyNo)
        }
        refreshShieldTag()
    }

    /**
     * The tag view is looked up by id on each call, not through binding, and must exist in the
     * layout.
     */
    fun refreshShieldTag() {
        if (shieldUidList.contains(societyNo)) {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.GONE
        }
    }

    fun onUnshieldSuccess() {
        showToast("取消屏蔽成功", Toast.LENGTH_SHORT)
        if (shieldUidList.contains(societyNo)) {
            shieldUidList.remove(societyNo)
        }
        refreshShieldTag()
    }

    fun replyApply(applyId: Int, action: Int, position: Int) {
        // The row position and REQUEST_CODE travel with the reply request.
        ApiRequests.replySocietyApply(this, applyId, action, position, REQUEST_CODE)
    }

    /**
     * Only societies not yet in userList are saved through the repository, cached in userList and
     * applied to matching entities.
     */
    fun onSocietyListLoaded(item: ResponseItem<List<Society>>?) {
        val data = item?.data
        if (data != null) {
            if (data.size > 0) {
                for (society in data) {
                    if (findUserInList(society.societyNo) == null) {
                        val user = UserRepository.getInstance().saveSociety(society)
                        userList.add(user)
                        updateEntityUser(user)
                    }
                }
            }
        }
    }

    /**
     * Action 2 empties the adapter and shows the empty view. Action 1 removes the given entity
     * and, if the list is now empty, reloads from page 1. Any other action only posts the read
     * events.
     */
    fun onNotifyHandled(action: Int, entity: SocietyNotifyItemEntity?) {
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterFragment::class.java))
        when (action) {
            2 -> {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
                updateEmptyView()
            }
            1 -> {
                if (entity != null) {
                    adapter?.data?.remove(entity)
                    adapter?.notifyDataSetChanged()
                    if (adapter?.data?.size == 0) {
                        pageIndex = 1
                        loadNotifyList()
                    }
                }
            }
        }
    }

    /**
     * Matching is on the menu label text, so these strings must equal the labels built in
     * showMoreMenu.
     */
    fun handleMenuAction(params: String) {
        when (params) {
            "清空全部" -> showClearDialog()
            "屏蔽消息" -> ApiRequests.addShield(this, 0, societyNo)
            "取消屏蔽" -> ApiRequests.removeShield(this, 0, societyNo)
        }
    }

    private fun clearAllNotify() {
        ApiRequests.requestDeleteMessage(this, 2, null, 3, 2)
    }

    fun showClearDialog() {
        val dialog = CommonPopupCenter(
            this,
            getString(R.string.message_clean_title),
            getString(R.string.message_clean_content),
            "取消",
            "确定"
        )
        dialog.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                // Only the OK button clears; the other button does nothing, since the id comes
                // from a different R class.
                if (view != null && view.id == com.synenix.cloudgame.R.id.btn_ok) {
                    clearAllNotify()
                }
            }
        })
        // The dialog ignores back presses and outside touches, so the user must pick one of its
        // buttons.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun showMoreMenu() {
        val bind = binding?.moreButton
        var menuItems: Array<String>
        // The second menu entry toggles between unshield and shield depending on whether societyNo
        // is currently shielded.
        if (shieldUidList.contains(societyNo)) {
            menuItems = arrayOf("清空全部", "取消屏蔽")
        } else {
            menuItems = arrayOf("清空全部", "屏蔽消息")
        }
        val popup = XPopup.Builder(this)
            .hasShadowBg(false)
            .atView(bind)
            .offsetX(12)
            .offsetY(12)
            .asAttachList(menuItems, null, { pos: Int, params ->
                handleMenuAction(params)
            }, R.layout.attach_room_list_view, R.layout.attach_room_list_item_view)
        popup.show()
    }

    /*-----------------社团通知结束--------------------*/

    fun onShieldListLoaded(item: ResponseItem<ShieldUidListBean>?) {
        val data = item?.data
        if (data != null) {
            val loadedUids = data.shieldUidList
            if (loadedUids != null) {
                // Added to a list that loadShieldList cleared when it sent the request; the tag is
                // refreshed even when no uids came back.
                shieldUidList.addAll(loadedUids)
            }
            refreshShieldTag()
        }
    }

    fun loadShieldList() {
        // Clearing before the request means the tag and menu treat societyNo as unshielded until
        // the response arrives.
        shieldUidList.clear()
        if (!TextUtils.isEmpty(societyNo)) {
            ApiRequests.loadShieldedUids(this, 0, societyNo)
        }

    }

    companion object {
        const val REQUEST_CODE = 258
        const val IS_FROM_ROOM = "is_from_room"
        /**
         * isFromRoom is stored in the intent and read again in onBackPressed.
         */
        fun start(activity: Activity, isFromRoom: Boolean = false) {
            activity.startActivity(Intent(activity, MessageCenterSocietyActivity::class.java).apply {
                this.putExtra(IS_FROM_ROOM, isFromRoom)
            })
        }
    }

    override fun onBackPressed() {
        // When the screen was opened from a room, an ActivityRoomEvent is posted before the normal
        // back handling.
        if (intent.getBooleanExtra(IS_FROM_ROOM, false)) {
            EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
        }
        super.onBackPressed()
    }
}

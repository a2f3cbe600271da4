/*
 * Shows one message-center channel, chosen by the integer sender extra, as a paged list drawn in
 * reverse order. From there the user can delete, copy, act on or open messages, and shield or
 * unshield the channel. loadSenderData maps sender to a title and sessionId. It then requests the
 * first page, marks the channel read on the server and in the NIM unread counter, and reloads the
 * shield list. The public on… methods take response objects and update pageNum, totalCount, the
 * adapter and shieldedUids. Those fields decide whether a pull-to-refresh fetches another page and
 * which shield state the tag and menu show.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.adapter.MessageListAdapter
import com.valvavia.sly.android.bean.MessageServiceListBean
import com.valvavia.sly.android.bean.nimmessage.ShieldUidListBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.MessageNewReadEvent
import com.valvavia.sly.android.fragment.MessageCenterFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.OnMessageItemListener
import org.greenrobot.eventbus.EventBus

class MessageCenterDetailActivity : BaseActivity() {
    /**
     * Replaced with a new instance each time page 1 arrives; it stays null until then, so the ?.
     * calls elsewhere do nothing before the first load.
     */
    private var adapter: MessageListAdapter? = null
    /**
     * 1-based page to request next; incrementPageIfFull advances it, and several paths reset it to
     * 1 to reload from scratch.
     */
    private var pageNum = 1
    private var pageSize = 20
    /**
     * Taken from the first page's response only; 0 means unknown, which keeps loadMessages from
     * treating the list as complete.
     */
    private var totalCount = 0
    /**
     * Channel selector read from EXTRA_SENDER; it picks the title, sessionId and read-mark type,
     * and is passed to every list and delete request.
     */
    private var sender = 1

    /**
     * Channel account id set in loadSenderData; while empty, the shield lookup is skipped.
     */
    private var sessionId = ""
    /**
     * Shielded ids as last loaded or changed locally; only whether sessionId is in it is ever
     * checked.
     */
    private val shieldedUids = mutableListOf<String>()

    /**
     * Dispatches on the exact label text built in showMoreMenu, so the strings in both places must
     * match; an unknown label does nothing.
     */
    private fun handleMoreMenuAction(action: String) {
        when (action) {
            "清空全部" -> {
                // Only asks for confirmation here; the delete request is sent from the dialog's OK
                // button.
                showClearConfirmDialog()
            }

            "屏蔽消息" -> {
                ApiRequests.addShield(this, 0, sessionId)
            }

            "取消屏蔽" -> {
                ApiRequests.removeShield(this, 0, sessionId)
            }
        }
    }

    private fun clearAllMessages() {
        // Same request as processMessage, but with 2 and no item, matching the clear-all branch of
        // onDeleteOrClear.
        ApiRequests.deleteMessages(this, 2, null, sender, 2)
    }

    private fun processMessage(messageList: MessageServiceListBean.MessageList?) {
        ApiRequests.deleteMessages(this, 1, messageList, sender, 2)
    }

    override fun onPrepared() {
        // onBackPressed runs first so the from-room event is posted; finish then closes the
        // screen.
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener {
            onBackPressed()
            finish()
        }

        // Pulling to refresh loads the next page rather than reloading, because loadMessages reads
        // the current pageNum.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            loadMessages()
        }

        findViewById<ImageView>(R.id.iv_message_nav_more)!!.setOnClickListener {
            showMoreMenu()
        }
    }

    /**
     * Page 1 is always fetched. For later pages, if the adapter already holds totalCount rows
     * (e.g. 40 of 40), nothing is requested and the spinner is stopped directly. Otherwise page
     * pageNum is requested, and end() stops the spinner.
     */
    private fun loadMessages() {
        if (pageNum == 1) {
            ApiRequests.loadMessagePage(this, pageNum, pageSize, sender, 0)
        } else if (totalCount > 0 && adapter?.data?.size == totalCount) {
            findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
        } else {
            ApiRequests.loadMessagePage(this, pageNum, pageSize, sender, 0)
        }
    }

    private fun refreshShieldStatus() {
        // Cleared before the reload so an id from a previous sender cannot leave the tag showing.
        shieldedUids.clear()

        if (!TextUtils.isEmpty(sessionId)) {
            ApiRequests.loadShieldedUids(
                this,
                0,
                sessionId
            )
        }
    }

    private fun updateShieldTag() {
        if (shieldedUids.contains(sessionId)) {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.GONE
        }
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // Only requests with id 2 use the base class loading indicator.
        return requestId == 2
    }

    private fun markReadAndClearUnreadCount() {
        // Maps sender to the read-mark type; sender 1 and any unlisted value send 0, while sender
        // 4, for example, sends 10003.
        var type = 0
        if (sender == 2) {
            type = 5
        } else if (sender == 4) {
            type = 10003
        } else if (sender == 5) {
            type = 10004
        } else if (sender == 6) {
            type = 10005
        }

        ApiRequests.markMessagesRead(this, type, 0)

        var fromAccount: String? = null
        // The NIM step runs only when a login account is cached; without one, only the server-side
        // mark is sent.
        if (CacheMemoryStaticUtils.get<Any>("nim_login_account") != null) {
            val loginInfo = CacheMemoryStaticUtils.get<Any>("nim_login_account") as LoginInfo
            // Uses "10001" when no sessionId is set, combines the id with the logged-in account
            // through AppUtil.buildNimAccount, and clears that P2P session's unread count.
            if (!TextUtils.isEmpty(sessionId)) {
                fromAccount = sessionId
            } else {
                fromAccount = "10001"
            }
            fromAccount = AppUtil.buildNimAccount(fromAccount, loginInfo.account)
            NIMClient.getService(MsgService::class.java).clearUnreadCount(
                fromAccount,
                SessionTypeEnum.P2P
            )
        }
    }

    fun onShieldSuccess() {
        showToast("消息屏蔽成功", Toast.LENGTH_SHORT)
        // Guarded so that repeated success calls keep a single entry.
        if (!shieldedUids.contains(sessionId)) {
            shieldedUids.add(sessionId)
        }
        updateShieldTag()
    }

    fun onUnshieldSuccess() {
        showToast("取消屏蔽成功", Toast.LENGTH_SHORT)
        // After removal the tag hides and the menu offers the shield entry again.
        if (shieldedUids.contains(sessionId)) {
            shieldedUids.remove(sessionId)
        }
        updateShieldTag()
    }

    private fun showClearConfirmDialog() {
        val centerView = CommonPopupCenter(
            this,
            getString(R.string.message_clean_title),
            getString(R.string.message_clean_content),
            "取消",
            "确定"
        )
        // Only the OK button id, taken from the com.synenix.cloudgame R class, triggers
        // clearAllMessages; other clicks do nothing here.
        centerView.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        clearAllMessages()
                    }
                }
            }
        })

        // Outside taps and back presses do not dismiss the dialog, so it closes only through its
        // own buttons.
        XPopup.Builder(this@MessageCenterDetailActivity)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(centerView)
            .show()
    }

    private fun openMessageTarget(messageItem: MessageServiceListBean.MessageList?) {
        // Refund codes open a web page and stop: "redPacketRefund" goes to the mobile /myAssets
        // page, the other code to the common /user/card page.
        if (messageItem?.code == "redPacketRefund" || messageItem?.code == "giftRedPacketRefund") {
            if (messageItem?.code == "redPacketRefund") {
                WebViewActivity.startWebView(this, ApiRequests.mobileH5Url("/myAssets"), getString(R.string.personal_assets))
            } else {
                WebViewActivity.startWebView(this, ApiRequests.commonH5Url("/user/card"), getString(R.string.my_wallet))
            }
            return
        } else {
            if (messageItem?.code == "relayReminder") {
                // msgTepParam is parsed from JSON into a map; a null result ends the click.
                val param = GsonUtils.fromJson(messageItem?.msgTepParam, Map::class.java) as Map<String, Any?>?
                if (param == null) {
                    return
                }

                // A missing "ddRid" becomes an empty room id. Entering the room is tried only when
                // the map has at least one entry, and the method returns either way.
                var rid = param.get("ddRid") as String?
                rid = rid ?: ""
                if (param.isNotEmpty()) {
                    checkEnterRoomWithDefaults("2", rid)
                }
                return
            }
        }

        // Needs both target_type and target_value. The type is parsed as an integer and passed
        // with the name and value to AppUtil.jumpToTarget, and the value is then reported through
        // shareMessageLink.
        if (!TextUtils.isEmpty(messageItem?.target_type) && !TextUtils.isEmpty(messageItem?.target_value)) {
            val targetType = messageItem?.target_type?.toInt() ?: 0
            val targetValue = messageItem?.target_value

            AppUtil.jumpToTarget(this, targetType, messageItem?.name, targetValue)

            shareMessageLink(targetValue)
            return
        }

        // Last fallback: a non-empty link opens in the web view titled with the message name. If
        // none of these fields are set, the click does nothing.
        val link = messageItem?.link
        if (!TextUtils.isEmpty(link)) {
            WebViewActivity.startWebView(this@MessageCenterDetailActivity, link, messageItem?.name)
            shareMessageLink(link)
        }
    }

    private fun shareMessageLink(url: String?) {
        // Sends the current channel title and the url to ValvaviaDataHelper.onClickEvent, but only
        // when the title view exists.
        var title = findViewById<TextView>(R.id.tv_title1)?.text

        if (title != null) {
            ValvaviaDataHelper.onClickEvent(this@MessageCenterDetailActivity, null, "消息通知", title.toString(), url)
        }

    }

    private fun showMoreMenu() {
        // The second entry switches with the shield state, and its text must match a case in
        // handleMoreMenuAction.
        val items = if (shieldedUids.contains(sessionId)) {
            arrayOf("清空全部", "取消屏蔽")
        } else {
            arrayOf("清空全部", "屏蔽消息")
        }

        // Anchored to the more icon, offset by 12 on both axes, with custom list layouts.
        XPopup.Builder(this@MessageCenterDetailActivity)
            .hasShadowBg(false)
            .atView(findViewById<ImageView>(R.id.iv_message_nav_more))
            .offsetX(12)
            .offsetY(12)
            .asAttachList(
                items, null, { _, item ->
                    handleMoreMenuAction(item)
                },R.layout.attach_room_list_view, R.layout.attach_room_list_item_view
            )
            .show()
    }

    /**
     * Page 1 rebuilds the adapter and its listener, rebinds the RecyclerView and updates the empty
     * view; later pages append rows. A null response or null data changes nothing.
     */
    fun onMessageListLoaded(responseItem: ResponseItem<MessageServiceListBean>?) {
        if (responseItem != null && responseItem.data != null) {
            if (pageNum == 1) {
                totalCount = responseItem.data!!.totalCount

                adapter = responseItem.data!!.let {
                    MessageListAdapter(
                        R.layout.item_view_message_list,
                        it.list,
                        sender
                    )
                }

                // Row callbacks: copy the content, send a delete request for the item, open its
                // target, or open an inline link in the web view.
                adapter?.setOnMyClickListener(object : OnMessageItemListener<MessageServiceListBean.MessageList> {
                    override fun onCopyClick(data: MessageServiceListBean.MessageList) {
                        copyMessageContent(data)
                    }

                    override fun onProcessClick(data: MessageServiceListBean.MessageList) {
                        processMessage(data)
                    }

                    override fun onItemClick(data: MessageServiceListBean.MessageList) {
                        openMessageTarget(data)
                    }

                    override fun onLinkClick(sourceUrl: String, sourceName: String?) {
                        WebViewActivity.startWebView(this@MessageCenterDetailActivity, sourceUrl, sourceName)

                        shareMessageLink(sourceUrl)
                    }
                })
                findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
                updateEmptyView()

                // Advances pageNum only when the page came back full. With 20 rows on page 1,
                // pageNum becomes 2; with 15 it stays 1, so the next pull refetches page 1 and
                // rebuilds the list.
                incrementPageIfFull()
            } else {
                // Appended rows go to the end of the data, which the reversed layout draws at the
                // top.
                responseItem.data!!.list?.let { adapter?.addData(it) }
                incrementPageIfFull()
            }
        }
    }

    private fun updateEmptyView() {
        // An empty list hides both the list and the refresh layout and shows the empty view; a
        // null adapter counts as not empty.
        if (adapter?.data?.size == 0) {
            findViewById<RecyclerView>(R.id.recycler_view)!!.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.message_empty_view)!!.visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recycler_view)!!.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.message_empty_view)!!.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_center_detail
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // 设置RecyclerView列表翻转效果
        linearLayoutManager.setReverseLayout(true)
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = linearLayoutManager

        // Reads the intent and starts all loads; it also runs again from onNewIntent.
        loadSenderData()
    }

    fun updateProcessStatus(messageId: Long, isAgree: Boolean) {
        // Updates the first row with this id: 1 for agree, 2 otherwise. It redraws just that row
        // and returns from the whole method; with no match, the list is unchanged.
        adapter?.data?.forEachIndexed { index, item ->
            if (item.id == messageId) {
                if (isAgree) {
                    item.processStatus = 1
                } else {
                    item.processStatus = 2
                }
                adapter?.notifyItemChanged(index)
                return
            }
        }
    }

    fun onDeleteOrClear(deleteOrClear: Int, messageItem: MessageServiceListBean.MessageList?) {
        // Both message-center screens get a read event before the local list changes, for deletes
        // and clears alike.
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterNewActivity::class.java))
        EventBus.getDefault().post(MessageNewReadEvent(MessageCenterFragment::class.java))

        if (deleteOrClear == 1) {
            if (messageItem != null) {
                // Removal relies on the item's equals. When the last row goes, pageNum resets and
                // page 1 is fetched again, which rebuilds the adapter.
                adapter?.data?.remove(messageItem)
                adapter?.notifyDataSetChanged()
                if (adapter?.data?.size == 0) {
                    pageNum = 1
                    loadMessages()
                }
            }
        } else if (deleteOrClear == 2) {
            // Clearing keeps the adapter and switches to the empty view without sending a new
            // request.
            adapter?.data?.clear()
            adapter?.notifyDataSetChanged()
            updateEmptyView()
        }
    }

    private fun copyMessageContent(messageItem: MessageServiceListBean.MessageList?) {
        val content = messageItem?.content
        // Null content does nothing; otherwise the content is copied under the label "sys_message"
        // and a toast is shown.
        if (content != null) {
            AppUtil.copyToClipboard(this, content, "sys_message")
            showToast("已复制", Toast.LENGTH_SHORT)
        }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Stops the refresh spinner after every request, including ones that did not load the
        // list.
        findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)?.finishRefresh()
    }

    fun onShieldListLoaded(responseItem: ResponseItem<ShieldUidListBean>?) {
        if (responseItem != null && responseItem.data != null) {
            responseItem.data!!.shieldUidList?.let { shieldedUids.addAll(it) }
            updateShieldTag()
        }
    }

    override fun error(info: Throwable?, requestId: Int) {
        // Failures of request ids 11 and 22 both reset paging and reload page 1 before the base
        // handler runs.
        if (requestId == 11) {
            pageNum = 1
            loadMessages()
        }else if (requestId == 22) {
            pageNum = 1
            loadMessages()
        }
        super.error(info, requestId)
    }

    override fun onBackPressed() {
        // When the screen was opened with isFromRoom true, an event for RoomDetailActivityV2 is
        // posted before normal back handling.
        if (intent.getBooleanExtra(EXTRA_FROM_ROOM, false)) {
            EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
        }
        super.onBackPressed()
    }

    private fun loadSenderData() {
        // Paging restarts at 1 on every entry, including onNewIntent, so the next result replaces
        // the adapter.
        pageNum = 1
        // Each known sender sets the title, the official tag and sessionId; sender 2 also colors
        // the title and shows the tag. Any other value keeps the current title and sessionId.
        sender = getIntent().getIntExtra(EXTRA_SENDER, 1)

        // 根据sender来设置对应数据
        if (sender == 1) {
            findViewById<TextView>(R.id.tv_title1)!!.text = resources.getString(R.string.system_notify)
            findViewById<TextView>(R.id.tv_official_tag)!!.visibility = View.GONE

            sessionId = "10000"
        } else if (sender == 2) {
            findViewById<TextView>(R.id.tv_title1)!!.text = resources.getString(R.string.lele)
            findViewById<TextView>(R.id.tv_title1)!!.setTextColor(
                getResources().getColor(
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tv_official_tag)!!.visibility = View.VISIBLE

            sessionId = "10001"
        } else if (sender == 4) {
            findViewById<TextView>(R.id.tv_title1)!!.text =
                resources.getString(R.string.system_announcement)
            findViewById<TextView>(R.id.tv_official_tag)!!.visibility = View.GONE

            sessionId = "10003"
        } else if (sender == 5) {
            findViewById<TextView>(R.id.tv_title1)!!.text = resources.getString(R.string.system_welfare)
            findViewById<TextView>(R.id.tv_official_tag)!!.visibility = View.GONE

            sessionId = "10004"
        } else if (sender == 6) {
            findViewById<TextView>(R.id.tv_title1)!!.text = resources.getString(R.string.system_report)
            findViewById<TextView>(R.id.tv_official_tag)!!.visibility = View.GONE

            sessionId = "10005"
        }

        // The read mark and the shield lookup both use sessionId, so they must run after the
        // sender mapping above.
        loadMessages()

        markReadAndClearUnreadCount()
        refreshShieldStatus()
    }

    private fun incrementPageIfFull() {
        // Compares the row count with pages times size. For example, 40 rows after page 2 moves to
        // page 3, while a deletion that leaves 39 keeps it at 2.
        if (adapter?.data?.size == pageSize * pageNum) {
            pageNum = pageNum + 1
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that loadSenderData reads the new extras instead of the
        // original ones.
        setIntent(intent)

        loadSenderData()
    }

    companion object {
        const val EXTRA_SENDER = "sender"

        const val EXTRA_FROM_ROOM = "is_from_room"

        /**
         * Opens the screen for a sender; isFromRoom defaults to false and decides whether an event
         * is posted on back.
         */
        fun start(activity: Activity, sender: Int, isFromRoom: Boolean = false) {
            val intent = Intent(activity, MessageCenterDetailActivity::class.java)
            intent.putExtra(EXTRA_SENDER, sender)
            intent.putExtra(EXTRA_FROM_ROOM, isFromRoom)
            activity.startActivity(intent)
        }
    }
}

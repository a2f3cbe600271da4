package com.valvavia.sly.android.activity

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.nimmessage.BaseMessageAdapter
import com.valvavia.sly.android.bean.nimmessage.GiftItemBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.dialog.GiftItemPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.NimMessageSender
import listeners.SendCallback

/**
 * Base of the chat screens: the message list of one session ([sessionId], [sessionType]), loading
 * of history, incoming messages while the screen is open, and sending text and face messages.
 * Subclasses build the adapter over [messages] and may filter pages in [onBeforeMessages].
 */
abstract class BaseNimMessageActivity : BaseActivity() {

    var sessionId: String? = null
    var sessionType: SessionTypeEnum = SessionTypeEnum.P2P

    /** The messages shown, oldest first; the adapter is built over this list. */
    val messages: MutableList<IMMessage> = ArrayList()
    var messageAdapter: BaseMessageAdapter? = null
    var messageLayoutManager: LinearLayoutManager? = null

    /** Whether a new message scrolls the list to the end. */
    var isAutoScrollEnabled = true
    var inputContent: String? = null

    private var loading = false
    private var hasMoreHistory = true

    private val incomingObserver = Observer<List<IMMessage>> { list ->
        val mine = list.filter { it.sessionId == sessionId && it.sessionType == sessionType }.toMutableList()
        if (mine.isEmpty()) {
            return@Observer
        }
        onBeforeMessages(mine, false)
        mine.forEach { appendMessage(it) }
    }

    override fun initData() {
        initWidgets()
    }

    /** Sets up the list's views; subclasses add their own. */
    open fun initWidgets() {}

    /** Registers (or drops) the listener for messages arriving in this session. */
    fun registerObservers(register: Boolean) {
        if (register && NIMClient.getStatus() != StatusCode.LOGINED) {
            return
        }
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingObserver, register)
    }

    /** Marks this session as the one being read, so its messages count as read. */
    fun updateNimUserInfo() {
        if (!TextUtils.isEmpty(sessionId) && NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(MsgService::class.java).clearUnreadCount(sessionId, sessionType)
        }
    }

    /** History is pulled page by page from the oldest shown message. */
    open fun isPullHistoryMode(): Boolean = messages.isNotEmpty()

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun loadOlderHistory() {
        queryMessages(QueryDirectionEnum.QUERY_OLD)
    }

    /** Loads the next older page, if any is left. */
    fun fetchMore() {
        if (!loading && hasMoreHistory) {
            loadOlderHistory()
        }
    }

    /** Loads a page of the session's history before the oldest shown message. */
    fun queryMessages(direction: QueryDirectionEnum) {
        if (NIMClient.getStatus() != StatusCode.LOGINED || TextUtils.isEmpty(sessionId)) {
            return
        }
        // With nothing shown yet, a new (unsent) message of this session anchors the query at now.
        val anchor = messages.firstOrNull() ?: MessageBuilder.createTextMessage(sessionId, sessionType, "")
        setLoading(true)
        NIMClient.getService(MsgService::class.java)
            .queryMessageListEx(anchor, direction, PAGE_SIZE, true)
            .setCallback(object : RequestCallback<List<IMMessage>> {
                override fun onSuccess(result: List<IMMessage>?) {
                    setLoading(false)
                    val page = result?.toMutableList() ?: mutableListOf()
                    hasMoreHistory = page.size >= PAGE_SIZE
                    onBeforeMessages(page, true)
                    val first = messages.isEmpty()
                    messages.addAll(0, page)
                    messageAdapter?.notifyDataSetChanged()
                    if (first) {
                        scrollToBottom()
                    }
                }

                override fun onFailed(code: Int) {
                    setLoading(false)
                    LogUtils.i("BaseNimMessageActivity -> queryMessages onFailed:$code")
                }

                override fun onException(exception: Throwable?) {
                    setLoading(false)
                }
            })
    }

    /** Filters or prepares a page (history or incoming) before it is shown. */
    open fun onBeforeMessages(messages: MutableList<IMMessage>, from: Boolean) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gift screen hands back the gift card it sent to this chat.
        if (requestCode == TeamChatSendGiftActivity.REQUEST_CODE_SEND_GIFT && resultCode == RESULT_OK) {
            (data?.getSerializableExtra(TeamChatSendGiftActivity.REQUEST_RESULT_IM_MESSAGE_KEY) as? IMMessage)?.let { appendMessage(it) }
        }
    }

    /** Adds a message at the end; the list follows it when auto scroll is on or the end is shown. */
    open fun appendMessage(item: IMMessage) {
        val follow = isAutoScrollEnabled || isLastItemVisible()
        messages.add(item)
        messageAdapter?.notifyItemInserted(messages.size - 1)
        if (follow) {
            scrollToBottom()
        }
    }

    open fun isLastItemVisible(): Boolean {
        val manager = messageLayoutManager ?: return true
        return manager.findLastVisibleItemPosition() >= messages.size - 1
    }

    open fun scrollToBottom() {
        if (messages.isNotEmpty()) {
            findViewById<RecyclerView?>(R.id.recycler_view)?.smoothScrollToPosition(messages.size - 1)
        }
    }

    /** A message that could not be sent; the reason is shown. */
    open fun onSendFailed(code: Int, errMsg: String) {
        showTextToast(errMsg)
    }

    /** Sends a text, or with [faceUrl] a face (its name as text), to this session. */
    fun sendTextMessage(text: String, society: Society?, faceUrl: String? = null) {
        val message = MessageBuilder.createTextMessage(sessionId, sessionType, text)
        NimMessageSender.attachPushInfo(message, society)
        if (!TextUtils.isEmpty(faceUrl)) {
            val extension: MutableMap<String, Any> = HashMap(message.remoteExtension ?: emptyMap())
            extension[FACE_URL_KEY] = faceUrl!!
            message.remoteExtension = extension
        }
        sendMessage(message)
    }

    private fun sendMessage(message: IMMessage, resend: Boolean = false) {
        if (!resend) {
            appendMessage(message)
        }
        NimMessageSender.sendSessionMessage(message, object : SendCallback {
            override fun onSuccess() {
                messageAdapter?.notifyDataSetChanged()
            }

            override fun onFailed(code: Int, errMsg: String) {
                messageAdapter?.notifyDataSetChanged()
                onSendFailed(code, errMsg)
            }
        }, resend)
    }

    /** Sends a message again when it failed before. */
    fun resendIfNeeded(message: IMMessage) {
        if (message.status == MsgStatusEnum.fail) {
            sendMessage(message, true)
        }
    }

    /** Removes a message from the list and from the local history. */
    fun deleteIMMessage(message: IMMessage) {
        val index = messages.indexOf(message)
        if (index >= 0) {
            messages.removeAt(index)
            messageAdapter?.notifyItemRemoved(index)
        }
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
        }
    }

    /** Asks for the gift record of a gift card message; the answer shows it ([showGiftPopup]). */
    fun openGiftLog(giftLogId: String?) {
        if (TextUtils.isEmpty(giftLogId)) {
            return
        }
        ok.HttpClient.get(
            app.http.callback.ApiRequests.apiUrl("/japi/yoo/gift/log"),
            mapOf("id" to giftLogId!!),
            app.http.callback.BaseNimGiftCallback(this, 0)
        )
    }

    /** Shows a gift record of a gift card message. */
    fun showGiftPopup(response: ResponseItem<GiftItemBean>?) {
        val bean = response?.data ?: return
        XPopup.Builder(this).asCustom(GiftItemPopup(this, bean)).show()
    }

    override fun onDestroy() {
        registerObservers(false)
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val FACE_URL_KEY = "faceUrl"
    }
}

/*
 * Holds a chat list of NIM IMMessage items and keeps it consistent through prepend, append and
 * remove calls. Messages are grouped by time: each group head's uuid is kept in uuidSet, and
 * anchorMessage holds the newest head. updateAnchor must run over new items before isUuidMarked
 * gives meaningful answers. The inner JavaScript bridge turns web-content calls into share and
 * virtual-key API requests, caching share values that updateFollow and the follow popup in error
 * read later. As a RequestListener, the adapter also receives those requests' errors.
 */
package com.valvavia.sly.android.adapter.nimmessage

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.WebJsBridge
import com.valvavia.sly.android.view.RichEditor
import listeners.OnMessageItemListener
import listeners.ViewClickListener

open class BaseMessageAdapter(layoutResId: Int, data: MutableList<IMMessage?>) :
    BaseQuickAdapter<IMMessage?, BaseViewHolder>(layoutResId, data), RequestListener {
    /**
     * Binds nothing here, so rows render only as inflated unless a subclass overrides this.
     */
    override fun convert(holder: BaseViewHolder, message: IMMessage?) {

    }

    /**
     * After base handling, an ApiException with code 130602 opens a follow prompt on the top
     * activity. Confirming it calls saveFollower with the same request type and the share_user_id
     * cached by getVirtualKey. Other ApiExceptions show a warning toast. Null or non-ApiException
     * errors get nothing more, and with no top activity the prompt is skipped.
     */
    override fun error(t: Throwable?, type: Int) {
        super.error(t, type)
        t?.apply {
            if (this is ApiException) {
                if (this.errorCode == 130602) {
                    val v = ActivityUtils.getTopActivity() ?: return
                    val commonPopupV2 = CommonPopupV2(v, "温馨提示", "获取按键需关注该用户，是否立即关注", "下次再说", "立即关注")
                    commonPopupV2.setOnPopupClickListener(object : ViewClickListener() {
                        override fun onClick(view: View?) {
                            when (view?.id) {
                                R.id.btn_ok -> {
                                    ApiRequests.saveFollower(
                                        this@BaseMessageAdapter,
                                        type,
                                        CacheMemoryStaticUtils.get<String>("share_user_id"),
                                        1
                                    )
                                }
                            }
                        }
                    })
                    commonPopupV2.showPopup()
                } else ToastUtils.showWarning(this.message)
            }
        }

    }

    /**
     * This is 300,000 ms. A message less than this after the current anchor joins its group
     * instead of starting a new one.
     */
    val mergeIntervalTime = 5 * 60 * 1000L //间隔多少毫秒进行合并
    var anchorMessage: IMMessage? = null
    /**
     * Holds the uuids of group-head messages. Unmarking on removal is needed, or stale uuids stay
     * here.
     */
    var uuidSet = HashSet<String>()

    //标记或取消标记消息uuid
    fun updateUUidSet(message: IMMessage, add: Boolean) {
        if (add) {
            uuidSet.add(message.uuid)
        } else {
            uuidSet.remove(message.uuid)
        }
    }
    var mOnClickListener: OnMessageItemListener<IMMessage>? = null
    val messageClickListener: OnMessageItemListener<IMMessage>?
        get() = mOnClickListener
    fun setOnMyClickListener(onClickListener: OnMessageItemListener<IMMessage>) {
        mOnClickListener = onClickListener
    }
    /**
     * Returns -1 when the list is empty.
     */
    fun getLastIndex() = data.size - 1
    /**
     * Leaves the anchor and uuid marks untouched; removeMessage with updateAnchor true keeps
     * grouping consistent.
     */
    fun removeItemAt(pos: Int) {
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }
    /**
     * New items go at the top and the notified range starts at 0, so existing rows shift down by
     * newData.size. Anchors are not recalculated here.
     */
    fun prependData(newData: List<IMMessage>) {
        if (newData.isEmpty()) return
        data.addAll(0, newData)
        notifyItemRangeInserted(0, newData.size)
    }

    fun appendData(newData: IMMessage) {
        val mutableListOf = ArrayList<IMMessage>(1)
        mutableListOf.add(newData)
        appendData(mutableListOf)

    }

    fun appendData(newData: List<IMMessage>?) {
        if (!newData.isNullOrEmpty()) {
            data.addAll(newData)
            LogUtils.i(String.format("%s -> appendData: ${newData?.size}", this))
            // The range starts where the new items landed. For example, 10 items plus 3 new ones
            // gives 13, notified from position 10 for 3 items.
            notifyItemRangeInserted(data.size - newData.size, newData.size)
        }
    }

    /**
     * Walks items in order, carrying the anchor forward so each message is compared with the
     * latest head before it. clearData starts from no anchor, so the first non-notification
     * message becomes a head. anchorMessage is assigned at the end only when updateAnchor is true,
     * though shouldBecomeAnchor itself writes it on equal times.
     */
    fun updateAnchor(items: List<IMMessage?>, clearData: Boolean, updateAnchor: Boolean) {
        var anchor = if (clearData) null else anchorMessage
        items.forEach {
            if (it != null && shouldBecomeAnchor(it, anchor)) {
                anchor = it
            }
        }
        if (updateAnchor) {
            anchorMessage = anchor
        }
    }

    /**
     * Marks or unmarks message in uuidSet as well as answering. Notifications never head a group.
     * With no anchor, the message always does.
     */
    fun shouldBecomeAnchor(message: IMMessage, anchor: IMMessage?): Boolean {
        if (isNotificationMessage(message)) {
            updateUUidSet(message, false)
            return false
        }
        anchor?.run {
            // With the anchor at 1,000,000 ms, a message at 1,200,000 gives diff 200,000, so it is
            // unmarked. A message at 1,400,000 gives diff 400,000, so it becomes a head.
            val diff = message.time - this.time
            // An identical timestamp marks the message and replaces anchorMessage immediately,
            // regardless of the caller's updateAnchor flag.
            if (diff == 0L) {
                updateUUidSet(message, true)
                anchorMessage = message
                return true
            }
            // A negative diff, meaning a message older than the anchor, also takes this branch and
            // stays unmarked.
            if (diff < mergeIntervalTime) {
                updateUUidSet(message, false)
                return false
            }
        }
        updateUUidSet(message, true)
        return true
    }

    /**
     * Chat-room messages and notification-type messages count as notifications and never head a
     * group.
     */
    private fun isNotificationMessage(newMessage: IMMessage) =
        newMessage.sessionType == SessionTypeEnum.ChatRoom || newMessage.msgType == MsgTypeEnum.notification

    /**
     * Counts positions until the first item that isTheSame as removeMessage. With no match, index
     * ends equal to data.size and nothing is removed.
     */
    fun removeMessage(removeMessage: IMMessage?, updateAnchor: Boolean) {
        if (removeMessage == null) return

        var index = 0
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val messageItem = iterator.next()
            // A null entry before the match throws here.
            if (messageItem!!.isTheSame(removeMessage)) {
                break
            }
            index++
        }

        if (index < data.size) {
            removeAt(index)
            if (updateAnchor) {
                updateAnchorAfterRemove(removeMessage, index)
            }
        }

    }

    /**
     * Acts only if the removed message was a group head. After removal, the item now at index (the
     * old next message) or the new last item inherits the role.
     */
    fun updateAnchorAfterRemove(messageItem: IMMessage, index: Int) {
        if (isUuidMarked(messageItem)) {
            updateUUidSet(messageItem, false)
            if (data.size > 0) {
                // For example, removing B at index 1 from [A,B,C] leaves C at index 1. Removing C
                // at index 2 makes index equal the size, so B is used.
                val item = (if (index == data.size) getItem(index - 1) else getItem(index))!!
                if (isNotificationMessage(item)) {
                    updateUUidSet(item, false)
                    anchorMessage?.run {
                        if (this.isTheSame(messageItem)) {
                            anchorMessage = null
                            // Scans from newest to oldest for the latest marked message. If none
                            // is found, anchorMessage stays null.
                            for (i in data.size - 1 downTo 0) {
                                val tempItem = getItem(i)!!
                                if (isUuidMarked(tempItem)) {
                                    anchorMessage = tempItem
                                    break
                                }
                            }
                        }
                    }
                } else {
                    // The neighbour becomes a head. The anchor moves to it if the anchor was the
                    // removed message or was null.
                    updateUUidSet(item, true)
                    anchorMessage?.run {
                        if (this.isTheSame(messageItem)) {
                            anchorMessage = item
                        }
                    } ?: run { anchorMessage = item }
                }
            } else {
                anchorMessage = null
            }
        }
    }

    /** The time is shown above the first message and above one sent more than five minutes after the one before. */
    fun isTimeShown(message: IMMessage): Boolean {
        // indexOf gives -1 for a message not in data, so both the first and absent messages show
        // the time.
        val index = data.indexOf(message)
        if (index <= 0) {
            return true
        }
        val previous = data[index - 1] ?: return true
        // The gap must be strictly greater: exactly 300,000 ms later hides the time. This check
        // ignores uuidSet and the anchor.
        return message.time - previous.time > 5 * 60 * 1000
    }

    fun isIncoming(dataBean: IMMessage): Boolean =
        dataBean.direct == MsgDirectionEnum.In

    fun isUuidMarked(message: IMMessage): Boolean =
        uuidSet.contains(message.uuid)

    /**
     * These request callbacks only delegate to the RequestListener defaults.
     */
    override fun onPageRequest(index: Int) {
        super.onPageRequest(index)
    }

    override fun start(index: Int) {
        super.start(index)
    }

    override fun end(index: Int) {
        super.end(index)
    }

    override fun isLoadingEnable(index: Int): Boolean {
        return super.isLoadingEnable(index)
    }

    override fun <T : Any?> handleResponse(response: ResponseItem<T>?, index: Int) {
        super.handleResponse(response, index)

    }
    inner class WebViewJsBridge(
        val hostActivity: SlyActivity,
        private val richEditor: RichEditor?,
        val voteAreaView: View?
    ) : WebJsBridge(hostActivity, richEditor) {

        override val editor: RichEditor?
            get() = richEditor

        private fun handleVirtualKeyShare(
            params: Map<*, *>,
            adapter: BaseMessageAdapter
        ) {
            // These cached values are read later by updateFollow and by the follow prompt in
            // error, so getVirtualKey must run before either.
            CacheMemoryStaticUtils.put("get_share_id", params["shareId"])
            CacheMemoryStaticUtils.put("share_vb_name", params["name"])
            CacheMemoryStaticUtils.put("share_user_id", params["userId"])
            // shareId is expected as a numeric string. A missing shareId sends 0 and a missing
            // name sends "". A non-numeric shareId throws NumberFormatException.
            ApiRequests.loadShare(
                adapter,
                null,
                (params["shareId"] as String?)?.toInt() ?: 0,
                params["name"] as String? ?: "",
                21
            )
        }

        private fun revealWebView(bridge: WebViewJsBridge) {
            // Acts only while the editor is GONE. The vote area is hidden 50 ms after the editor
            // appears.
            if (bridge.editor?.visibility == View.GONE) {
                bridge.editor?.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    hideVoteArea(bridge)
                }, 50)
            }
        }

        private fun hideVoteArea(bridge: WebViewJsBridge) {
            bridge.voteAreaView?.visibility = View.GONE
        }

        private fun openImagePreview(json: String, bridge: WebViewJsBridge) {
            // A null parse result or a missing url shows nothing.
            val params = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            val imageUrl = params["url"] as String? ?: return
            AppUtil.showImagePreview(bridge.hostActivity, null, 0, arrayListOf(imageUrl))
        }

        private fun useSharedKey(
            params: Map<*, *>,
            adapter: BaseMessageAdapter
        ) {
            // Without a shareId, no request is made.
            val shareId = params["shareId"] as String? ?: return
            ApiRequests.fetchShareStatus(adapter, shareId.toInt())
        }

        @JavascriptInterface
        fun getVirtualKey(json: String) {
            LogUtils.iTag("P2pMessageAdapter", "getVirtualKey json=$json")
            val params = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            hostActivity.runOnUiThread { handleVirtualKeyShare(params, this@BaseMessageAdapter) }
        }

        @JavascriptInterface
        fun showBigImagePreview(json: String) {
            LogUtils.iTag("P2pMessageAdapter", "showBigImagePreview json=$json")
            // Passes the raw JSON; parsing happens on the UI thread inside openImagePreview.
            hostActivity.runOnUiThread { openImagePreview(json, this) }
        }

        @JavascriptInterface
        fun useVirtualKey(json: String) {
            LogUtils.iTag("P2pMessageAdapter", "useVirtualKey json=$json")
            val params = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            hostActivity.runOnUiThread { useSharedKey(params, this@BaseMessageAdapter) }
        }

        @JavascriptInterface
        fun onPageLoadFinish() {
            hostActivity.runOnUiThread { revealWebView(this) }
        }
    }
    /**
     * Null data is treated as a deleted key and shown as a warning. Otherwise the game starts with
     * an id like "personal_2_15_3" for mode 2, configId 15 and version 3.
     */
    fun launchVirtualKeyGame(item: ResponseItem<VbBean>?) {
        val vb = item?.data
        if (vb == null) {
            ToastUtils.showWarning("该按键已删除")
            return
        }
        val vbID = String.format(
            "%s_%s_%s_%s",
            "personal",
            vb.mode,
            vb.configId,
            vb.version
        )
        GameManager.instance.startGame(vb.gameId, vbId = vbID)
    }
    fun updateFollow(
        item: ResponseItem<RoomAvatarInfoBean>?,
        request: Int = 0
    ) {
        // Repeats the share request from cached values. A missing share id sends 0, and request
        // defaults to 0.
        ApiRequests.loadShare(
            this,
            null,
            CacheMemoryStaticUtils.get<String?>("get_share_id")?.toInt() ?: 0,
            CacheMemoryStaticUtils.get<String>("share_vb_name"),
            request
        )
    }

    fun showSavedKeyPopup(
        item: ResponseItem<VbBean>?,
        position: Int,
        vkName: String
    ) {
        // With no top activity, no popup is shown.
        val activity = ActivityUtils.getTopActivity() ?: return
        val popup = CommonPopupV2(
            activity,
            "按键已保存",
            "${vkName}已保存到我的按键",
            "好的",
            "立即使用"
        )
        popup.setOnPopupClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                if (view?.id == R.id.btn_ok) {
                    // The confirm button starts the game with the same id format as
                    // launchVirtualKeyGame. Missing data does nothing.
                    val vb = item?.data ?: return
                    val vbID = String.format(
                        "%s_%s_%s_%s",
                        "personal", vb.mode, vb.configId, vb.version
                    )
                    GameManager.instance.startGame(vb.gameId, vbId = vbID)
                }
            }
        })
        popup.showPopup()
    }

}

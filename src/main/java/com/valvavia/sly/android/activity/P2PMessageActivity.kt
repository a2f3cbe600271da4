/*
 * Opens a one-to-one session from the JSON-encoded P2PUserInfo extra. initView decodes it and
 * builds the session id and message adapter. initData opens the session only if the messaging
 * client is logged in; otherwise it posts a login event, and a later NimLoginSuccessEvent for this
 * class calls openSession. The more menu sends blacklist, shield, society and gift actions through
 * ApiRequests, and the result methods here keep roomAvatarInfo and isShield current for the next
 * time the menu opens. On destroy, the chatting account set in openSession is reset to none.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.adapter.nimmessage.P2PMessageAdapter
import com.valvavia.sly.android.api.ShareTeamAttachment
import androidx.appcompat.app.AlertDialog
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.QuitActivityEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import listeners.OnMessageItemListener
import org.greenrobot.eventbus.EventBus

/**
 * 私聊: the one-to-one chat with the user of [P2PUserInfo]; its history, sending text, cards and
 * society invitations, and the follow / shield / blacklist state of the other user.
 */
class P2PMessageActivity : BaseNimMessageActivity() {

    companion object {
        /**
         * The user info travels as a Gson JSON string and is decoded in initView.
         */
        const val EXTRA_USER_INFO = "p2p_user_info"
        const val EXTRA_FROM_ROOM = "is_from_room"

        fun start(activity: Activity, userInfo: P2PUserInfo, isFromRoom: Boolean = false) {
            val intent = Intent(activity, P2PMessageActivity::class.java)
            intent.putExtra(EXTRA_USER_INFO, GsonUtils.toJson(userInfo))
            intent.putExtra(EXTRA_FROM_ROOM, isFromRoom)
            activity.startActivity(intent)
        }

        /**
         * Same as start, with isFromRoom left false.
         */
        fun startWithUserInfo(activity: Activity, userInfo: P2PUserInfo) = start(activity, userInfo)
    }

    /**
     * Decoded from the extra; null when the extra is absent, and then every id read from it below
     * is null.
     */
    var userInfo: P2PUserInfo? = null
    /**
     * The other user's profile and blacklist relation. It is null until onRoomInfoLoaded runs, and
     * the menu treats that as not blacklisted.
     */
    var roomAvatarInfo: RoomAvatarInfoBean? = null
    /**
     * Set from shieldRelation == 1, and again by the shield and unshield results.
     */
    var isShield = false

    override fun getLayoutId(): Int = R.layout.activity_p2p_message

    override fun initView() {
        userInfo = GsonUtils.fromJson(intent.getStringExtra(EXTRA_USER_INFO), P2PUserInfo::class.java)
        sessionType = SessionTypeEnum.P2P
        // Built from the other user's id and the account cached under "nim_login_account". If that
        // entry is not a LoginInfo, the account is passed as null.
        sessionId = AppUtil.buildNimAccount(
            userInfo?.sly_userId,
            (CacheMemoryStaticUtils.get<Any>("nim_login_account") as? LoginInfo)?.account
        )
        findViewById<TextView>(R.id.tv_nick_name)?.text = userInfo?.nickname
        // The layout must contain recycler_view, or this assertion throws.
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        messageLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = messageLayoutManager
        // The adapter shares the messages list and gets both avatars, the other user's and the
        // current user's.
        messageAdapter = P2PMessageAdapter(R.layout.item_p2p_message_list, messages, userInfo?.avatar, AppUtil.currentUser?.avatar)
        messageAdapter?.setOnMyClickListener(object : OnMessageItemListener<IMMessage> {
            override fun onCopyClick(dataBean: IMMessage) {
                AppUtil.copyToClipboard(this@P2PMessageActivity, dataBean.content, "nim_message")
            }

            override fun onDeleteClick(dataBean: IMMessage) {
                deleteIMMessage(dataBean)
            }

            override fun onResendClick(dataBean: IMMessage) {
                resendIfNeeded(dataBean)
            }
        })
        recyclerView.adapter = messageAdapter
    }

    override fun initData() {
        super.initData()
        // Without a login, only a toast and a login event happen here.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            showToast(getString(R.string.nim_not_login))
            EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
            return
        }
        openSession()
    }

    private fun openSession() {
        // Order of opening: observers, then the chatting account, user info, and older history.
        // The card request runs only when the other user's id is known.
        registerObservers(true)
        NIMClient.getService(MsgService::class.java).setChattingAccount(sessionId, sessionType)
        updateNimUserInfo()
        queryMessages(QueryDirectionEnum.QUERY_OLD)
        userInfo?.sly_userId?.let { ApiRequests.requestUserCard(this, null, it) }
    }

    override fun onPrepared() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_more)?.setOnClickListener { showMoreMenu() }
        findViewById<View>(R.id.btn_send)?.setOnClickListener {
            val input = findViewById<EditText>(R.id.input_message_et)
            // Trimmed text is kept in inputContent, so whitespace-only input counts as empty.
            inputContent = input?.text?.toString()?.trim()
            if (TextUtils.isEmpty(inputContent)) {
                showToast("不能发送空白内容")
                return@setOnClickListener
            }
            isAutoScrollEnabled = true
            sendTextMessage(inputContent!!, null)
            // The box is cleared right after the send call, not when the send succeeds.
            input?.setText("")
        }
    }

    /** 更多: 拉黑 / 移出黑名单, 屏蔽 / 取消屏蔽 the other user's messages, an invitation to the own society, a gift. */
    private fun showMoreMenu() {
        // No menu opens while the other user's id is unknown.
        val userId = userInfo?.sly_userId ?: return
        // Any positive blackRelation counts as blacklisted, and an unknown relation counts as not.
        val blacked = (roomAvatarInfo?.blackRelation ?: 0) > 0
        // This order fixes the indexes below: 0 blacklist, 1 shield, 2 society, 3 gift.
        val items = arrayOf(if (blacked) "移出黑名单" else "拉黑", if (isShield) "取消屏蔽" else "屏蔽消息", "邀请加入社团", "赠送礼物")
        AlertDialog.Builder(this).setItems(items) { _, which ->
            when (which) {
                0 -> if (blacked) {
                    // A non-numeric id goes into the removal request as 0.
                    ApiRequests.removeFromBlacklist(this, BlackListBean.Rows().apply { blackUserId = userId.toIntOrNull() ?: 0 })
                } else {
                    ApiRequests.moveToBlacklist(this, userId)
                }
                1 -> if (isShield) ApiRequests.removeShield(this, 0, userId) else ApiRequests.addShield(this, 0, userId)
                2 -> ApiRequests.requestMySociety(this, 1)
                3 -> TeamChatSendGiftActivity.startActivity(this, null, UserProfile().apply {
                    id = userId.toLongOrNull() ?: 0
                    // Name and avatar prefer the fetched profile and fall back to the extra. The
                    // name falls back to an empty string, and a non-numeric id becomes 0.
                    displayName = roomAvatarInfo?.userProfile?.displayName ?: userInfo?.nickname.orEmpty()
                    avatar = roomAvatarInfo?.userProfile?.avatar ?: userInfo?.avatar
                })
            }
        }.show()
    }

    override fun onDestroy() {
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
        super.onDestroy()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Both events are matched by activityClass, so events for other screens are ignored.
        if (messageEvent is QuitActivityEvent && messageEvent.activityClass == P2PMessageActivity::class.java) {
            finish()
        } else if (messageEvent is NimLoginSuccessEvent && messageEvent.activityClass == P2PMessageActivity::class.java) {
            openSession()
        }
    }

    /** The other user's profile and relation, asked for when the chat opens. */
    fun onRoomInfoLoaded(item: ResponseItem<RoomAvatarInfoBean>?) {
        // A response without data leaves the earlier relation state and title as they were.
        val info = item?.data ?: return
        roomAvatarInfo = info
        // Only shieldRelation 1 counts as shielded.
        isShield = info.shieldRelation == 1
        // The title keeps the extra's nickname unless the profile has a display name.
        info.userProfile?.displayName?.let { findViewById<TextView>(R.id.tv_nick_name)?.text = it }
    }

    /** The relation asked again after a blacklist change. */
    fun onRoomInfoRefreshed(item: ResponseItem<RoomAvatarInfoBean>?) {
        // Updates the same state as onRoomInfoLoaded but leaves the title alone; a response
        // without data changes nothing.
        item?.data?.let { roomAvatarInfo = it; isShield = it.shieldRelation == 1 }
    }

    fun onShieldSuccess() {
        isShield = true
        showToast("已屏蔽该用户消息")
    }

    fun onUnshieldSuccess() {
        isShield = false
        showToast("已取消屏蔽")
    }

    fun onBlackedUser() {
        // The relation is set at once, so the menu is already right before the server is asked for
        // the relation again.
        roomAvatarInfo?.blackRelation = 1
        showToast("已拉黑")
        ApiRequests.getRoomAvatarInfo(this, 0, userInfo?.sly_userId, null, null)
    }

    fun onRemovedFromBlacklist() {
        roomAvatarInfo?.blackRelation = 0
        showToast("已取消拉黑")
        ApiRequests.getRoomAvatarInfo(this, 0, userInfo?.sly_userId, null, null)
    }

    /** Opens the own society, or says there is none. */
    fun openSociety(item: ResponseItem<MySocietyBean>?) {
        val society = item?.data?.societyInfoResult?.society
        // Both existSociety == true and a society object are needed; if either is missing, the
        // toast shows.
        if (item?.data?.existSociety == true && society != null) {
            SocietyDetailActivity.start(this, society.societyNo)
        } else {
            showToast("你还没有加入社团")
        }
    }

    /** Sends an invitation to the own society into this chat. */
    fun shareSociety(item: ResponseItem<MySocietyBean>?) {
        val society = item?.data?.societyInfoResult?.society
        if (item?.data?.existSociety != true || society == null) {
            showToast("你还没有加入社团")
            return
        }
        val attachment = ShareTeamAttachment().apply {
            title = society.name
            teamID = society.societyNo
        }
        // The society name is the message text, and the attachment carries the name and society
        // number.
        val message = MessageBuilder.createCustomMessage(sessionId, sessionType, society.name, attachment)
        NimMessageSender.attachPushInfo(message, society)
        isAutoScrollEnabled = true
        // The message is appended before it is sent, so it shows at once. Both callbacks redraw
        // the list, and a failure also goes to onSendFailed.
        appendMessage(message)
        NimMessageSender.sendSessionMessage(message, object : listeners.SendCallback {
            override fun onSuccess() {
                messageAdapter?.notifyDataSetChanged()
            }

            override fun onFailed(code: Int, errMsg: String) {
                messageAdapter?.notifyDataSetChanged()
                onSendFailed(code, errMsg)
            }
        })
    }

    /** Opens the society of an invitation, with its invite code. */
    fun joinTeam(teamId: String?, inviteCode: String?) {
        SocietyDetailActivity.start(this, teamId, false, inviteCode)
    }

    /** Asks for the card the other user sent, by its id; the answer (P2PMessageCallback) refreshes the card item. */
    fun sendCard(cardId: String?) {
        // A null or empty id sends no request.
        if (TextUtils.isEmpty(cardId)) {
            return
        }
        ApiRequests.sendCard(this, cardId)
    }

    fun updateCardItem(response: ResponseItem<JsonObject?>?) {
        // The response content is not read; the whole message list is redrawn.
        messageAdapter?.notifyDataSetChanged()
    }
}

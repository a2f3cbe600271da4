/*
 * Runs the team (society) group chat screen on top of BaseNimMessageActivity, using the team id
 * from the launch intent as the session id. Over HTTP it loads the society info, member list,
 * member levels and relay rooms, and it feeds NIM message history and live messages into a
 * TeamMessageAdapter. Loading messages waits in initMessageList until two things are true: the NIM
 * client is logged in, and the member's join time from the society info is known. Either one may
 * arrive last. Each batch of messages goes through onBeforeMessages, which removes old, failed,
 * custom-attachment and notification messages before the base class shows the rest. The public
 * on...Loaded methods take server results and store shared state (societyInfo, societyMembers,
 * roomAvatarInfo), which the send path, popups and role checks read later.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.synenix.cloudgame.R as CloudGameR
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.adapter.SocietyRelayAdapter
import com.valvavia.sly.android.adapter.nimmessage.TeamMessageAdapter
import com.valvavia.sly.android.api.TeamCustomAttachment
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.dssp.DsspReportSocietyInfo
import com.valvavia.sly.android.bean.nimmessage.P2PUserInfo
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.bean.society.SocietyMember
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.bean.society.SocietyRelayBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.FollowsPopupView
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.event.DissolveOrExitSocietyEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.QuitActivityEvent
import com.valvavia.sly.android.event.RefreshMyRoomEvent
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.valvavia.sly.android.event.nim.NimLoginSuccessEvent
import com.valvavia.sly.android.event.nim.UpdateTeamShieldEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.ChatBottomInputView
import com.valvavia.sly.android.view.ChatInputViewContact
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import push.getTimestamp
import ok.HttpClient
import app.http.callback.ResponseCallback
import listeners.ActionClickListener
import listeners.ClickListener
import listeners.ItemClickListener
import listeners.OnMessageItemListener
import org.greenrobot.eventbus.EventBus

class TeamMessageActivity : BaseNimMessageActivity() {

    /**
     * start puts the team id under TEAM_USER_ID and always goes through startActivityForResult, so
     * requestCode defaults to 0. LEVEL and LEVEL_AWARD are the notice types that checkLevelAward
     * requests and onSocietyNoticeRes compares against. LOADING_REQUEST_ID is the only request id
     * for which isLoadingEnable returns true.
     */
    companion object Launcher {
        const val TEAM_USER_ID = "team_userid"
        const val LEVEL = "level"
        const val LEVEL_AWARD = "level_award"
        const val LOADING_REQUEST_ID = 4097

        fun start(context: Activity, team_userid: String, requestCode: Int = 0) {
            val intent = Intent(context, TeamMessageActivity::class.java)
            intent.putExtra(TEAM_USER_ID, team_userid)
            context.startActivityForResult(intent, requestCode)
        }

        /** The user of the avatar card the chat shows, for its click listeners. */
        fun getRoomAvatarInfo(activity: TeamMessageActivity): RoomAvatarInfoBean? = activity.roomAvatarInfo
    }

    // 社团信息引用
    private var societyInfo: SocietyInfoBean? = null

    /**
     * The avatar card now on screen. showRoomAvatarInfo dismisses it and builds a new one, while
     * onFollowResult and onRoomAvatarInfoLoaded only refresh it in place, and only while it is
     * showing.
     */
    var avatarPopup: RoomAvatarInfoPopup? = null

    /**
     * Card data of the user last opened from a chat avatar. The follow, personal page and private
     * chat actions all read it, so showRoomAvatarInfo must have set it before those buttons can be
     * used.
     */
    private var roomAvatarInfo: RoomAvatarInfoBean? = null

    // 加入社团的时间，用于过滤
    private var createTime: Long = 0
    /**
     * Set by reportSocietyShow so the show event goes out at most once per activity instance, even
     * though society info is reloaded on every resume.
     */
    private var hasReportedShow = false

    /**
     * Member list from the rank list request. getMemberType scans it, so until it arrives every
     * user counts as type 2.
     */
    private var societyMembers: List<SocietyMember>? = null

    /**
     * Handles three buttons on the avatar card: blacklist, remove from blacklist and report. Each
     * passes the card user's id, as a string, to its confirmation popup.
     */
    private val userProfileListener: ItemClickListener<UserProfile> =
        object : ItemClickListener<UserProfile> {
            override fun onItemClick(view: View?, data: UserProfile) {
                when (view?.id) {
                    CloudGameR.id.tv_black_list -> {
                        showBlacklistConfirm(data.id.toString())
                    }

                    //取消拉黑
                    CloudGameR.id.tv_black_list_remove ->
                        showRemoveFromBlacklistPopup(data.id.toString())

                    //举报
                    CloudGameR.id.tv_report ->
                        showReportUserPopup(data.id.toString())
                }
            }
        }

    // 展开/收起接力区域
    private val relayAreaClickListener = View.OnClickListener {
        // Toggles the relay area by reading its width. WRAP_CONTENT expands it to MATCH_PARENT and
        // shows the expanded list; MATCH_PARENT collapses it back to the simple strip. The parent
        // must give FrameLayout.LayoutParams, or the cast throws. A fixed pixel width matches
        // neither branch, so only requestLayout runs.
        val relayArea = findViewById<FrameLayout>(R.id.fl_relay_area)
        val params = relayArea.layoutParams as FrameLayout.LayoutParams
        val width = params.width
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<ConstraintLayout>(R.id.fl_relay_area_ex)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_relay_area_simple)!!.visibility = View.GONE
            // Only expanding is reported as a click event; collapsing reports nothing.
            ValvaviaDataHelper.onClickEvent(
                null,
                findViewById<EditText>(R.id.input_message_et),
                "",
                "",
                ""
            )
        } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ConstraintLayout>(R.id.fl_relay_area_ex)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_relay_area_simple)!!.visibility = View.VISIBLE
        }
        // Changing params.width on the existing params object does not schedule a layout pass by
        // itself, so the new width would not show without this call.
        relayArea.requestLayout()
    }

    /**
     * Hooks up the controls once the layout exists. Pull to refresh reloads society info, the
     * relay list and older messages together. The send button, text watcher, relay toggles,
     * create-room button, more menu, keyboard listener and bottom input view are also wired here.
     */
    override fun onPrepared() {
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { onBackPressed() }
        val swipeRefreshLayout = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener {
            refreshSocietyInfo()
            refreshRelayInfo()
            fetchMore()
        }
        findViewById<Button>(R.id.btn_send)!!.setOnClickListener {
            // Strips only space characters, then keeps the result in the inherited inputContent
            // field, which the non-null assertion below depends on.
            inputContent = findViewById<EditText>(R.id.input_message_et)!!.text.toString().trim(' ')
            if (TextUtils.isEmpty(inputContent)) {
                ToastUtils.show("不能发送空白内容")
                return@setOnClickListener
            }
            // Sending needs both a session id and loaded societyInfo. Before the society info
            // arrives, a tap sends nothing and shows no message.
            if (sessionId != null) {
                LogUtils.i("TeamMessageActivity -> sendMessage--check")
                societyInfo?.let {
                    // While this flag is true, appendMessage clears the input box, so the typed
                    // text goes away once the text message is appended.
                    isAutoScrollEnabled = true
                    sendTextMessage(inputContent!!, it.society)
                }
            }
        }

        val messageView = findViewById<EditText>(R.id.input_message_et)
        messageView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Enables send only when the fully trimmed text is non-empty. For example, "  "
            // disables the button and " a " enables it.
            override fun afterTextChanged(s: Editable?) {
                val sendText: String =
                    findViewById<EditText>(R.id.input_message_et)!!.text.toString().trim()
                findViewById<Button>(R.id.btn_send)!!.isEnabled = sendText.isNotEmpty()
            }
        })

        messageView.setOnClickListener {
            ValvaviaDataHelper.onClickEvent(
                null,
                findViewById<EditText>(R.id.input_message_et),
                "",
                "",
                ""
            )
        }

        findViewById<LinearLayout>(R.id.ll_relay_area_simple)!!.setOnClickListener(relayAreaClickListener)
        findViewById<ImageView>(R.id.iv_relay_close)!!.setOnClickListener(relayAreaClickListener)
        findViewById<Button>(R.id.btn_create_room)!!.setOnClickListener { onCreateRoomClick() }
        // Scrolls to the newest message whenever the soft keyboard reports a height above 0.
        // Closing the keyboard leaves the scroll position alone. onDestroy removes this listener.
        KeyboardUtils.registerSoftInputChangedListener(window) { size ->
            if (size > 0) {
                scrollToBottom()
            }
        }
        findViewById<ImageView>(R.id.iv_message_nav_more)!!.setOnClickListener { showMoreClick() }

        // The bottom input view is bound to this activity and the Team session type. Its callbacks
        // below send stickers, open gifting and keep the list at the bottom whenever the input
        // grows or a panel opens.
        val chatInputView = findViewById<ChatBottomInputView>(R.id.chat_input_view)
        chatInputView.attachActivity(this)
        chatInputView.setMSessionType(SessionTypeEnum.Team)

        chatInputView.setMChatInputViewContact(object : ChatInputViewContact {
            override fun onFaceSend(faceName: String, faceUrl: String) {
                societyInfo?.society?.let {
                    // Set to false so a sticker send keeps any text already typed, because
                    // appendMessage clears the box only while the flag is true.
                    isAutoScrollEnabled = false
                    // 发送消息
                    sendTextMessage(faceName, it, faceUrl)
                }
            }

            override fun onMenuClick(type: Int) {
                // Menu type 0 opens the team gift screen for the loaded society and reports a
                // click. Other types do nothing.
                if (type == 0) {
                    societyInfo?.society?.let {
                        TeamChatSendGiftActivity.startActivity(
                            this@TeamMessageActivity,
                            it
                        )
                    }
                    ValvaviaDataHelper.onClickEvent(null, null, "", "", "")
                }
            }

            override fun onInputHeightChanged(height: Int) {
                if (height > 0) {
                    scrollToBottom()
                }
            }

            override fun onPanelShow(show: Boolean) {
                if (show) {
                    scrollToBottom()
                }
            }
        })
    }

    /**
     * Copies the layout manager that initWidgets installed on the recycler into
     * messageLayoutManager just before the inherited check runs.
     */
    override fun isLastItemVisible(): Boolean {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        messageLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        return super.isLastItemVisible()
    }

    /**
     * The checks run in order. blackRelation 1 or 2 blocks with a toast. relation 2 or 3 opens the
     * follow options popup, with special mode on when type is 1. Any other case sends a follow
     * request through ApiRequests.userAction with 4119 and 1 as its fixed arguments.
     */
    private fun showFollowPopup() {

        if (roomAvatarInfo?.blackRelation == 1) {
            showToast("已拉黑该用户，无法关注", 0)
            return
        }
        if (roomAvatarInfo?.blackRelation == 2) {
            showToast("用户进行相关设置\n无法关注", 0)
            return
        }
        if (roomAvatarInfo?.relation == 2 || roomAvatarInfo?.relation == 3) {
            val followsPopupView = FollowsPopupView(this)
            followsPopupView.setSpecial(roomAvatarInfo?.type == 1)
            followsPopupView.setMClickFastListener(object : ClickListener {
                override fun onClick(view: View?) {
                    followsPopupView.dismiss()
                }
            })
            XPopup.Builder(applicationContext).dismissOnBackPressed(true).dismissOnTouchOutside(true).shadowBgColor(0xB3000000.toInt())
                .asCustom(followsPopupView).show()
            return
        }
        ApiRequests.userAction(this, 4119, roomAvatarInfo?.userProfile?.id.toString(), 1)
    }

    /**
     * When the float ball reports a game online with status 5 and a non-empty room id, the user
     * goes back to that session instead of creating a room. If the Android game is online this is
     * done through requestRoomLogin, otherwise by relaunching the game. In every other case the
     * create-room flow opens with source 262.
     */
    fun onCreateRoomClick() {
        val floatBean = GameFloatBallManager.getInstance().gameFloatBean
        if (floatBean?.onlineGame?.isHasGameOnline == true && floatBean.onlineGame?.status == 5 && !TextUtils.isEmpty(
                floatBean.onlineRoom?.ddRid
            )
        ) {
            if (GameFloatBallManager.getInstance().isAndroidGameOnline()) {
                val onlineRoom = floatBean.onlineRoom
                requestRoomLogin("2", onlineRoom?.ddRid)
            } else {
                GameManager.getInstance().launchGame(floatBean)
            }
            return
        }
        GameManager.getInstance().openCreateRoom(source = 262)
    }

    /**
     * Returns early until societyInfo is loaded or if the event was already sent. Otherwise it
     * builds a report from the society number, level, member count and member limit, turns it into
     * JSON, URL-encodes it, and sends it as the "society_show" event.
     */
    private fun reportSocietyShow() {
        if (hasReportedShow) return
        val info = societyInfo ?: return
        val reportSociety = DsspReportSocietyInfo()
        reportSociety.society_no = info.society.societyNo.toLong()
        reportSociety.level = info.society.level
        reportSociety.member_count = info.society.memberCount
        reportSociety.member_limit = info.society.memberLimit

        val content = EncodeUtils.urlEncode(GsonUtils.toJson(reportSociety))
        ValvaviaDataAPI.sharedInstance().onEvent(
            this@TeamMessageActivity,
            null,
            "society_show",
            "show",
            "",
            content
        )
        hasReportedShow = true
    }

    /**
     * Clears the input box only while isAutoScrollEnabled is set. Before the base class appends
     * the item, it passes the current user's converted profile to the adapter; with no current
     * user the adapter keeps its previous profile.
     */
    override fun appendMessage(item: IMMessage) {
        if (isAutoScrollEnabled) {
            findViewById<EditText>(R.id.input_message_et)?.setText("")
        }
        val currentUser = AppUtil.currentUser
        if (currentUser != null) {
            val myProfile = UserProfileUtil.getInstance().convertUser(currentUser)
            val adapter = messageAdapter
            if (adapter is TeamMessageAdapter) {
                adapter.setSelfProfile(myProfile)
            }
        }
        super.appendMessage(item)
    }

    /**
     * Loads messages only when NIM is logged in and createTime is positive. initView, the first
     * society info load and a NIM login event all call it, so whichever condition is met last
     * starts the load, and a later login event can run it again. It registers observers and
     * updates user info. Then it either pulls older history or queries stored messages backward
     * with loading turned on, depending on isPullHistoryMode.
     */
    fun initMessageList() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("TeamMessageActivity -> initMessageList,return:NIMClient.getStatus() != StatusCode.LOGINED")
            return
        }
        if (createTime <= 0) {
            LogUtils.i("TeamMessageActivity -> initMessageList,return:mCreateTime <= 0")
            return
        }
        registerObservers(true)
        updateNimUserInfo()
        if (isPullHistoryMode()) {
            loadOlderHistory()
        } else {
            queryMessages(QueryDirectionEnum.QUERY_OLD)
            setLoading(true)
        }
    }

    /** 0:社长 1:管理员 2:普通成员  */
    fun getMemberType(userid: Long?): Int {
        // A linear scan by userId. It returns 2 when the list is not loaded, the id is null or no
        // member matches; for example, getMemberType(null) is 2.
        societyMembers?.forEach {
            val uid = it.userId
            if (userid != null && uid == userid) {
                return it.type
            }
        }
        return 2
    }

    /**
     * Needs a NIM login because the menu depends on a blocking team query. The item set depends on
     * whether the team's notify type is anything other than All. The list is attached under the
     * nav icon with offsets of 12, and a tapped item's text goes to onMoreMenuClick.
     */
    fun showMoreClick() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("TeamMessageActivity -> showMoreClick:NIMClient.getStatus() is not login")
            return
        }
        val items: Array<String>
        val teamService = NIMClient.getService(
            TeamService::class.java
        )
        val team = teamService.queryTeamBlock(intent.getStringExtra(TEAM_USER_ID))
        items = if (team != null && team.messageNotifyType != TeamMessageNotifyTypeEnum.All) {
            arrayOf("", "")
        } else {
            arrayOf("", "")
        }
        XPopup.Builder(this).isLightStatusBar(true).hasShadowBg(false)
            .atView(findViewById<ImageView>(R.id.iv_message_nav_more)).offsetX(12).offsetY(12).asAttachList(
                items, null,
                { _: Int, text: String -> onMoreMenuClick(text) }, R.layout.attach_room_list_view,
                R.layout.attach_room_list_item_view
            ).show()
    }

    /**
     * Dispatches on the text of the tapped item. Each branch also reports the click, with that
     * text as its last argument.
     */
    private fun onMoreMenuClick(text: String) {
        when (text) {
            "" -> {
                // Opens the society main screen for this session.
                SocietyMainActivity.start(this, sessionId)
                ValvaviaDataHelper.onClickEvent(
                    null,
                    findViewById<EditText>(R.id.input_message_et),
                    "",
                    "",
                    text
                )
            }

            "" -> {
                // Passes true to NimMessageSender.setTeamMute for the team id from the launch
                // intent. If that extra is missing, the call is skipped but the click is still
                // reported.
                intent.getStringExtra(TEAM_USER_ID)?.let {
                    NimMessageSender.setTeamMute(it, true)
                }
                ValvaviaDataHelper.onClickEvent(
                    null,
                    findViewById<EditText>(R.id.input_message_et),
                    "",
                    "",
                    text
                )
            }

            "" -> {
                // The same call with false, again skipped when the intent has no team id.
                intent.getStringExtra(TEAM_USER_ID)?.let {
                    NimMessageSender.setTeamMute(it, false)
                }
                ValvaviaDataHelper.onClickEvent(
                    null,
                    findViewById<EditText>(R.id.input_message_et),
                    "",
                    "",
                    text
                )
            }
        }
    }

    /**
     * For code 20005 with society info loaded, errMsg is used as a String.format pattern and
     * filled with banTime / 60; for example, banTime 300 fills in 5. Otherwise a non-empty errMsg
     * is shown unchanged, and an empty one shows nothing.
     */
    override fun onSendFailed(code: Int, errMsg: String) {
        val info = societyInfo
        if (code == 20005 && info != null) {
            val tip = String.format(
                errMsg,
                info.banTime / 60
            )
            showToast(tip)
            return
        }
        if (!TextUtils.isEmpty(errMsg)) {
            showToast(errMsg)
        }
    }

    /**
     * Keeps a single secondCommonPopupV2: if one is showing, it is dismissed before the new one is
     * built. Touching outside or pressing back does not close it, and its OK button opens the
     * society level page.
     */
    private fun showCommonPopup(title: String?, text: String?) {
        if (secondCommonPopupV2?.isShow == true) {
            secondCommonPopupV2?.dismiss()
        }
        secondCommonPopupV2 = CommonPopupV2(this, title, text, "", "")
        secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id == CloudGameR.id.btn_ok) openSocietyLevel()
            }
        })
        XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(secondCommonPopupV2).show()
    }

    /**
     * The blacklist API is called only when the confirmation's OK button is tapped. Cancel or any
     * other view does nothing.
     */
    private fun showBlacklistConfirm(userId: String) {
        CommonPopupV2(this, "", "确定拉黑该用户吗？", "取消", "确定").setOnPopupClickListener { v ->
            if (v?.id == CloudGameR.id.btn_ok) ApiRequests.moveToBlacklist(this, userId)
        }.showPopup()
    }

    /**
     * On OK, builds a BlackListBean.Rows with the string id parsed to Int as blackUserId, and
     * sends it to the remove-from-blacklist API.
     */
    private fun showRemoveFromBlacklistPopup(userId: String) {
        CommonPopupV2(this, "", "确定取消拉黑该用户吗？", "取消", "确定").setOnPopupClickListener { v ->
            if (v?.id == CloudGameR.id.btn_ok) {
                ApiRequests.removeFromBlacklist(this, com.valvavia.sly.android.bean.BlackListBean.Rows().apply {
                    blackUserId = userId.toInt()
                })
            }
        }.showPopup()
    }

    /**
     * Dismisses any earlier report popup first. On the report button it uploads the popup's
     * selected images through a ReportUserUploadCallback for this user, then hides the popup's
     * keyboard.
     */
    private fun showReportUserPopup(userId: String) {
        reportBottomPopup?.dismiss()
        val popup = com.valvavia.sly.android.dialog.ReportBottomPopup(this)
        reportBottomPopup = popup
        popup.setOnMyClickListener { v ->
            if (v?.id == R.id.report_btn) {
                com.valvavia.sly.android.util.ImagesUtil.uploadImages(this, popup.uploadImages, ReportUserUploadCallback(this, userId))
                KeyboardUtils.hideSoftInput(popup)
            }
        }
        XPopup.Builder(this).asCustom(popup).show()
    }

    /**
     * Opens the personal page of the user whose card was last loaded into roomAvatarInfo.
     */
    private fun openPersonMain() {
        val userId = roomAvatarInfo?.userProfile?.id
        PersonMainActivity.start(this, userId.toString())
    }

    /**
     * Requests both society info and member levels for the session. Nothing is requested before
     * sessionId is set. It runs on every resume and on pull to refresh.
     */
    private fun refreshSocietyInfo() {
        if (sessionId != null) {
            ApiRequests.getSocietyInfo(this, sessionId, 1)
            ApiRequests.getSocietyMemberLevels(this, sessionId, 1)
        }
    }

    /**
     * Returns true only for requests tagged with LOADING_REQUEST_ID (4097). Every other request id
     * gives false.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == LOADING_REQUEST_ID
    }

    /**
     * Builds the level page URL from the H5 path with the session id appended, and opens it in
     * WebViewActivity with the society level string as its title.
     */
    private fun openSocietyLevel() {
        val url = ApiRequests.mobileH5Url("/socialLevel/index")
        WebViewActivity.startWebView(
            this,
            url + "" + sessionId,
            getString(R.string.society_level)
        )
    }

    /**
     * First posts a QuitActivityEvent naming P2PMessageActivity, then starts a chat using the card
     * user's id, nickname, avatar and status. roomAvatarInfo and its profile id must be set,
     * because the id is read with !!.
     */
    private fun openPrivateChat() {
        EventBus.getDefault().post(QuitActivityEvent(P2PMessageActivity::class.java))
        val p2PUserInfo = P2PUserInfo()
        p2PUserInfo.sly_userId = roomAvatarInfo?.userProfile?.id!!.toString()
        p2PUserInfo.nickname = roomAvatarInfo?.userProfile?.displayName
        p2PUserInfo.avatar = roomAvatarInfo?.userProfile?.avatar
        p2PUserInfo.status = roomAvatarInfo?.userProfile?.status
        P2PMessageActivity.start(this, p2PUserInfo, true)
    }

    /**
     * Acts only on custom messages whose TeamCustomAttachment lists the current user in userIds.
     * Subtype 5000 shows its msg. 5001 and 5002 show it and then leave the screen through
     * onBackPressed. Any other subtype shows it with 0 as the second argument.
     */
    private fun processTeamCustomMessage(item: IMMessage) {
        if (item.msgType == MsgTypeEnum.custom && item.attachment is TeamCustomAttachment) {
            val attachment = item.attachment as TeamCustomAttachment
            val isMyTeamCustomMessage = AppUtil.isCurrentUserInJson(attachment.userIds)
            if (!isMyTeamCustomMessage) {
                LogUtils.i("TeamMessageActivity -> processTeamCustomMessage:not my team custom message, return")
                return
            }
            when (attachment.subtype) {
                5000 -> {
                    showToast(attachment.msg)
                }

                5001,
                5002,
                -> {
                    showToast(attachment.msg)
                    this@TeamMessageActivity.onBackPressed()
                }

                else -> {
                    showToast(attachment.msg, 0)
                }
            }
        }
    }

    /**
     * Drops failed messages and messages sent more than 3000 before the join time, and deletes
     * each one locally as well. Example with createTime 10000: a message at 6500 gives 9500 <
     * 10000 and is removed; one at 7500 gives 10500 and is kept. Nothing is filtered while
     * createTime is still 0.
     */
    private fun removeHistory(messages: MutableList<IMMessage>) {
        if (messages.isEmpty()) {
            LogUtils.i("TeamMessageActivity -> removeHistory, return:messages.isEmpty()")
            return
        }
        if (createTime <= 0) {
            LogUtils.i("TeamMessageActivity -> removeHistory, return:mCreateTime <= 0")
            return
        }
        val removeList = ArrayList<IMMessage>()
        for (m in messages) {
            if (m.status == MsgStatusEnum.fail || m.time + 3000 < createTime) {
                removeList.add(m)
                deleteIMMessage(m)
            }
        }
        // Removes them from the caller's list in place, so onBeforeMessages carries on with the
        // shortened batch.
        messages.removeAll(removeList)
    }

    /**
     * Requests the session's relay room list. It runs on resume, on pull to refresh and on
     * RefreshMyRoomEvent, and does nothing before sessionId is set.
     */
    private fun refreshRelayInfo() {
        if (sessionId != null) {
            ApiRequests.getSocietyRelayList(this, sessionId)
        }
    }

    /**
     * The order matters here. sessionType and sessionId are set from the intent before anything
     * reads them. Without a NIM login, a DoNimLoginEvent naming MainActivity is posted, and
     * loading waits for a later login event. The member list is requested early so member marks
     * can reach the adapter. The adapter is attached to the recycler before initMessageList can
     * add messages.
     */
    override fun initView() {
        setUpToolbar()
        sessionType = SessionTypeEnum.Team
        sessionId = intent.getStringExtra(TEAM_USER_ID)
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("TeamMessageActivity -> NIMClient.getStatus() is not login")
            showToast(getString(R.string.nim_not_login))
            EventBus.getDefault().post(
                DoNimLoginEvent(MainActivity::class.java)
            )
        }

        requestMemberRankList(sessionId)

        messageAdapter = TeamMessageAdapter(R.layout.item_p2p_message_list, messages)
        messageAdapter?.setOnMyClickListener(object : OnMessageItemListener<IMMessage> {
            override fun onCopyClick(dataBean: IMMessage) {
                AppUtil.copyToClipboard(this@TeamMessageActivity, dataBean.content, "nim_message")
                showToast("", 0)
            }

            override fun onUrlClick(url: String, name: String?) {

            }

            override fun onDeleteClick(dataBean: IMMessage) {
                deleteIMMessage(dataBean)
            }

            override fun onItemClick(dataBean: IMMessage) {}

            override fun onResendClick(dataBean: IMMessage) {
                // Hands a tapped failed message to the inherited resendIfNeeded.
                resendIfNeeded(dataBean)
            }
        })

        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = messageAdapter

        initMessageList()

        (messageAdapter as TeamMessageAdapter).setAvatarClickListener(object :
            ItemClickListener<IMMessage> {
            override fun onItemClick(
                view: View?,
                data: IMMessage,
            ) {
                // Converts the sender's NIM account into the app user id, then requests that
                // user's card data, tagged with the session id as societyNo.
                openTeamUserRoute(AppUtil.getSlyUserIdFromNim(data.fromAccount), sessionId)
            }
        })
        // Sets the shield tag from the team's current notify setting as soon as the view is built.
        updateMuteShow()
    }

    /**
     * Gives the relay list a vertical manager at first; onRelayLoaded swaps in a horizontal one
     * once data arrives.
     */
    override fun initWidgets() {
        super.initWidgets()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val relayRecyclerView = findViewById<HorizontalRecyclerView>(R.id.recycler_relay_list)
        relayRecyclerView.setHasFixedSize(true)
        relayRecyclerView.layoutManager = LinearLayoutManager(relayRecyclerView.context)
    }

    /**
     * Fetches the society member rank list for the given team id and passes the response to
     * onMembersLoaded. Parameters are signed with the common set, and the token is added only when
     * one is stored. A null id sends nothing.
     */
    fun requestMemberRankList(societyNo: String?) {
        if (societyNo == null) {
            return
        }
        val url = ApiRequests.apiUrl("/japi/social/society/member/rankList")
        val params = ArrayMap<String, String>(1)
        params["societyNo"] = societyNo
        val requestParams = HashMap<String, Any>()
        requestParams.putAll(params)
        Log.i("requestData", "onSuccess begin " + List::class.java)
        HttpClient.request(
            url,
            ParamSigner.addCommonParamsOptionalToken(params, !TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
            object : ResponseCallback<List<SocietyMember>>(this, 0) {
                override fun onSuccess(response: ResponseItem<List<SocietyMember>>?) {
                    onMembersLoaded(response)
                }
            }
        )
    }

    /**
     * Requests card data for the user with request id 0, putting the society number in a Bundle
     * under "societyNo".
     */
    private fun openTeamUserRoute(userId: String, societyNo: String?) {
        val args = Bundle()
        args.putString("societyNo", societyNo)
        ApiRequests.getRoomAvatarInfo(this, 0, userId, false, args)
    }

    /**
     * Makes one profile load per message, keyed by the sender's user id, the timestamp from the
     * remote extension (0 if absent) and the message uuid. Each profile that arrives redraws the
     * whole list.
     */
    private fun searchUserProfile(messages: List<IMMessage>) {
        for (message in messages) {
            val userId = AppUtil.getSlyUserIdFromNim(message.fromAccount).toLong()
            val updateTime = message.remoteExtension.getTimestamp() ?: 0L
            UserProfileUtil.getInstance().loadProfile(userId, updateTime, message.uuid) {
                messageAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Notice requests need a society level of at least 1. LEVEL is requested for member types 0
     * and 1; LEVEL_AWARD only for type 0; anything else sends nothing. Example: a level 2 society
     * with the user as type 1 requests only LEVEL.
     */
    fun checkLevelAward(type: String) {
        val level = societyInfo?.society?.level ?: 0
        if (level < 1) {
            return
        }
        if (type == LEVEL && (societyInfo?.societyMember?.type == 0 || societyInfo?.societyMember?.type == 1)) {
            val societyNo = societyInfo?.society?.societyNo ?: return
            ApiRequests.getSocietyNotice(this, societyNo, type)
            return
        }
        if (type == LEVEL_AWARD && societyInfo?.societyMember?.type == 0) {
            societyInfo?.society?.societyNo?.let {
                ApiRequests.getSocietyNotice(this, it, type)
            }
        }
    }

    /**
     * Runs the base error handling first. After that, any ApiException with code 140021, 140014 or
     * 140028 closes the screen through onBackPressed.
     */
    override fun error(throwable: Throwable?, requestId: Int) {
        super.error(throwable, requestId)
        if (throwable is ApiException && (
            throwable.errorCode == 140021 ||
                throwable.errorCode == 140014 ||
                throwable.errorCode == 140028
            )
        ) {
            onBackPressed()
        }
    }

    /**
     * 初始化社团信息
     */
    fun onSocietyInfoLoaded(data: ResponseItem<SocietyInfoBean>?) {
        // Runs on every load, so the join time is set only once. While createTime is 0 it is read
        // from societyMember and initMessageList is tried again. If the member data is missing,
        // createTime stays 0 for the next load.
        val info = data?.data ?: return
        this.societyInfo = info
        if (createTime == 0L) {
            createTime = info.societyMember?.createTime?.toLong() ?: 0L
            initMessageList()
        }

        info.society?.let {
            findViewById<TextView>(R.id.tv_nick_name)!!.text = it.name
            val user = AppUtil.currentUser
            val socialLevelStr =
                SharedPreferenceUtil.getSocietyLevel(user?.uid.toString(), it.societyNo)
            // The stored value is split on a comma. The first part is read as the previous level
            // and the second is compared with levelChangeTime. Example: stored "2,100", and now
            // the change time is 200. Level 3 shows the upgrade popup, level 2 the regained popup,
            // level 1 the downgrade one. A change time still at 100 shows nothing. With no stored
            // value, no popup appears.
            if (socialLevelStr.isNotEmpty()) {
                val split = socialLevelStr.split(",")
                if (split[1] != it.levelChangeTime.toString()) {
                    if (it.level > split[0].toInt()) {
                        showCommonPopup("", "恭喜社团升级到V" + it.level + "\n已解锁更多权益")
                    } else if (it.level == split[0].toInt()) {
                        if (it.level > 0) {
                            showCommonPopup("", "已重新获得当前等级奖励")
                        }
                    } else {
                        showCommonPopup("", "很遗憾未保级成功\n已降级至V" + it.level)
                    }
                }
            }
            // Saves the current level and change time, so later loads such as the next resume do
            // not announce the same change again.
            SharedPreferenceUtil.setSocietyLevel(
                AppUtil.currentUser?.uid.toString(),
                it.societyNo,
                it.level,
                it.levelChangeTime
            )
        }

        // The award notice is checked at once. The level notice is checked 1000 ms later through a
        // main-looper Handler, and after that the society show event is reported.
        checkLevelAward(LEVEL_AWARD)
        Handler(Looper.getMainLooper()).postDelayed(
            { checkLevelAward(LEVEL) },
            1000
        )
        // 社团曝光
        reportSocietyShow()
    }

    /** The society's info, as the society screens' shared request hands it over. */
    fun onTeamMessageResult(item: ResponseItem<SocietyInfoBean>?, requestCode: Int) {
        onSocietyInfoLoaded(item)
    }

    /**
     * Each notice type is shown once per user, society and levelChangeTime: the saved value is
     * compared with the current change time, then overwritten before any popup. The type comes
     * from the response, not from the request. Both popups close only through their buttons. In
     * the LEVEL_AWARD popup, OK opens the society level page.
     */
    fun onSocietyNoticeRes(data: ResponseItem<JsonObject>?) {
        val res = data?.data ?: return
        val message = res.get("message")?.asString ?: ""
        val type = res.get("type")?.asString ?: ""
        val info = societyInfo ?: return
        val user = AppUtil.currentUser
        val socialLevelStr =
            SharedPreferenceUtil.getSocietyNotice(
                user?.uid.toString(),
                info.society?.societyNo ?: "",
                type
            )
        if (socialLevelStr == info.society?.levelChangeTime.toString()) {
            return
        }

        SharedPreferenceUtil.setSocietyNotice(
            AppUtil.currentUser?.uid.toString(),
            info.society?.societyNo ?: "",
            type,
            info.society?.levelChangeTime ?: 0L
        )
        if (type == LEVEL) {
            val popup = CommonPopupV2(
                this,
                "",
                message,
                "",
                getString(R.string.i_know)
            )
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
        }
        if (type == LEVEL_AWARD) {
            val popup = CommonPopupV2(this, "", message, "", "")
            popup.setOnPopupClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    if (view?.id == CloudGameR.id.btn_ok) openSocietyLevel()
                }
            })
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
        }
    }

    /**
     * Stores the list that getMemberType reads and passes a mutable copy to the adapter. A null
     * response sets societyMembers to null but leaves the adapter's members unchanged.
     */
    fun onMembersLoaded(data: ResponseItem<List<SocietyMember>>?) {
        societyMembers = data?.data
        val members = data?.data
        if (members != null && messageAdapter != null) {
            (messageAdapter as TeamMessageAdapter).setSocietyMembers(members.toMutableList())
        }
    }

    fun showRequestStatus(data: ResponseItem<JsonObject>?, status: Int?, requestId: Int) {
        ToastUtils.showSuccess(if (status == null || status != 0) "" else "")
    }

    /**
     * Clears the adapter's level map, then refills it keyed by userId, so a later entry with the
     * same id overwrites an earlier one. A payload that is not a mutable list leaves the map
     * empty. The list is redrawn either way.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> onMemberLevelsLoaded(data: ResponseItem<T>?, requestId: Int) {
        val adapter = (messageAdapter as? TeamMessageAdapter) ?: return
        adapter.mSocietyMemberLevels.clear()
        val dataArray = data?.data as? MutableList<SocietyMemberLevelBean>
        dataArray?.forEach { item ->
            adapter.mSocietyMemberLevels[item.userId!!] = item
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * A response without data leaves the relay area unchanged. Otherwise the area is shown; an
     * empty list hides the avatars and the list, shows the empty text and clears both counts.
     */
    fun onRelayLoaded(data: ResponseItem<List<SocietyRelayBean>>?) {
        val relayList = data?.data ?: return
        findViewById<FrameLayout>(R.id.fl_relay_area)!!.visibility = View.VISIBLE

        if (relayList.isEmpty()) {
            // 隐藏头像堆叠
            findViewById<Avatar>(R.id.avatar1)!!.visibility = View.GONE
            findViewById<Avatar>(R.id.avatar2)!!.visibility = View.GONE
            findViewById<Avatar>(R.id.avatar3)!!.visibility = View.GONE
            // 隐藏展开后的列表
            findViewById<HorizontalRecyclerView>(R.id.recycler_relay_list)!!.visibility = View.GONE
            // 显示空提示文案
            findViewById<DrawableText>(R.id.empty_view_text)!!.visibility = View.VISIBLE
            // 清空数字
            findViewById<TextView>(R.id.tv_relay_sum)!!.text = ""
            findViewById<TextView>(R.id.tv_relay_area_ex_sum)!!.text = ""
        } else {
            findViewById<HorizontalRecyclerView>(R.id.recycler_relay_list)!!.visibility = View.VISIBLE
            findViewById<DrawableText>(R.id.empty_view_text)!!.visibility = View.GONE

            findViewById<TextView>(R.id.tv_relay_area_ex_sum)!!.text =
                AppUtil.formatBadgeCount(relayList.size) + ""

            val glide = GlideImageLoader.getInstance()
            // Shows at most three avatars, and fills the small count label only when there are
            // three or more relays. Example: 5 relays show avatars 1 to 3 with formatBadgeCount(5)
            // in both labels. 2 relays show two avatars and leave the small label empty.
            when {
                relayList.size == 1 -> {
                    findViewById<Avatar>(R.id.avatar1)!!.visibility = View.VISIBLE
                    findViewById<Avatar>(R.id.avatar2)!!.visibility = View.GONE
                    findViewById<Avatar>(R.id.avatar3)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_relay_sum)!!.text = ""
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[0].avatar,
                        findViewById<Avatar>(R.id.avatar1)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                }

                relayList.size == 2 -> {
                    findViewById<Avatar>(R.id.avatar1)!!.visibility = View.VISIBLE
                    findViewById<Avatar>(R.id.avatar2)!!.visibility = View.VISIBLE
                    findViewById<Avatar>(R.id.avatar3)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_relay_sum)!!.text = ""
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[0].avatar,
                        findViewById<Avatar>(R.id.avatar1)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[1].avatar,
                        findViewById<Avatar>(R.id.avatar2)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                }

                else -> {
                    findViewById<Avatar>(R.id.avatar1)!!.visibility = View.VISIBLE
                    findViewById<Avatar>(R.id.avatar2)!!.visibility = View.VISIBLE
                    findViewById<Avatar>(R.id.avatar3)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_relay_sum)!!.text =
                        AppUtil.formatBadgeCount(relayList.size) + ""
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[0].avatar,
                        findViewById<Avatar>(R.id.avatar1)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[1].avatar,
                        findViewById<Avatar>(R.id.avatar2)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                    glide.loadImage(
                        this@TeamMessageActivity,
                        relayList[2].avatar,
                        findViewById<Avatar>(R.id.avatar3)!!.getAvatarView(Avatar.AVATAR) as ImageView,
                        R.drawable.place_holder_avatar
                    )
                }
            }

            // Each load creates a new horizontal layout manager and a new adapter, replacing the
            // previous ones on the same recycler.
            val recyclerView = findViewById<HorizontalRecyclerView>(R.id.recycler_relay_list)
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

            val adapter = SocietyRelayAdapter(R.layout.item_society_relay, relayList)
            // Tapping a relay room calls checkEnterRoom with "2" and that room's ddRid.
            adapter.setOnItemClickListener { quickAdapter, _, position ->
                val item = (quickAdapter as SocietyRelayAdapter).data[position]
                checkEnterRoom("2", item.ddRid)
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * 消息获取到之后,处理特殊消息类型
     */
    override fun onBeforeMessages(messages: MutableList<IMMessage>, from: Boolean) {
        // removeHistory runs first, so old and failed messages never trigger profile loads. Custom
        // TeamCustomAttachment messages and notifications are taken out of the batch and deleted
        // locally. When from is true, each one first goes through processTeamCustomMessage, which
        // ignores notifications.
        removeHistory(messages)
        if (messages.isEmpty()) {
            return
        }
        searchUserProfile(messages)

        val toRemove = ArrayList<IMMessage>()
        for (message in messages) {
            //处理特殊消息
            if (message.msgType == MsgTypeEnum.custom && message.attachment is TeamCustomAttachment) {
                toRemove.add(message)
                continue
            }
            //处理特殊系统通知
            if (message.msgType == MsgTypeEnum.notification) {
                toRemove.add(message)
            }
        }
        if (toRemove.isNotEmpty()) {
            for (item in toRemove) {
                //自定义TEAM消息
                if (from) {
                    processTeamCustomMessage(item)
                }
                //删除该消息
                deleteIMMessage(item)
            }
        }
        messages.removeAll(toRemove)
    }

    /**
     * Acts only on a response with errcode 0 and data true. Request id 1 sets type to 1, id 2 sets
     * it to 0, and any other id changes nothing but still refreshes the card if it is showing.
     */
    fun onFollowResult(data: ResponseItem<Boolean>?, requestId: Int = 0) {
        if (data != null && data.errcode == 0 && data.data == true) {
            when (requestId) {
                1 -> {
                    roomAvatarInfo?.type = 1
                    showToast("已加入特别关注", 0)
                }

                2 -> {
                    showToast("已移出特别关注", 0)
                    roomAvatarInfo?.type = 0
                }
            }
            if (avatarPopup?.isShow == true) {
                avatarPopup?.refreshCurrentViewData(roomAvatarInfo)
            }
        }
    }

    /**
     * Asks ImmersionBar for dark status bar icons, with 0.2f as its second argument, and a
     * transparent navigation bar.
     */
    override fun applyImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            navigationBarColor(R.color.transparent)
            init()
        }
    }

    /**
     * Smooth-scrolls to the adapter's last index when it has one. If the recycler exists but is
     * not visible, it is made visible 100 ms later. If the recycler is not found, nothing is
     * posted.
     */
    override fun scrollToBottom() {
        messageAdapter?.let {
            if (it.getLastIndex() >= 0) {
                val messageList = findViewById<RecyclerView?>(R.id.recycler_view)
                messageList?.smoothScrollToPosition(it.getLastIndex())
            }
        }
        val recyclerView = findViewById<ViewGroup?>(R.id.recycler_view)
        if (recyclerView == null || recyclerView.visibility != View.VISIBLE) {
            recyclerView?.postDelayed({ showMessageList() }, 100)
        }
    }

    private fun showMessageList() {
        val recyclerView = findViewById<ViewGroup?>(R.id.recycler_view)
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Hides the soft keyboard before leaving. The error codes in error and the 5001/5002 custom
     * messages also leave the screen through here.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        super.onBackPressed()
    }

    public override fun getLayoutId(): Int = R.layout.activity_team_message

    /**
     * Undoes the NIM observer registration from initMessageList and the keyboard listener added in
     * onPrepared.
     */
    override fun onDestroy() {
        super.onDestroy()
        registerObservers(false)
        KeyboardUtils.unregisterSoftInputChangedListener(this.window)
    }

    /**
     * Each event is handled only when its activityClass is this class. A login success retries
     * initMessageList and sets this team as the chatting account. RefreshMyRoomEvent reloads the
     * relays. DissolveOrExitSocietyEvent finishes the screen. UpdateTeamShieldEvent refreshes the
     * shield tag.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is NimLoginSuccessEvent && TeamMessageActivity::class.java == messageEvent.activityClass) {
            LogUtils.i("TeamMessageActivity receive NimLoginSuccessEvent")
            initMessageList()
            if (!TextUtils.isEmpty(sessionId)) {
                NIMClient.getService(MsgService::class.java)
                    .setChattingAccount(sessionId, sessionType)
            }
        } else if (messageEvent is RefreshMyRoomEvent && TeamMessageActivity::class.java == messageEvent.activityClass) {
            LogUtils.i("TeamMessageActivity receive RefreshMyRoomEvent")
            refreshRelayInfo()
        } else if (messageEvent is DissolveOrExitSocietyEvent && TeamMessageActivity::class.java == messageEvent.activityClass) {
            finish()
        } else if (messageEvent is UpdateTeamShieldEvent && TeamMessageActivity::class.java == messageEvent.activityClass) {
            updateMuteShow()
        }
    }

    /**
     * Sets the SDK's chatting account to MSG_CHATTING_ACCOUNT_NONE while the screen is paused, as
     * the counterpart of the call in onResume. Without a login it only logs.
     */
    override fun onPause() {
        super.onPause()
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            NIMClient.getService(MsgService::class.java).setChattingAccount(
                MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None
            )
        } else {
            LogUtils.i("TeamMessageActivity -> onPause:NIMClient.getStatus() is not login")
        }
    }

    /**
     * Sets this team as the chatting account when both the session id and the login are present.
     * Then, on every resume, it reloads society info and relays, and that society reload runs
     * onSocietyInfoLoaded again.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(sessionId)) {
            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    NIMClient.getService(MsgService::class.java)
                        .setChattingAccount(sessionId, sessionType)
                } else {
                    LogUtils.i("TeamMessageActivity -> onResume:NIMClient.getStatus() is not login")
                }
            } else {
                LogUtils.i("TeamMessageActivity -> onResume sessionId is null")
            }
        } else {
            LogUtils.i("TeamMessageActivity -> onResume sessionId is null")
        }
        refreshSocietyInfo()
        refreshRelayInfo()
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * The shield tag is visible when the team's notify type is anything other than All. A team the
     * query does not find hides it. Without a NIM login, nothing changes.
     */
    private fun updateMuteShow() {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LogUtils.i("TeamMessageActivity -> updateMuteShow:NIMClient.getStatus() is not login")
            return
        }

        val teamService = NIMClient.getService(
            TeamService::class.java
        )
        val team = teamService.queryTeamBlock(intent.getStringExtra(TEAM_USER_ID))
        if (team != null && team.messageNotifyType != TeamMessageNotifyTypeEnum.All) {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_message_shield_tag)!!.visibility = View.GONE
        }
    }

    /**
     * Replaces roomAvatarInfo with the response data, which may be null. It shows a toast for any
     * relation from 0 to 3 and refreshes the card if it is showing.
     */
    fun onRoomAvatarInfoLoaded(data: ResponseItem<RoomAvatarInfoBean>?) {
        this.roomAvatarInfo = data?.data
        val relation = roomAvatarInfo?.relation
        if (relation != null) {
            if (relation >= 0 && relation <= 3) {
                showToast("", 0)
            }
        }
        if (avatarPopup?.isShow == true) {
            avatarPopup?.refreshCurrentViewData(roomAvatarInfo)
        }
    }

    fun onRoomAvatarLoaded(data: ResponseItem<RoomAvatarInfoBean>?) {
        data?.let { showRoomAvatarInfo(it.data) }
    }

    /**
     * Builds a new card each time and dismisses the old one. isHost is true when the card user's
     * id equals the current user's uid; with no current user, the id is compared with 0.
     */
    fun showRoomAvatarInfo(data: RoomAvatarInfoBean? = null) {
        if (data == null) {
            return
        }
        this.roomAvatarInfo = data
        var isHost = false
        val userProfile = data.userProfile
        if (userProfile != null && userProfile.id == (AppUtil.currentUser?.uid ?: 0L)) {
            isHost = true
        }
        avatarPopup?.dismiss()
        avatarPopup = RoomAvatarInfoPopup(
            this,
            isHost,
            null,
            false,
            false,
            false,
            false,
            data,
            data.blackRelation == 1,
            false
        )
        val popup = avatarPopup
        if (popup != null) {
            // The card gets the society number, the target's member type, and flags for whether
            // the current user is leader (type 0) or leader or manager (type 0 or 1). Example: own
            // type 1 gives isSocietyHostSelf false and isSocietyManagerSelf true.
            val args = Bundle()
            args.putString("societyNo", sessionId.toString())
            args.putInt("societyMemberMark", getMemberType(data.userProfile?.id))
            val selfMemberType = getMemberType(AppUtil.currentUser?.uid)
            args.putBoolean("isSocietyHostSelf", selfMemberType == 0)
            args.putBoolean("isSocietyManagerSelf", selfMemberType == 0 || selfMemberType == 1)
            popup.mArgs = args
        }
        avatarPopup?.setOnMyClickListenerTeam(userProfileListener)
        // The card's action buttons route to three places: the follow button to showFollowPopup,
        // the avatar or index to the personal page, and chat to the private chat.
        avatarPopup?.setActionOnMyClickListener(object : ActionClickListener {
            override fun onAction(view: View?) {
                val tag = view?.id
                if (tag == CloudGameR.id.room_avatar_action) {
                    showFollowPopup()
                } else if (tag == CloudGameR.id.avatar || tag == R.id.room_avatar_index) {
                    openPersonMain()
                } else if (tag == CloudGameR.id.room_avatar_chat) {
                    openPrivateChat()
                }
            }
        })
        XPopup.Builder(this).hasShadowBg(false).isLightStatusBar(true)
            .dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(avatarPopup).show()
    }
}

/*
 * Shows a bottom popup profile card for one user in a room, and gives the viewer a menu and a
 * bottom bar of room management actions. The constructor flags and the public fields (room mode,
 * viewer role, the viewer's status, society arguments) decide which of these actions appear.
 * onCreate binds the profile data, wires the clicks and starts an intimate-friends request with
 * code 1000; the popup is its own RequestListener, so the reply comes back through onResponse or
 * error and fills the relation badge. The public fields must be set before the popup is shown.
 * updateActionMenu reads them during onCreate and again after the show for viewers who are neither
 * owner nor host.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.IntimateFriendsBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomUserStatusBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.controller.UserInfoBase
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserProfileUtil
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.IntimateIcon
import listeners.ClickListener
import listeners.ItemClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Bottom popup built from constructor flags. isOwner, isVisitor or neither picks the layout branch
 * in onCreate. isHost, isBlack, isOnMike and isFromRoom steer the action menu. data holds the
 * profile that is rendered, and mikeBean is the seat entry handed to the item listener.
 */
class RoomAvatarInfoPopup constructor(
    val hostActivity: SlyActivity,
    private val isOwner: Boolean,
    private var mikeBean: MikeListBean.MikeBean?,
    private val isOnMike: Boolean?,
    private val isHost: Boolean,
    private val isVisitor: Boolean,
    private val isFullScreen: Boolean,//全屏
    private val data: RoomAvatarInfoBean?,
    private val isBlack: Boolean,
    private val isFromRoom: Boolean
) : BaseBottomPopupView(hostActivity, false), RequestListener {


    /**
     * Arguments read only by updateActionMenu's society branch, under the keys
     * "societyMemberMark", "isSocietyHostSelf" and "isSocietyManagerSelf". When this is null, none
     * of the mark comparisons match, so the plain block-and-report menu is used.
     */
    var mArgs: Bundle? = null


    /**
     * When true, it hides the fan level group and shows the fan owner label. It also keeps the
     * manager/judge branch from applying, hides the bottom bar and drops a leading kick item from
     * the menu.
     */
    var currentUserIsHost = false
    private var onMyClickListener: ItemClickListener<MikeListBean.MikeBean>? = null
    private var onMyClickListenerTeam: ItemClickListener<UserProfile>? = null
    private var actionOnMyClickListener: ClickListener? = null
    private var menuItems: MutableList<String>? = null

    /**
     * Bit flags. updateActionMenu tests only the value 2: for example 3 and 2 equals 2, so a race
     * judge gets the control switch, while 1 and 2 equals 0, so they do not.
     */
    var mLoc = 0L


    //1:可设置pk
    var roomPk = false

    //1则为擂台 ，默认0
    var roomRace = false

    //1裁判
    var roomRaceJudge = false

    /**
     * Switches the remove-from-mike label between the judge removal text and the ordinary
     * move-off-mike text when the user is on mike.
     */
    var currentUserIsJudge = false

    /**
     * Room id passed to ApiRequests.muteRoomUser. It is used only when roomPk routes mute and
     * unmute through the room API.
     */
    var mRoomDDID : String? = null

    var roomManager = false//房间管理

    /**
     * Status that updateActionMenu reads for online, voice ban, message ban, control flag and
     * userId. While it is null, the voice ban checks read as not equal to 0 or 1, and the offline
     * hiding rule does not fire.
     */
    var currentUserStatus : RoomUserStatusBean? = null


    override fun getImplLayoutId(): Int = R.layout.popup_user_info



    //存在才要的界面的背景 在这里改
    override fun beforeShow() {
        // Makes the background image visible, then gives it the content block's current height and
        // top margin, so it sits exactly behind the card content.
        super.beforeShow()
        findViewById<ImageView>(R.id.user_info_background)?.visibility = View.VISIBLE

        val imageViewLayoutParams = findViewById<ImageView>(R.id.user_info_background)?.layoutParams
        var marginLayoutParams = imageViewLayoutParams as? ViewGroup.MarginLayoutParams


        // The height is copied only when the content view exists and the background uses margin
        // params. Otherwise the background keeps its layout height.
        if(findViewById<LinearLayout>(R.id.user_info_content) != null && marginLayoutParams != null){
            marginLayoutParams.height =findViewById<LinearLayout>(R.id.user_info_content).height
        }

        val layoutParams = findViewById<LinearLayout>(R.id.user_info_content)?.layoutParams

        val contentMarginParams = layoutParams as? ViewGroup.MarginLayoutParams
        if(contentMarginParams != null && marginLayoutParams != null) {
            marginLayoutParams.topMargin = contentMarginParams.topMargin
        }
        findViewById<ImageView>(R.id.user_info_background)?.layoutParams = marginLayoutParams
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // The menu is rebuilt after the show, so field values set after onCreate are applied.
        // Posting waits for the next frame, so the views it changes are laid out. Visitors also
        // reach this path, although onCreate skips updateActionMenu for them.
        if (!isOwner && !isHost) {
            this.post { updateActionMenu() }
        }
    }


    /**
     * Created on first use. onCreate attaches it to this popup before refreshCurrentViewData binds
     * the profile through it.
     */
    private val mUserInfoBase by lazy { UserInfoBase(hostActivity) }

    override fun error(e: Throwable?, requestType: Int) {
        // Code 1000 is the intimate-friends request started in onCreate. Failing it just hides the
        // relation badge. Other codes fall back to RequestListener's default handling.
        if (requestType == 1000) {
            findViewById<View>(R.id.relation_0)?.visibility = View.INVISIBLE
        } else {
            super<RequestListener>.error(e, requestType)
        }
    }

    override fun <T> onResponse(respData: ResponseItem<T>?, requestType: Int) {
        super<RequestListener>.onResponse(respData, requestType)
        // Only the code 1000 reply is handled here. The badge is hidden first, so it stays hidden
        // unless ShipIconsCallback finds a ship to show.
        if (requestType == 1000) {
            val data: IntimateFriendsBean? = respData?.data as? IntimateFriendsBean
            // One view id is given for the badge slots, matching the limit of "1" sent with the
            // request. Only the first ship can be drawn.
            val ids: List<Int> = arrayListOf(R.id.relation_0)
            findViewById<View>(R.id.relation_0)?.visibility = View.INVISIBLE
            val userIds = ArrayList<String>()
            // Only positive ship user ids are queued for loading. A null data, or an onFailure
            // call with null, gives an empty id list.
            data?.ships?.let {
                for (info in it) {
                    if (info.shipUserId != null && info.shipUserId!! > 0) {
                        userIds.add(info.shipUserId.toString())
                    }
                }
            }
            // The badge is filled only after the repository has loaded these profiles. The final
            // true is passed on with the request.
            UserRepository.getInstance().loadProfiles(userIds, ShipIconsCallback(data, ids, this), true)
        }
    }

    /**
     * Pairs each ship in the reply with the badge view id at the same index. Ships with no
     * matching id are skipped.
     */
    class ShipIconsCallback(
        private val requestData: IntimateFriendsBean?,
        private val relationIds: List<Int>,
        private val popup: RoomAvatarInfoPopup
    ) : OnUserQueryListener {
        /**
         * Iterates the original ships list, not the filtered id list, so a ship without a positive
         * user id still fills its slot if an id exists for that index.
         */
        override fun onResult(result: List<UserProfileEntity>) {
            requestData?.ships?.forEachIndexed { index, info ->
                val shipId: Int? = relationIds.getOrNull(index)
                if (shipId != null) {
                    popup.findViewById<IntimateIcon>(shipId)?.apply {
                        visibility = View.VISIBLE
                        setUp(info)
                        // Restyles the badge label as a right-aligned "LV" tag on the level
                        // drawable, sized 36.43 by 12.86 dp. For example, level 5 reads "LV5".
                        findViewById<TextView>(R.id.des)?.apply {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                            text = "LV${info.level}"
                            setBackgroundResource(R.drawable.ic_intimate_level)
                            val lp = layoutParams as? ViewGroup.MarginLayoutParams
                            lp?.run {
                                width = SizeUtils.dp2px(36.43f)
                                height = SizeUtils.dp2px(12.86f)
                            }
                            layoutParams = lp
                        }
                    }
                }
            }
        }
    }

    /**
     * Every click is passed to each registered listener in turn: the seat listener with mikeBean,
     * the team listener with the profile, then the action listener. The popup then closes unless
     * the id matches room_avatar_action in the com.synenix.cloudgame.R class.
     */
    override fun onClick(v: View?) {
        if (onMyClickListener != null) {
            mikeBean?.let { onMyClickListener?.call(v, it) }
        }
        // The team listener runs only when the profile is present. The !! relies on that check.
        if (onMyClickListenerTeam != null && data?.userProfile != null) onMyClickListenerTeam?.call(v, data?.userProfile!!)
        actionOnMyClickListener?.onClick(v)
        if (v?.id != com.synenix.cloudgame.R.id.room_avatar_action) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // attach must run before refreshCurrentViewData, which binds the profile through
        // mUserInfoBase.
        mUserInfoBase.attach(this)

        //添加bean
        refreshCurrentViewData(data)

        // Full-screen rooms cap the card's root width at 360 dp.
        if (isFullScreen) {
            val layoutParams = findViewById<FrameLayout>(R.id.room_avatar_view).layoutParams
            layoutParams.width = SizeUtils.dp2px(360f)
            findViewById<FrameLayout>(R.id.room_avatar_view).layoutParams = layoutParams
        }

        //如果是自己则显示信息
        if (isOwner) {
            // Viewing one's own card hides every action: the bottom bar, the more menu, chat and
            // follow. Only the info row stays.
            findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
            findViewById<ImageView?>(R.id.room_info_more)?.visibility = View.GONE

            findViewById<LinearLayout>(R.id.room_avatar_info_view).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.room_avatar_chat).visibility = View.GONE
            findViewById<TextView>(R.id.room_avatar_action).visibility = View.GONE
        } else if (isVisitor) {
            // Visitor cards hide the info row and the frame, and show a fixed visitor avatar with
            // the visitor label. The name is the local remark when one exists, otherwise the seat
            // nickname; a null user id looks up remark 0.
            findViewById<LinearLayout>(R.id.room_avatar_info_view).visibility = View.GONE
            findViewById<TextView>(R.id.room_avatar_message).text = "游客"
            findViewById<ImageView>(R.id.room_info_more).visibility = View.GONE
            findViewById<Avatar>(R.id.avatar).getPartView<View>(Avatar.FRAME)?.visibility = View.INVISIBLE
            (findViewById<Avatar>(R.id.avatar).getPartView(Avatar.AVATAR) as ImageView?)?.setImageResource(R.mipmap.room_visitor_avatar)
            val remark =
                RemarkDatabase.getInstance()?.queryRemark(mikeBean?.userId ?: 0L)
            if (!remark?.remark.isNullOrEmpty()) {
                findViewById<TextView>(R.id.user_display_name).text = remark?.remark
            } else {
                findViewById<TextView>(R.id.user_display_name).text = mikeBean?.nickname
            }
            findViewById<TextView>(R.id.room_info_user_id).text = "ID: " + mikeBean?.userId
            // && binds before ||, so this reads as isHost, or (manager or judge while not the
            // host). The rule matches the manager branch in updateActionMenu. Here it shows only
            // the control switch, and the bottom bar stays hidden when roomPk is set.
            if (isHost || (roomManager || roomRaceJudge) && !currentUserIsHost) {
                findViewById<LinearLayout?>(R.id.room_avatar_bottom_view)?.visibility = if (roomPk) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_remove_mike).visibility = View.GONE
                findViewById<View>(R.id.tv_remove_mike_space).visibility = View.GONE
                findViewById<TextView>(R.id.tv_disable_mike).visibility = View.GONE
                findViewById<View>(R.id.tv_disable_mike_space).visibility = View.GONE
                findViewById<TextView>(R.id.tv_disable_send_msg).visibility = View.GONE
                findViewById<View>(R.id.tv_disable_send_msg_space).visibility = View.GONE
                findViewById<TextView>(R.id.tv_change_switch).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
            }
        } else {
            // The block, unblock and report text views act as hidden click targets. The menu fires
            // them through callOnClick, so their clicks go through onClick and reach the
            // listeners.
            findViewById<ImageView>(R.id.room_info_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_black_list).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_black_list_remove).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
            // The info row and the ID are shown only for a valid profile.
            if (data?.userProfile != null && data.userProfile!!.valid) {
                findViewById<LinearLayout>(R.id.room_avatar_info_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.room_info_user_id).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.room_avatar_info_view).visibility = View.GONE
                findViewById<TextView>(R.id.room_info_user_id).visibility = View.GONE
            }
            // The first build of the menu. doAfterShow repeats it for non-hosts.
            updateActionMenu()
        }
        // Opens an attach list anchored to the more icon, without a shadow and offset by 12 and
        // -10. Nothing happens while menuItems is null. The chosen text is matched word for word
        // in onMenuItemSelected, so labels and cases must stay identical.
        findViewById<ImageView?>(R.id.room_info_more)?.setOnClickListener {
            menuItems?.let { menus ->
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .atView(findViewById<ImageView>(R.id.room_info_more))
                    .offsetX(12)
                    .offsetY(-10)
                    .asAttachList(
                        arrayOf(*menus.toTypedArray()),
                        null,
                        { _, text ->
                        onMenuItemSelected(text)
                        },
                        R.layout.attach_room_list_view,
                        R.layout.attach_room_list_item_view
                    )
                    .show()
            }
        }
        findViewById<TextView>(R.id.room_avatar_action).setOnClickListener(this)
        // Visitors cannot open chat or tap the avatar. The follow action stays wired for everyone.
        if (!isVisitor) {
            findViewById<ImageView>(R.id.room_avatar_chat).setOnClickListener(this)
            findViewById<Avatar>(R.id.avatar).setOnClickListener(this)
        }
        // A tap on the outer root area outside the card closes the popup.
        findViewById<FrameLayout>(R.id.room_avatar_view).setOnClickListener { dismiss() }

        // Opens screen 6 for the intimate friends list. The title and userSelf flag depend on
        // whether the shown user is the current user.
        findViewById<View>(R.id.relation_0)?.setOnClickListener {
            hostActivity.jumpTo(6, Bundle().apply {
                val isMe = mikeBean?.userId == AppUtil.getCurrentUser()?.uid
                putString("title", "${if (isMe) "我" else "Ta"}的亲密好友")
                putString("userId", mikeBean?.userId?.toString())
                putBoolean("userSelf", isMe)
            })
        }

        //查询亲密好友数据
        val url = ApiRequests.apiUrl("/japi/social/ship/list")
        // Parameters for the ship list request. shipUserId is added only when the seat has a user
        // id.
        val params = ArrayMap<String, String?>()
        val userId = mikeBean?.userId?.toString()
        if (!TextUtils.isEmpty(userId)) {
            params["shipUserId"] = mikeBean?.userId?.toString()
        }
        // Asks for a single ship, which matches the single badge slot.
        params["limit"] = "1"
        val paramsSigned = HashMap<String, String?>()
        paramsSigned.putAll(params)
        Log.i("requestData", "onSuccess begin ${IntimateFriendsBean::class.java}")
        // Signs with the common parameters; the flag tells the signer whether a login token is
        // stored. Code 1000 ties the reply to onResponse and error.
        HttpClient.request(
            url,
            ParamSigner.addCommonParams(
                paramsSigned,
                !TextUtils.isEmpty(SharedPreferenceUtil.getToken())
            ),
            IntimateFriendsCallback(this, 1000)
        )
    }

    /**
     * Maps menu labels to actions. The cases are kick, block, unblock, report, mute and unmute,
     * matched against the exact strings that updateActionMenu puts in menuItems.
     */
    private fun onMenuItemSelected(strings: String) {
        when (strings) {
            "踢出" -> {
                // Kick builds a throwaway view with id room_user_kickout and the profile id stored
                // under tag key Int.MAX_VALUE. It then calls the seat listener with an empty
                // MikeBean, so the listener has to read the target from the tag.
                onMyClickListener?.run {
                    val v = View(context)
                    v.id = R.id.room_user_kickout
                    v.setTag(Int.MAX_VALUE,data?.userProfile?.id)
                    call(v, MikeListBean.MikeBean())
                }
                dismiss()
            }
            "拉黑" -> {
                // Block, unblock and report go through the hidden text views. That sends them
                // through onClick, which then closes the popup.
                findViewById<TextView>(R.id.tv_black_list).callOnClick()
            }
            "移出黑名单" -> {
                findViewById<TextView>(R.id.tv_black_list_remove).callOnClick()
            }
            "举报" -> {
                findViewById<TextView>(R.id.tv_report).callOnClick()
            }
            "禁言" -> {
                // A missing id or name becomes 0 or an empty string for the mute dialog.
                val userMuteDialog =
                    RoomUserMutePopup(
                        hostActivity,
                        Pair(data?.userProfile?.id ?: 0L, data?.userProfile?.displayName ?: "")
                    )
                // The mute dialog's ok button carries a tag of the form "uid,minutes". For example
                // "123,30" mutes user 123 for 30. A tag without a comma, or a uid that is not
                // numeric, does nothing.
                userMuteDialog.mClickFastListener = object : ViewClickListener() {
                    override fun onFastClick(v: View?) {
                        if (v?.id == R.id.room_user_mute_ok) {
                            val tag = v.getTag(Int.MAX_VALUE) as? String
                            val strings = tag?.split(",")
                            if (strings != null) {
                                val uid = strings.getOrNull(0) ?: return
                                val minute = strings.getOrNull(1) ?: return
                                uid.toLongOrNull()?.let { userId ->
                                    if (roomPk) {
                                        // In PK rooms the mute is logged as an analytics event and
                                        // then sent through the room API with the room id, the
                                        // uid, action 1 and the minute string. Other rooms use the
                                        // user mute API, where minutes that do not parse are sent
                                        // as null.
                                        val activity: Activity? = ActivityUtils.getTopActivity()
                                        if (activity != null) {
                                            ValvaviaDataHelper.onClickEvent(
                                                activity,
                                                null,
                                                "接力房",
                                                "用户管理",
                                                "禁言用户"
                                            )
                                        }
                                        ApiRequests.muteRoomUser(
                                            userMuteDialog.hostActivity,
                                            mRoomDDID, uid,
                                            1, minute
                                        )
                                    } else {
                                        ApiRequests.muteUser(
                                            userMuteDialog.hostActivity, userId,
                                            minute.toLongOrNull()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                userMuteDialog.showPopup()
                // The popup closes at once. The mute dialog's listener holds its own references
                // and still runs later.
                dismiss()
            }
            "取消禁言" -> {
                // Unmute sends action 0 to the room API in PK rooms, or to the user mute API
                // otherwise. It does nothing when there is no profile.
                data?.userProfile?.let { userInfo ->
                    val userId = userInfo.id
                    if (roomPk) {
                        ApiRequests.muteRoomUser(
                            hostActivity,
                            mRoomDDID, userId.toString(),
                            0
                        )
                    } else {
                        ApiRequests.muteUser(hostActivity, userId, null, 0)
                    }
                }
                dismiss()
            }
        }
    }


    /**
     * Rebuilds menuItems from scratch and sets the bottom bar's buttons. The base menu comes from
     * one of three branches: super admin target, room manager, or society rules. Later steps then
     * remove, relabel or insert items from the viewer's status. It can run twice, once in onCreate
     * and once after the show.
     */
    private fun updateActionMenu() {
        // A target with status 3 seen from a room gets report only, which matches the super admin
        // label in refreshCurrentViewData.
        if (isFromRoom && data?.userProfile?.status == 3) {
            menuItems = mutableListOf("举报")
            findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
        } else if (isHost || ((roomManager || roomRaceJudge) && !currentUserIsHost)) {
            // A blacklisted target gets unblock in place of block, and no bottom bar.
            if (isBlack) {
                menuItems = mutableListOf("踢出", "移出黑名单", "举报")
                findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
            } else {
                menuItems = mutableListOf("踢出", "拉黑", "举报")
                findViewById<LinearLayout?>(R.id.room_avatar_bottom_view)?.visibility = if (roomPk) View.GONE else View.VISIBLE
                // A race room manager who is not a judge cannot move users off mike.
                if (roomRace && roomManager && !roomRaceJudge) {
                    findViewById<TextView?>(R.id.tv_remove_mike)?.visibility = View.GONE
                    findViewById<View?>(R.id.tv_remove_mike_space)?.visibility = View.GONE
                }
                // For an on-mike user, the voice ban label is chosen by isBanVoice: 0 offers ban
                // and any other value offers unban. Off-mike users get the pull-onto-mike label,
                // and the voice toggle is hidden.
                if (isOnMike == true) {
                    findViewById<TextView>(R.id.tv_remove_mike).text =
                        if (currentUserIsJudge) "移除裁判" else "移麦"
                    findViewById<TextView>(R.id.tv_disable_mike).visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_disable_mike_space).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_disable_mike).text =
                        if (currentUserStatus?.isBanVoice() == 0) "禁麦" else "解麦"
                } else {
                    findViewById<TextView>(R.id.tv_remove_mike).text = "抱麦"
                    findViewById<TextView>(R.id.tv_disable_mike).visibility = View.GONE
                    findViewById<View>(R.id.tv_disable_mike_space).visibility = View.GONE
                }
                // Avatar part 4096 is shown only when isBanVoice returns 1.
                findViewById<Avatar>(R.id.avatar).getPartView<View>(4096)?.visibility =
                    if (currentUserStatus?.isBanVoice() == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tv_remove_mike).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_disable_mike).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_disable_send_msg).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_change_switch).setOnClickListener(this)
            }
        } else {
            // Without data only report is offered. Otherwise the block and mute labels flip to
            // their undo forms when blackRelation or societyMuteStatus is 1.
            if (data == null) {
                menuItems = mutableListOf("举报")
            } else {
                var black = "拉黑"
                if (data.blackRelation == 1) {
                    black = "移出黑名单"
                }
                var disableMsg = "禁言"
                if (data.societyMuteStatus == 1) {
                    disableMsg = "取消禁言"
                }
                // A missing "societyMemberMark" key defaults to 2. Mute is offered only for mark 1
                // with isSocietyHostSelf, or mark 2 with isSocietyManagerSelf. For example, mark 2
                // with the manager flag gives mute, block, report.
                menuItems = if (mArgs?.getInt("societyMemberMark",2) == 0) {
                   mutableListOf(black, "举报")
                } else if (mArgs?.getInt("societyMemberMark",2) == 1) {
                    if (mArgs?.getBoolean("isSocietyHostSelf") == true) {
                        //自己是会长 显示禁言
                        mutableListOf(disableMsg, black, "举报")
                    } else {
                        mutableListOf(black, "举报")
                    }
                } else if (mArgs?.getInt("societyMemberMark",2) == 2) {
                    if (mArgs?.getBoolean("isSocietyManagerSelf") == true) {
                        mutableListOf(disableMsg, black, "举报")
                    } else {
                        mutableListOf(black, "举报")
                    }
                } else {
                    mutableListOf(black, "举报")
                }
            }
            findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
        }
        val c = currentUserStatus?.isOnline()
        // && binds before ||. A known status that is not online (isOnline() other than 1), or a
        // viewer who is the host, hides the bottom bar and removes kick if it is the first item.
        if (currentUserStatus != null && c != 1 || currentUserIsHost) {
            findViewById<LinearLayout>(R.id.room_avatar_bottom_view).visibility = View.GONE
            if (menuItems?.getOrNull(0) == "踢出") {
                menuItems?.removeAt(0)
            }
        }

        // The control switch is shown for on-mike users to hosts, or to race judges whose mLoc has
        // bit 2. It reads take back control only when the status user is this seat's user and
        // isControl is 1; otherwise it reads hand over control.
        if (isOnMike == true && (isHost || (roomRace && roomRaceJudge && (mLoc and 2L) == 2L))) {
            val currentId = currentUserStatus?.userId
            val onMikeId = mikeBean?.userId
            findViewById<TextView?>(R.id.tv_change_switch)?.text =
                if (currentId== onMikeId && currentUserStatus?.isControl() == 1) "回收控制" else "移交控制"
            findViewById<TextView>(R.id.tv_change_switch).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_disable_send_msg_space).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_change_switch).visibility = View.GONE
            findViewById<View>(R.id.tv_disable_send_msg_space).visibility = View.GONE
        }
        // The message mute button shows unmute only when isBanMsg returns 1.
        val disableMsg = currentUserStatus?.isBanMsg() == 1
        val disableMsgStr = if (disableMsg) "取消禁言" else "禁言"
        findViewById<TextView?>(R.id.tv_disable_send_msg)?.text = disableMsgStr
        // In PK rooms, hosts and non-host managers get the message mute item at the top of the
        // menu. A first item that already contains the mute word, which also matches unmute, is
        // replaced so the entry is not doubled.
        if (roomPk && (isHost || (roomManager && !currentUserIsHost))) {
            if (menuItems?.getOrNull(0)?.contains("禁言", true) == true) {
                menuItems?.removeAt(0)
            }
            menuItems?.add(0, disableMsgStr)
        }
    }

    /**
     * Receives every click after the seat and team listeners.
     */
    fun setActionOnMyClickListener(listener: ClickListener) {
        this.actionOnMyClickListener = listener
    }

    fun setOnMyClickListener(listener: ItemClickListener<MikeListBean.MikeBean>) {
        this.onMyClickListener = listener
    }

    fun setOnMyClickListenerTeam(listener: ItemClickListener<UserProfile>) {
        this.onMyClickListenerTeam = listener
    }

    /**
     * Fills the card from a profile bean and does nothing for null. It can be called again to
     * refresh an open popup.
     */
    fun refreshCurrentViewData(data: RoomAvatarInfoBean?) {
        if (data == null) return
        // Without a seat entry, one is built from the profile, so later clicks and the ship
        // request have a user id.
        if (mikeBean == null) {
            mikeBean = MikeListBean.MikeBean().apply {
                this.avatar = data.userProfile?.avatar
                this.nickname = data.userProfile?.displayName
                this.userId = data.userProfile?.id
            }
        }

        // Binds the cached profile now, then force-reloads it and applies the fresh copy when it
        // arrives.
        mUserInfoBase.bindUserProfile(data.userProfile)
        data.userProfile?.let {
            UserProfileUtil.getInstance().loadProfile(it.id, forceReload = true) { profile ->
                mUserInfoBase.updateUserProfile(profile)
            }
        }
        // Status 1 hides the fan level and the avatar frame below. Status 3 from a room shows the
        // super admin label.
        val status = data.userProfile?.status ?: 0
        if (status == 3 && isFromRoom) {
            findViewById<TextView>(R.id.user_status).visibility = View.VISIBLE
            findViewById<TextView>(R.id.user_status).text = "超管"
        }
        // The fan owner label and the fan level group are mutually exclusive for the host viewer.
        findViewById<TextView?>(R.id.user_fan_owner)?.visibility =
            if (currentUserIsHost && status != 1) View.VISIBLE else View.GONE
        findViewById<ViewGroup?>(R.id.user_fan_level)?.let {
            if (TextUtils.isEmpty(data.fansCard) || currentUserIsHost || status == 1) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                // The fan level maps to a drawable level index that is shared by the team name
                // background and the level image.
                val level = AppUtil.getFansLevelIndex(data.level)
                val tvTeamName = it.findViewById<TextView>(R.id.user_fan_team_name)
                tvTeamName.text = data.fansCard
                tvTeamName.background.level = level
                it.findViewById<ImageView>(R.id.user_fan_team_level).setImageLevel(level)
            }
        }

        GlideImageLoader.getInstance().loadImage(
            context,
            data.userProfile?.avatar,
            findViewById<Avatar>(R.id.avatar).getPartView(Avatar.AVATAR) as ImageView?,
            R.drawable.place_holder_avatar
        )
        //头像框处理
        val frameAvatar =
            findViewById<Avatar>(R.id.avatar).getPartView(Avatar.FRAME) as AnimViewWrapper?
        if (frameAvatar != null) {
            // The frame is set to INVISIBLE, not GONE, so the avatar keeps its layout space.
            val frameUrl = data.userProfile?.avatarFrame
            if (!ConvertUtils.isEmptyOrNullString(frameUrl) && status != 1) {
                frameAvatar.visibility = View.VISIBLE
                GlideImageLoader.getInstance().loadAnimImage(
                    frameAvatar,
                    frameAvatar.context,
                    frameUrl,
                    0,
                    4
                )
            } else {
                frameAvatar.visibility = View.INVISIBLE
            }
        }
        findViewById<TextView>(R.id.room_info_user_id).text = "ID: ${data.userProfile?.id}"
        // Elvis binds before the comparison, so a null age counts as 0. Age 0 hides the age row
        // and its divider.
        if (data.userProfile?.age ?: 0 > 0) {
            findViewById<LinearLayout>(R.id.room_avatar_age_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.room_avatar_age).text = "${data.userProfile?.age}岁"
            findViewById<TextView>(R.id.room_avatar_constellation).text =
                data.userProfile?.constellation
        } else {
            findViewById<View>(R.id.user_info_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.room_avatar_age_view).visibility = View.GONE
        }
        findViewById<TextView>(R.id.room_avatar_fans).text = "粉丝 ${data.userProfile?.fancs}"
        findViewById<TextView>(R.id.room_avatar_like).text = "关注 ${data.userProfile?.follows}"
        findViewById<TextView>(R.id.room_avatar_message).text = data.userProfile?.intro

        // Both relation and block state set the follow button. Any block state forces the follow
        // label, and relations 1 to 3 give follow back, following and mutual, with 2 and 3 shown
        // activated. For example, relation 2 gives "已关注", activated.
        if (data.relation == 0 || data.blackRelation == 1 || data.blackRelation == 2) {
            findViewById<TextView>(R.id.room_avatar_action).text = "＋关注"
            findViewById<TextView>(R.id.room_avatar_action).isActivated = false
        } else if (data.relation == 1) {
            findViewById<TextView>(R.id.room_avatar_action).text = "回关"
            findViewById<TextView>(R.id.room_avatar_action).isActivated = false
        } else if (data.relation == 2) {
            findViewById<TextView>(R.id.room_avatar_action).text = "已关注"
            findViewById<TextView>(R.id.room_avatar_action).isActivated = true
        } else if (data.relation == 3) {
            findViewById<TextView>(R.id.room_avatar_action).text = "互相关注"
            findViewById<TextView>(R.id.room_avatar_action).isActivated = true
        }
        //是否特别关注
        if (data.type == 1) {
            // type 1 overrides any relation label. For example, relation 3 with type 1 shows the
            // special follow label.
            findViewById<TextView>(R.id.room_avatar_action).text = "特别关注"
            findViewById<TextView>(R.id.room_avatar_action).isActivated = true
        }

        //设置会员名片
        val cardByMember = AppUtil.getMemberCard(context, data.userProfile?.member)
        // The user's own business card takes priority over the membership card. With neither, the
        // view is hidden and its background cleared.
        val bizCard = data.userProfile?.bizCard
        if (!TextUtils.isEmpty(bizCard)) {
            findViewById<View?>(R.id.room_avatar_business_card)?.visibility =
                View.VISIBLE
            GlideImageLoader.getInstance().loadBackground(
                context,
                bizCard,
                findViewById<View?>(R.id.room_avatar_business_card)
            )
        } else if (cardByMember != null) {
            findViewById<View?>(R.id.room_avatar_business_card)?.visibility =
                View.VISIBLE
            GlideImageLoader.getInstance().loadBackground(
                context,
                cardByMember,
                findViewById<View?>(R.id.room_avatar_business_card)
            )
        } else {
            findViewById<View?>(R.id.room_avatar_business_card)?.visibility =
                View.GONE
            findViewById<View?>(R.id.room_avatar_business_card)?.background = null
        }
        // Visibility and text sizes changed above, so the popup lays itself out again.
        requestLayout()

    }

    /**
     * These four calls are tied to RequestListener's implementations, so request lifecycle and
     * loading behaviour follow that interface's defaults.
     */
    override fun end(requestType: Int) {
        super<RequestListener>.end(requestType)
    }


    override fun start(requestType: Int) {
        super<RequestListener>.start(requestType)
    }

    override fun startLoading(requestType: Int) {
        super<RequestListener>.startLoading(requestType)
    }

    override fun isLoadingEnable(requestType: Int): Boolean =
        super<RequestListener>.isLoadingEnable(requestType)


    /**
     * Shared callback that sends one reply to whichever kind of view started the request. The
     * request code is passed back unchanged, so the receiver can tell the reply apart.
     */
    class IntimateFriendsCallback(
        private val baseView: BaseView,
        private val requestCode: Int
    ) : ResponseCallback<ResponseItem<IntimateFriendsBean>>(baseView, requestCode) {
        override fun onSuccess(result: ResponseItem<IntimateFriendsBean>?, baseView: BaseView?) {
            Log.i("requestData", "onSuccess after ${IntimateFriendsBean::class.java}")
            // Types are tried in order and only the first match is called. A receiver that also
            // matches an earlier type never reaches the RequestListener branch, where this popup's
            // onResponse is handled.
            when (baseView) {
                is VbBaseActivity<*> -> baseView.onSharedCallbackResult(result, requestCode)
                is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation(
                    result,
                    requestCode
                )
                is InsertSocietyCardPopup -> baseView.handleRecommendResult(result)
                is HotSocietyView -> baseView.updateData(result, requestCode)
                is SocietyPostBase -> baseView.handleResponse(result, requestCode)
                is VbBaseFragment<*> -> baseView.handleResponse(result, requestCode)
                is TeamMessageActivity -> baseView.onMemberLevelsLoaded(
                    result,
                    requestCode
                )
                is PersonMainActivity -> baseView.onSharedCallbackResult(result, requestCode)
                is RequestListener -> baseView.onResponse(result, requestCode)
            }
        }

        // On failure a null result goes to fewer receiver types than onSuccess covers. For this
        // popup, a null at code 1000 leaves the relation badge hidden.
        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            super.onFailure(call, t)
            when (baseView) {
                is VbBaseActivity<*> -> baseView.onSharedCallbackResult<IntimateFriendsBean>(null, requestCode)
                is BaseSearchFragment<*> -> baseView.updateSocietyRecommendation<IntimateFriendsBean>(null, requestCode)
                is VbBaseFragment<*> -> baseView.handleResponse<IntimateFriendsBean>(null, requestCode)
                is RequestListener -> baseView.onResponse<IntimateFriendsBean>(null, requestCode)
            }
        }
    }
}

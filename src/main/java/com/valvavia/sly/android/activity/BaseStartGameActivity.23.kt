package com.valvavia.sly.android.activity

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.OnlineClient
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RaceRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.activity.room.RoomLiveEndActivity
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.bean.LiveEndCountBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.room.RoomMuteBean
import com.valvavia.sly.android.dialog.FloatSetPopup
import com.valvavia.sly.android.dialog.StartRoomPopup
import com.valvavia.sly.android.dialog.WebrtcConnectLoading
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.event.QuitRoomByAppEvent
import com.valvavia.sly.android.event.RefreshClubArchiveEvent
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.FloatBallView2
import com.valvavia.sly.android.view.PostDetailFloat
import com.sunfusheng.marqueeview.MarqueeView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import app.http.callback.ApiRequests
import callback.CallbackHolder
import helper.StartGameHelper
import org.greenrobot.eventbus.EventBus

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver,CallbackHolder.Callback {


    /**
     * These are the keys of getDataMap().
     */
    enum class DataType {
        USER_LIST,         // 房间用户列表
        MIKE_LIST,         // 连麦用户列表
        MANAGER_LIST,         // 管理员列表
        MUTE_LIST          // 禁麦用户列表
    }

    var currentPage = 0
    var loadProgress = 0
    var gameMode: String? = null
        private set
    var ddRid: String? = null
        private set
    var gameName: String? = null
        private set

    var avatarInfo: RoomAvatarInfoBean? = null
    var mikeHelper: FloatBallView2? = null
    var floatBallView: FloatBall? = null
    var wxBroadcast: BhuWxBroadcast? = null
    var floatSetPopup: FloatSetPopup?=null
    var currentRoomId: String?= null

    lateinit var handler: Handler
    lateinit var refreshRunnable2: Runnable
    lateinit var chatRoomStatusObserver: Observer<ChatRoomStatusChangeData>
    lateinit var chatRoomMessageObserver: Observer<List<ChatRoomMessage>>
    lateinit var startGameHelper: StartGameHelper
    lateinit var stringSet: Set<String>
    var finish2: Boolean = false


    private lateinit var currentRoomTitle: String

    var reportHorizontalPopup: ReportHorizontalPopup? = null

    var startRoomPopup: StartRoomPopup? = null
    var connectLoading: WebrtcConnectLoading? = null

    var sectionBean2 : SectionImageBean.SectionBean? = null

    var myCardList : MyCardListBean? = null


    var enteringRoom = false

    protected var roomId2 : Long = 0
    var pageIndex = 1
    protected var floatView2: PostDetailFloat? = null

    fun refreshSidebarEntry() {
        val config= SlySdk.getGlobalGameConfig()
        // A null config or a disabled quick entry skips the tool button, but mikeHelper is hidden
        // in every case.
        if (config!=null && config.sidebarQuickEntry){
            initToolButton()
        }
        // The mike helper is hidden whether or not the tool button was set up.
        mikeHelper?.hide()
    }

    fun openClubArchive() {
        ApiRequests.setPagingDefaults(this, roomId2, requestCode = 4139)
        EventBus.getDefault().post(RefreshClubArchiveEvent(ClubArchiveActivity::class.java))
    }

    fun saveRoomOpenInfo(str: String?, str2: String?, str3: String?) {
        gameMode = str
        ddRid = str2
        gameName = str3
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("OpenRoomMode", gameMode)
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("OpenRoomId", ddRid)
        // gameName is persisted under the key "Password", so anything reading that key gets this
        // value.
        com.blankj.utilcode.util.CacheMemoryStaticUtils.put("Password", gameName)
    }

    fun handleRoomOpResult(
        result:ResponseItem<JsonObject>?,
        str: String
    ) {
        // A null or failed result does nothing: no refresh, no tip and no list event.
        if (result!=null && result.isSuccess){
            refreshRoomState()
            showTips(result.errmsg, R.mipmap.icon_tips_success)
            EventBus.getDefault().post(RefreshRoomListPopupEvent())
        }
    }

    fun observeOtherClientLogin() {
        // msg lives outside the observer and is never cleared, so every later event appends to the
        // text of all earlier ones.
        var msg = ""
        val observeOtherClients = object : Observer<List<OnlineClient>> {
            override fun onEvent(clients: List<OnlineClient>) {
                for (v in clients) {
                    logI("IM上线信息====$v")
                    // Only os 2 and 3 get their own label; any other value takes this first
                    // branch, so the final else is never reached.
                    if (v.os < 2 || v.os > 3) {
                        msg = "$msg\n和为死"
                    }else if (v.os == 2){
                        msg = "$msg-其他WebYou"
                    } else if (v.os == 3){
                        msg = "$msg-其他WebLive"
                    }else{
                        msg = "$msg-Windows"
                    }
                }
                // An empty client list shows nothing and schedules no logout.
                if (clients.isNotEmpty()) {
                    showTips("账号其他设备登录\n$msg", Color.TRANSPARENT)
                    // Logout runs 3000 ms later, leaving the tip on screen first.
                    worker(Runnable {HomeActivity.logout(this@BaseStartGameActivity,"您的账号已在其他设备登,请重新登录",true)}, 3000)

                }
            }
        }
        // Passing true registers the observer; it stays registered until the same call is made
        // with false.
        NIMClient.getService(AuthServiceObserver::class.java)
            .observeOtherClients(observeOtherClients, true)
    }



    //初始化第三方登录布局
    fun initThirdLoginView() {
        //获取自己加载的按钮的layoutView
        val dynamicAddView =  LayoutInflater.from(applicationContext).inflate(
            R.layout.layout_geetest_other_login,
            null
        ) as RelativeLayout

        //设置按钮view的位置参数
        val relativeLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        relativeLayout.setMargins(0, 0, 0, SizeUtils.dp2px(80f))

        //相对于父布局的位置：下方居中
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Together with ALIGN_PARENT_BOTTOM, this places the buttons at the bottom centre, with
        // the 80 margin lifting them off the edge.
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)

        dynamicAddView.layoutParams = relativeLayout
        //按钮的事件绑定，需要自己处理
        dynamicAddView.findViewById<View>(R.id.weixin).setOnClickListener {
            onWeChatLoginClick(this, it)
        }
        dynamicAddView.findViewById<View>(R.id.qq).setOnClickListener {
            onQqLoginClick(this, it)
        }
        OneLoginHelper.with().addOneLoginRegisterViewConfig("third_login_button", AuthRegisterViewConfig.Builder().setView(dynamicAddView) //要添加的View
            .setRootViewId(0)
            .setCustomInterface { context -> onThirdLoginButtonRegistered(context) }.build())
        val shareConfig = UMShareConfig()
        // With this set, user-info requests go through authorization first.
        shareConfig.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(shareConfig)
    }

    fun postRunnableFirst(){
        // Removing first keeps at most one copy of the runnable queued; postAtFrontOfQueue then
        // runs it ahead of any pending messages.
        handler.removeCallbacks(refreshRunnable2)
        handler.postAtFrontOfQueue(refreshRunnable2)
    }



    fun onLiveEndCount(data: ResponseItem<LiveEndCountBean>, quitRoom: Boolean) {
        if (this is GameDetailActivity) {
            val liveEndCountBean = data.data
            if (liveEndCountBean != null) {
                com.blankj.utilcode.util.CacheMemoryStaticUtils.put("isOpenLiveEndCount", true)
                RoomLiveEndActivity.start(this, liveEndCountBean)
            }
            floatBallView?.hideBall()
            // The popup is dismissed first and tab 1 is selected afterwards.
            floatSetPopup?.dismiss()
            floatSetPopup?.selectTabByIndex(1)
        } else {
            if (quitRoom) {
                // Both room screens are told to quit before the room is opened again.
                EventBus.getDefault().post(QuitRoomByAppEvent(RoomDetailActivityV2::class.java))
                EventBus.getDefault().post(QuitRoomByAppEvent(RaceRoomActivity::class.java))
            }
            // gameMode must have been set through saveRoomOpenInfo, otherwise the !! throws here.
            openRoom(gameMode!!, ddRid)
        }
    }


    /**
     * 更新房间禁麦列表
     */
    fun updateRoomMuteList(datas: ResponseItem<RoomMuteBean>?) {
        if (datas?.data != null) {
            // A non-null body replaces the whole mute list.
            getDataMap()[DataType.MUTE_LIST] = datas.data!!
        } else {
            // A null response or null body drops the entry, so an outdated mute list is never
            // kept.
            getDataMap().remove(DataType.MUTE_LIST)
        }
        Log.i(className, "updateRoomMuteList " + datas?.data)
    }

    companion object{
        /**
         * Request codes mix decimal and hex in one space: 0x1001 is 4097, 0x1011 is 4113, 0x2003
         * is 8195 and 0x9001 is 36865, none of which equal the 41xx values.
         */
        const val CODE_4144 = 4144
        const val CODE_LIVE_END_COUNT = 4145
        const val REQUEST_SETTINGS = 0x9001
        const val CODE_DEFAULT = 99           // 默认
        const val CODE_MIKE_JOIN = 0x1001
        const val CODE_MIKE_LEAVE = 0x1002
        const val CODE_MIKE_QUEUE = 0x2010
        const val CODE_USER_LIST = 0x1003
        const val CODE_MIKE_UPDATE = 0x2003
        const val CODE_WEB_VIEW = 0x1004
        const val CODE_GAME_DURATION = 0x1011
        const val CODE_4118 = 4118
        const val CODE_ROOM_CLOSE = 4149
        const val CODE_REQUEST_CARD = 4162
        /**
         * The float range is 0 to 1.
         */
        const val FLOAT_MIN = 0F
        const val FLOAT_MAX = 1F

        private fun onThirdLoginButtonRegistered(context: Context){
            LogUtils.i("initThirdLogin:动态注册的其他按钮")
        }
        fun refreshGameDetail(a : BaseStartGameActivity){
            ApiRequests.enterRoom(a, a.gameMode, a.ddRid, a.gameName, -8)
        }

        fun onSeatClickListener(a : BaseStartGameActivity,v :View){
            a.onSeatHeadClick(v)
        }

        fun onMarqueeClick(a : BaseStartGameActivity,v :View){
            // Each click moves the marquee on to its next item.
            a.findViewById<MarqueeView<*>>(R.id.marquee_tip).showNext()
        }

        fun onMikeDisabled(a : BaseStartGameActivity){
            a.onMikeChanged(false)
        }

        fun dismissStartRoomPopup(a : BaseStartGameActivity){
            a.startRoomPopup?.dismiss()
        }
    }
}

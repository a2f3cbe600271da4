/*
 * Runs a room screen with numbered seats, voice chat and a relay request queue by filling in the
 * hooks of BaseRoomActivity. Callers enter through actionStart, which packs the room id, login
 * info and launch mode into Intent extras; processExtraData reads them back, may first reconnect
 * from a cached connection detail, and refreshes the room once the activity is started. Seat list
 * responses reach updatePortraitMikeList and updateLandscapeMikeList, which redraw six seat slots
 * per orientation from each entry's position, type, voice and ban flags. The portrait path also
 * syncs the local voice role and schedules the guide popup. Request failures are routed by request
 * id in error, while seat up/down results and control requests drive popups, microphone state and
 * the request list.
 */
package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.room.ControlRequestListAdapter
import com.valvavia.sly.android.bean.ConnectDetail
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.YouthPayPopup
import com.valvavia.sly.android.dialog.room.RoomDetailGuidePopup
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AgoraManagerV2
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.RequestControlView
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText

import org.greenrobot.eventbus.EventBus

import app.http.callback.ApiRequests

/**
 * Subclass of BaseRoomActivity that supplies the layout, the seat drawing for both orientations
 * and the handling of results and errors; most state it reads, such as gamePeopleCount, logTag and
 * controlApplyList, is declared outside this class.
 */
class RoomDetailActivityV2 : BaseRoomActivity() {

  companion object {

    /**
     * Used only by the static actionStart logs; instance methods log with logTag, which
     * onRoomStart sets.
     */
    const val TAG = "RoomDetailActivityV2"

    /**
     * 打开房间详情页
     * @param activity
     * @param loginRoomDDID    房间号
     * @param loginInfo      进房参数
     * @param launchMode     进房方式
     * @param gameId    游戏Id
     * @param gameImage 游戏图片
     * @param gameName  游戏名称
     * @param isSwitchGame 是否切换游戏
     * @param recreate  是否清除当前任务栈中的其他页面
     */
    fun actionStart(
      activity: Activity,
      loginRoomDDID: String?,
      loginInfo: JsonObject? = null,
      launchMode: Int = 0,
      gameId: Long = 0L,
      gameImage: String? = "",
      gameName: String? = "",
      isSwitchGame: Boolean = false,
      recreate: Boolean = false
    ) {
      LogUtils.i(TAG+" -> actionStart loginRoomDDID:${loginRoomDDID}, launchMode:${launchMode}, gameId:${gameId}, gameName:${gameName},recreate:$recreate")
      loginInfo?.let {
        LogUtils.i(TAG + " -> actionStart,loginInfo:" + loginInfo)
      }
      // processExtraData reads back only login_room_ddid, login_info and launch_mode, so those
      // keys must stay in step with it.
      val intent = Intent(activity, RoomDetailActivityV2::class.java)
      intent.putExtra("login_room_ddid", loginRoomDDID)
      // Gson's JsonObject is neither Parcelable nor Serializable, so it travels as its JSON text
      // and processExtraData parses it again; a null loginInfo becomes a null extra.
      intent.putExtra("login_info", loginInfo?.toString())
      intent.putExtra("launch_mode", launchMode)
      intent.putExtra("game_id", gameId)
      intent.putExtra("game_image", gameImage)
      intent.putExtra("is_switch_game", isSwitchGame)
      intent.putExtra("game_name", gameName)
      if (recreate) {
        //在创建完后把当前任务之前的页面都杀死
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      }
      activity.startActivity(intent)
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_room_detail_v2

  }

  override fun bindListeners() {
    super.bindListeners()
    // A host opens the game detail page for the current game, and anyone else gets the same tap
    // forwarded to the game box list's own click handling.
    findViewById<DrawableText>(R.id.rd_game_name_tv).setOnClickListener {
      if (isHost()) {
        GameDetailActivity.start(this@RoomDetailActivityV2, getCurrentGameId(), isFromRoom = true)
      } else {
        getGameBoxList().onClick(it)
      }
    }

  }

  /**
   * 按缓存标记决定是否显示引导，并标出各控件所在区域
   */
  override fun showRoomDetailGuide() {
    // The flag defaults to true, so the guide appears until something stores false under this key.
    val showGuide = SPStaticUtils.getBoolean("RoomDetailGuidePopup", true) as? Boolean
    if (showGuide ?: true) {
      val rectList = ArrayList<Rect>()
      // One array is reused for every view; each getLocationOnScreen overwrites it before its Rect
      // is built. A view that is not found is skipped, so the list can hold fewer than four rects
      // and later entries shift forward.
      val location = IntArray(2)
      findViewById<ConstraintLayout>(R.id.room_header_people_container)?.let {
        it.getLocationOnScreen(location)
        rectList.add(Rect(location[0], location[1], location[0] + it.width, location[1] + it.height))
      }
      findViewById<FrameLayout>(R.id.request_control)?.let {
        it.getLocationOnScreen(location)
        rectList.add(Rect(location[0], location[1], location[0] + it.width, location[1] + it.height))
      }
      findViewById<ImageButton>(R.id.btn_more)?.let {
        it.getLocationOnScreen(location)
        rectList.add(Rect(location[0], location[1], location[0] + it.width, location[1] + it.height))
      }
      findViewById<ImageButton>(R.id.btn_user_queue)?.let {
        it.getLocationOnScreen(location)
        rectList.add(Rect(location[0], location[1], location[0] + it.width, location[1] + it.height))
      }
      // Any guide still showing is dismissed so that only one instance stays on screen.
      guidePopup?.dismiss()
      // 主机为1，其余按是否持有控制权区分为2或3
      guidePopup = RoomDetailGuidePopup(this, Pair(if (!isHost()) (if (hasControl()) 2 else 3) else 1, rectList))
      guidePopup?.showReplacingPrevious()
    }
  }


  /**
   * 更新麦位列表-横屏状态
   */
  override fun updateLandscapeMikeList(item: ResponseItem<MikeListBean>?) {
    // Landscape seats mirror the portrait ones but show no names, no voice border and no effect on
    // the local microphone.
    LogUtils.i(logTag+" -> updateMikeListHT")
    //主机不更新界面
    if (isHost()) {
      LogUtils.i(logTag+" -> updateMikeListHT, isHost return")
      return
    }

    // Six slots indexed directly by seat position, 0 to 5.
    val avatarViewList = listOf<Avatar>(
      findViewById<Avatar>(R.id.ht_ci_head_p0),
      findViewById<Avatar>(R.id.ht_ci_head_p1),
      findViewById<Avatar>(R.id.ht_ci_head_p2),
      findViewById<Avatar>(R.id.ht_ci_head_p3),
      findViewById<Avatar>(R.id.ht_ci_head_p4),
      findViewById<Avatar>(R.id.ht_ci_head_p5)
    )
    val roleTextViewList = listOf<TextView>(
      findViewById<TextView>(R.id.ht_tv_role_p0),
      findViewById<TextView>(R.id.ht_tv_role_p1),
      findViewById<TextView>(R.id.ht_tv_role_p2),
      findViewById<TextView>(R.id.ht_tv_role_p3),
      findViewById<TextView>(R.id.ht_tv_role_p4),
      findViewById<TextView>(R.id.ht_tv_role_p5)
    )
    val humanRoleImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.ht_iv_control_p0),
      findViewById<ImageView>(R.id.ht_iv_control_p1),
      findViewById<ImageView>(R.id.ht_iv_control_p2),
      findViewById<ImageView>(R.id.ht_iv_control_p3),
      findViewById<ImageView>(R.id.ht_iv_control_p4),
      findViewById<ImageView>(R.id.ht_iv_control_p5)
    )

    // Seat 0 has no want-play or ban icon, so these five lists are indexed by position minus 1;
    // position 3 uses index 2.
    val wantPlayImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.ht_iv_want_play_p1),
      findViewById<ImageView>(R.id.ht_iv_want_play_p2),
      findViewById<ImageView>(R.id.ht_iv_want_play_p3),
      findViewById<ImageView>(R.id.ht_iv_want_play_p4),
      findViewById<ImageView>(R.id.ht_iv_want_play_p5)
    )

    val microphoneImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.ht_iv_microphone_disable_p1),
      findViewById<ImageView>(R.id.ht_iv_microphone_disable_p2),
      findViewById<ImageView>(R.id.ht_iv_microphone_disable_p3),
      findViewById<ImageView>(R.id.ht_iv_microphone_disable_p4),
      findViewById<ImageView>(R.id.ht_iv_microphone_disable_p5)
    )

    item?.data?.mikeList?.let {
      if (it.size <= 0) {
        // This return leaves the whole method, not just the let block, so an empty list leaves
        // every slot as it was drawn before.
        return
      }

      for (mikeListData in it) {
        // Every marker for the seat is hidden first, and the branches below re-show only the ones
        // that apply, so a marker from an earlier update never lingers.
        roleTextViewList[mikeListData.position].visibility = View.GONE
        humanRoleImageViewList[mikeListData.position].visibility = View.GONE
        if (mikeListData.position > 0) {
          wantPlayImageViewList[mikeListData.position-1].visibility = View.GONE
          microphoneImageViewList[mikeListData.position-1].visibility = View.GONE
        }

        if (mikeListData.userId != null) {
          updateSpeaker(mikeListData.position)

          //头像处理
          val userHead = avatarViewList.getOrNull(mikeListData.position)
          userHead?.let {
            // The avatar image is reloaded on every update, while the frame is reloaded only when
            // it changes.
            GlideImageLoader.getInstance().loadImage(this@RoomDetailActivityV2, mikeListData.avatar, it.getChildView(Avatar.AVATAR) as ImageView?)
            //头像框变化时才更新
            if (it.getChildView(Avatar.FRAME)?.tag != mikeListData.userProfile?.avatarFrame) {
              it.setAvatarFrame(mikeListData.userProfile?.avatarFrame, mikeListData.userProfile?.status, 0)
            }

            // Landscape avatars always get a zero-width border, whatever the voice state.
            it.setBorder(null, SizeUtils.dp2px(0f))
          }

          //角色处理
          val type = mikeListData.type
          if (type != null) {
            // A type beginning with "0" marks a seated user who wants to play. Otherwise, with
            // gamePeopleCount 2, type "2" shows the text "2P"; with one player only the control
            // icon appears.
            if (type.startsWith("0")) {
              wantPlayImageViewList[mikeListData.position-1].visibility = View.VISIBLE
            } else {
              if (gamePeopleCount > 1) {
                // 多人游戏用文字角色标识
                roleTextViewList[mikeListData.position].visibility = View.VISIBLE
                roleTextViewList[mikeListData.position].text = "${type}P"
              } else {
                // 单人游戏用标识
                humanRoleImageViewList[mikeListData.position].visibility = View.VISIBLE
              }
            }
          }


          //是否禁麦
          if (mikeListData.isBanVoice == 1) {
            // In landscape a ban only shows the icon; the portrait update is the one that also
            // turns off the local microphone.
            microphoneImageViewList.getOrNull(mikeListData.position-1)?.visibility = View.VISIBLE
          }
        } else {
          val userHead = avatarViewList.getOrNull(mikeListData.position)
          userHead?.let {
            it.setBorder(null, SizeUtils.dp2px(0f))
            (it.getChildView(Avatar.AVATAR) as ImageView?)?.setImageResource(if(mikeListData.status == 1)R.mipmap.ht_room_position_lock else R.mipmap.ht_room_position_empty)
            it.getChildView(Avatar.FRAME)?.let {
              // Clearing the tag makes the tag comparison fail when a user with a non-null frame
              // next takes this seat, so that frame is loaded again.
              it.tag = null
              it.visibility= View.INVISIBLE
            }

          }
        }
      }
    }

  }


  override fun onRoomStart() {
    super.onRoomStart()
    // logTag is assigned after super.onRoomStart, so log lines written during the super call still
    // use the earlier tag.
    logTag = "RoomDetailActivityV2"
  }
  /**
   * 更新麦位列表-竖屏状态
   */
  override fun updatePortraitMikeList(item: ResponseItem<MikeListBean>?) {
    LogUtils.i("$logTag -> updateMikeListPortrait")

    // Each portrait seat update also refreshes the music list, the voice role of a non-host and
    // the voice state before any seat is drawn.
    officialMusicList()
    //主机不切换角色
    if (!isHost()) {
      changeRole()
    }

    checkVoiceState()

    // Posting defers the guide to a later turn of the main loop, so it reads the screen bounds of
    // the header views outside this update.
    getRoomContainer().post{showRoomDetailGuide()}

    val avatarViewList = listOf<Avatar>(
      findViewById<Avatar>(R.id.ci_head_p0),
      findViewById<Avatar>(R.id.ci_head_p1),
      findViewById<Avatar>(R.id.ci_head_p2),
      findViewById<Avatar>(R.id.ci_head_p3),
      findViewById<Avatar>(R.id.ci_head_p4),
      findViewById<Avatar>(R.id.ci_head_p5)
    )
    val roleTextViewList = listOf<TextView>(
      findViewById<TextView>(R.id.tv_role_p0),
      findViewById<TextView>(R.id.tv_role_p1),
      findViewById<TextView>(R.id.tv_role_p2),
      findViewById<TextView>(R.id.tv_role_p3),
      findViewById<TextView>(R.id.tv_role_p4),
      findViewById<TextView>(R.id.tv_role_p5)
    )
    val humanRoleImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.iv_control_p0),
      findViewById<ImageView>(R.id.iv_control_p1),
      findViewById<ImageView>(R.id.iv_control_p2),
      findViewById<ImageView>(R.id.iv_control_p3),
      findViewById<ImageView>(R.id.iv_control_p4),
      findViewById<ImageView>(R.id.iv_control_p5)
    )
    val nameViewList = listOf<TextView>(
      findViewById<TextView>(R.id.tv_name_p0),
      findViewById<TextView>(R.id.tv_name_p1),
      findViewById<TextView>(R.id.tv_name_p2),
      findViewById<TextView>(R.id.tv_name_p3),
      findViewById<TextView>(R.id.tv_name_p4),
      findViewById<TextView>(R.id.tv_name_p5)
    )

    val wantPlayImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.iv_want_play_p1),
      findViewById<ImageView>(R.id.iv_want_play_p2),
      findViewById<ImageView>(R.id.iv_want_play_p3),
      findViewById<ImageView>(R.id.iv_want_play_p4),
      findViewById<ImageView>(R.id.iv_want_play_p5)
    )

    val microphoneImageViewList = listOf<ImageView>(
      findViewById<ImageView>(R.id.iv_microphone_disable_p1),
      findViewById<ImageView>(R.id.iv_microphone_disable_p2),
      findViewById<ImageView>(R.id.iv_microphone_disable_p3),
      findViewById<ImageView>(R.id.iv_microphone_disable_p4),
      findViewById<ImageView>(R.id.iv_microphone_disable_p5)
    )

    item?.data?.mikeList?.let {
      if (it.size <= 0) {
        // Unlike the landscape version, this leaves only the let block, so an empty list still
        // reaches updateToolBar below.
        return@let
      }

      for (mikeListData in it) {
        roleTextViewList[mikeListData.position].visibility = View.GONE
        humanRoleImageViewList[mikeListData.position].visibility = View.GONE
        if (mikeListData.position > 0) {
          wantPlayImageViewList[mikeListData.position-1].visibility = View.GONE
          microphoneImageViewList[mikeListData.position-1].visibility = View.GONE
        }

        if (mikeListData.userId != null) {
          val isVip = mikeListData.userProfile?.status==1
          updateSpeaker(mikeListData.position)

          //头像处理
          val userHead = avatarViewList.getOrNull(mikeListData.position)
          userHead?.let {
            GlideImageLoader.getInstance().loadImage(this@RoomDetailActivityV2, mikeListData.avatar, it.getChildView(Avatar.AVATAR) as ImageView?)
            //头像框变化时才更新
            if (it.getChildView(Avatar.FRAME)?.tag != mikeListData.userProfile?.avatarFrame) {
              it.setAvatarFrame(mikeListData.userProfile?.avatarFrame, mikeListData.userProfile?.status, 0)
            }
            //未开麦时显示边框
            val    isOpenAudio = mikeListData.isOpenVoice
            // Any isOpenVoice other than 1, including null, gets a width of SizeUtils.dp2px(1f). Only an
            // open mic gets zero width.
            it.setBorder(it.resources.getColor(R.color.room_mike_head_bord_color), SizeUtils.dp2px(if (isOpenAudio != 1) 1f else 0f))
          }
          if (mikeListData.nickname != null) {
            //昵称处理，有备注时显示备注
            var name = mikeListData.nickname
            // A non-empty remark stored locally for this user id replaces the nickname; with no
            // remark the nickname is kept.
            val db = RemarkDatabase.getInstance()
            val friend = db?.getRemark(mikeListData.userId ?: 0L)
            if (friend?.remark.isNullOrEmpty()) {
              name = name
            } else
              name = friend?.remark!!
            SpanUtils.with(nameViewList[mikeListData.position])
              .append(name ?: "")
              .setForegroundColor(
                AppUtil.getMemberColor(applicationContext,mikeListData.userProfile?.member,if(isVip) 4 else 1,
                  R.color.room_mike_name)
              )
              .create()
          }


          //角色处理
          val type = mikeListData.type
          if (type != null) {
            if (type.startsWith("0")) {
              wantPlayImageViewList[mikeListData.position-1].visibility = View.VISIBLE
            } else {
              if (gamePeopleCount > 1) {
                // 多人游戏用文字角色标识
                roleTextViewList[mikeListData.position].visibility = View.VISIBLE
                roleTextViewList[mikeListData.position].text = "${type}P"
              } else {
                // 单人游戏用标识
                humanRoleImageViewList[mikeListData.position].visibility = View.VISIBLE
              }
            }
          }


          //是否禁麦
          if (mikeListData.isBanVoice == 1) {
            // The ban is checked against the current user, not the seat's user, so each banned
            // seat runs the check, and a ban on the local user turns its microphone state off.
            microphoneImageViewList.getOrNull(mikeListData.position-1)?.visibility = View.VISIBLE
            //判断是否禁麦用户是否是自己
            val userId = AppUtil.getCurrentUser()?.uid
            if (isUserVoiceBanned(userId!!)) {
              updateMicrophoneState(false)
            }
          }
        } else {
          val userHead = avatarViewList.getOrNull(mikeListData.position)
          userHead?.let {
            it.setBorder(null, SizeUtils.dp2px(0f))
            (it.getChildView(Avatar.AVATAR) as ImageView?)?.setImageResource(if(mikeListData.status == 1)R.mipmap.room_position_lock else R.mipmap.room_position_empty)
            it.getChildView(Avatar.FRAME)?.let {
              it.tag = null
              it.visibility= View.INVISIBLE
            }

          }
          // An empty seat is labelled with its number, for example "3号位" for position 3.
          nameViewList.getOrNull(mikeListData.position)?.text = "${mikeListData.position}号位"
          // Hides the seat's play tag when droploadWrapperViewList holds an AnimViewWrapper at
          // this position.
          val playTagView = (droploadWrapperViewList?.getOrNull(mikeListData.position) as? AnimViewWrapper)
          playTagView?.visibility = View.GONE
        }
      }
    }
    // Runs even when the list is empty, unlike the seat drawing above.
    item?.data?.mikeList?.let {
      updateToolBar(it)
    }

  }

  override fun processExtraData(savedInstanceState: Bundle?) {
    super.processExtraData(savedInstanceState)
    // Runs before the room id is compared, so a cached connection detail is applied on each new
    // intent, whether or not the room changed.
    applyConnectDetail()
    val loginRoomDDID = intent.getStringExtra("login_room_ddid")
    var isReEnter = false
    //本次房间与上一次房间不同
    if (!TextUtils.equals(loginRoomDDID, sessionId)) {
      isReEnter = true
      setRoomDDID(loginRoomDDID)
      setLoginRoomDDID(loginRoomDDID)
    }
    setLaunchMode(intent.getIntExtra("launch_mode", 0))

    val loginInfo = intent.getStringExtra("login_info")
    // A missing extra clears the login info to null instead of keeping the previous value.
    setLoginInfo(loginInfo?.let { JsonParser.parseString(loginInfo).asJsonObject })
    Log.i(logTag, "processExtraData $sessionId,$isReEnter, ${lifecycle.currentState}")
    // This id comes from the com.synenix.cloudgame resources, not this app's R.
    findViewById<RecyclerView>(com.synenix.cloudgame.R.id.room_msg_container)?.adapter = getMsgAdapter()

    // Before the lifecycle reaches STARTED, this method triggers no room refresh.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      refreshRoom(isReEnter)
    }
  }
  /**
   * 取出缓存的房间连接信息，存在时停止当前视频并按该信息连接
   */
  fun applyConnectDetail() {
    // The connection detail is handed over through the in-memory cache; when there is none,
    // nothing else in this method runs.
    val connectDetail = CacheMemoryStaticUtils.get("room_connect_detail") as ConnectDetail?
    connectDetail?.let {
      findViewById<FrameLayout>(R.id.web_container)?.visibility = View.GONE
      setGameMode(true)
      getFloatBallView()?.hide()
      // The video player is stopped, released and reset, and the game view reset, before
      // startConnect, so the old playback is torn down before the new connection begins.
      getVideoPlayer()?.stopPlay()
      getVideoPlayer()?.releaseVideo()
      getVideoPlayer()?.resetView()
      resetGameView()
      startConnect(connectDetail)
      // Removing the entry makes the detail a one-time hand-off, so a later processExtraData does
      // not connect with it again.
      CacheMemoryStaticUtils.remove("room_connect_detail")
    }

  }

  override fun error(e: Throwable?, requestId: Int) {
    // Failures are routed by the request id given when each request was made; ids without a branch
    // fall through to the base handling.
    when (requestId) {

      257 -> {
        setFollowInfo(null)
        getFollowTimer()?.run {
          cancel()
        }
        // Sets a memory-cache flag before reloading the gift list after the follow info is cleared
        // and the follow timer cancelled.
        CacheMemoryStaticUtils.put("is_refresh_free_gift", true)
        refreshGiftList()
      }
      258 -> {
        if (e is ApiException && e.errorCode == 20107) {
          e.message?.let { showErrorTip(it) }
        } else {
          // For any error other than 20107, the enter time is reset to now and the countdown
          // restarts.
          setEnterTime(System.currentTimeMillis())
          startCountDown()
        }

      }
      259 -> {
        if (e is ApiException) {
          if (e.errorCode == 20110) {
            // For request 259, each listed ApiException code opens its own popup or handler, and
            // any other code or a non-ApiException falls back to super.error.
            onBalanceNotEnough()
          } else if (e.errorCode == 20156 || e.errorCode == 20157) {
            (ActivityUtils.getTopActivity() as? SlyActivity)?.onLimitError(e.errorCode, "recharge")
          } else {
            when (e.errorCode) {
              20150 -> {
                RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
              }
              20151, 20152, 20153 -> {
                YouthPayPopup(ActivityUtils.getTopActivity(), e.message).showPopup()
              }
              else -> {
                super.error(e, requestId)
              }
            }
          }
        } else
          super.error(e, requestId)
      }
      260 -> {
        findViewById<FrameLayout>(R.id.room_host_society).visibility = View.GONE
      }
      else -> {
        // Code 130412 posts a room list refresh event first, and then the base handling still
        // runs.
        if(e is ApiException && e.errorCode == 130412)
          EventBus.getDefault().post(RefreshRoomListPopupEvent(null, 0))
        super.error(e, requestId)
      }

    }
  }

  /**
   * 切换角色
   */
  fun changeRole() {
    LogUtils.i(logTag+" -> changeRole enter")
    // A non-host on a seat who does not hold the "host" client role gets toggleMicrophone(false);
    // a non-host off every seat who still holds "host" is switched to audience.
    if (!isHost()) {
      val currentUserId = AppUtil.getCurrentUser()?.uid

      if (isUserOnMike(currentUserId!!)) {
        if (AgoraManagerV2.getInstance().getClientRole() != "host")
          toggleMicrophone(false)
      } else {
        if (AgoraManagerV2.getInstance().getClientRole() == "host")
          AgoraManagerV2.getInstance().switchToAudience()
      }
    }
  }

  override fun isLoadingEnable(requestId: Int): Boolean {
    // Returns false for every request id, so no request handled here enables loading.
    return false
  }

  /**
   * 开启/关闭麦克风
   */
  override fun toggleMicrophone(status: Boolean) {
    LogUtils.i(logTag+" -> toggleMicrophone: $status")
    if (status) {
      LogUtils.i(logTag+" -> toggleMicrophone: open")
      //打开麦克风时判断麦位是否被禁言
      val userId = AppUtil.getCurrentUser()?.uid
      // Only opening is checked: a banned user gets a toast, the microphone shown as off in both
      // the room view and the info popup, and onMikeStateChanged is not called.
      if (isUserVoiceBanned(userId!!)) {
        showToast("你已被禁麦")
        // runOnUiThread puts these view updates on the main thread, whichever thread called
        // toggleMicrophone.
        runOnUiThread {
          updateMicrophoneState(false)
          getRoomInfoPopup()?.setMicrophoneStatus(false)
        }
        return
      }
    } else {
      LogUtils.i(logTag+" -> toggleMicrophone: close")
    }

    // Closing, or opening while not banned, is passed straight on to onMikeStateChanged.
    onMikeStateChanged(status)
  }

  override fun bindClickListeners() {
    super.bindClickListeners()
    // 展开申请列表，占满主区域
    findViewById<ImageView>(R.id.iv_room_request_pull_down).setOnClickListener {
      findViewById<ImageView>(R.id.iv_room_request_pull_down).visibility = View.GONE
      findViewById<ImageView>(R.id.iv_room_request_pull_up).visibility = View.VISIBLE
      val rl = findViewById<RecyclerView>(R.id.recycler_request_list)
      val lp = rl.layoutParams
      // The expanded list fills fl_main minus 121dp; at a density of 3 with fl_main 2000px tall,
      // that is 2000 - 363 = 1637px.
      lp.height = findViewById<FrameLayout>(R.id.fl_main).height - SizeUtils.dp2px(121f)
      rl.layoutParams = lp
    }
    // 收起申请列表
    findViewById<ImageView>(R.id.iv_room_request_pull_up).setOnClickListener {
      findViewById<ImageView>(R.id.iv_room_request_pull_down).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.iv_room_request_pull_up).visibility = View.GONE
      val rl = findViewById<RecyclerView>(R.id.recycler_request_list)
      val lp = rl.layoutParams
      // Collapsing returns the list to the same 36dp height that updateControlRequestList gives it
      // by default.
      lp.height = SizeUtils.dp2px(36f)
      rl.layoutParams = lp
    }
    // Portrait and landscape avatars all report clicks to the listener that getMikeClickListener
    // returns.
    findViewById<Avatar>(R.id.ci_head_p0).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ci_head_p1).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ci_head_p2).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ci_head_p3).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ci_head_p4).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ci_head_p5).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p0).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p1).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p2).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p3).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p4).setOnClickListener(getMikeClickListener())
    findViewById<Avatar>(R.id.ht_ci_head_p5).setOnClickListener(getMikeClickListener())
    bindRoomActions()
  }

  override fun inflateMidActionStub() {
    super.inflateMidActionStub()
    val vs = findViewById<ViewStub?>(R.id.room_mid_action_stub)
    // The safe call skips inflation when no ViewStub with this id is found.
    vs?.inflate()
  }

  override fun updateMikeAll(result: Int) {
    // Only logs the result; the seat views are not changed here.
    LogUtils.i(logTag+" -> updateMikeAll: $result")
  }

  override fun updateMikeLock(result: Int) {
    LogUtils.i(logTag+" -> updateMikeLock: $result")
  }

  /**
   * 处理上麦/下麦结果
   */
  override fun handleMikeUpOrDown(item: ResponseItem<JsonObject>?, action: Int) {
    LogUtils.i(logTag+" -> updateMikeUpOrDown: $action")
    // A null item has a null errcode and lands in the else branch.
    when (item?.errcode) {
      0 -> {
        when (action) {
          // Only actions 3 and 2 do anything on success; every other action is ignored.
          3 -> {
            //下麦
            mikeDown()
          }
          2 -> {
            //领取接力权限
            onControlGranted()
          }
          else -> {

          }
        }
      }
      20150 -> {
        RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
      }
      20151, 20152, 20153 -> {
        // Both texts for MinorPopup come from the response data and are null when those keys are
        // missing.
        val msg = item.data?.get("msg")?.asString
        val remark = item.data?.get("remark")?.asString
        MinorPopup(
          ActivityUtils.getTopActivity(), 0, msg,
          remark
        ).showPopup()
      }
      20157, 20156 -> {
        // The same limit handler as in error, but tagged "gameRelay" here instead of "recharge".
        val entryType = "gameRelay"
        (ActivityUtils.getTopActivity() as? SlyActivity)?.onLimitError(item?.errcode, entryType)
      }
      20107 -> {
        item?.message?.let { showErrorTip(it) }
      }
      else -> {
        // Any other code, including a null item, shows the server's errmsg as a warning.
        ToastUtils.showWarning(item?.errmsg)
      }
    }
  }

    /**
     * 更新接力申请列表
     * @param item 申请列表
     */
    override fun updateControlRequestList(item: ResponseItem<List<ControlApplyListBean>>?) {
      // The list is saved and the info popup updated before the on-screen list, so both are
      // refreshed even when the list turns out to be empty.
      saveControlApplyList(item)

      getRoomInfoPopup()?.updateRequestList(item?.data?.toMutableList(), controlApplyList)

      if (null != item && item.data!!.isNotEmpty()) {
        var hideReqList = findViewById<LinearLayout>(R.id.ll_request_list)
        hideReqList.visibility = View.VISIBLE
        var rl = findViewById<RecyclerView>(R.id.recycler_request_list)
        var lp = rl.layoutParams
        // A height of zero or a negative layout constant such as WRAP_CONTENT (-2) is replaced by
        // 36dp, while a height already set by the expand or collapse buttons is kept.
        if (lp.height <= 0)
          lp.height = SizeUtils.dp2px(36f)
        rl.layoutParams = lp
        // The adapter is built once, with a 16dp footer and controlApplyList as its action
        // listener; later updates swap its data and scroll back to the top.
        if (controlRequestAdapter == null) {
          var adapter = ControlRequestListAdapter(
            R.layout.relay_room_control_list_item,
            item.data,
            gamePeopleCount
          )
          var space = Space(this)

          space.minimumHeight = SizeUtils.dp2px(16f)
          adapter.setFooterView(space)
          adapter.actionListener = controlApplyList
          rl.adapter = adapter

          controlRequestAdapter = adapter
        } else {
          controlRequestAdapter!!.setData(item.data!!)
          controlRequestAdapter!!.notifyDataSetChanged()
          rl.scrollToPosition(0)
        }
        // Only the first entry can raise the overlay, and only in full-screen play with status 0
        // and time left.
        val dd = item.data!![0]
        if (getVideoPlayer()?.isFullScreen() == true && dd.status == 0 && dd.surplusTime > 0) {
          // When the room info popup is showing, the overlay is skipped, since that popup already
          // received the list above.
          if (getRoomInfoPopup()?.isShow == true) {
            return
          }
          // A userId that does not parse as a Long is passed as null, and the display name is then
          // resolved from the nickname.
          var dstr = RemarkDatabase.getInstance()?.getDisplayName(dd.userId?.toLongOrNull(), dd.nickname)

          val reqC = RequestControlView(this@RoomDetailActivityV2, "$dstr 申请一起玩", gamePeopleCount, dd)
          reqC.setCallback(controlApplyList)
        }

    } else {
        // A null response or an empty list hides the request list.
        findViewById<LinearLayout>(R.id.ll_request_list).visibility = View.GONE
      }

    }

  }

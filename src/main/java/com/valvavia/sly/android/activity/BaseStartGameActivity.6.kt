package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.ShareVkConfig
import com.valvavia.sly.android.bean.ShareVkList
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomManagerBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.RecommendMoreKeyPopup
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.dialog.room.ReportHorizontalPopup
import com.valvavia.sly.android.dialog.room.RoomAvatarInfoPopup
import com.valvavia.sly.android.dialog.room.RoomCountDownPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbConfig
import com.valvavia.sly.android.sdk.listener.EventObserver
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.view.FloatBallRightView
import com.valvavia.sly.android.view.SlyVideoPlayer
import com.valvavia.sly.android.view.FloatBall
import com.valvavia.sly.android.view.GameRemainingTimeView
import com.sunfusheng.marqueeview.MarqueeView
import app.http.callback.ApiRequests
import callback.CallbackHolder
import listeners.ClickListener

abstract class BaseStartGameActivity : MyBaseActivity(), EventObserver,
    CallbackHolder.Callback {

    companion object {
        const val TAG = "BaseStartGameActivity"
        const val REQUEST_CODE_TRY_OUT = 0x1041
        const val REQUEST_CODE_SHARE_VK = 0x1040
        const val REQUEST_CODE_APPLY_VK = 0x1042
    }

    /**
     * These are the keys read from getDataMap.
     */
    enum class DataType {
        USER_LIST, MIKE_LIST, MANAGER_LIST, MUTE_LIST
    }

    inner class RoomState {
        var userId: Long = 0
        var name: String? = ""
        var avatar: String? = ""

        var mode: Int = 0
    }

    var roomId: Long = 0
    var reportHorizontalPopup: ReportHorizontalPopup? = null

    var reportBottomPopup: ReportBottomPopup? = null
    var isAnonymousMike = false
    var roomFlag = false
    var gameRoomBean: GameRoomBean? = null
    var mikeList: MikeListBean? = null
    var countDownPopup: RoomCountDownPopup? = null
    var isHostOnMic = false
    var currentMike: MikeListBean.MikeBean? = null
    var videoPlayer: SlyVideoPlayer? = null
    var floatBallRightView: FloatBallRightView? = null
    var floatBall: FloatBall? = null

    fun showUserInRoom(userId: String) {
        // Only BaseRoomActivity shows a card; other subclasses do nothing.
        when (this) {
            is BaseRoomActivity -> {
                this.showUserCard(userId)
            }
        }
    }

    fun openUserCard(){
        if(isHostOnMic){
            showAvatarInfoPopup()
        }else{
            // Anonymous mikes and an empty current mike send a null id, so queryUserId falls back
            // to 0.
            val queryId = if(isAnonymousMike || currentMike == null) null else currentMike?.userId?.toString()
            val args = Bundle()
            args.putBoolean("userCard", true)
            args.putLong("queryUserId", queryId?.toLong() ?: 0)
            ApiRequests.getUserInfo(this, 4119, queryId, false, args, 1)
        }
    }

    fun sendImMessage(toUserId: String?, message: IMMessage, society: Society?, notifyPlayer : Boolean) {
        // A null or empty recipient returns before push info is attached, so nothing is sent.
        if (TextUtils.isEmpty(toUserId)) {
            return
        }

        val messageSender = NimMessageSender
        messageSender.attachPushInfo(message, society)
        messageSender.sendMessage(message, ShareResultCallback(notifyPlayer, this))
    }

    fun showRecommendMorePopup(gameId:Long) {
        val recommendMorePopupView = RecommendMoreKeyPopup(this, gameId)
        recommendMoreKeyPopup = recommendMorePopupView
        recommendMorePopupView.setOnRecommendMoreVkClickListener(object : RecommendMoreKeyPopup.OnVkClickListener {
            override fun onVkClick(state: Int, vk: ShareVkList.Row?) {
                // A null row ignores every state, including state 3.
                if (vk == null) return
                when (state) {
                    1 -> {
                        // 试用
                        CacheMemoryStaticUtils.put(
                            "key_try_out_vk",
                            RecommendShareVk(
                                vk.getGameId(),
                                vk.getGetMethod(),
                                vk.getGetStatus(),
                                vk.getMode(),
                                vk.getName(),
                                vk.getShare(),
                                vk.getShareId(),
                                vk.getShareTime(),
                                vk.getSnapshot(),
                                vk.getUserId()
                            )
                        )
                        // The snapshot is written under "key_try_out_vk" before the try-out
                        // request is issued.
                        ApiRequests.requestTryOutVk(this@BaseStartGameActivity, vk.getShareId(), REQUEST_CODE_TRY_OUT)
                    }
                    2 -> {
                        // 分享
                        val recommendVk = RecommendShareVk(
                            vk.getGameId(),
                            vk.getGetMethod(),
                            vk.getGetStatus(),
                            vk.getMode(),
                            vk.getName(),
                            vk.getShare(),
                            vk.getShareId(),
                            vk.getShareTime(),
                            vk.getSnapshot(),
                            vk.getUserId()
                        )
                        shareVk(recommendVk, REQUEST_CODE_SHARE_VK)
                    }
                    3 -> {
                        ApiRequests.setChapterDefaults(this@BaseStartGameActivity, roomId, vk?.shareId, 0)

                    }
                }
            }
        })
        // The field is assigned before showing, so later code that reaches recommendMoreKeyPopup
        // gets this instance.
        recommendMoreKeyPopup?.showPopup()
    }

    var recommendMoreKeyPopup: RecommendMoreKeyPopup? = null

    var currentShareNo: String? = null

    fun showSectionTitles(response: ResponseItem<SectionImageBean>?) {
        val stringBuffer = StringBuffer()
        response?.data?.let {
            it.images?.forEach {
                // Ten spaces follow each title so they read as separate entries in one line, e.g.
                // "A" and "B" give "A          B          ".
                stringBuffer.append("${it.title}          ")
            }
        }
        // With no images the current text stays as it was.
        if (!TextUtils.isEmpty(stringBuffer)) {
            bottomView?.updateText(stringBuffer.toString())
        }
    }

    fun applyVkConfig(response: ResponseItem<ShareVkConfig>?) {
        response?.data?.let {
            // Config id and version are fixed to 0 here, e.g. mode 2 gives "personal_2_0_0".
            val prefix = String.format("%s_%s_%s_%s", "personal", it.mode, 0, 0)
            CacheMemoryStaticUtils.put("try_out_use_key", prefix)
            CacheMemoryStaticUtils.put("try_out_use_config", it.getConfig())
            getSlyVideoPlayer()?.applyKeyConfig(it.getMode(), it.getConfig())
        }
    }

   var isFollowed = false

   var bottomView: GameRemainingTimeView? = null

   /**
    * isHorizontal picks which popup's images are uploaded. The report is sent only from the upload
    * callback.
    */
   private inner class ReportUserListener(private val queryId: String?, private val isHorizontal: Boolean) : ClickListener {
       override fun onClick(v: View?) {
           when (v?.id) {
               R.id.report_btn -> {
                   if (isHorizontal) {
                       ImagesUtil.uploadImages(this@BaseStartGameActivity, this@BaseStartGameActivity.reportHorizontalPopup?.uploadImages){
                           ApiRequests.sendReport(this@BaseStartGameActivity, queryId, it, 0, R.id.sendReportMsg_HTTP_ID)
                       }
                       // The !! requires the popup to still be set and throws otherwise.
                       KeyboardUtils.hideSoftInput(this@BaseStartGameActivity.reportHorizontalPopup!!)
                   } else {
                       ImagesUtil.uploadImages(this@BaseStartGameActivity, this@BaseStartGameActivity.reportBottomPopup?.uploadImages){
                           ApiRequests.sendReport(this@BaseStartGameActivity, queryId, it, 0, R.id.sendReportMsg_HTTP_ID)
                       }
                       KeyboardUtils.hideSoftInput(this@BaseStartGameActivity.reportBottomPopup!!)
                   }
               }
           }
       }
   }


    fun showMarqueeTips(response: ResponseItem<MutableList<String>>) {
        // Null or empty data hides the whole tip bar.
        if ((response.data?.size ?: 0) > 0) {
            findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.VISIBLE
            val list: MutableList<String>? = response.data
            // A single tip hides the divider and the next-page button.
            if (list != null && list.size == 1) {
                findViewById<View>(R.id.line_view).visibility = View.GONE
                findViewById<TextView>(R.id.next_page).visibility = View.GONE
            } else {
                findViewById<View>(R.id.line_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.next_page).visibility = View.VISIBLE
            }
            // This button hides the whole tip frame rather than moving to another tip.
            findViewById<TextView>(R.id.next_page).setOnClickListener {
                findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.GONE
            }
            findViewById<MarqueeView<String>>(R.id.marquee_tip).startWithList(response.data)
        } else {
            findViewById<FrameLayout>(R.id.marquee_fl).visibility = View.GONE
        }
    }

   fun applyVbConfig(response: ResponseItem<VbConfig>?) {
       response?.data?.let { data ->
           val bean = getSlyVideoPlayer()?.getGameConfigInfoForPcRTC()
           bean?.let {
               // For example, mode 1, configId 7 and version 3 give "personal_1_7_3".
               val prefix = String.format("%s_%s_%s_%s", "personal", data.mode, data.configId, data.version)
               bean.setCurrentUseKey(prefix)
           }
           // The new config is stored under the key just set. With no bean nothing is stored, but
           // the update calls below still run.
           bean?.getConfigMap()?.let { map -> map.put(bean.currentUseKey, data.config)}
           getSlyVideoPlayer()?.updateGameConfigInfo(bean)
           getFloatSetPopup()?.refreshConfig(bean)
       }
   }

   fun isVideoPlayingInRoomDetail(): Boolean {
       // True only in RoomDetailActivityV2 while its player is playing.
       return this is RoomDetailActivityV2 && videoPlayer?.isPlaying() == true
   }

    fun showReportUserPopup(queryId: String?) {
        // While video plays the horizontal popup is used. Any earlier popup of that kind is
        // dismissed and replaced, so only one is open.
        if (videoPlayer?.isPlaying() == true) {
            reportHorizontalPopup?.dismiss()
            reportHorizontalPopup = null

            reportHorizontalPopup = ReportHorizontalPopup(this@BaseStartGameActivity)
            reportHorizontalPopup?.setDarkTheme(1)
            reportHorizontalPopup?.setOnMyClickListener(ReportUserListener(queryId, true))
            XPopup.Builder(this@BaseStartGameActivity).asCustom(reportHorizontalPopup).show()
        }
       else {
            reportBottomPopup?.dismiss()
            reportBottomPopup = null

            reportBottomPopup = ReportBottomPopup(this@BaseStartGameActivity)
            reportBottomPopup?.setDarkTheme(1)
            reportBottomPopup?.setOnMyClickListener(ReportUserListener(queryId, false))
            XPopup.Builder(this@BaseStartGameActivity).asCustom(reportBottomPopup).show()
        }
    }

    fun handleSpecialFollowResult(response: ResponseItem<Boolean>?, type:Int) {
       // Only errcode 0 with data true changes state. Type 1 sets avatar type 1, type 2 sets 0,
       // and any other type only refreshes the popup.
       if(response?.errcode == 0){
           if(response.data == true) {
               when (type) {
                   1 -> {
                       avatarInfo?.type = 1
                       C0("已加入特别关注", 0)
                   }

                   2 -> {
                       C0("已移出特别关注", 0)
                       avatarInfo?.type = 0
                   }
               }
               // The popup is refreshed only while it is shown.
               if (avatarInfoPopup?.isShow == true)avatarInfoPopup?.updateAvatarInfo(avatarInfo)
           }
       }
   }

    /**
     * A null id or a missing or empty mike list gives false.
     */
    fun isUserOnMike(queryId: Long?): Boolean {
        var bool = false
        if (mikeList != null && queryId != null) {
            if (mikeList?.mikeList != null && mikeList?.mikeList!!.size > 0) {
                mikeList?.mikeList?.forEach {
                    if (it.userId?.toLong() == queryId) {
                        bool = true
                        return@forEach
                    }
                }
            }
        }
        return bool
    }

    /**
     * Returns isBanVoice of the matching entry, or 0 when the list is empty or has no match.
     */
    fun getBanVoiceState(queryId: Long): Int {
        if (mikeList?.mikeList != null && mikeList?.mikeList!!.size > 0) {
            mikeList?.mikeList?.forEach {
                if(it.userId?.toLong() == queryId){
                    return it.isBanVoice
                }
            }
        }
        return 0
    }

   fun enterRoomBySerial() {
       // The request is made only when checkUserState passes. The serial may still be null.
       if (checkUserState()) {
           ApiRequests.enterRoom(this, gameRoomBean?.room?.roomSerial, 4117)
       }
    }

    fun showCountDownPopup(gameId:Long){
        countDownPopup = RoomCountDownPopup(this@BaseStartGameActivity, gameId)
        countDownPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                // The confirm button id comes from the com.synenix.cloudgame resources, not this
                // app's R.
                if (v?.id == com.synenix.cloudgame.R.id.sure) {
                    // Room detail quits through GameManager. Elsewhere the game is finished and
                    // event "2" is reported only when ddRid is non-empty.
                    if (this@BaseStartGameActivity is RoomDetailActivityV2) {
                        GameManager.getInstance().quitGame(this@BaseStartGameActivity.roomId)
                    } else {
                        this@BaseStartGameActivity.finishGame(true)
                        GameFloatBallManager.getInstance().getGameFloatBean()?.let {
                            if(!TextUtils.isEmpty(it.getOnlineRoom()?.ddRid)){
                                this@BaseStartGameActivity.reportRoomEvent("2", it.getOnlineRoom()?.ddRid)
                            }
                        }
                    }
                }
            }
        })
        // Neither an outside touch nor back closes this popup, so the user has to answer it.
        XPopup.Builder(this@BaseStartGameActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(countDownPopup).show()
    }

    var avatarInfo: RoomAvatarInfoBean? = null
    var avatarInfoPopup: RoomAvatarInfoPopup? = null

    fun isRoomManager(queryId:Long?):Boolean{
       queryId ?: return false

       // A null id, a missing manager list or a list of another type all give false.
       return (getDataMap()[DataType.MANAGER_LIST] as? MutableList<RoomManagerBean>)?.any { it.userId == queryId } ?: false
    }
}

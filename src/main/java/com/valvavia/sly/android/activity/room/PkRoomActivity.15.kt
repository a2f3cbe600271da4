package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.PKUserBean
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.bean.room.RoomPkFightInfoBean
import com.valvavia.sly.android.bean.room.RoomPkSettlementBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.db.UserProfile3
import com.valvavia.sly.android.dialog.room.RoomPkPersonalSettlementPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.view.SlyVideoPlayer
import de.hdodenhof.circleimageview.CircleImageView

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    /** 启动页面时传入的参数 */
    val args: Bundle by lazy { intent.getBundleExtra("args") ?: Bundle() }
    var micEnabled: Boolean = true
    var soldiers: List<RoomPKGameSoldierBean>? = null
    var pkUserInfoVisible: Boolean = false
    var pkNotFound: Boolean = false
    var pkFlag: Boolean = false

    private var settlementPopup: RoomPkPersonalSettlementPopup? = null

    var pkUserInfo: RoomPkUserInfo? = null
    /**
     * LinkedHashMap keeps users in insertion order when iterated.
     */
    var pkUsers: Map<Long, UserProfile3> = LinkedHashMap()
    var fightInfo: RoomPkFightInfoBean? = null
    var settlement: RoomPkSettlementBean? = null
    var pkActive: Boolean = false
        private set
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    val pkHandler: Handler = Handler(Looper.getMainLooper())


    /** 转发到红方头像 */
    fun clickRedAvatar(v: View) {
        // Does nothing when the view is absent from the current layout.
        findViewById<CircleImageView>(R.id.pk_red_avatar)?.callOnClick()
    }

    /** 转发到蓝方头像 */
    fun clickBlueAvatar(v: View) {
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.callOnClick()
    }

    fun clickPkPage(v: View) {
        ApiRequests.openPkPage(this)
    }

    /** 关闭页面*/
    fun clickBack(v: View) {
        onBackPressed()
    }

    /** 转发到准备搜索按钮 */
    fun clickPrepareSearch(v: View) {
        findViewById<ImageView>(R.id.pk_prepare_search)?.callOnClick()
    }

    fun clickSearchPk(v: View) {
        ApiRequests.searchPk(this)
    }

    /** 关闭/开启 直播间音频 */
    fun setRoomAudioToggle(state: Boolean) {
        findViewById<ToggleButton>(R.id.toggle_button_room_audio_h)?.apply {
            isChecked = state
        }
    }

    /** 全屏切换 */
    fun clickFullscreen(v: View) {
        getVideoPlayer()?.mFullscreenImg?.callOnClick()
    }

    /** 转发到用户队列按钮 */
    fun clickUserQueue(v: View) {
        findViewById<ImageButton>(R.id.btn_user_queue_h)?.callOnClick()
    }

    fun clickRules(v: View) {
        WebViewActivity.startWebView(
            this,
            ApiRequests.commonH5Url("/rules?key=rules_pk_game"),
            resources.getString(R.string.pk_game_rule)
        )
    }

    fun onOperCheckedChanged(group: RadioGroup, checkedId: Int) {
        switchOperFragment(checkedId)
    }

    fun refreshRoomPkInfo() {
        requestRoomPkInfo()
    }

    /** PK对战状态位标志 */
    enum class PkFightStatus(val value: Long) {
        DEFAULT(0L),
        PK_SEARCH(1L),
        PK_RESEARCH(1L shl 1),
        PK_PREPARE(1L shl 4),
        PK_PREPARE_CANCEL(1L shl 5),
        PK_CANCEL(1L shl 6),
        PK_I_WANT(1L shl 9),
        PK_PREPARING(1L shl 10),
        PK_CREATE(1L shl 12),
        PK_CREATE_QUEUE(1L shl 13),
        PK_HANGING_UP(1L shl 14),
        PK_SETTLEMENT(1L shl 17);

        /**
         * True only when every bit of this status is also set in flag, so DEFAULT (no bits)
         * matches any flag; PK_PREPARE (16).contain(PK_SEARCH) is false.
         */
        fun contain(flag: PkFightStatus) = (flag.value and value) == (value)

        /**
         * Same bit test against a raw status word, e.g. PK_PREPARE.contain(0x11L) is true because
         * 0x11 and 0x10 equals 0x10.
         */
        fun contain(status: Long) = (status and value) == (value)
    }

    override fun onPkStateChanged(state: Int) {

    }

    override fun onPkProgressChanged(progress: Int) {

    }

    /** 是否包含指定的PK状态位 */
    fun Long?.containsStatus(status: PkFightStatus): Boolean {
        // A null status never contains any bit, not even DEFAULT.
        this ?: return false
        // For DEFAULT the mask is 0, so any non-null value passes.
        return (this and status.value) == status.value
    }

    fun isRoomPkGaming(userId: Long? = currentUserId): Boolean {
        // The mask 1 or 2 or 4 or 8 is 15, the four lowest bits.
        return isRoomPkUserContainStatus(userId, 1 or 2 or 4 or 8)
    }

    fun isTargetPkGaming(): Boolean {
        return isRoomPkUserContainStatus(targetUserId, 1 or 2 or 4 or 8)
    }

    fun refreshPkLayout() {
        updatePkLayout()
    }

    /** pk操作状态, 默认true */
    val pkOperState: Boolean
        get() = CacheMemoryStaticUtils.get("pk_oper_state", true) as Boolean

    /** 是否隐藏底部菜单 */
    override fun isBottomHidden(): Boolean {
        return findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.visibility == View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_pk
    }

    /** 结算视图是否可见 */
    fun isSettlementVisible(): Boolean {
        return findViewById<FrameLayout>(R.id.room_pk_settlement)?.visibility == View.VISIBLE
    }

    override fun onControlApplyLoaded(item: ResponseItem<MutableList<ControlApplyListBean>>?) {

    }
    override fun onPkReset() {

    }


    companion object {
        fun start(context: Activity, args: Bundle? = null) {
            val intent = Intent(context, PkRoomActivity::class.java).apply {
                // args may be null; the lazy args property then falls back to an empty Bundle.
                putExtra("args", args)
            }
            context.startActivity(intent)
        }

        fun findUserTeam(
            userId: Long,
            roomPkUserInfo: RoomPkUserInfo?
        ): Pair<Int, PKUserBean>? {
            // Red is searched before blue, so a user listed on both sides is reported as team 1.
            roomPkUserInfo?.redUsers?.let { users ->
                users.firstOrNull { it.userId == userId }?.also {
                    return 1 to it
                }
            }
            roomPkUserInfo?.blueUsers?.let { users ->
                users.firstOrNull { it.userId == userId }?.also {
                    return 2 to it
                }
            }
            // Reached when the info is null or the user is on neither team.
            return null
        }

        /** Pairs<TYPE,USER> RedUser:显示左边;BlueUser:显示右边 */
        fun getFirstTeamUser(roomPkUserInfo: RoomPkUserInfo?, type: Int): Pair<Int, PKUserBean?>? {
            return when {
                roomPkUserInfo == null -> null
                // An empty or null team list still yields a pair, with a null user, rather than
                // null.
                type == 1 -> 1 to roomPkUserInfo.redUsers?.firstOrNull()
                type == 2 -> 2 to roomPkUserInfo.blueUsers?.firstOrNull()
                else -> null
            }
        }

        /** 红蓝两队均有用户且所有用户Id都不为0时返回true */
        fun isUserInfoEmpty(roomPkUserInfo: RoomPkUserInfo?): Boolean {
            // True only when both lists exist and are non-empty; null info or an empty side gives
            // false.
            var result = roomPkUserInfo?.redUsers?.takeIf { it.isNotEmpty() }
                ?.let { roomPkUserInfo.blueUsers?.takeIf { list -> list.isNotEmpty() } }
                ?.let { true } ?: false
            if (result && roomPkUserInfo != null) {
                // takeIf skips the scan once a zero userId has already cleared result.
                roomPkUserInfo.redUsers.takeIf { result }?.forEach { user ->
                    if (user.userId == 0L) {
                        result = false
                    }
                }
                roomPkUserInfo.blueUsers.takeIf { result }?.forEach { user ->
                    if (user.userId == 0L) {
                        result = false
                    }
                }
            }
            return result
        }
    }
}

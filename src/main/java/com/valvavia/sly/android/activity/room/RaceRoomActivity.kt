package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RoomRaceDetailBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.GameRoomRaceInfoPopup
import com.valvavia.sly.android.dialog.room.RoomRaceDesPopup
import com.valvavia.sly.android.dialog.room.RoomRaceMikeControllerPopup
import com.valvavia.sly.android.dialog.room.RoomRaceScorePopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils

/**
 * The race room (mode 16): a relay room whose two sides, red and blue, play for a score. The room
 * screen is the relay room's; the race info popup gets the score, the mike controllers and the
 * result actions from here.
 */
class RaceRoomActivity : BaseRoomActivity() {

    companion object {
        /** Opens the race room; [args] holds login_room_ddid, launch_mode and login_info. */
        fun start(activity: Activity, args: Bundle?) {
            val intent = Intent(activity, RaceRoomActivity::class.java)
            intent.putExtra("args", args)
            activity.startActivity(intent)
        }

        /** The last race detail the room loaded, or null before the first. */
        fun getRoomRaceDetail(activity: RaceRoomActivity): RoomRaceDetailBean? = activity.raceDetail
    }

    private var raceDetail: RoomRaceDetailBean? = null

    /** Posts what 1 to send the next race action (the detail refresh). */
    val raceHandler by lazy { RaceMessageHandler(this, Looper.getMainLooper()) }

    override fun getLayoutId(): Int = R.layout.activity_room_detail_v2

    override fun processExtraData(bundle: Bundle?) {
        super.processExtraData(bundle)
        val args = intent.getBundleExtra("args") ?: return
        setRoomDDID(args.getString("login_room_ddid"))
        setLoginRoomDDID(args.getString("login_room_ddid"))
        setLaunchMode(args.getInt("launch_mode", 16))
        args.getString("login_info")?.let { setLoginInfo(JsonParser.parseString(it).asJsonObject) }
    }

    /** The seats and the voice room layout's actions (queue, more, close, charm rank, chat input, request), bound as in the relay room. */
    override fun bindClickListeners() {
        super.bindClickListeners()
        listOf(R.id.ci_head_p0, R.id.ci_head_p1, R.id.ci_head_p2, R.id.ci_head_p3, R.id.ci_head_p4, R.id.ci_head_p5)
            .forEach { findViewById<View>(it)?.setOnClickListener(getMikeClickListener()) }
        bindRoomActions()
    }

    /** Draws the loaded seats as the relay room does: a seated user's avatar (the placeholder until it loads) and name, else the free or locked seat's image and the seat number. */
    override fun updatePortraitMikeList(item: ResponseItem<MikeListBean>?) {
        val names = listOf(R.id.tv_name_p0, R.id.tv_name_p1, R.id.tv_name_p2, R.id.tv_name_p3, R.id.tv_name_p4, R.id.tv_name_p5)
        val heads = listOf(R.id.ci_head_p0, R.id.ci_head_p1, R.id.ci_head_p2, R.id.ci_head_p3, R.id.ci_head_p4, R.id.ci_head_p5)
        item?.data?.mikeList?.forEach { seat ->
            findViewById<com.valvavia.sly.android.view.widget.Avatar?>(heads.getOrNull(seat.position) ?: return@forEach)?.let {
                if (seat.userId == null) it.getAvatarImage().setImageResource(if (seat.status == 1) R.mipmap.room_position_lock else R.mipmap.room_position_empty)
                else {
                    it.getAvatarImage().setImageResource(R.mipmap.place_holder)
                    it.loadImage(seat.avatar)
                }
            }
            findViewById<TextView?>(names.getOrNull(seat.position) ?: return@forEach)?.text =
                if (seat.userId != null) RemarkDatabase.getInstance()?.getDisplayName(seat.userId, seat.nickname) ?: "" else "${seat.position}号位"
        }
        item?.data?.mikeList?.let { updateToolBar(it) }
    }

    /** Reloads the room and so the race state. */
    fun sendRaceAction() {
        refreshRoom()
    }

    /** The race info popup's score, des, mike-controller and record actions. */
    fun setupActionView(popup: GameRoomRaceInfoPopup, hasRaceAction: Boolean) {
        val roomId = getRoomDDID() ?: return
        val dark = getVideoPlayer()?.isDarkTheme() == true
        popup.findViewById<TextView?>(com.synenix.cloudgame.R.id.room_race_score_action)?.setOnClickListener {
            val scorePopup = RoomRaceScorePopup(this, Bundle().apply { putBoolean("dark", dark) })
            scorePopup.mClickFastListener = ScoreConfirmClickListener(this, scorePopup)
            scorePopup.show()
        }
        popup.findViewById<View?>(R.id.room_race_action)?.visibility = if (hasRaceAction) View.VISIBLE else View.GONE
        popup.findViewById<View?>(R.id.room_race_action)?.setOnClickListener(RaceDesPopupClickListener(this, roomId))
        popup.findViewById<TextView?>(R.id.room_race_role_play)?.setOnClickListener {
            val controllerPopup = RoomRaceMikeControllerPopup(this, dark)
            controllerPopup.mClickFastListener = MikeControllerClickListener(controllerPopup, this, roomId)
            controllerPopup.show()
        }
    }

    fun onRoomRaceDetail(item: ResponseItem<RoomRaceDetailBean?>?, code: Int) {
        if (item?.errcode == 0) raceDetail = item.data
    }

    private fun onRaceResult(item: ResponseItem<*>?) {
        if (item == null) return
        if (item.errcode != 0) ToastUtils.showWarning(item.errmsg) else raceHandler.sendEmptyMessage(1)
    }

    fun onNoticeFailed(item: ResponseItem<JsonObject>?, code: Int) = onRaceResult(item)
    fun onFlaggedFailed(item: ResponseItem<JsonObject>?, flag: Boolean, index: Int) = onRaceResult(item)
    fun onRefreshFailed(item: ResponseItem<JsonObject>?, code: Int) = onRaceResult(item)
    fun onMikeFailed(item: ResponseItem<JsonObject?>?, code: Int) = onRaceResult(item)
    fun onTimerFailed(item: ResponseItem<JsonObject>?, position: Int) = onRaceResult(item)
}

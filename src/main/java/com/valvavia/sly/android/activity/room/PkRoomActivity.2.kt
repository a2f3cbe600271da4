package com.valvavia.sly.android.activity.room;

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.room.RoomPkFightInfoSortAdapter
import com.valvavia.sly.android.bean.room.RoomPkFightInfoSortBean
import com.valvavia.sly.android.bean.room.RoomPkUserInfo
import com.valvavia.sly.android.dialog.room.RoomPkActionPopup
import com.valvavia.sly.android.dialog.room.RoomPkJoinOrCreatePopup
import com.valvavia.sly.android.view.SlyVideoPlayer

import de.hdodenhof.circleimageview.CircleImageView

import listeners.ViewClickListener

open class PkRoomActivity : BaseRoomActivity(), SlyVideoPlayer.VideoModeListener {

    @JvmField
    var pkUserInfo: RoomPkUserInfo? = null

    override fun setupListeners() {
        super.setupListeners()
        getVideoPlayer()?.mFullscreenImg?.setOnClickListener { toggleVideoPlayback(it) }// 展开和关闭
        findViewById<ImageView>(R.id.fullscreen_img_bottom)?.setOnClickListener { clickFullscreen(it) }// 展开和关闭

        findViewById<ImageView>(R.id.room_header_action).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Only the room owner gets a confirmation popup before closing; anyone else leaves
                // at once through exitPkRoom.
                if (getCurrentUserId() == getRoomOwnerId()) {
                    RoomPkActionPopup(this@PkRoomActivity, bundle = Bundle().apply {
                        putString("title", "关闭房间")
                        putString("content",
                            if (!isInFight()) {
                                "确定要关闭当前对战房间吗？"
                            } else {
                                "当前正在对战中，关闭房间视为“逃跑”，多次逃跑在指定时间内无法体验对战游戏哦~"
                            })
                        putInt("buttonLeft", 0)
                        putInt("buttonRight", 0)
                    }).apply {
                        // The popup's right button carries the close action. The owner only
                        // reaches exitPkRoom through that button, because of the return below.
                        setMClickFastListener(RightButtonClickListener(this@PkRoomActivity))
                    }.showPopup()
                    return
                }
                exitPkRoom()
            }
        })
        findViewById<ImageView>(R.id.pk_prepare_search)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // When PK is not active, this toggles the player's fullscreen state through its
                // own button before the popup opens.
                if (!isPkActive()) {
                    getVideoPlayer()?.mFullscreenImg?.callOnClick()
                }
                RoomPkJoinOrCreatePopup(this@PkRoomActivity).showPopup()
            }
        })
        findViewById<ImageView>(R.id.pk_prepare)?.setOnClickListener { onVoiceClick(it) }
        findViewById<ImageView>(R.id.pk_prepare_cancel)?.setOnClickListener { onCameraClick(it) }
        findViewById<CircleImageView>(R.id.pk_red_avatar)?.setOnClickListener { onRedTeamClick(it) }
        findViewById<CircleImageView>(R.id.pk_blue_avatar)?.setOnClickListener { onBlueTeamClick(it) }
        findViewById<CircleImageView>(R.id.pk_red_avatar_bottom)?.setOnClickListener { clickRedAvatar(it) }
        findViewById<CircleImageView>(R.id.pk_blue_avatar_bottom)?.setOnClickListener { clickBlueAvatar(it) }
        findViewById<ImageView>(R.id.pk_prepare_want_pk)?.setOnClickListener { onJoinBattleClick(it) } // 参与对战
        findViewById<ImageView>(R.id.pk_lost)?.setOnClickListener { clickHelp(it) }
        findViewById<ImageView>(R.id.pk_settlement_back)?.setOnClickListener { clickBack(it) } // 返回
        findViewById<ImageView>(R.id.pk_settlement_research)?.setOnClickListener { clickPrepareSearch(it) }// 重新寻找
        findViewById<TextView>(R.id.pk_settlement_replay)?.setOnClickListener { clickSearchPk(it) }
        // 礼物
        findViewById<LottieAnimationView>(R.id.gift_img_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<LottieAnimationView>(R.id.gift_img)?.callOnClick()
            }
        })
        findViewById<LottieAnimationView>(R.id.free_gift_img_two_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<LottieAnimationView>(R.id.gift_img)?.callOnClick()
            }
        })

        findViewById<ImageButton>(R.id.ib_audio_effect_h)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                findViewById<ImageButton>(R.id.ib_audio_effect)?.callOnClick()
            }
        })
        // This fullscreen_img is looked up inside pk_room_bottom, so an id used elsewhere in the
        // layout is not picked up.
        findViewById<ConstraintLayout>(R.id.pk_room_bottom)?.run {
            findViewById<View>(R.id.fullscreen_img)?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    getVideoPlayer()?.mFullscreenImg?.callOnClick()
                }
            })
        }
        findViewById<ToggleButton>(R.id.hl_toggle_button_room_dm)?.setOnCheckedChangeListener(getCheckedChangeListener())
        findViewById<TextView>(R.id.input_tv_h)?.setOnClickListener { onChatClick(it) } // 输入框
        findViewById<TextView>(R.id.hl_tv_share)?.setOnClickListener { onExitClick(it) }
        findViewById<ImageButton>(R.id.btn_user_queue_h)?.setOnClickListener { onReadyClick(it) }
        findViewById<ImageButton>(R.id.btn_user_queue)?.setOnClickListener { clickUserQueue(it) }
        findViewById<ToggleButton>(R.id.toggle_button_room_audio_h)?.setOnCheckedChangeListener(getCheckedChangeListener())
        findViewById<ToggleButton>(R.id.toggle_button_room_microphone_h)?.setOnCheckedChangeListener(getCheckedChangeListener())
        getVideoPlayer()?.addOnVideoModeListener(this)
        findViewById<ImageView>(R.id.iv_pk_question)?.setOnClickListener { clickRules(it) }
        // The listener must be set before the default check below. Checking the button then runs
        // onGroupCheckChanged for the initial selection too.
        findViewById<RadioGroup>(R.id.rg_oper_type)?.setOnCheckedChangeListener { group, checkedId -> onGroupCheckChanged(group, checkedId) }
        findViewById<RadioButton>(R.id.rb_dispactch_troops)?.isChecked = true
        findViewById<LottieAnimationView>(R.id.room_pk_action_popup)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Each click flips the current PK operation state.
                setPkOperState(!getPkOperState())
            }
        })
    }

    /**
     * Both settlement labels are hidden first. A label is shown again only for a side whose user
     * has status 16. If the current user is in no team, both stay hidden.
     */
    fun refreshActionState() {
        findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.GONE
        findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.GONE
        // A null current user id is looked up as 0.
        val userTeam = findUserTeam(getCurrentUserId() ?: 0L, pkUserInfo)
        if (userTeam != null) {
            val isCurrentCount = userTeam.second?.status == 16
            if (isCurrentCount) {
                // Team 1 maps to the red label, and every other team maps to the blue one.
                if (userTeam.first == 1) {
                    findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.VISIBLE
                }
            }
            //找到对方的用户
            val opponentUser = getFirstTeamUser(getUserInfo(), if (userTeam.first == 1) 2 else 1)
            if (opponentUser != null) {
                val rivalCount = opponentUser.second?.status == 16
                if (rivalCount) {
                    if (opponentUser.first == 1) {
                        findViewById<TextView>(R.id.pk_red_settlement_label)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.pk_blue_settlement_label)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * teamSort 3 prepares or refreshes both lists and ignores `list`. 1 fills the red list and 2
     * fills the blue list. A 1 or 2 that arrives before any 3 changes nothing, because the list
     * has no adapter yet.
     */
    fun notifyPkFightInfoSortChanged(teamSort: Int, list: List<RoomPkFightInfoSortBean>?) {
        if (isLogEnabled()) Log.i(getLogTag(), "notifyPkFightInfoSortChanged $teamSort： ${list?.size}")
        when(teamSort) {
            3 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    // Each side is labelled from the current user's view. The red title shows "我方"
                    // only when the user is on the red team, and the blue title is the reverse.
                    findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.text =
                        if (!isRedTeam()) "对方" else "我方"
                    findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.text =
                        if (isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_list)?.let { view->
                        if (view.adapter == null) {
                            view.setHasFixedSize(true)
                            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                            view.adapter = RoomPkFightInfoSortAdapter(R.layout.item_view_room_pk_fight_sort_left, null).apply {
                                // `small` is true whenever the player is not fullscreen, including
                                // when there is no player.
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = getUserInfoMap()
                            }
                        } else {
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = getUserInfoMap()
                                notifyDataSetChanged()
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_list)?.let { view->
                        if (view.adapter == null) {
                            view.setHasFixedSize(true)
                            view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                            view.adapter = RoomPkFightInfoSortAdapter(R.layout.item_view_room_pk_fight_sort_right, null).apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = getUserInfoMap()
                            }
                        } else {
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.apply {
                                small = getVideoPlayer()?.isFullScreen != true
                                userInfoMap = getUserInfoMap()
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<TextView>(R.id.pk_room_fight_blue_title_des)?.text =
                        if (isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_blue_list)?.let { view->
                        if (list != null)
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.setList(list)
                        else
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.notifyDataSetChanged()
                    }
                }
            }
            1 -> {
                findViewById<ConstraintLayout>(R.id.pk_room_fight_info)?.run {
                    findViewById<TextView>(R.id.pk_room_fight_red_title_des)?.text =
                        if (!isRedTeam()) "对方" else "我方"
                    findViewById<RecyclerView>(R.id.pk_room_fight_red_list)?.let { view->
                        if (list != null)
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.setList(list)
                        else
                            (view.adapter as? RoomPkFightInfoSortAdapter)?.notifyDataSetChanged()
                    }
                }
            }
        }
        // User ids are collected in a set, so repeats are loaded once. A null list passes an empty
        // set.
        val uids = mutableSetOf<Long>()
        list?.forEach { uids.add(it.userId) }
        loadUsers(uids)
    }
}

/*
 * Full-screen popup for a game room that shows the chat message list, six seat slots and a pending
 * control-request list, and passes clicks and toggle changes on to listeners the caller sets. The
 * caller builds it, calls showPopup, and then pushes state in through updateMikeList,
 * updateRequestList, updateRoomMessage and setToggleStatuses. updateMikeList stores the seat list
 * in mikeListBean, which playMikeWave and onAudioVolumeInfo read later, so those two do nothing
 * until a non-null seat list has arrived. Views are looked up again on each call through null-safe
 * findViewById, so a view missing from the layout is skipped rather than failing.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.synenix.cloudgame.R.id as ExtResId
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.room.ControlRequestListAdapter
import com.valvavia.sly.android.adapter.room.RelayRoomMsgAdapterV2
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.bean.room.RelayMsg
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar

import io.agora.rtc.IRtcEngineEventHandler

import listeners.ClickListener
import listeners.RoomMsgCallback
import listeners.ClickListenerHelper
import listeners.DismissListener
import listeners.PopupActions
import listeners.ShowListener

import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * isHost picks which of the two control buttons onCreate shows. people is passed to the
 * request-list adapter, and updateMikeList uses it to choose between a role label and a control
 * icon for a seated player.
 */
open class GameRoomInfoPopupV2 constructor(context: Context, val isHost: Boolean, private val people: Int) : FullScreenPopupView(context), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the first non-empty updateRequestList call and reused after that, so the adapter
     * keeps the actionListener from that first call.
     */
    private var requestListAdapter: ControlRequestListAdapter? = null
    private var onClickListener: ClickListener? = null
    private var onCheckedChangedListener: ClickListenerHelper? = null
    private var onShowListener: ShowListener? = null
    private var onDismissListener: DismissListener? = null
    /**
     * Written only by updateRoomMessage, and only when the list follows a new message whose time
     * is later than the stored one.
     */
    private var latestRelayMsg: RelayMsg? = null
    /**
     * Last seat list given to updateMikeList. playMikeWave and onAudioVolumeInfo read it to map
     * user ids to seats.
     */
    private var mikeListBean: MikeListBean? = null

    /**
     * Built on first access, which is onCreate attaching it to the message list. The host activity
     * is cast to BaseStartGameActivity at that point, so the cast throws if the popup is hosted by
     * any other activity.
     */
    private val roomMsgAdapter: RelayRoomMsgAdapterV2 by lazy {
        // message type -> item layout
        val array = SparseIntArray()
        array.put(2, R.layout.room_msg_follow_item)
        array.put(102, R.layout.room_msg_gift_item)
        array.put(101, R.layout.room_msg_notice_item)
        array.put(0, R.layout.room_msg_item)
        array.put(1, R.layout.room_msg_welcome_item)
        // Types 100, 103 and 104 share one default row layout.
        array.put(100, R.layout.room_msg_default_item)
        array.put(104, R.layout.room_msg_default_item)
        array.put(103, R.layout.room_msg_default_item)
        array.put(2005, R.layout.room_msg_tip_item)
        array.put(105, R.layout.item_room_red_packets_view)
        val adapter = RelayRoomMsgAdapterV2(array, null)
        adapter.activity = getHostActivity() as BaseStartGameActivity
        // Cancelling a seat and opening a user card both go through the host activity.
        // onMikeCancel ignores the uid it receives.
        adapter.setOnMyClickListener(object : RoomMsgCallback() {
            override fun onMikeCancel(uid: Long) {
                adapter.activity?.sendMikeCancel()
            }

            override fun onUserCardOpen(uid: Long) {
                adapter.activity?.showUserInRoom(uid.toString())
            }
        })
        adapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_game_room_info_v2
    }

    /**
     * The request list gets only its layout manager here. Its adapter is attached later, by the
     * first non-empty updateRequestList call.
     */
    override fun onCreate() {
        super.onCreate()

        if (isHost) {
            findViewById<ImageView?>(R.id.tv_recycle_control_v2)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_return_control_v2)?.visibility = View.GONE
        } else {
            findViewById<ImageView?>(R.id.tv_recycle_control_v2)?.visibility = View.GONE
            findViewById<TextView?>(R.id.tv_return_control_v2)?.visibility = View.VISIBLE
        }

        findViewById<RecyclerView?>(R.id.room_msg_container_v2)?.apply {
            setHasFixedSize(true)
            // Removing the shared decoration before adding it keeps exactly one copy, so offsets
            // do not stack if onCreate runs again on the same RecyclerView.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
            layoutManager = LinearLayoutManager(context)
            adapter = roomMsgAdapter
        }
        findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        // Every view registered with this goes to onClick, which forwards to onClickListener.
        // Clicks that arrive before setOnMyClickListener has been called are dropped.
        findViewById<TextView?>(R.id.exit_fullscreen_tv)?.setOnClickListener(this)
        findViewById<ImageView?>(R.id.tv_recycle_control_v2)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.tv_return_control_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p0_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p1_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p2_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p3_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p4_v2)?.setOnClickListener(this)
        findViewById<Avatar?>(R.id.ci_head_p5_v2)?.setOnClickListener(this)
        findViewById<TextView?>(R.id.input_tv_v2)?.setOnClickListener(this)
        findViewById<ImageButton?>(R.id.btn_user_queue_v2)?.setOnClickListener(this)
        // Toggle changes forward to onCheckedChangedListener. That includes changes made in code
        // by the set*Status methods whenever the checked state actually changes.
        findViewById<ToggleButton?>(R.id.toggle_button_room_audio_v2)?.setOnCheckedChangeListener(this)
        findViewById<ToggleButton?>(R.id.toggle_button_room_microphone_v2)?.setOnCheckedChangeListener(this)
        findViewById<ToggleButton?>(R.id.toggle_button_room_dm_v2)?.setOnCheckedChangeListener(this)
        findViewById<ImageButton?>(R.id.btn_share_v2)?.setOnClickListener(this)
        findViewById<ImageView?>(R.id.btn_gift_v2)?.setOnClickListener(this)
        // Only one of the two arrows is visible at a time, because expand and collapse swap them.
        findViewById<ImageView?>(R.id.iv_room_request_pull_down_v2)?.setOnClickListener { view ->
            expandRequestList(view)
        }
        findViewById<ImageView?>(R.id.iv_room_request_pull_up_v2)?.setOnClickListener { view ->
            collapseRequestList(view)
        }
    }

    /**
     * The list height becomes the main frame's height minus 121dp. For example, a 1000px frame at
     * density 3 gives 1000 - 363 = 637px.
     */
    private fun expandRequestList(view: View) {
        findViewById<ImageView?>(R.id.iv_room_request_pull_down_v2)?.visibility = View.GONE
        findViewById<ImageView?>(R.id.iv_room_request_pull_up_v2)?.visibility = View.VISIBLE

        val lp: ViewGroup.LayoutParams? = findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.layoutParams
        if (lp != null) {
            lp.height = (findViewById<FrameLayout?>(R.id.fl_main_v2)?.height ?: 0) - SizeUtils.dp2px(121f)
        }
        // Assigning layoutParams again requests a new layout, which makes the changed height take
        // effect.
        findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.layoutParams = lp
    }

    /**
     * 36dp is the same collapsed height that updateRequestList restores when the stored height is
     * not positive.
     */
    private fun collapseRequestList(view: View) {
        findViewById<ImageView?>(R.id.iv_room_request_pull_down_v2)?.visibility = View.VISIBLE
        findViewById<ImageView?>(R.id.iv_room_request_pull_up_v2)?.visibility = View.GONE

        val lp: ViewGroup.LayoutParams? = findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.layoutParams
        if (lp != null) {
            lp.height = SizeUtils.dp2px(36f)
        }
        findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.layoutParams = lp
    }

    /**
     * Returns the popup base class's activity. It is used only to give the message adapter its
     * host.
     */
    private fun getHostActivity(): Activity? {
        return activity
    }

    /**
     * The show listener is called after the base class's own beforeShow work.
     */
    override fun beforeShow() {
        super.beforeShow()

        onShowListener?.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()

        onDismissListener?.onDismiss()
    }

    /**
     * The caller's callback, null by default, is attached to the builder. The popup slides in from
     * the left and closes on a touch outside it.
     */
    open fun showPopup(exitCallback: XPopupCallback? = null) {
        XPopup.Builder(context)
                .setPopupCallback(exitCallback)
                .popupAnimation(PopupAnimation.ScrollAlphaFromLeft)
                .dismissOnTouchOutside(true)
                .asCustom(this).show()
    }

    /**
     * A null or empty list hides the whole request section. Otherwise the section is shown, the
     * list height is set to a usable value, and the adapter is either created with this list or
     * refreshed with it.
     */
    @Suppress("INVISIBLE_SETTER", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun updateRequestList(requestList: MutableList<ControlApplyListBean>?, actionListener: PopupActions<Pair<ControlApplyListBean, Int>>?) {
        if (requestList.isNullOrEmpty()) {
            findViewById<LinearLayout?>(R.id.ll_request_list_v2)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout?>(R.id.ll_request_list_v2)?.visibility = View.VISIBLE

            // A height of 0 or less resets to the collapsed SizeUtils.dp2px(36f). That covers the initial
            // value and any negative value left by expandRequestList, but it keeps a height set by
            // an earlier expand.
            findViewById<RecyclerView>(R.id.recycler_request_list_v2).layoutParams!!.also { lp ->
                if (lp.height <= 0) {
                    lp.height = SizeUtils.dp2px(36f)
                }
                findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.layoutParams = lp
            }

            // The first non-empty call builds the adapter around the given list object. Later
            // calls swap in the new data and keep the original actionListener, ignoring the one
            // passed in.
            if (requestListAdapter == null) {
                requestListAdapter = ControlRequestListAdapter(R.layout.relay_room_control_list_item, requestList, people)
                requestListAdapter?.apply {
                    // The Space footer, at least SizeUtils.dp2px(16f) tall, keeps empty room below the last
                    // request.
                    val footerView = Space(this@GameRoomInfoPopupV2.context)
                    footerView.minimumHeight = SizeUtils.dp2px(16f)
                    setFooterView(footerView)

                    this.actionListener = actionListener
                }
                findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.adapter = requestListAdapter
            } else {
                // A full notify is used because the new list may differ from the old one in every
                // row.
                requestListAdapter?.data = requestList
                requestListAdapter?.notifyDataSetChanged()
                // Jumps back to the first request after each refresh.
                findViewById<RecyclerView?>(R.id.recycler_request_list_v2)?.scrollToPosition(0)
            }
        }
    }

    /**
     * A single lazy instance, so the remove-then-add in onCreate can find and replace the same
     * decoration object.
     */
    private val itemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Each item gets SizeUtils.dp2px(5f) above and below, so two neighbouring items are
                // separated by twice that.
                var offset = SizeUtils.dp2px(5f)
                outRect.set(0, offset, 0, offset)
            }
        }
    }

    /**
     * Each list holds the views for one kind of seat detail and is indexed by seat position.
     * Entries with a position outside the list range are skipped by getOrNull. Seats absent from
     * mikeList keep whatever they showed before.
     */
    fun updateMikeList(mikeList: MikeListBean?) {
        mikeListBean = mikeList

        val avatars: List<Avatar?> = listOf(
                findViewById(R.id.ci_head_p0_v2),
                findViewById(R.id.ci_head_p1_v2),
                findViewById(R.id.ci_head_p2_v2),
                findViewById(R.id.ci_head_p3_v2),
                findViewById(R.id.ci_head_p4_v2),
                findViewById(R.id.ci_head_p5_v2)
        )
        val roles: List<TextView?> = listOf(
                findViewById(R.id.tv_role_p0_v2),
                findViewById(R.id.tv_role_p1_v2),
                findViewById(R.id.tv_role_p2_v2),
                findViewById(R.id.tv_role_p3_v2),
                findViewById(R.id.tv_role_p4_v2),
                findViewById(R.id.tv_role_p5_v2)
        )
        val controlIcons: List<ImageView?> = listOf(
                findViewById(R.id.iv_control_p0_v2),
                findViewById(R.id.iv_control_p1_v2),
                findViewById(R.id.iv_control_p2_v2),
                findViewById(R.id.iv_control_p3_v2),
                findViewById(R.id.iv_control_p4_v2),
                findViewById(R.id.iv_control_p5_v2)
        )
        val names: List<TextView?> = listOf(
                findViewById(R.id.tv_name_p0_v2),
                findViewById(R.id.tv_name_p1_v2),
                findViewById(R.id.tv_name_p2_v2),
                findViewById(R.id.tv_name_p3_v2),
                findViewById(R.id.tv_name_p4_v2),
                findViewById(R.id.tv_name_p5_v2)
        )
        // Seat 0 has no want-play or mute views, so index i here holds seat i + 1.
        val wantPlays: List<ImageView?> = listOf(
                findViewById(R.id.iv_want_play_p1_v2),
                findViewById(R.id.iv_want_play_p2_v2),
                findViewById(R.id.iv_want_play_p3_v2),
                findViewById(R.id.iv_want_play_p4_v2),
                findViewById(R.id.iv_want_play_p5_v2)
        )
        val muteFlags: List<ImageView?> = listOf(
                findViewById(R.id.iv_microphone_disable_p1_v2),
                findViewById(R.id.iv_microphone_disable_p2_v2),
                findViewById(R.id.iv_microphone_disable_p3_v2),
                findViewById(R.id.iv_microphone_disable_p4_v2),
                findViewById(R.id.iv_microphone_disable_p5_v2)
        )
        // Each seat's indicators are hidden first, so markers from an earlier update do not stay
        // on when that seat's state changes.
        mikeList?.mikeList?.forEach { it ->
            roles.getOrNull(it.position)?.visibility = View.GONE
            controlIcons.getOrNull(it.position)?.visibility = View.GONE

            // The index is shifted for seat 1 and up. For example, position 3 maps to index 2, and
            // seat 0 has nothing to hide.
            if (it.position > 0) {
                wantPlays.getOrNull(it.position - 1)?.visibility = View.GONE
                muteFlags.getOrNull(it.position - 1)?.visibility = View.GONE
            }

            // A non-null userId means the seat is occupied. Otherwise the empty-seat branch draws
            // a lock or empty image.
            if (it.userId != null) {
                val up = it.userProfile
                // A profile status of 1 makes the name colour lookup receive 4 instead of 1.
                val hasAvatarFrame = up?.status == 1
                avatars.getOrNull(it.position)?.also { cv ->
                    GlideImageLoader.instance().displayWithRes(cv.context, it.avatar, cv.getChildView(Avatar.AVATAR) as ImageView?)
                    // The frame view's tag is compared to the profile's frame so that
                    // setAvatarFrame is called only when the frame changes. The empty-seat branch
                    // clears the tag so the next occupant's frame is always applied.
                    val tag = cv.getChildView(Avatar.FRAME)?.tag
                    if (tag != up?.avatarFrame) {
                        cv.setAvatarFrame(up?.avatarFrame, up?.status, 0)
                    }
                    // The border is 0 wide when isOpenVoice is 1 and 1dp wide otherwise.
                    cv.setBorder(
                            cv.resources.getColor(R.color.room_mike_head_bord_color),
                            SizeUtils.dp2px(if (it.isOpenVoice == 1) 0f else 1f)
                    )
                }
                // The name is rewritten only when a nickname is present. A null nickname leaves
                // the previous text in place.
                it.nickname?.also { nickname ->
                    SpanUtils.with(names.getOrNull(it.position))
                            .append(nickname)
                            .setForegroundColor(
                                    AppUtil.getMemberColor(
                                            context.applicationContext,
                                            up?.member,
                                            if (hasAvatarFrame) 4 else 1,
                                            R.color.room_mike_name
                                    )
                            ).create()
                }
                // A type starting with "0" shows the want-play marker instead; for seat 0 the
                // index is -1, so nothing is shown. Any other type shows a role label such as "2P"
                // for type "2" when people > 1, and a control icon in a one-player room.
                it.type?.also { type ->
                    if (type.startsWith("0")) {
                        wantPlays.getOrNull(it.position - 1)?.visibility = View.VISIBLE
                    } else {
                        if (people > 1) {
                            roles.getOrNull(it.position)?.visibility = View.VISIBLE
                            roles.getOrNull(it.position)?.text = "${type}P"
                        } else {
                            controlIcons.getOrNull(it.position)?.visibility = View.VISIBLE
                        }
                    }
                }

                // When the current user is voice-banned, the microphone toggle is unchecked. The
                // toggle is looked up through ExtResId, and unchecking it triggers
                // onCheckedChanged and so the caller's listener.
                if (it.isBanVoice() == 1) {
                    muteFlags.getOrNull(it.position - 1)?.visibility = View.VISIBLE

                    if ((context as BaseStartGameActivity).isUserVoiceBanned(AppUtil.getCurrentUser()?.uid!!)) {
                        findViewById<ToggleButton>(ExtResId.toggle_button_room_microphone_v2)?.isChecked = false
                    }
                }
            } else {
                // An empty seat loses its border. It shows the lock image when status is 1 and the
                // empty image otherwise, and its frame is hidden with the tag reset.
                avatars.getOrNull(it.position)?.also { cv ->
                    cv.setBorder(null, SizeUtils.dp2px(0f))
                    (cv.getChildView(Avatar.AVATAR) as? ImageView)?.let { iv ->
                        iv.setImageResource(
                                if (it.status == 1) R.mipmap.room_position_lock else R.mipmap.room_position_empty
                        )
                    }
                    cv.getChildView(Avatar.FRAME)?.also { frame ->
                        frame.tag = null
                        frame.visibility = View.INVISIBLE
                    }
                }
                // Empty seats are labelled with their position number followed by a fixed suffix.
                names.getOrNull(it.position)?.text = "${it.position}号位"
            }
        }
    }

    /**
     * For each seat whose userId equals uid, that seat's wave view is handed to the host activity
     * together with a Bundle holding the uid. This happens only if the view is an AnimViewWrapper.
     */
    fun playMikeWave(uid: Long) {
        val avatars: List<View?> = listOf(
                findViewById(R.id.mike_wave_0_v2),
                findViewById(R.id.mike_wave_1_v2),
                findViewById(R.id.mike_wave_2_v2),
                findViewById(R.id.mike_wave_3_v2),
                findViewById(R.id.mike_wave_4_v2),
                findViewById(R.id.mike_wave_5_v2)
        )
        mikeListBean?.mikeList?.forEach { it ->
            if (it.userId == uid) {
                avatars.getOrNull(it.position)?.let { viewAlt ->
                    (viewAlt as? AnimViewWrapper)?.also { anim ->
                        (activity as? BaseStartGameActivity)?.also { host ->
                            host.updateMikeWave(anim, it.userProfile, Bundle().apply {
                                putLong("agoraUid", uid)
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * The last index is itemCount - 1, and scrolling happens only when it is above 0. With one
     * message the index is 0 and with none it is -1, so neither case scrolls.
     */
    fun scrollMsgToBottom() {
        findViewById<RecyclerView?>(R.id.room_msg_container_v2)?.also { recycler ->
            (recycler.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
                val position = roomMsgAdapter.itemCount - 1
                if (position > 0) {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }
    }

    /**
     * isMany treats msg as older than the list and passes it to addMessage. Otherwise msg is
     * appended with addData as the newest. A missing or non-positive time is filled one below the
     * first item's time or one above the last item's time. For example, a last time of 5000 gives
     * 5001.
     */
    fun updateRoomMessage(msg: RelayMsg, isMany: Boolean = false) {
        roomMsgAdapter.run {
            if (isMany) {
                val theoTime = data.firstOrNull()?.time ?: 0L
                if (theoTime > 0) {
                    if ((msg.time ?: 0L) <= 0) {
                        msg.time = theoTime - 1
                    }
                } else {
                    // When the list is empty or its first time is not positive, msg.time is
                    // replaced with the current time even if msg already had one.
                    msg.time = System.currentTimeMillis()
                }

                addMessage(msg)
            } else {
                val theoTime = data.lastOrNull()?.time ?: 0L
                if (theoTime > 0) {
                    if ((msg.time ?: 0L) <= 0) {
                        msg.time = theoTime + 1
                    }
                } else {
                    msg.time = System.currentTimeMillis()
                }

                addData(msg)
            }
        }
        // For example, with 10 items the last index is 9. A last visible index of 8 follows the
        // new message, while a last visible index of 5 on a list that can still scroll down stays
        // put.
        findViewById<RecyclerView?>(R.id.room_msg_container_v2)?.also { recycler ->
            (recycler.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
                val position = roomMsgAdapter.itemCount - 1
                val visiblePosition = layoutManager.findLastVisibleItemPosition()
                // follow new messages only when the list is already at (or next to) the bottom
                if ((visiblePosition < position
                                && (!roomMsgAdapter.recyclerView.canScrollVertically(1) || position - 1 == visiblePosition))
                        || position == visiblePosition) {
                    // The newest followed message is recorded before the jump to the bottom.
                    if ((msg.time ?: 0L) > (latestRelayMsg?.time ?: 0L)) {
                        latestRelayMsg = msg
                    }
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }
    }

    /**
     * Replaces the whole message list in one step, without the time filling or scrolling that
     * updateRoomMessage does.
     */
    fun setRoomMessageData(data: MutableList<RelayMsg>?) {
        roomMsgAdapter.setList(data)
    }

    /**
     * Each setter fires the checked-change listener only if its toggle's state actually changes.
     */
    fun setToggleStatuses(microphone: Boolean, audio: Boolean, danmaku: Boolean) {
        setMicrophoneStatus(microphone)
        setAudioStatus(audio)
        setDMStatus(danmaku)
    }

    fun setMicrophoneStatus(status: Boolean) {
        findViewById<ToggleButton>(ExtResId.toggle_button_room_microphone_v2)?.isChecked = status
    }

    /**
     * Private, so the danmaku toggle is changed only through setToggleStatuses.
     */
    private fun setDMStatus(status: Boolean) {
        findViewById<ToggleButton>(ExtResId.toggle_button_room_dm_v2)?.isChecked = status
    }

    fun setAudioStatus(status: Boolean) {
        findViewById<ToggleButton>(ExtResId.toggle_button_room_audio_v2)?.isChecked = status
    }

    /**
     * Each setter replaces the previous listener. The popup holds one listener of each kind.
     */
    fun setOnMyCheckedChangedListener(listener: ClickListenerHelper) {
        onCheckedChangedListener = listener
    }

    fun setOnMyClickListener(listener: ClickListener) {
        onClickListener = listener
    }

    fun setOnShowListener(listener: ShowListener) {
        onShowListener = listener
    }

    fun setOnDismissListener(listener: DismissListener) {
        onDismissListener = listener
    }

    /**
     * vad is compared with seat userIds, and speakers is not read. Dress ids of type 4 from
     * matching seats are gathered in a LinkedHashSet, which drops duplicates and keeps their
     * order. They are joined with commas, for example ids 7 and 9 become "7,9", and sent to the
     * host activity.
     */
    fun onAudioVolumeInfo(speakers: IRtcEngineEventHandler.AudioVolumeInfo, vad: Long) {
        val mikeListBean = mikeListBean ?: return
        if (vad > 0 && mikeListBean.mikeList?.isNotEmpty() == true) {
            val idSet = LinkedHashSet<Int>()

            mikeListBean.mikeList?.forEach { it ->
                if (it.userId == vad) {
                    it.userProfile?.also { up ->
                        up.getDressIdByType(4)?.also {
                            idSet.add(it)
                        }
                    }
                }
            }
            // No request is made when no matching seat has a dress id of type 4.
            if (idSet.isNotEmpty()) {
                (activity as? BaseStartGameActivity)?.requestOutfitAddress(idSet.joinToString(","), vad, 0x2022)
            }
        }
    }

    // ******** View.OnClickListener ********
    override fun onClick(view: View?) {
        // The view is passed through as-is, so the listener has to tell apart which registered
        // view was clicked.
        onClickListener?.onClick(view)
    }

    // ******** CompoundButton.OnCheckedChangeListener ********
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The toggle that changed is passed through, so one listener serves the audio, microphone
        // and danmaku toggles.
        onCheckedChangedListener?.onCheckedChanged(buttonView, isChecked)
    }
}

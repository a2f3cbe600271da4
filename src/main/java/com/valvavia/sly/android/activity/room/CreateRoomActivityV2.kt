/*
 * Screen for creating a relay room: it loads room parameters from the server, shows the returned
 * games in a horizontal list with one selected, and lets the user name the room. The start button
 * checks the name and passes the selected game's id to performStartRelay, which either creates the
 * room directly or has GameManager launch the game. A game picked in SwitchGameActivity reaches
 * onActivityResult through a CacheMemoryStaticUtils entry and is merged into the list by
 * performSelectGame. paramAdapter stays null until a parameter response with errcode 0, so the
 * start button and performSelectGame do nothing before then.
 */
package com.valvavia.sly.android.activity.room

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.SwitchGameActivity
import com.valvavia.sly.android.adapter.room.RoomParamAdapter
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.event.FinishActivityEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils

import kotlinx.android.synthetic.main.activity_create_room_v2.*

import listeners.ClickListener
import listeners.ViewClickListener

import app.http.callback.ApiRequests

import org.greenrobot.eventbus.EventBus

class CreateRoomActivityV2 : BaseActivity() {

    companion object {
        /**
         * Action id passed with createRelayRoom, and the only id for which isLoadingEnable returns
         * true.
         */
        const val LOADING_REQUEST_ID = 0x005
        const val ROOM_PARAM_SPAN_COUNT = 3
        /**
         * Cache key under which a game picked in SwitchGameActivity is expected; performSelectGame
         * reads it and then removes it.
         */
        const val SWITCH_GAME_SEARCH_ITEM_KEY = "SWITCH_GAME_SEARCH_ITEM"

        fun launch(activity: Activity) {
            Intent(
                activity,
                CreateRoomActivityV2::class.java
            ).also { activity.startActivity(it) }
        }
    }

    private var paramAdapter: RoomParamAdapter? = null
    /**
     * Time in milliseconds of the last accepted list item click; it starts at 0, so the first
     * click always passes the one-second check.
     */
    var lastClickTime: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_create_room_v2

    override fun initView() {
        setUpToolbarWithDefaults(showTitleBar = false)

        // 参数
        recycler_view.layoutManager = LinearLayoutManager(
            this@CreateRoomActivityV2,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Parameters are only requested here; the adapter is created later, when
        // handleRoomParamResponse gets errcode 0.
        loadRoomParams()
    }

    override fun onPrepared() {
        iv_back.setOnClickListener {
            super.closeActivity()
        }

        et_room_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows the clear icon only while the name field has text; clicking iv_clean empties
            // the field, which runs this again and hides the icon.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_room_name.text.toString())) {
                    iv_clean.visibility = View.GONE
                } else if (!TextUtils.isEmpty(et_room_name.text.toString())) {
                    iv_clean.visibility = View.VISIBLE
                }
            }
        })

        iv_clean.setOnClickListener() {
            et_room_name.setText("")
        }

        // 重新选择游戏
        tv_switch.setOnClickListener {
            SwitchGameActivity.start(this)
        }

        // 开始连麦
        start_relay.setOnClickListener(object : ViewClickListener() {
            // Checks run in order: empty name, then special characters via
            // DateUtil.hasSpecialChar, then an adapter holding at least one game. Only when all
            // pass is the selected item's id sent to performStartRelay.
            override fun onViewClick(v: View?) {
                if (TextUtils.isEmpty(et_room_name.text.toString())) {
                    this@CreateRoomActivityV2.showToast("请输入房间名称！")
                } else if (DateUtil.hasSpecialChar(et_room_name.text.toString())) {
                    this@CreateRoomActivityV2.showToast("房间名称中不能包含\\ / : * ? \" < > | ;特殊字符")
                } else if (paramAdapter != null) {
                    paramAdapter?.apply {
                        if (paramAdapter?.data?.size!! > 0) {
                            paramAdapter?.selectedPosition?.let { position ->
                                val gameId: Long? =
                                    paramAdapter?.getItem(position)?.id

                                gameId?.also { it ->
                                    performStartRelay(it)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * If the float-ball manager reports a game online with the same id, the room is created at
     * once with the current name. In every other case the name is cached under "room_name" and
     * GameManager launches the game in relay mode. Example: game 12 online and 12 selected goes to
     * startRelayWithRoomName; with 15 selected, game 15 is launched.
     */
    fun performStartRelay(gameId: Long) {
        LogUtils.i("CreateRoomActivityV2 -> performStartRelay, enter")
        val bean: GameFloatBean? = GameFloatBallManager.getInstance().getGameFloatBean()
        bean?.also { gamer ->
            gamer.onlineGame?.also { ingame ->
                if (ingame.isHasGameOnline) {
                    val isSameGame: Boolean = ingame.gameId == gameId
                    if (isSameGame) {
                        startRelayWithRoomName(gameId)
                        return
                    }
                }
            }
        }
        CacheMemoryStaticUtils.put("room_name", et_room_name.text.toString())
        GameManager.getInstance().startGame(gameId, isRelay = true)
    }

    override fun isLoadingEnable(requestId: Int): Boolean = (requestId == LOADING_REQUEST_ID)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A stored pick is applied only after an OK result for SwitchGameActivity.REQUEST_SWITCH_GAME.
        if (requestCode == SwitchGameActivity.REQUEST_SWITCH_GAME && resultCode == Activity.RESULT_OK) {
            if (CacheMemoryStaticUtils.get<Any>(SWITCH_GAME_SEARCH_ITEM_KEY) != null) {
                performSelectGame()
            }
        }
    }

    /**
     * Each event acts only when its activityClass is this class; the button event returns early,
     * so it never also reaches the finish check.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshStartGameButtonEvent) {
            if (CreateRoomActivityV2::class.java == messageEvent.activityClass) {
                start_relay.isEnabled = messageEvent.stateEnabled
                return
            }
        }

        if (messageEvent is FinishActivityEvent) {
            if (CreateRoomActivityV2::class.java == messageEvent.activityClass) {
                finish()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Posts the event type that onMessageEvent uses to set start_relay's enabled state, naming
        // this class and true.
        EventBus.getDefault()
            .post(RefreshStartGameButtonEvent(CreateRoomActivityV2::class.java, true))
    }

    fun performSelectGame() {
        LogUtils.i("CreateRoomActivityV2 -> performSelectGame, get SWITCH_GAME_SEARCH_ITEM")
        // The cached value is cast to GameLibraryBean.DataBean and removed at once, so each pick
        // is applied only once. Its id, logo, image and name are copied into the list's own bean
        // type.
        val oldData = CacheMemoryStaticUtils
            .get(SWITCH_GAME_SEARCH_ITEM_KEY)
                as GameLibraryBean.DataBean
        CacheMemoryStaticUtils.remove(SWITCH_GAME_SEARCH_ITEM_KEY)
        val newData = RoomParamBean.DataBean().apply {
            this.id = oldData.id
            this.logo = oldData.logo
            this.image = oldData.image
            this.name = oldData.name
        }

        paramAdapter?.apply {
            // Picks are merged only into a non-empty list. A list item with the same id becomes
            // selected; otherwise the pick is inserted at index 0 and selected. Example: ids [7,
            // 9] with pick 9 selects position 1; pick 4 gives [4, 7, 9] with 0 selected.
            if (data.size > 0) {
                var contains = false
                data.forEach { dataBean ->
                    val isSameGame: Boolean = dataBean.id == newData.id

                    if (isSameGame) {
                        contains = true
                        this.selectedPosition = this.data.indexOf(dataBean)
                    }
                }

                if (!contains) {
                    paramAdapter?.addData(0, newData)
                    paramAdapter?.selectedPosition = 0
                }

                updateChooseName()

                paramAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun loadRoomParams() {
        ApiRequests.loadRoomParams(
            ctx = this@CreateRoomActivityV2,
            age = -1L,
            roomType = 2,
            recommend = ROOM_PARAM_SPAN_COUNT
        )
    }

    /**
     * Routes on errcode: 20150 shows RealNameAuthPopup; 20151 to 20153 show a MinorPopup whose
     * click closes this screen; 20156 and 20157 start face certification when the top activity is
     * a SlyActivity; 0 builds the game list; anything else shows errmsg as a warning.
     */
    fun handleRoomParamResponse(resp: ResponseItem<RoomParamBean>) {
        when (resp.errcode) {
            20150 -> {
                val activity: Activity = ActivityUtils.getTopActivity()
                RealNameAuthPopup(activity).showPopup()
            }
            20151, 20152, 20153 -> {
                val activity: Activity = ActivityUtils.getTopActivity()
                MinorPopup(activity, 0, resp.data?.msg, resp.data?.remark).also {
                    it.setOnMyClickListener(object : ClickListener {
                        override fun onClick(view: View?) {
                            finish()
                        }
                    })

                }.showPopup()
            }
            20156, 20157 -> {
                val activity = ActivityUtils.getTopActivity()
                if (activity is SlyActivity) {
                    activity.showFaceCertify(resp.errcode, "gameRelay")
                }
            }
            0 -> {
                val roomName = resp.data?.roomName
                if (!TextUtils.isEmpty(roomName)) {
                    et_room_name.setText(resp.data?.roomName)
                }

                // Any earlier adapter is replaced by a new one that starts at position 0. The name
                // field is filled only when the server returns a non-empty roomName.
                paramAdapter = RoomParamAdapter(R.layout.room_param_item_view, resp.data?.games)
                    .apply { selectedPosition = 0 }
                val size: Int = resp.data?.games?.size!!

                if (size > 0) {
                    ll_choose_game.visibility = View.VISIBLE
                    updateChooseName()
                } else {
                    ll_choose_game.visibility = View.GONE
                }

                paramAdapter
                    ?.setOnItemClickListener { adapter, view, position ->
                        // ignore clicks within one second of the previous one
                        val nowTime = System.currentTimeMillis()
                        // A click less than 1000 ms after the last accepted one is dropped.
                        // Example: with a click accepted at 5000, a click at 5600 is ignored and
                        // one at 6000 is accepted.
                        if (nowTime - lastClickTime >= 1000) {
                            lastClickTime = nowTime
                            paramAdapter?.selectedPosition = position
                            updateChooseName()
                            paramAdapter?.notifyDataSetChanged()
                        }
                    }
                recycler_view.adapter = paramAdapter
            }
            else -> {
                ToastUtils.showWarning(resp.errmsg)
            }
        }
    }

    fun updateChooseName() {
        // A negative selection leaves tv_choose_name unchanged.
        val position = paramAdapter?.selectedPosition!!
        if (position >= 0) {
            tv_choose_name
                .setText(paramAdapter?.data?.get(position)?.name)
        }
    }

    /**
     * Uses the same room type 2 as loadRoomParams and LOADING_REQUEST_ID as the action id, with an
     * empty alert and ignoreOldRoom set to true.
     */
    fun startRelayWithRoomName(gameId: Long) {
        ApiRequests.createRelayRoom(
            ctx = this@CreateRoomActivityV2,
            gameId = gameId,
            flashMode = 0,
            roomType = 2,
            roomName = et_room_name.text.toString(),
            roomAlert = "",
            ignoreOldRoom = true,
            isFollow = 0,
            actionId = LOADING_REQUEST_ID
        )
    }
}

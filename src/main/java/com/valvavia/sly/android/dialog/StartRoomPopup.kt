/*
 * A full-screen popup where the user sets up a room before starting: name, password, public flag,
 * room type, play mode and, when needed, a game. initRoomParams fills the widgets from the
 * optional RoomParamBean and then picks the starting mode from requestId. Picking a mode calls
 * showSelectGameDialog, which asks ApiRequests for a game list when no gameId was given;
 * setGameList and selectGame then fill and update the horizontal chooser. The read-only properties
 * turn the current widget state back into request values, and onClick checks the password before
 * passing clicks to the registered ClickListener. All view lookups go through getChildView, which
 * caches them in viewCache.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.room.RoomGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.event.RefreshGDRecommendGameEvent
import com.valvavia.sly.android.event.RefreshStartGameButtonEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ClickListener
import ok.BaseView
import org.greenrobot.eventbus.EventBus

/**
 * requestId only decides which mode is preselected in initRoomParams; a gameId above 0 fixes the
 * game, so the chooser is hidden and selectedGameId returns it; a null roomParam leaves every
 * field at its default.
 */
class StartRoomPopup(
    context: Context,
    private val requestId: Int,
    private val gameId: Long = 0,
    private val roomParam: RoomParamBean? = null
) : FullScreenPopupView(context), View.OnClickListener, BaseView {

    private var gameAdapter: RoomGameAdapter? = null
    /**
     * Set by initRoomParams from the roomParam modes 2, 4 and 16; each desc is shown in
     * room_mode_tips when its button is chosen, and a null bean leaves that text null.
     */
    private var relayModeBean: RoomParamBean.RoomModeBean? = null
    private var helpModeBean: RoomParamBean.RoomModeBean? = null
    private var raceModeBean: RoomParamBean.RoomModeBean? = null
    /**
     * Maps view id to the view found once by findViewById, so repeated getChildView calls skip the
     * tree search.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Receives the clicks from tv_switch and start_relay that this popup's onClick lets through.
     */
    private var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_start_room
    }

    /**
     * Listeners are attached before initRoomParams runs, because it selects the type and mode with
     * callOnClick, which only has an effect once a listener is set.
     */
    override fun onCreate() {
        super.onCreate()
        (getChildView(R.id.room_public) as LinearLayout).setOnClickListener { view ->
            togglePublic(view)
        }

        (getChildView(R.id.et_room_name) as EditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the clear icon only while the name field holds text, so it appears on the
                // first typed character and hides again when the field is emptied.
                if (TextUtils.isEmpty((getChildView(R.id.et_room_name) as EditText?)?.text.toString())) {
                    (getChildView(R.id.iv_clean) as ImageView).visibility = View.GONE
                } else if (!TextUtils.isEmpty((getChildView(R.id.et_room_name) as EditText?)?.text.toString())) {
                    (getChildView(R.id.iv_clean) as ImageView).visibility = View.VISIBLE
                }
            }

        })
        (getChildView(R.id.iv_clean) as ImageView).setOnClickListener { v -> onCleanNameClick(v) }
        (getChildView(R.id.iv_back) as ImageView).setOnClickListener { v -> onBackClick(v) }
        (getChildView(R.id.room_type_default) as TextView?)?.setOnClickListener { v -> onDefaultTypeClick(v) }
        (getChildView(R.id.room_type_race) as TextView?)?.setOnClickListener { v -> onRaceTypeClick(v) }
        (getChildView(R.id.relay_mode_tv) as TextView).setOnClickListener { v -> onRelayModeClick(v) }
        (getChildView(R.id.help_mode_tv) as TextView).setOnClickListener { v -> onHelpModeClick(v) }
        (getChildView(R.id.tv_switch) as TextView).setOnClickListener(this)
        (getChildView(R.id.start_relay) as Button).setOnClickListener(this)

        // Builds the agreement line with SpanUtils; the second appended segment gets a green click
        // span without underline that opens the agreement page.
        SpanUtils.with(getChildView(R.id.green_agree_tv) as TextView)
            .append("开启视为同意").append("").setClickSpan(
                getResources().getColor(R.color.green_agree_color), false
            ) { view -> onAgreementClick(view) }.create()

        initRoomParams()
    }

    /**
     * Casts context to Activity, so the popup has to be built with an Activity context, or this
     * click throws.
     */
    private fun onAgreementClick(view: View?) {
        WebViewActivity.startWebView(
            context as Activity,
            ApiRequests.commonH5Url("/agreement/live"), ""
        )
    }

    /**
     * Hides the keyboard, tells GameDetailActivity to refresh its recommended games and removes
     * the cached "request_id" on every dismiss, including one from a touch outside.
     */
    override fun onDismiss() {
        super.onDismiss()
        LogUtils.e("StartGame", "StartRoomPopup onDismiss")
        KeyboardUtils.hideSoftInput(this)
        EventBus.getDefault().post(RefreshGDRecommendGameEvent(GameDetailActivity::class.java))
        CacheMemoryStaticUtils.remove("request_id")
    }

    /**
     * If roomModes holds two beans with the same mode, the later one wins. The race type button is
     * hidden unless a mode 16 bean exists. A null password is decoded as an empty string.
     */
    fun initRoomParams() {
        // 2: 一起玩, 4: 帮我玩, 16: 排位赛
        roomParam?.roomModes?.forEach { modeBean ->
            when (modeBean.mode) {
                2 -> this.relayModeBean = modeBean
                4 -> this.helpModeBean = modeBean
                16 -> this.raceModeBean = modeBean
            }
        }
        getChildView(R.id.room_type_race)?.visibility =
            if (this.raceModeBean == null) View.GONE else View.VISIBLE

        getChildView(R.id.et_room_name)?.let { etRoomName ->
            (etRoomName as EditText).setText(this.roomParam?.roomName)

        }

        getChildView(R.id.et_room_password)?.let { etRoomPwd ->
            (etRoomPwd as EditText).setText(Base64Coder.decodeString(this.roomParam?.password ?: ""))
        }

        // A missing isShow counts as 1, so a new room starts as public.
        getChildView(R.id.room_public)?.let { tvRoomPublic ->
            (tvRoomPublic as LinearLayout).isSelected = (this.roomParam?.isShow ?: 1) == 1

        }

        // Type 2 preselects race and type 1 selects neither button; any other value, null
        // included, preselects the default type.
        when (this.roomParam?.type) {
            1 -> {}
            2 -> getChildView(R.id.room_type_race)?.callOnClick()
            else -> getChildView(R.id.room_type_default)?.callOnClick()
        }

        // Each branch that clicks a mode button also runs showSelectGameDialog. For 265, relay is
        // chosen and help stays enabled only if the cached "support_modes" list contains 4; 272 is
        // the mirror, keeping relay enabled only if the list contains 2. For 262 and 264 relay is
        // chosen, for 263 help, and for any other id no mode is chosen.
        when (this.requestId) {
            265 -> {
                (getChildView(R.id.relay_mode_tv) as TextView).callOnClick()
                val list: List<Int>? = CacheMemoryStaticUtils.get("support_modes")

                (getChildView(R.id.help_mode_tv) as TextView).isEnabled =
                    list?.contains(4) == true
                (getChildView(R.id.tv_hint) as TextView).text = "当前游戏仅支持一起玩，请先完善游戏的房间信息"
            }
            272 -> {
                (getChildView(R.id.help_mode_tv) as TextView).callOnClick()
                val list: List<Int>? = CacheMemoryStaticUtils.get("support_modes")
                (getChildView(R.id.relay_mode_tv) as TextView).isEnabled =
                    list?.contains(2) == true
                (getChildView(R.id.tv_hint) as TextView).text = "当前游戏仅支持帮我玩，请先完善游戏的房间信息"
            }
            262, 264 -> {
                (getChildView(R.id.relay_mode_tv) as TextView).callOnClick()
            }
            263 -> {
                (getChildView(R.id.help_mode_tv) as TextView).callOnClick()
            }
            else -> {}
        }
    }

    /**
     * Back press cannot close the popup, so the user leaves through iv_back or a touch outside;
     * the popup is destroyed on dismiss, so each showing needs a new instance.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .isDestroyOnDismiss(true)
            .asCustom(this@StartRoomPopup)
            .show()
    }

    /**
     * 开启排位赛
     */
    private fun onRaceTypeClick(view: View?) {

        // Type buttons act as a pair: selecting one clears the other, and roomType only reads the
        // race button.
        getChildView(R.id.room_type_default)?.isSelected = false
        getChildView(R.id.room_type_race)?.isSelected = true
        (getChildView(R.id.room_mode_tips) as TextView).text = this.raceModeBean?.desc
    }

    /**
     * 切换为默认模式
     */
    private fun onDefaultTypeClick(view: View?) {
        getChildView(R.id.room_type_race)?.isSelected = false
        getChildView(R.id.room_type_default)?.isSelected = true
    }


    /**
     * Besides closing, asks GameDetailActivity to refresh its start button with the flag true.
     */
    private fun onBackClick(view: View?) {
        KeyboardUtils.hideSoftInput(this)
        dismiss()
        EventBus.getDefault()
            .post(RefreshStartGameButtonEvent(GameDetailActivity::class.java, true))
    }

    private fun onCleanNameClick(view: View) {
        (getChildView(R.id.et_room_name) as EditText?)?.setText("")
    }

    private fun togglePublic(view: View) {
        view.isSelected = !view.isSelected
    }

    /**
     * 是否开启公屏显示
     */
    val isPublicRoom: Boolean get() {
        return (getChildView(R.id.room_public) as LinearLayout).isSelected
    }

    /**
     * 房间密码
     */
    val password: String get() {
        // Returns the typed password Base64-encoded, the reverse of the decoding in
        // initRoomParams.
        return Base64Coder.encodeString(((getChildView(R.id.et_room_password) as EditText?)?.text ?: "").toString())
    }

    /**
     * 房间名称
     */
    val roomName: String get() {
        return (getChildView(R.id.et_room_name) as EditText?)?.text.toString()
    }

    /**
     * 房间类型：普通、排位赛
     */
    val roomType: Int get() {
        // Returns 2 for race and 0 otherwise; initRoomParams reads type 2 back as race.
        return if (getChildView(R.id.room_type_race)?.isSelected == true) 2 else 0
    }

    /**
     * Checks the name first and returns 0 with a warning if it is empty or has a special
     * character. A gameId above 0 is then returned as is; otherwise the adapter's selected game is
     * used. For example, with three games and position 1 selected it returns data[1].id. No
     * adapter, or an empty list, gives 0.
     */
    val selectedGameId: Long get() {
        if (TextUtils.isEmpty((getChildView(R.id.et_room_name) as EditText?)?.text)) {
            ToastUtils.showWarning("")
            return 0
        }
        if (DateUtil.containsSpecialChar((getChildView(R.id.et_room_name) as EditText?)?.text.toString())) {
            ToastUtils.showWarning("房间名称中不能包含\\ / : * ? \" < > | ;特殊字符")
            return 0
        }
        return gameId.takeIf { it > 0 } ?: run {
            gameAdapter?.let {
                if (it.data.size > 0) it.data[it.selectedPosition()!!].id else 0
            } ?: 0
        }
    }

    /**
     * 当前游戏房间模式：一起玩 or 帮我玩。
     */
    val roomMode: Int get() {
        // Returns 2 only when relay is selected, so it gives 4 even when neither mode button is
        // selected.
        return if ((getChildView(R.id.relay_mode_tv) as TextView).isSelected) 2 else 4
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    /**
     * relay: 一起玩
     * help: 帮我玩
     */
    private fun onRelayModeClick(v: View?) {
        (getChildView(R.id.relay_mode_tv) as TextView).isSelected = true
        (getChildView(R.id.help_mode_tv) as TextView).isSelected = false

        (getChildView(R.id.room_mode_tips) as TextView).text = this.relayModeBean?.desc
        // Mode buttons act as a pair like the type buttons; each mode change reloads the game list
        // for that mode.
        showSelectGameDialog()
    }

    /**
     * With no fixed game it asks for the list, passing this popup as the BaseView and the mode
     * filter "0,2" for relay or "0,1" for help. With a fixed game it only hides the divider and
     * the chooser.
     */
    fun showSelectGameDialog() {
        if (gameId == 0L) {
            // 调取游戏列表
            ApiRequests.showRoomModeSelector(
                this,
                supportMode = if (roomMode == 2) {
                    "0,2"
                } else {
                    "0,1"
                },
                include_detail = true
            )
        } else {
            // 隐藏分割穿和游戏选择view
            getChildView(R.id.line_view)!!.visibility = View.GONE
            (getChildView(R.id.ll_choose_game) as LinearLayout).visibility = View.GONE
        }
    }

    private fun onHelpModeClick(v: View?) {
        (getChildView(R.id.relay_mode_tv) as TextView).isSelected = false
        (getChildView(R.id.help_mode_tv) as TextView).isSelected = true

        (getChildView(R.id.room_mode_tips) as TextView).text = this.helpModeBean?.desc
        showSelectGameDialog()
    }

    /**
     * Moves the selection to the tapped item, shows its name and redraws the list so the highlight
     * moves.
     */
    private fun onGameItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        gameAdapter?.selectPosition(position)
        updateSelectedGameName()
        gameAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a new adapter on every call, with the first game selected. An empty or null response
     * hides the divider and the chooser.
     */
    fun setGameList(item: ResponseItem<GameLibraryBean>?) {
        if ((item?.data?.data?.size ?: 0) > 0) {
            getChildView(R.id.line_view)!!.visibility = View.VISIBLE
            (getChildView(R.id.ll_choose_game) as LinearLayout).visibility = View.VISIBLE
            (getChildView(R.id.recycler_view) as RecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (getChildView(R.id.recycler_view) as RecyclerView).setHasFixedSize(true)
            gameAdapter = RoomGameAdapter(R.layout.room_param_item_view, item?.data?.data)
            gameAdapter?.selectPosition(0)
            updateSelectedGameName()
            gameAdapter?.setOnItemClickListener { adapter, view, position ->
                onGameItemClick(adapter, view, position)
            }
            (getChildView(R.id.recycler_view) as RecyclerView).adapter = gameAdapter
        } else {
            // 隐藏分割穿和游戏选择view
            getChildView(R.id.line_view)!!.visibility = View.GONE
            (getChildView(R.id.ll_choose_game) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Does nothing while the adapter is missing or empty. A game already in the list is selected
     * at its index, and if the id appears twice the last match wins. Otherwise the game is
     * inserted at the front and selected. For example, ids [5, 7] with id 9 become [9, 5, 7] with
     * 9 selected.
     */
    fun selectGame(gameBean: GameLibraryBean.DataBean) {
        LogUtils.e("StartGame", "switchSelectGame")
        if ((gameAdapter?.data?.size ?: 0) > 0) {
            var hasBean = false
            gameAdapter?.data?.forEach { gameLibraryBean ->
                if (gameLibraryBean.id == gameBean.id) {
                    hasBean = true

                    gameAdapter?.selectPosition(gameAdapter?.data?.indexOf(gameLibraryBean)!!)
                }
            }
            if (!hasBean) {
                gameAdapter?.addData(0, gameBean)
                gameAdapter?.selectPosition(0)
            }
            updateSelectedGameName()
            gameAdapter?.notifyDataSetChanged()
        }
    }

    fun updateSelectedGameName() {
        // A null selection becomes -1, so the name label and scroll position stay as they were.
        val position = if (gameAdapter?.selectedPosition() != null) gameAdapter?.selectedPosition()!! else -1
        if (position >= 0) {
            (getChildView(R.id.tv_choose_name) as TextView).text =
                gameAdapter?.let { it.data?.get(position)?.name }
            (getChildView(R.id.recycler_view) as RecyclerView).scrollToPosition(position)
        }
    }

    /**
     * For start_relay, a non-empty password must be exactly four digits: "1234" passes, while
     * "123" and "12a4" show the hint and stop the click. Any other view, or a valid password, is
     * passed to clickListener.
     */
    override fun onClick(v: View?) {
        if (v?.id == com.synenix.cloudgame.R.id.start_relay) {
            // 房间密码校验
            if (!TextUtils.isEmpty((getChildView(R.id.et_room_password) as? EditText)?.text) &&
                (!TextUtils.isDigitsOnly((getChildView(R.id.et_room_password) as? EditText)?.text) || (getChildView(R.id.et_room_password) as? EditText)?.text?.length != 4)) {
                ToastUtils.showWarning(getResources().getString(R.string.room_pw_hint))
                return
            }
        }
        clickListener?.onClick(v)
    }

    fun setStartButtonEnabled(enable: Boolean) {
        (getChildView(R.id.start_relay) as Button).isEnabled = enable
    }

    /**
     * Only found views are cached, so an id missing from the layout is searched for again on every
     * call.
     */
    fun getChildView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * After this, the next getChildView call for each id runs findViewById again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The BaseView callbacks for the game list request only log their request id.
     */
    override fun start(requestId: Int) {
        LogUtils.e("MyBaseView", "start requestId:$requestId")
    }

    /**
     * Returning false means no loading state is asked for on any request sent with this view.
     */
    override fun isLoadingEnable(apiId: Int): Boolean {
        return false
    }

    override fun error(throwable: Throwable?, apiId: Int) {
        LogUtils.e("MyBaseView", "error requestId:$apiId, ${throwable?.message}")
    }

    override fun end(apiId: Int) {
        LogUtils.e("MyBaseView", "end requestId:$apiId")
    }


}

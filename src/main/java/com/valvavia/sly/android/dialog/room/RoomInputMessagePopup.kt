/*
 * Bottom popup where a user types a room chat message, with an emoji panel and, for a non-owner
 * outside full-screen mode, a two-column grid of fan-team nameplates. onCreate binds the views.
 * Both the send button and the keyboard's send action go to the external ClickListener, and a
 * soft-keyboard watcher hides the extra panels whenever the keyboard opens. Nameplates are
 * requested page by page through ApiRequests, with this popup passed as the listener.
 * onFanCardsLoaded builds the list on page 1 and appends later pages, and updateWearState marks
 * the worn card and refreshes the level header.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R as SlyR
import com.valvavia.sly.android.adapter.FanTeamCardListAdapter
import com.valvavia.sly.android.bean.FanTeamCardBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.MainThreadUtils
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.SoftKeyboardWatcher
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.ChatFacePanelView
import com.valvavia.sly.android.view.FloatPanelListener
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.ViewClickListener

/**
 * 房间消息输入弹窗
 */
class RoomInputMessagePopup(
    context: Context,
    private val ownerId: Long? = null,
    private val isFullScreen: Boolean = false,
) : BottomPopupView(context), View.OnClickListener, RequestListener {

    /**
     * Receives send clicks; after the join-fan dialog is confirmed it also receives fanTeamView as
     * the clicked view.
     */
    private var clickListener: ClickListener? = null
    private var faceBtn: ImageView? = null
    private var inputMessageEt: EditText? = null

    private var nameplateList: RecyclerView? = null
    private var adapter: FanTeamCardListAdapter? = null
    /**
     * One-based page counter, raised only by the load-more listener; onFanCardsLoaded rebuilds the
     * whole list whenever it is still 1.
     */
    private var page = 1
    private var pageSize = 20

    private var fanTeamView: LinearLayout? = null
    private var facePanelView: ChatFacePanelView? = null
    /**
     * Called with the worn card name, or null when none is worn, and the clamped level each time
     * the header refreshes.
     */
    var onFansCardChange: ((String?, Int) -> Unit)? = null
    var mFaceClickListener: ((String, String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return SlyR.layout.room_input_message_view
    }

    /**
     * trim(' ') strips only space characters, so leading or trailing tabs and line breaks are
     * kept.
     */
    val sendMessage: String
        get() {
            return findViewById<EditText?>(R.id.input_message_et)?.text.toString().trim(' ')
        }

    /**
     * Uses plain equality, so a null ownerId with no logged-in user counts as owner;
     * setupFanTeamView returns before calling this when ownerId is null.
     */
    fun isOwner(userId: Long? = AppUtil.getCurrentUser()?.uid): Boolean {
        return ownerId == userId
    }

    override fun onCreate() {
        super.onCreate()

        // Full-screen mode skips the fan-team setup, leaving fanTeamView and nameplateList null so
        // every later safe call on them does nothing.
        if (isFullScreen) {
            findViewById<View>(SlyR.id.ll_input).setBackgroundColor(Color.parseColor("#66000000"))
        } else {
            findViewById<View>(SlyR.id.ll_input).setBackgroundColor(Color.parseColor("#F2F4F8"))
            setupFanTeamView()
        }


        val clickView = findViewById<TextView>(SlyR.id.send_message_tv)
        inputMessageEt = findViewById<EditText>(R.id.input_message_et)
        // Routing the keyboard's send action through a click on the send view gives both inputs
        // the same path, onClick to clickListener.
        inputMessageEt?.setOnEditorActionListener(SendActionListener(clickView))
        clickView?.setOnClickListener(this)

        facePanelView = findViewById<ChatFacePanelView>(R.id.face_panel_view)
        facePanelView?.mFacePaneViewContact = (object : FloatPanelListener {
            override fun onEnabledChanged(enabled: Boolean) {
                if (enabled) {
                    faceBtn?.visibility = View.VISIBLE
                    // With the emoji button shown, the right padding grows from 15dp to 32dp so
                    // typed text does not run under the button.
                    inputMessageEt?.setPadding(
                        SizeUtils.dp2px(15f),
                        SizeUtils.dp2px(8f),
                        SizeUtils.dp2px(32f),
                        SizeUtils.dp2px(8f)
                    )
                } else {
                    faceBtn?.visibility = View.GONE
                    inputMessageEt?.setPadding(
                        SizeUtils.dp2px(15f),
                        SizeUtils.dp2px(8f),
                        SizeUtils.dp2px(15f),
                        SizeUtils.dp2px(8f)
                    )
                }

            }

            override fun showMessage(faceName: String, faceUrl: String) {
                mFaceClickListener?.invoke(faceName, faceUrl)
            }

            override fun isCancelable(): Boolean {
                // The panel is reported cancelable only in full-screen mode.
                return isFullScreen
            }
        })

        faceBtn = findViewById(R.id.face_btn)
        faceBtn?.setOnClickListener {
            // Tapping while the emoji panel is open shows the keyboard, whose listener then hides
            // the panel; otherwise it opens the panel.
            if (facePanelView?.visibility == View.VISIBLE) {
                showKeyboard()
            } else {
                showFacePanel()
            }
        }

        // 全屏时读取缓存的键盘高度设置表情面板高度
        if (isFullScreen && SharedPreferenceUtil.getKeyboardLandscapeHeight() > 0) {
            // A cached height of 0 means none has been recorded yet, so the panel keeps its layout
            // height until the keyboard first appears.
            facePanelView?.layoutParams?.height = SharedPreferenceUtil.getKeyboardLandscapeHeight()
            facePanelView?.requestLayout()
        }

        registerKeyboardListener()
    }

    /**
     * 键盘监听
     */
    private fun registerKeyboardListener() {
        // Without a host activity no watcher is installed, and panels are then never auto-hidden
        // when the keyboard opens.
        activity?.let { act ->
            SoftKeyboardWatcher.install(
                act,
                object : SoftKeyboardWatcher.SoftKeyboardListener {
                    override fun onKeyboardShown(keyboardHeight: Int) {
                        // Hiding both panels and resetting the icon keeps only one input surface
                        // open at a time.
                        fanTeamView?.visibility = View.GONE
                        facePanelView?.visibility = View.GONE
                        faceBtn?.setImageResource(SlyR.drawable.ic_input_emoji)
                        inputMessageEt?.requestFocus()

                        // 键盘高度缓存
                        if (isFullScreen && SharedPreferenceUtil.getKeyboardLandscapeHeight() == 0) {
                            // The height is stored only while the cache is 0, so the first
                            // measurement wins: if the keyboard first opens at 600px, later
                            // heights are ignored.
                            SharedPreferenceUtil.setKeyboardLandscapeHeight(keyboardHeight)
                            facePanelView?.layoutParams?.height = keyboardHeight
                            facePanelView?.requestLayout()
                        }

                    }

                    override fun onKeyboardHidden(keyboardHeight: Int) {
                        // Hiding the keyboard only clears focus; it does not reopen or close any
                        // panel.
                        inputMessageEt?.clearFocus()
                    }
                })
        }
    }


    fun showKeyboard() {
        KeyboardUtils.showSoftInput(this)
    }

    /**
     * 清空输入框并关闭弹窗
     */
    fun clearInputAndDismiss() {
        // Clearing before dismiss means a reopened popup starts with an empty field.
        findViewById<EditText?>(R.id.input_message_et)?.setText("")
        dismiss()
    }

    private class SendActionListener constructor(
        private val view: TextView
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Returning true consumes the send action; any other action returns false so the
            // default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                view.performClick()
                return true
            }
            return false
        }

    }


    override fun onClick(v: View?) {
        // Only send_message_tv is registered with this listener in this class.
        clickListener?.onClick(v)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.clickListener = onClickListener
    }

    private fun setupFanTeamView() {
        if (ownerId == null) return
        val fanLevelView = findViewById<LinearLayout>(SlyR.id.user_fan_level_view)
        // The owner sees only the owner label; a non-owner gets the level view, which opens the
        // nameplate panel, and the first page load is started.
        if (isOwner()) {
            fanLevelView?.visibility = View.GONE
            val ownerView = findViewById<TextView>(SlyR.id.user_fan_owner)
            ownerView?.visibility = View.VISIBLE
        } else {
            val ownerView = findViewById<TextView>(SlyR.id.user_fan_owner)
            ownerView?.visibility = View.GONE
            fanLevelView?.visibility = View.VISIBLE
            fanLevelView?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    showKeyboardPanel()
                }
            })
            nameplateList = findViewById(SlyR.id.fan_nameplate_list)
            fanTeamView = findViewById(SlyR.id.fan_team_view)
            loadFanCards()
        }
    }

    private fun loadFanCards() {
        ownerId?.apply {
            // Passes this popup as the RequestListener, along with the current page and a page
            // size of 20.
            ApiRequests.loadRoomParams(this@RoomInputMessagePopup, this, page = page, pageSize = pageSize)
        }
    }

    /**
     * 切换粉丝牌键盘
     */
    private fun showKeyboardPanel() {
        facePanelView?.visibility = View.GONE
        // Only opens the panel when it is hidden; tapping again while it is open does nothing. The
        // 200ms delay lets the keyboard close before the panel appears.
        if (fanTeamView?.visibility == View.GONE) {
            faceBtn?.setImageResource(SlyR.drawable.ic_input_emoji)
            KeyboardUtils.hideSoftInput(this)
            MainThreadUtils.postDelayed({
                fanTeamView?.visibility = View.VISIBLE
            }, 200L)
        }
    }

    /**
     * 切换表情面板
     */
    private fun showFacePanel() {
        // 表情面板
        fanTeamView?.visibility = View.GONE
        // The keyboard icon shows that the next tap on faceBtn returns to the keyboard.
        faceBtn?.setImageResource(SlyR.drawable.ic_input_keyboard)
        KeyboardUtils.hideSoftInput(this)
        MainThreadUtils.postDelayed({
            facePanelView?.visibility = View.VISIBLE
        }, 200L)
    }

    /**
     * 加载房间粉丝，填充数据
     */
    fun onFanCardsLoaded(item: ResponseItem<FanTeamCardBean>?) {
        if (page == 1) {
            // Page 1 installs a new layout manager and adapter, replacing any earlier list.
            nameplateList?.layoutManager = GridLayoutManager(context, 2)
            var rows = item?.data?.fansCards?.rows
            adapter = FanTeamCardListAdapter(
                SlyR.layout.item_view_room_nameplate_send,
                rows
            )
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                val currentSize = adapter?.data?.size ?: 0
                // totalRows comes from the first-page response only. For example, with 20 loaded
                // and 45 in total, page becomes 2; once 45 are loaded, loading ends.
                val totalRows = item?.data?.fansCards?.totalRows ?: 0
                if (currentSize >= totalRows) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    page += 1
                    loadFanCards()
                }
            }
            adapter?.setOnItemClickListener { _, _, position ->
                val data =
                    this@RoomInputMessagePopup.adapter?.data?.getOrNull(position) ?: return@setOnItemClickListener
                onNameplateSelected(data)
            }
            nameplateList?.adapter = adapter

            // The header starts from the current user's card in the first-page response.
            updateFanLevelView(item?.data?.currentUser)

        } else {
            var newData = item?.data?.fansCards?.rows
            // Null rows add nothing, but loadMoreComplete still runs so the next scroll can
            // trigger another load.
            newData?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * 点牌子发状态
     */
    private fun onNameplateSelected(data: FanTeamCardBean.NamePlateBean) {
        // 粉丝状态，直接佩戴粉牌
        if (data.isFans == 1) {
            // A fan who already wears this card triggers no request; otherwise wearing is
            // requested for the card's ownerId with flag 1.
            if (data.isWear == 0) {
                ApiRequests.wearFansCard(this@RoomInputMessagePopup, data.ownerId, 1)
            }

        } else {
            // 非粉丝，当前房间的粉牌提示加入粉丝团
            if (data.isCurrentRoom == 1) {
                // For non-fans only the current room's card prompts joining; cards of other rooms
                // do nothing.
                showJoinFanDialog()
            }
        }
    }

    /**
     * 更新粉牌摘点状态
     */
    fun updateWearState(item: ResponseItem<JsonObject>?, userId: Long) {
        if (item?.isSuccess == true) {
            // On success every card whose ownerId matches is marked worn and refreshes the header,
            // and all others are cleared. The full redraw that follows shows the change.
            adapter?.data?.forEach {
                if (it.ownerId == userId) {
                    it.isWear = 1
                    updateFanLevelView(it)
                } else {
                    it.isWear = 0
                }
            }
            adapter?.notifyDataSetChanged()
        } else {
            // On failure a warning appears only when the response carries a non-empty message.
            if (!TextUtils.isEmpty(item?.message)) {
                ToastUtils.showWarning(item?.message)
            }
        }
    }

    private fun showJoinFanDialog() {
        activity?.let { act ->
            var dialog = CommonPopupCenter(
                act,
                "温馨提示",
                "需加入当前主播的粉丝团才可佩戴该徽章哦~",
                "取消",
                "加入粉丝团"
            )
            dialog.setOnMyClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    // Only the confirm button acts, and only with a listener set. fanTeamView is
                    // passed as the view so the receiver can tell this apart from a send, and then
                    // the input popup closes.
                    if (view?.id == R.id.btn_ok && clickListener != null) {
                        clickListener?.onClick(fanTeamView)
                        dismiss()
                    }
                }
            })
            // The dialog can be closed only through its own buttons, since back and outside
            // touches are disabled.
            XPopup.Builder(act)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
        }
    }

    private fun updateFanLevelView(bean: FanTeamCardBean.NamePlateBean?) {
        findViewById<ViewGroup>(SlyR.id.user_fan_level)?.let { fanLevelView ->
            val level = AppUtil.clampLevel(bean?.level ?: 0)
            val teamNameView = fanLevelView.findViewById<TextView>(SlyR.id.user_fan_team_name)
            teamNameView.text = bean?.fansCard ?: "未佩戴"
            teamNameView.background.level = level
            onFansCardChange?.invoke(bean?.fansCard, level)
            fanLevelView.findViewById<ImageView>(SlyR.id.user_fan_team_level).setImageLevel(level)
        }
    }
}

/*
 * Builds a full-screen settings popup shown over a running game, whose tab frames switch between
 * control, picture, archive, guide and room panels. onCreate loads the global config from SlySdk,
 * wires every click, switch and seek bar, and hides tabs according to supplier, identity,
 * archiveType and the cached touch flag. Choices are written into two shared objects,
 * gameConfigInfo and globalConfig, and reported through FloatSetCallback, and onDismiss hands both
 * over for saving. Later data such as key sets, archives, recommended keys and hook info is pushed
 * in through public methods that need the views onCreate inflates. The listener must be set before
 * showing, because onCreate already sends requests through it.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.JsonObject
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.ArchiveAdapter
import com.valvavia.sly.android.adapter.GameGuideItemAdapter
import com.valvavia.sly.android.adapter.RecommendShareVkAdapter
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.bean.society.RowX
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.common.NoviceGuideFactory
import com.valvavia.sly.android.fragment.GameGuideFragment
import com.valvavia.sly.android.fragment.OpenRoomFragment
import com.valvavia.sly.android.fragment.RoomSettingFragment
import com.valvavia.sly.android.sdk.SlySdk
import com.valvavia.sly.android.sdk.bean.CustomKeyBean
import com.valvavia.sly.android.sdk.bean.GameConfigInfo
import com.valvavia.sly.android.sdk.bean.GameFileBean
import com.valvavia.sly.android.sdk.bean.GlobalGameConfig
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.webp.WebPDrawable
import listeners.FloatSetCallback
import listeners.ViewClickListener

/**
 * Constructor values are read once and never change. supportHandle decides whether the gamepad key
 * option and its mode picker appear. archiveType, identity, type and supplier choose which tabs
 * and options onCreate hides. using and standbyTime pick the member icons. gameDuration seeds the
 * time and hook texts through setAvailableTime. isPortraitGame sets the hook panel's orientation
 * and size. gameId is handed to the fragments and to the booster lookup.
 */
class FloatSetPopup(
    context: Context,
    private var gameConfigInfo: GameConfigInfo?,
    private val supportHandle: Boolean = false,
    private val archiveType: Int = 0,
    private val identity: Int = 1,
    private val type: Int =  1,
    private val supplier: Int = 0,
    private val using: String? = "",
    private val standbyTime: Int? = 0,
    private val gameDuration: JsonObject? = null,
    private val isPortraitGame: Boolean = false,
    private val gameId: Long
) : FullScreenPopupView(context), View.OnClickListener {
    /**
     * Key-set entries as they are displayed, rebuilt on every loadVbList call. Index 0 is the
     * keyboard-mouse entry and index 1 the gamepad entry. Indexes 2 and 3 hold at most two custom
     * sets. The custom-slot click handlers read indexes 2 and 3 directly, and those indexes exist
     * only when loadVbList made the matching slot visible.
     */
    private val showVbList by lazy { ArrayList<VbBean>() }
    /**
     * Full custom key-set list, assigned by the caller. loadVbList copies from it, so it must be
     * set before that call. add_key_tv refuses a new set once the list holds 4 entries, and
     * cl_all_tv appears when it holds more than 2.
     */
    var mVbList: List<VbBean>? = null
    /**
     * Created on first use by showFragment and reused afterwards, as are the two fields below.
     * hideFragments hides whichever of the three exist.
     */
    private var guideFragment : GameGuideFragment? = null
    private var openRoomFragment : OpenRoomFragment? = null
    private var roomSettingFragment : RoomSettingFragment? = null
    /**
     * Loaded from SlySdk in onCreate. The picture settings and the keyboard-text and microphone
     * switches read and write it, and onDismiss saves it back through SlySdk.
     */
    private var globalConfig : GlobalGameConfig? = null
    /**
     * Shared archives offered by the spinner popup. While it is null, a spinner click returns
     * without opening anything.
     */
    var mShareArchiveList: List<RowX>? = null
    /**
     * shareNo of the archive picked in the spinner, passed to the spinner popup as the current
     * one. It is null while the player's own archive is shown.
     */
    private var currentShareNo: String? = null
    /**
     * Last game-info JSON given to setAvailableTime. The hook stepper and open_hook_tv read
     * hookDuration, hook, hasHook and onHookDuration from it, and each defaults to 0 when the key
     * or the object is missing.
     */
    private var gameInfoJson: JsonObject? = null

    companion object {
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
        const val MODE_THIRD = 3
    }

    /**
     * Receives every user action and every data request. While it is null, all of them are
     * silently dropped, including the requests made during onCreate.
     */
    private var configListener: FloatSetCallback? = null

    override fun getImplLayoutId(): Int = R.layout.popup_set

    /**
     * Only replaces the config reference and refreshes no view. A caller that needs the key-set
     * views redrawn for new info uses loadVbList, which also stores the reference.
     */
    fun setGameInfo(d: GameConfigInfo?){
        gameConfigInfo = d
    }

    fun setOnConfigGameListener(onConfigGameListener: FloatSetCallback) {
        configListener = onConfigGameListener
    }

    fun setSpinnerVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.spinner_ll).visibility = visibility
    }

    /**
     * Making the spinner visible happens for any argument, even null. With a null list a spinner
     * click still does nothing.
     */
    fun setMyGameShareArchiveList(list: List<RowX>?) {
        setSpinnerVisibility(View.VISIBLE)
        mShareArchiveList = list
    }

    fun showPopup() {
        XPopup.Builder(context).popupAnimation(PopupAnimation.ScrollAlphaFromLeft).moveUpToKeyboard(false).isViewMode(true).asCustom(this).show()
    }

    /**
     * Each clear helper only drops the selected state of its option group. The matching init or
     * set method then reselects the single option for the stored value, so an unknown value leaves
     * the whole group unselected.
     */
    fun clearStandbyTimeSelection() {
        findViewById<TextView>(R.id.sl_time_01).isSelected = false
        findViewById<TextView>(R.id.sl_time_02).isSelected = false
        findViewById<TextView>(R.id.sl_time_03).isSelected = false
    }

    fun clearVbSelection() {
        findViewById<TextView>(R.id.cl_default_key).isSelected = false
        findViewById<TextView>(R.id.cl_game_pad).isSelected = false
        findViewById<View>(R.id.cl_custom_ll_01).isSelected = false
        findViewById<View>(R.id.cl_custom_ll_02).isSelected = false
    }

    fun clearDecodeSelection() {
        findViewById<TextView>(R.id.decode_01).isSelected = false
        findViewById<TextView>(R.id.decode_02).isSelected = false
        findViewById<TextView>(R.id.decode_03).isSelected = false
    }

    fun clearScaleSelection() {
        findViewById<TextView>(R.id.scale_01).isSelected = false
        findViewById<TextView>(R.id.scale_02).isSelected = false
        findViewById<TextView>(R.id.scale_03).isSelected = false
    }

    fun clearQualitySelection() {
        findViewById<TextView>(R.id.pl_quality_01).isSelected = false
        findViewById<TextView>(R.id.pl_quality_02).isSelected = false
        findViewById<TextView>(R.id.pl_quality_03).isSelected = false
        findViewById<TextView>(R.id.pl_quality_04).isSelected = false
    }

    /**
     * Besides clearing, this re-enables the sensitivity bar and options 1 and 3. The touch-mode
     * branch of initMouseSettings therefore disables them after calling it, not before, and any
     * later call (for example from updateMouseModelSelection) enables them again.
     */
    fun clearMouseModelSelection() {
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).isSelected = false
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).isSelected = false
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).isSelected = false
        setMouseSensitivityEnabled(true)
        setMouseModelTouchEnabled(true)
    }

    // currentUseKey 的第二段为 2 时表示手柄键位，使用手柄的鼠标模式
    private val currentMouseModel: Int?
        get() {
            // Example: "official_2" splits into [official, 2], so gamePadMouseModel is returned.
            // "personal_1_57_3" has 1 as its second segment, so mouseModel is returned.
            gameConfigInfo?.currentUseKey?.let { key ->
                return if (key.split("_")[1].toInt() == 2) {
                    gameConfigInfo?.gamePadMouseModel
                } else {
                    gameConfigInfo?.mouseModel
                }
            }
            // Null when there is no config or no current key. updateMouseModelSelection then
            // selects no mouse-model option.
            return null
        }

    /**
     * Only the seek bar is dimmed to 0.3 alpha. The title and value labels change just their
     * enabled state.
     */
    private fun setMouseSensitivityEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.cl_ms_title).isEnabled = enabled
        findViewById<SeekBar>(R.id.cl_ms_seekbar).isEnabled = enabled
        findViewById<SeekBar>(R.id.cl_ms_seekbar).alpha = if (enabled) 1.0f else 0.3f
        findViewById<TextView>(R.id.cl_ms_tv).isEnabled = enabled
    }

    private fun setKtEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.cl_kt_title).isEnabled = enabled
        findViewById<SeekBar>(R.id.cl_kt_seekbar).isEnabled = enabled
        findViewById<SeekBar>(R.id.cl_kt_seekbar).alpha = if (enabled) 1.0f else 0.3f
        findViewById<TextView>(R.id.cl_kt_tv).isEnabled = enabled
    }

    /**
     * Only options 1 and 3 are toggled. Option 2 stays clickable, and it is the one
     * initMouseSettings selects in touch mode.
     */
    private fun setMouseModelTouchEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).isEnabled = enabled
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).isEnabled = enabled
    }

    private fun setMouseSetEnabled(enabled: Boolean) {
        clearMouseModelSelection()
        findViewById<TextView>(R.id.cl_mouse_set_tv).isEnabled = enabled
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).isEnabled = enabled
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).isEnabled = enabled
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).isEnabled = enabled
    }

    /**
     * Callers pass !isKeyHide, so while keys are hidden the vibration, icon and info switches are
     * disabled and dimmed to 0.3 alpha.
     */
    private fun setKeyEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.cl_key_vibrate_tv).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_vibrate).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_vibrate).alpha = if (enabled) 1.0f else 0.3f
        findViewById<TextView>(R.id.cl_key_icon_tv).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_icon).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_icon).alpha = if (enabled) 1.0f else 0.3f
        findViewById<TextView>(R.id.cl_key_info_tv).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_info).isEnabled = enabled
        findViewById<Switch>(R.id.cl_key_info).alpha = if (enabled) 1.0f else 0.3f
    }

    /**
     * onCreate calls this before the picture and hook setup. The init calls read gameConfigInfo,
     * so a config set before showing decides the starting state. initVbButtons and
     * initRecommendKeys also send requests through the listener.
     */
    fun bindMainListeners() {
        findViewById<TextView>(R.id.add_key_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.share_key_tv).setOnClickListener(this)
        initMouseSettings()
        initSeekBars()
        initSwitches()
        initVbButtons()
        initRecommendKeys()
    }

    /**
     * Wired only on the onCreate path that shows the archive tab. Besides the refresh, temp and
     * spinner clicks, it asks the listener for the archive list at once.
     */
    fun bindRefreshListeners() {
        findViewById<TextView>(R.id.refresh_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.empty_refresh_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.temp_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.spinner_ll).setOnClickListener(this)
        configListener?.requestArchiveList()
    }

    /**
     * recommend_ll stays hidden until showRecommendKeys makes it visible, so no empty
     * recommendation row appears while nothing has been delivered.
     */
    fun initRecommendKeys() {
        findViewById<LinearLayout>(R.id.recommend_ll).visibility = View.GONE
        findViewById<TextView>(R.id.more_key_tv).setOnClickListener(this)
        configListener?.requestRecommendKeys()
    }

    /**
     * Reads globalConfig, so it must run after onCreate has loaded it. Quality outside 1-4, or
     * decode or scale outside 1-3, leaves that group unselected.
     */
    fun initPictureSettings() {
        clearQualitySelection()
        when (globalConfig?.quality) {
            1 -> findViewById<TextView>(R.id.pl_quality_01).isSelected = true
            2 -> findViewById<TextView>(R.id.pl_quality_02).isSelected = true
            3 -> findViewById<TextView>(R.id.pl_quality_03).isSelected = true
            4 -> findViewById<TextView>(R.id.pl_quality_04).isSelected = true
        }
        clearDecodeSelection()
        when (globalConfig?.decodeType) {
            1 -> findViewById<TextView>(R.id.decode_01).isSelected = true
            2 -> findViewById<TextView>(R.id.decode_02).isSelected = true
            3 -> findViewById<TextView>(R.id.decode_03).isSelected = true
        }
        clearScaleSelection()
        when (globalConfig?.screenScaleType) {
            1 -> findViewById<TextView>(R.id.scale_01).isSelected = true
            2 -> findViewById<TextView>(R.id.scale_02).isSelected = true
            3 -> findViewById<TextView>(R.id.scale_03).isSelected = true
        }
        findViewById<TextView>(R.id.pl_quality_01).setOnClickListener(this)
        findViewById<TextView>(R.id.pl_quality_02).setOnClickListener(this)
        findViewById<TextView>(R.id.pl_quality_03).setOnClickListener(this)
        findViewById<TextView>(R.id.pl_quality_04).setOnClickListener(this)
        findViewById<TextView>(R.id.decode_01).setOnClickListener(this)
        findViewById<TextView>(R.id.decode_02).setOnClickListener(this)
        findViewById<TextView>(R.id.decode_03).setOnClickListener(this)
        findViewById<TextView>(R.id.scale_01).setOnClickListener(this)
        findViewById<TextView>(R.id.scale_02).setOnClickListener(this)
        findViewById<TextView>(R.id.scale_03).setOnClickListener(this)

        // Checked state is set before the listener is attached, so restoring the stored value does
        // not fire onKeyboardTextChanged. The microphone switch below follows the same order.
        globalConfig?.let {
            findViewById<Switch>(R.id.keyboard_text_switch).isChecked = it.keyboardText
        }
        // Writes to globalConfig, which onDismiss saves, and also notifies the listener at once.
        findViewById<Switch>(R.id.keyboard_text_switch).setOnCheckedChangeListener { _, isChecked ->
            globalConfig?.keyboardText = isChecked
            configListener?.onKeyboardTextChanged(isChecked)
        }
        globalConfig?.let {
            findViewById<Switch>(R.id.game_microphone_switch).isChecked = it.gameMicrophone
        }
        findViewById<Switch>(R.id.game_microphone_switch).setOnCheckedChangeListener { _, isChecked ->
            globalConfig?.gameMicrophone = isChecked
            configListener?.onGameMicrophoneChanged(isChecked)
        }
    }

    /**
     * Hides the header and the list and shows the empty layout. setupArchiveList reverses all
     * three visibilities.
     */
    fun showArchiveEmpty() {
        findViewById<View>(R.id.gl_top_ll).visibility = View.GONE
        findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view).visibility = View.GONE
        findViewById<View>(R.id.empty_layout).visibility = View.VISIBLE
    }

    /**
     * Rebuilds the horizontal archive list on each call with a new ArchiveAdapter over a mutable
     * copy of the list. Any exception during setup is only printed, which leaves the views as far
     * as the setup got.
     */
    fun setupArchiveList(list: List<GameFileBean>?, currentGlId: String?) {
        try {
            val tempTv = findViewById<TextView>(R.id.temp_tv)
            tempTv.visibility = View.GONE
            // temp_tv is shown only when some entry has type 3. Its click opens the explanation
            // popup in onClick.
            list?.firstOrNull { it.type == 3 }?.let {
                findViewById<TextView>(R.id.temp_tv).visibility = View.VISIBLE
            }
            val rv = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
            findViewById<View>(R.id.gl_top_ll).visibility = View.VISIBLE
            rv.visibility = View.VISIBLE
            findViewById<View>(R.id.empty_layout).visibility = View.GONE
            rv.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val mAdapter = ArchiveAdapter(R.layout.gl_item_view_new, list?.toMutableList(), currentGlId)
            mAdapter.addChildClickViewIds(R.id.gl_save_layout, R.id.gl_load_layout)
            // A load click passes the item's id and its use value, and a save click passes only
            // the id. The item at the clicked position is cast to GameFileBean.
            mAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.gl_load_layout -> {
                        configListener?.onLoadArchive(
                            (mAdapter.getItem(position) as GameFileBean).id,
                            (mAdapter.getItem(position) as GameFileBean).use
                        )
                    }
                    R.id.gl_save_layout -> {
                        configListener?.onSaveArchive(
                            (mAdapter.getItem(position) as GameFileBean).id
                        )
                    }
                }
            }
            // Inflated with no parent because the adapter takes it as its empty view. Its start
            // button calls onLoadArchive with id -1 and use 0, outside the per-item load path.
            val emptyView: View =
                LayoutInflater.from(context).inflate(R.layout.archive_empty, null)
            emptyView.findViewById<TextView>(R.id.start_game_tv).setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    configListener?.onLoadArchive(-1, 0)
                }
            })
            mAdapter.setEmptyView(emptyView)
            rv.adapter = mAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads gameInfoJson for the hook limit, which is why onCreate calls setAvailableTime first.
     * On every call the stepper restarts at 0.5 with minus disabled.
     */
    fun initStandbyAndHook() {
        // 初始化待机时间
        clearStandbyTimeSelection()
        // Standby highlighting uses gameConfigInfo.standbyTime with values 1-3. The constructor's
        // standbyTime is used only for the member icons.
        val standbyId = gameConfigInfo?.standbyTime
        when (standbyId) {
            1 -> findViewById<TextView>(R.id.sl_time_01).isSelected = true
            2 -> findViewById<TextView>(R.id.sl_time_02).isSelected = true
            3 -> findViewById<TextView>(R.id.sl_time_03).isSelected = true
        }
        findViewById<TextView>(R.id.sl_time_01).setOnClickListener(this)
        findViewById<TextView>(R.id.sl_time_02).setOnClickListener(this)
        findViewById<TextView>(R.id.sl_time_03).setOnClickListener(this)
        findViewById<TextView>(R.id.standby_time).setOnClickListener(this)

        // 设置挂机时长
        val hookTime = findViewById<TextView>(R.id.set_hook_time)
        val minusImg = findViewById<ImageView>(R.id.minus_img)
        val plusImg = findViewById<ImageView>(R.id.plus_img)

        hookTime.text = "0.5"
        minusImg.isEnabled = false

        // The cap counts whole steps of 30, each worth 0.5, using integer division. Below 60 the
        // cap is at most 0.5: 59 / 30 = 1 gives 0.5, equal to the start value, so plus is disabled
        // from the outset.
        val hookDuration = gameInfoJson?.get("hookDuration")?.asInt ?: 0
        if (hookDuration < 60) {
            plusImg.isEnabled = false
        }

        // 减少挂机时间
        minusImg.setOnClickListener {
            plusImg.isEnabled = true
            // Each press subtracts 0.5 from the shown text, so 1.5 becomes 1.0. Minus is disabled
            // again once the text is back at 0.5, the lower bound.
            hookTime.text = String.format("%.1f", hookTime.text.toString().toFloat() - 0.5)

            if (TextUtils.equals(hookTime.text, "0.5")) {
                minusImg.isEnabled = false
            }
        }

        // 增加挂机时间
        plusImg.setOnClickListener {
            minusImg.isEnabled = true
            // Example with hookDuration 150: 150 / 30 = 5 steps and 5 * 0.5 = 2.5. Starting at
            // 0.5, four presses reach 2.5 and disable plus. The check compares formatted text, so
            // both sides go through %.1f.
            hookTime.text = String.format("%.1f", hookTime.text.toString().toFloat() + 0.5)

            if (TextUtils.equals(hookTime.text, String.format("%.1f", hookDuration / 30 * 0.5))) {
                plusImg.isEnabled = false
            }
        }

        // Both views are handled in onClick: hook_model opens an explanation popup, and
        // open_hook_tv starts or ends hooking.
        findViewById<TextView>(R.id.hook_model).setOnClickListener(this)
        findViewById<TextView>(R.id.open_hook_tv).setOnClickListener(this)

        // 设置提示文本
        SpanUtils.with(findViewById<TextView>(R.id.tips_tv))
            .append("小贴士：开启挂机模式将消耗付费时长（如油豆） ")
            .append("立即充值").setForegroundColor(Color.parseColor("#F57F36"))
            .setClickSpan(Color.parseColor("#F57F36"), false) {
                // The clickable span hands a fixed path to the listener's openUrl. The span uses
                // the same color for its text and for its click highlight.
                configListener?.openUrl("/newFastPay?key=shop_time_hangup_yoodo")
            }.create()

        // 设置竖屏还是横屏
        val hookLL = findViewById<LinearLayout>(R.id.hook_ll)
        // The layout params are changed in place and then assigned back, so the new width and
        // height take effect.
        val para = hookLL.layoutParams
        if (isPortraitGame) {
            hookLL.orientation = LinearLayout.VERTICAL
            para.width = resources.getDimensionPixelSize(R.dimen.hook_set_portrait_width)
            para.height = resources.getDimensionPixelSize(R.dimen.hook_set_portrait_height)
        } else {
            hookLL.orientation = LinearLayout.HORIZONTAL
            para.width = resources.getDimensionPixelSize(R.dimen.hook_set_landscape_width)
            para.height = resources.getDimensionPixelSize(R.dimen.hook_set_landscape_height)
        }
        hookLL.layoutParams = para
    }

    /**
     * Resets all five tabs and their panels. Each tab branch in onClick calls this first and then
     * selects itself, so exactly one tab ends up selected. The guide and room tabs share
     * fragment_container.
     */
    fun hideAllPanels() {
        // 更新页面状态
        findViewById<FrameLayout>(R.id.gp_control_fl).isSelected = false
        findViewById<View>(R.id.control_layout).visibility = View.GONE
        findViewById<View>(R.id.gp_load_file_fl).isSelected = false
        findViewById<View>(R.id.load_file_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.gp_picture_fl).isSelected = false
        findViewById<View>(R.id.picture_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.gp_guide_fl).isSelected = false
        findViewById<View>(R.id.fragment_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.gp_room_fl).isSelected = false
        findViewById<View>(R.id.fragment_container).visibility = View.GONE
    }

    /**
     * Hides only fragments this popup created and never removes them, so their state survives tab
     * switches.
     */
    fun hideFragments(ft: FragmentTransaction) {
        guideFragment?.let { ft.hide(it) }
        openRoomFragment?.let { ft.hide(it) }
        roomSettingFragment?.let { ft.hide(it) }
    }

    // 初始化开关状态
    fun initSwitches() {
        // Each initial state is assigned before its listener is attached, so restoring stored
        // values does not fire the callbacks.
        gameConfigInfo?.let {
            findViewById<Switch>(R.id.cl_key_hide).isChecked = it.isKeyHide
            setKeyEnabled(!it.isKeyHide)
        }
        // Toggling key hiding also enables or dims the dependent key switches and reports the
        // whole config.
        findViewById<Switch>(R.id.cl_key_hide).setOnCheckedChangeListener { _, isChecked ->
            gameConfigInfo?.isKeyHide = isChecked
            setKeyEnabled(!isChecked)
            configListener?.onKeyConfigChanged(gameConfigInfo)
        }

        gameConfigInfo?.let { findViewById<Switch>(R.id.cl_key_vibrate).isChecked = it.isKeyVibrate }
        // Vibration only updates gameConfigInfo. The change reaches the listener later, inside the
        // config passed to onSaveConfig on dismiss.
        findViewById<Switch>(R.id.cl_key_vibrate).setOnCheckedChangeListener { _, isChecked ->
            gameConfigInfo?.isKeyVibrate = isChecked
        }

        gameConfigInfo?.let { findViewById<Switch>(R.id.cl_key_icon).isChecked = it.isKeyIcon }
        findViewById<Switch>(R.id.cl_key_icon).setOnCheckedChangeListener { _, isChecked ->
            gameConfigInfo?.isKeyIcon = isChecked
            configListener?.onKeyConfigChanged(gameConfigInfo)
        }

        gameConfigInfo?.let { findViewById<Switch>(R.id.cl_key_info).isChecked = it.isKeyExplain }
        findViewById<Switch>(R.id.cl_key_info).setOnCheckedChangeListener { _, isChecked ->
            gameConfigInfo?.isKeyExplain = isChecked
            configListener?.onKeyConfigChanged(gameConfigInfo)
        }

        // The gyroscope switch gets an empty listener, so its state is stored nowhere in this
        // class.
        findViewById<Switch>(R.id.cl_gyroscope_switch).setOnCheckedChangeListener { _, _ -> }

        // 特殊处理触屏模式
        if (CacheMemoryStaticUtils.get("isSupportTouch", false) as Boolean) {
            // This runs after the listener is attached. If the switch was off, forcing it on fires
            // the listener: isKeyHide becomes true, the dependent switches dim and
            // onKeyConfigChanged is called. The switch is then locked at 0.3 alpha.
            findViewById<Switch>(R.id.cl_key_hide).isChecked = true
            findViewById<TextView>(R.id.cl_key_hide_tv).isEnabled = false
            findViewById<Switch>(R.id.cl_key_hide).isEnabled = false
            findViewById<Switch>(R.id.cl_key_hide).alpha = 0.3f
        }

        findViewById<TextView>(R.id.cl_gyroscope_tv).setOnClickListener(this)
    }

    override fun beforeShow() {
        super.beforeShow()
        // Lets the listener act just before the popup appears, after onCreate has wired the views.
        configListener?.onBeforeShow()
    }

    /**
     * A new adapter is set on each call, so a new list fully replaces the old one.
     */
    fun showRecommendKeys(recommendShareVks: List<RecommendShareVk>?) {
        findViewById<LinearLayout>(R.id.recommend_ll).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recommend_rv).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            val recommendAdapter = RecommendShareVkAdapter(R.layout.item_recommend_key_view, recommendShareVks?.toMutableList())
            recommendAdapter.addChildClickViewIds(R.id.item_btn_01,R.id.item_btn_02,R.id.item_btn_03)
            // Every button passes its number (1, 2 or 3) and the item. Buttons 1 and 3 also close
            // the popup, while button 2 leaves it open.
            recommendAdapter.setOnItemChildClickListener { _, view, position ->
                when(view.id){
                    R.id.item_btn_01->{
                        configListener?.onRecommendKeyClick(1, recommendAdapter.getItem(position) as RecommendShareVk)
                        dismiss()
                    }

                    R.id.item_btn_02->{
                        configListener?.onRecommendKeyClick(2, recommendAdapter.getItem(position) as RecommendShareVk)
                    }

                    R.id.item_btn_03->{
                        configListener?.onRecommendKeyClick(3, recommendAdapter.getItem(position) as RecommendShareVk)
                        dismiss()
                    }
                }
            }
            this.adapter = recommendAdapter
        }
    }

    fun initVbButtons() {
        val defaultKey = findViewById<TextView>(R.id.cl_default_key)
        val gamePad = findViewById<TextView>(R.id.cl_game_pad)

        val custom1Tv = findViewById<TextView>(R.id.cl_custom_tv_01)
        val custom1Img = findViewById<View>(R.id.cl_custom_img_fl_01)

        val custom2Tv = findViewById<TextView>(R.id.cl_custom_tv_02)
        val custom2Img = findViewById<View>(R.id.cl_custom_img_fl_02)

        val allTv = findViewById<TextView>(R.id.cl_all_tv)

        val defaultImg = findViewById<ImageView>(R.id.default_recommend_img)
        val gpImg = findViewById<ImageView>(R.id.gp_recommend_img)

        // The cached hotVb value picks the recommend badge: 1 shows the default-key badge, 2 the
        // gamepad badge, and anything else, including a missing value, shows neither.
        when (CacheMemoryStaticUtils.get("hotVb", 0)) {
            1 -> {
                defaultImg.visibility = View.VISIBLE
                gpImg.visibility = View.GONE
            }
            2 -> {
                defaultImg.visibility = View.GONE
                gpImg.visibility = View.VISIBLE
            }
            else -> {
                defaultImg.visibility = View.GONE
                gpImg.visibility = View.GONE
            }
        }

        // 设置点击事件
        defaultKey.setOnClickListener(this)
        gamePad.setOnClickListener(this)
        // Both the image and the text of each custom slot are wired. In onClick the image opens
        // the key editor for that set, and the text selects it.
        custom1Img.setOnClickListener(this)
        custom1Tv.setOnClickListener(this)
        custom2Img.setOnClickListener(this)
        custom2Tv.setOnClickListener(this)
        allTv.setOnClickListener(this)

        // 初始化 VB 列表
        configListener?.requestVbList()
    }

    fun initSeekBars() {
        // 鼠标灵敏度
        gameConfigInfo?.let {
            val mouseSensity = it.mouseSensity
            val seekbar = findViewById<SeekBar>(R.id.cl_ms_seekbar)
            // A stored sensitivity maps to a 1-based label and a 0-based progress: 0.5 gives label
            // 5 and progress 4. The listener reverses this, turning progress 4 into label 5 and
            // 0.5f.
            val value = (mouseSensity * 10).toInt()
            seekbar.progress = value - 1
            findViewById<TextView>(R.id.cl_ms_tv).text = value.toString()
        }

        findViewById<SeekBar>(R.id.cl_ms_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Sensitivity is only written into gameConfigInfo and sends no change callback, unlike
            // transparency below.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val value = progress + 1
                findViewById<TextView>(R.id.cl_ms_tv).text = value.toString()
                gameConfigInfo?.mouseSensity = value / 10f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // 透明度
        gameConfigInfo?.let {
            // Transparency is used unscaled: the progress, the label and the stored value are the
            // same number.
            val transparent = it.keyTransparency
            findViewById<SeekBar>(R.id.cl_kt_seekbar).progress = transparent
            findViewById<TextView>(R.id.cl_kt_tv).text = transparent.toString()
        }

        findViewById<SeekBar>(R.id.cl_kt_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.cl_kt_tv).text = progress.toString()
                gameConfigInfo?.keyTransparency = progress
                // Reported on every progress change, including each step while dragging.
                configListener?.onKeyTransparencyChanged(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * In touch mode option 2 is forced on, and the sensitivity bar and options 1 and 3 are
     * disabled; gameConfigInfo is not written. Otherwise the stored model for the current key type
     * is shown.
     */
    fun initMouseSettings() {
        clearMouseModelSelection()

        val isSupportTouch = CacheMemoryStaticUtils.get("isSupportTouch", false) as Boolean
        if (isSupportTouch) {
            findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).isSelected = true
            setMouseSensitivityEnabled(false)
            setMouseModelTouchEnabled(false)
        } else {
            updateMouseModelSelection()
        }

        // 设置点击事件
        findViewById<TextView>(R.id.cl_mouse_set_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).setOnClickListener(this)
    }

    // 鼠标模式 1、2、3 分别对应第三、二、一个选项
    fun updateMouseModelSelection() {
        // Clearing first also re-enables the sensitivity bar and options 1 and 3. Example:
        // mouseModel 1 with a keyboard key selects cl_mouse_model_ll_03, and a null model selects
        // nothing.
        clearMouseModelSelection()
        when (currentMouseModel) {
            1 -> findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).isSelected = true
            2 -> findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).isSelected = true
            3 -> findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).isSelected = true
        }
    }

    /**
     * Rebuilds showVbList and the four key-set views from gameConfigInfo.currentUseKey and
     * mVbList, so callers set mVbList first. A non-null data argument also replaces
     * gameConfigInfo.
     */
    fun loadVbList(data: GameConfigInfo? = null) {
        data?.let { gameConfigInfo = it }

        showVbList.clear()

        // 添加默认选项
        showVbList.add(VbBean(configId = -1L, mode = 1, name = resources.getString(R.string.app_keyboard_mouse)))
        showVbList.add(VbBean(configId = -2L, mode = 2, name = resources.getString(R.string.app_handle)))

        // 处理当前选中状态
        gameConfigInfo?.currentUseKey?.let { useKey ->
            val split = useKey.split("_")
            // An official key selects entry 0 when its second segment is 1, and entry 1 for any
            // other value, such as "official_2".
            if (split[0].startsWith("official")) {
                if (split[1].toInt() == 1) {
                    showVbList[0].isSelected = true
                } else {
                    showVbList[1].isSelected = true
                }
            }

            // 处理自定义键位列表
            mVbList?.let { localVbList ->
                if (localVbList.isEmpty()) return@let

                // 复制列表以避免修改原始数据
                val tempList = ArrayList<VbBean>()
                // Only the nine listed fields are carried over into each new VbBean. isSelected is
                // set afresh below.
                for (vbBean in localVbList) {
                    tempList.add(VbBean(
                        vbBean.configId,
                        vbBean.createUid,
                        vbBean.gameId,
                        vbBean.mode,
                        vbBean.name,
                        vbBean.share,
                        vbBean.snapshot,
                        vbBean.source,
                        vbBean.version
                    ))
                }

                // For a personal key the third segment is the configId. Example: "personal_1_57_3"
                // with mVbList ids [12, 57, 90] marks 57 and puts it at index 2, then adds 12 at
                // index 3, so the chosen set always comes first.
                if (split[0].startsWith("personal")) {
                    // 查找并标记当前选中的自定义键位
                    for (vbBean in tempList) {
                        if (vbBean.configId == split[2].toLong()) {
                            vbBean.isSelected = true
                            showVbList.add(vbBean)
                            // The break right after remove ends the loop at once, so the removal
                            // inside the for loop does not disturb its iteration.
                            tempList.remove(vbBean)
                            break
                        }
                    }

                    // When no id matches, only the first remaining set is added, unselected, so at
                    // most one custom slot appears.
                    if (tempList.size >= 1) {
                        showVbList.add(tempList[0])
                    }
                } else if (tempList.size == 1) {
                    // Any non-personal key shows the first one or two sets unselected. The empty
                    // case returned earlier, so the last branch always has at least two entries.
                    showVbList.add(tempList[0])
                } else {
                    showVbList.add(tempList[0])
                    showVbList.add(tempList[1])
                }
            }
        }

        // When currentUseKey is null, the whole block above is skipped and only the two built-in
        // entries are listed, even if mVbList holds sets.
        val defaultKeyTv = findViewById<TextView>(R.id.cl_default_key)
        val gamePadTv = findViewById<TextView>(R.id.cl_game_pad)
        val cl1LL = findViewById<View>(R.id.cl_custom_ll_01)
        val cl1Tv = findViewById<TextView>(R.id.cl_custom_tv_01)
        val cl2LL = findViewById<View>(R.id.cl_custom_ll_02)
        val cl2Tv = findViewById<TextView>(R.id.cl_custom_tv_02)
        val clAllTv = findViewById<TextView>(R.id.cl_all_tv)

        // 重置所有视图状态
        defaultKeyTv.visibility = View.GONE
        // Everything is hidden and unselected first, so slots left over from an earlier, longer
        // list disappear.
        defaultKeyTv.isSelected = false
        gamePadTv.visibility = View.GONE
        gamePadTv.isSelected = false
        cl1LL.visibility = View.GONE
        cl1LL.isSelected = false
        cl2LL.visibility = View.GONE
        cl2LL.isSelected = false
        clAllTv.visibility = View.GONE

        // 更新视图显示
        var index = 0
        for (bean in showVbList) {
            // The position in showVbList decides the view, and entries beyond index 3 are never
            // shown.
            when (index++) {
                0 -> {
                    defaultKeyTv.text = bean.name
                    defaultKeyTv.visibility = View.VISIBLE
                    defaultKeyTv.isSelected = bean.isSelected
                }
                1 -> {
                    gamePadTv.text = bean.name
                    gamePadTv.visibility = View.VISIBLE
                    gamePadTv.isSelected = bean.isSelected
                }
                2 -> {
                    cl1LL.visibility = View.VISIBLE
                    cl1LL.isSelected = bean.isSelected
                    cl1Tv.text = bean.name
                }
                3 -> {
                    cl2LL.visibility = View.VISIBLE
                    cl2LL.isSelected = bean.isSelected
                    cl2Tv.text = bean.name
                }
            }
        }

        // 控制手柄显示
        if (supportHandle) {
            // This runs after the loop and overrides it. Without supportHandle the gamepad slot
            // stays hidden even though entry 1 exists.
            findViewById<View>(R.id.cl_game_pad_fl).visibility = View.VISIBLE
            gamePadTv.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.cl_game_pad_fl).visibility = View.GONE
            gamePadTv.visibility = View.GONE
        }

        // 控制全部按钮显示
        if ((mVbList?.size ?: 0) > 2) {
            // The all button counts mVbList rather than the shown slots, so it appears once there
            // are 3 or more custom sets.
            clAllTv.visibility = View.VISIBLE
        }
    }

    /**
     * Order matters here. globalConfig is loaded before initPictureSettings reads it.
     * setAvailableTime fills gameInfoJson before initStandbyAndHook reads hookDuration. The tab
     * listeners are set before the performClick calls below.
     */
    override fun onCreate() {
        super.onCreate()

        globalConfig = SlySdk.getGlobalGameConfig()

        setAvailableTime(this.gameDuration)
        // 设置基础监听器
        findViewById<View>(R.id.gp_set_recharge).setOnClickListener(this)
        findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img).setOnClickListener(this)
        findViewById<TextView>(R.id.fp_repair_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.fp_share_tv).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_control_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_picture_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_load_file_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_guide_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_room_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_small_window_fl).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.gp_exit_fl).setOnClickListener(this)

        // Only the tab frame is marked selected here; no panel visibility changes.
        findViewById<FrameLayout>(R.id.gp_control_fl).isSelected = true

        bindMainListeners()
        initPictureSettings()
        initStandbyAndHook()

        // For supplier 4 the room, archive and control tabs are hidden. The picture tab is then
        // opened with performClick, which runs the same onClick path as a tap.
        if (supplier == 4) {
            // 隐藏房间、存档和键位页签
            findViewById<FrameLayout>(R.id.gp_room_fl).visibility = View.GONE
            findViewById<FrameLayout>(R.id.gp_load_file_fl).visibility = View.GONE
            findViewById<FrameLayout>(R.id.gp_control_fl).visibility = View.GONE
            findViewById<FrameLayout>(R.id.gp_picture_fl).performClick()
        } else {
            // Identities other than 1 and 2 lose the time row, repair, archive, exit, room and
            // standby. Identity 3 with type above 1 also loses the default key option. archiveType
            // is consulted only for identities 1 and 2.
            if (identity != 1 && identity != 2) {
                findViewById<View>(R.id.available_time_ll).visibility = View.GONE
                findViewById<TextView>(R.id.fp_repair_tv).visibility = View.GONE
                findViewById<FrameLayout>(R.id.gp_load_file_fl).visibility = View.GONE
                findViewById<FrameLayout>(R.id.gp_exit_fl).visibility = View.GONE
                findViewById<FrameLayout>(R.id.gp_room_fl).visibility = View.GONE
                findViewById<View>(R.id.standby_ll).visibility = View.GONE

                if (identity == 3 && type > 1) {
                    findViewById<TextView>(R.id.cl_default_key).visibility = View.GONE
                    findViewById<View>(R.id.cl_default_key_fl).visibility = View.GONE
                }
            } else if (archiveType != 0) {
                findViewById<FrameLayout>(R.id.gp_load_file_fl).visibility = View.VISIBLE
                // Only this path binds the refresh and spinner listeners and requests the archive
                // list.
                bindRefreshListeners()
            } else {
                findViewById<FrameLayout>(R.id.gp_load_file_fl).visibility = View.GONE
            }

            // Identities 3 and 4 hide the time row, and every other value shows it.
            if (identity == 3 || identity == 4) {
                findViewById<View>(R.id.available_time_ll).visibility = View.GONE
            } else {
                findViewById<View>(R.id.available_time_ll).visibility = View.VISIBLE
            }

            val isSupportTouch = CacheMemoryStaticUtils.get("isSupportTouch", false) as Boolean
            // Touch mode drops the control tab and opens the archive tab when it is visible, or
            // else the picture tab, so no hidden tab stays selected.
            if (isSupportTouch) {
                findViewById<FrameLayout>(R.id.gp_control_fl).visibility = View.GONE
                if (findViewById<FrameLayout>(R.id.gp_load_file_fl).visibility == View.VISIBLE) {
                    findViewById<FrameLayout>(R.id.gp_load_file_fl).performClick()
                } else {
                    findViewById<FrameLayout>(R.id.gp_picture_fl).performClick()
                }
            }
        }
        // Uses the constructor's using and standbyTime; callers can refresh the icons later with
        // updateMemberIcons.
        updateMemberIcons(using, standbyTime)
    }

    override fun onDismiss() {
        // Runs on every dismiss, including those triggered by action buttons in onClick:
        // globalConfig is saved through SlySdk and gameConfigInfo is handed to the listener.
        super.onDismiss()
        SlySdk.saveGlobalGameConfig(globalConfig)
        configListener?.onSaveConfig(gameConfigInfo)
    }

    override fun onShow() {
        super.onShow()
        // The novice guide is offered only to identities 1 and 2 outside supplier 4. Whether it
        // actually appears is decided by the SharedPreferenceUtil flag passed to show.
        if (identity == 1 || identity == 2) {
            if (supplier == 4) {
                return
            }
            NoviceGuideFactory.createNoviceGuide(activity)
                .setCancelable(false)
                .setOnGuideFinishListener(FinishCallback())
                .addGuidePage(R.layout.novice_guide_method)
                .addGuidePage(R.layout.novice_guide_room)
                .addGuidePage(R.layout.novice_guide_setting)
                .show(SharedPreferenceUtil.isFirstShowGameSettingNoviceGuide())
        }
    }

    /**
     * Each fragment is created on its first request and only shown afterwards. The transaction
     * hides the others first, so one fragment is visible in fragment_container.
     */
    fun showFragment(index: Int) {
        val transaction = (activity as SlyActivity).supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        when (index) {
            1 -> {
                val fragment = guideFragment
                if (fragment == null) {
                    val newFragment = GameGuideFragment.newInstance(gameId)
                    newFragment.setMOnItemClickListener { adapter, _, position ->
                        configListener?.onGuideItemClick((adapter as GameGuideItemAdapter).data[position].postId)
                    }
                    // A fragment with the same tag may already sit in the activity's manager while
                    // this field was null. It is removed in the same transaction before the new
                    // one is added, so only one fragment per tag remains.
                    guideFragment = newFragment
                    (activity as SlyActivity).supportFragmentManager.findFragmentByTag("guide")?.let {
                        transaction.remove(it)
                    }
                    transaction.add(R.id.fragment_container, guideFragment!!, "guide")
                } else {
                    transaction.show(fragment)
                }
            }

            2 -> {
                val fragment = openRoomFragment
                if (fragment == null) {
                    val newFragment = OpenRoomFragment.newInstance(gameId)
                    newFragment.setMOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // Room values are read from the field at click time. When the fragment
                            // is gone, the fallbacks are type 0, page 2, empty strings and true.
                            configListener?.onOpenRoom(
                                gameId,
                                openRoomFragment?.roomType ?: 0,
                                openRoomFragment?.pageType ?: 2,
                                openRoomFragment?.shareNo ?: "",
                                openRoomFragment?.remark ?: "",
                                openRoomFragment?.isDefaultInRoom ?: true
                            )
                        }
                    })
                    openRoomFragment = newFragment
                    (activity as SlyActivity).supportFragmentManager.findFragmentByTag("open_room")?.let {
                        transaction.remove(it)
                    }
                    transaction.add(R.id.fragment_container, openRoomFragment!!, "open_room")
                } else {
                    transaction.show(fragment)
                }
            }

            3 -> {
                val fragment = roomSettingFragment
                if (fragment == null) {
                    // The room id is read from GameFloatBallManager only when the fragment is
                    // created. Later calls reuse the fragment without reading it again.
                    val newFragment = RoomSettingFragment.newInstance(
                        GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid
                    )
                    newFragment.setMOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // The close and save buttons share one listener and are told apart by
                            // view id.
                            when (v?.id) {
                                R.id.close_room -> {
                                    configListener?.onCloseRoom()
                                }
                                com.synenix.cloudgame.R.id.save_btn -> {
                                    configListener?.onSaveRoomSetting(
                                        roomSettingFragment?.playerCount ?: "",
                                        roomSettingFragment?.viewerCount ?: "",
                                        roomSettingFragment?.roomMessage ?: "",
                                        roomSettingFragment?.isForbidMsg ?: true
                                    )
                                }
                            }
                        }
                    })
                    roomSettingFragment = newFragment
                    (activity as SlyActivity).supportFragmentManager.findFragmentByTag("room_setting")?.let {
                        transaction.remove(it)
                    }
                    transaction.add(R.id.fragment_container, roomSettingFragment!!, "room_setting")
                } else {
                    transaction.show(fragment)
                }
            }
        }
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, accepting that it may not be restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        when (v?.id) { // 页面切换逻辑
            // Tab branches follow one pattern: hideAllPanels, then mark this tab and show its
            // panel.
            R.id.gp_control_fl -> {
                hideAllPanels()
                findViewById<FrameLayout>(R.id.gp_control_fl).isSelected = true
                findViewById<View>(R.id.control_layout).visibility = View.VISIBLE
            }

            R.id.gp_load_file_fl -> {
                hideAllPanels()
                findViewById<FrameLayout>(R.id.gp_load_file_fl).isSelected = true
                findViewById<View>(R.id.load_file_layout).visibility = View.VISIBLE
            }

            R.id.gp_guide_fl -> {
                hideAllPanels()
                findViewById<FrameLayout>(R.id.gp_guide_fl).isSelected = true
                findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
                showFragment(1)
            }

            R.id.gp_room_fl -> {
                hideAllPanels()
                findViewById<FrameLayout>(R.id.gp_room_fl).isSelected = true
                findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
                // A non-empty ddRid from the float-ball bean shows the room-setting fragment
                // (index 3). Otherwise the open-room fragment (index 2) is shown.
                val onlineRoomDDRid = GameFloatBallManager.getInstance().gameFloatBean?.onlineRoom?.ddRid
                if (!TextUtils.isEmpty(onlineRoomDDRid)) {
                    showFragment(3)
                } else {
                    showFragment(2)
                }
            }

            R.id.gp_picture_fl -> {
                hideAllPanels()
                findViewById<FrameLayout>(R.id.gp_picture_fl).isSelected = true
                findViewById<View>(R.id.picture_layout).visibility = View.VISIBLE
            }

            R.id.gp_small_window_fl -> {
                configListener?.onSmallWindow()
                dismiss()
            }

            R.id.gp_exit_fl -> {
                configListener?.onExitGame()
            }

            R.id.add_key_tv -> {
                // The limit counts mVbList. With 4 or more sets only a warning is shown, and
                // nothing below, including the click event, runs.
                if ((mVbList?.size ?: 0) >= 4) {
                    ToastUtils.showWarning("最多仅可以添加4套按键")
                    return
                }
                // With gamepad support a mode picker opens, and this popup closes as soon as the
                // picker shows; the picked row sends mode 1 or 2. Without support, mode 1 is sent
                // directly and this popup is dismissed.
                if (supportHandle) {
                    val screenModeAndModelSelectPopup = SelectKeyModePopup(context)
                    screenModeAndModelSelectPopup.setOnShowListener(object : SelectKeyModePopup.ShowListener {
                        override fun onShow() {
                            this@FloatSetPopup.dismiss()
                        }
                    })
                    screenModeAndModelSelectPopup.setOnMyClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            when (v?.id) {
                                R.id.key_mouse_ll -> {
                                    // The first flag is the same identity == 3 && type > 1 test
                                    // that hides the default key in onCreate.
                                    val customKeyBean = CustomKeyBean(
                                        this@FloatSetPopup.identity == 3 && this@FloatSetPopup.type > 1, 1
                                    )
                                    configListener?.onEditCustomKey(customKeyBean)
                                }

                                R.id.game_pad_ll -> {
                                    val customKeyBean = CustomKeyBean(
                                        this@FloatSetPopup.identity == 3 && this@FloatSetPopup.type > 1, 2
                                    )
                                    configListener?.onEditCustomKey(customKeyBean)
                                }
                            }
                        }
                    })
                    screenModeAndModelSelectPopup.showPopup()
                } else {
                    configListener?.onEditCustomKey(
                        CustomKeyBean(identity == 3 && type > 1, 1)
                    )
                    dismiss()
                }

                // The click event is sent once the limit check passes, in both branches.
                ValvaviaDataHelper.onClickEvent(
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                    null,
                    "按键分享",
                    "添加按键",
                    ""
                )
            }

            R.id.share_key_tv -> {
                configListener?.onShareKey()
                dismiss()
            }

            R.id.cl_mouse_set_tv -> {
                MouseSetExplainPopup(context, R.drawable.mouse_set_explain_img).showPopup()
            }

            R.id.cl_gyroscope_tv -> {
                MouseSetExplainPopup(context, R.drawable.gyro_explain_img).showPopup()
            }

            R.id.cl_mouse_model_ll_01 -> {
                // Option 1 writes model 3, option 2 model 2 and option 3 model 1, matching
                // updateMouseModelSelection. The gamepad field is used when the key's second
                // segment is 2. isManualSetMouseModel is set even when there is no current key.
                clearMouseModelSelection()
                findViewById<LinearLayout>(R.id.cl_mouse_model_ll_01).isSelected = true
                gameConfigInfo?.currentUseKey?.let { useKey ->
                    if (useKey.split("_")[1].toInt() == 2) {
                        gameConfigInfo?.gamePadMouseModel = 3
                    } else {
                        gameConfigInfo?.mouseModel = 3
                    }
                }
                gameConfigInfo?.isManualSetMouseModel = true
            }

            R.id.cl_mouse_model_ll_02 -> {
                clearMouseModelSelection()
                findViewById<LinearLayout>(R.id.cl_mouse_model_ll_02).isSelected = true
                gameConfigInfo?.currentUseKey?.let { useKey ->
                    if (useKey.split("_")[1].toInt() == 2) {
                        gameConfigInfo?.gamePadMouseModel = 2
                    } else {
                        gameConfigInfo?.mouseModel = 2
                    }
                }
                gameConfigInfo?.isManualSetMouseModel = true
            }

            R.id.cl_mouse_model_ll_03 -> {
                clearMouseModelSelection()
                findViewById<LinearLayout>(R.id.cl_mouse_model_ll_03).isSelected = true
                gameConfigInfo?.currentUseKey?.let { useKey ->
                    if (useKey.split("_")[1].toInt() == 2) {
                        gameConfigInfo?.gamePadMouseModel = 1
                    } else {
                        gameConfigInfo?.mouseModel = 1
                    }
                }
                gameConfigInfo?.isManualSetMouseModel = true
            }

            R.id.cl_default_key -> {
                // Tapping the already-selected entry does nothing. Otherwise the key becomes
                // "official_1", the mouse options are redrawn for that key type, and the config is
                // reported. The gamepad branch below does the same with "official_2".
                if (!findViewById<TextView>(R.id.cl_default_key).isSelected) {
                    clearVbSelection()
                    findViewById<TextView>(R.id.cl_default_key).isSelected = true
                    gameConfigInfo?.currentUseKey = String.format("%s_%s", "official", 1)
                    updateMouseModelSelection()
                    configListener?.onKeyConfigChanged(gameConfigInfo)
                }
            }

            R.id.cl_game_pad -> {
                if (!findViewById<TextView>(R.id.cl_game_pad).isSelected) {
                    clearVbSelection()
                    findViewById<TextView>(R.id.cl_game_pad).isSelected = true
                    gameConfigInfo?.currentUseKey = String.format("%s_%s", "official", 2)
                    updateMouseModelSelection()
                    configListener?.onKeyConfigChanged(gameConfigInfo)
                }
            }

            R.id.cl_custom_tv_01 -> {
                // Custom slot 1 maps to showVbList[2] and slot 2 to showVbList[3]. The key is
                // built as personal_mode_configId_version: mode 1, id 57 and version 3 give
                // "personal_1_57_3", which loadVbList later splits again.
                if (!findViewById<LinearLayout>(R.id.cl_custom_ll_01).isSelected) {
                    clearVbSelection()
                    findViewById<LinearLayout>(R.id.cl_custom_ll_01).isSelected = true
                    val vbBean: VbBean = showVbList[2]
                    gameConfigInfo?.currentUseKey = String.format("%s_%s_%s_%s", "personal", vbBean.mode, vbBean.configId, vbBean.version)
                    updateMouseModelSelection()
                    configListener?.onKeyConfigChanged(gameConfigInfo)
                }
            }

            R.id.cl_custom_tv_02 -> {
                if (!findViewById<LinearLayout>(R.id.cl_custom_ll_02).isSelected) {
                    clearVbSelection()
                    findViewById<LinearLayout>(R.id.cl_custom_ll_02).isSelected = true
                    val vbBean: VbBean = showVbList[3]
                    gameConfigInfo?.currentUseKey = String.format("%s_%s_%s_%s",  "personal", vbBean.mode, vbBean.configId, vbBean.version)
                    updateMouseModelSelection()
                    configListener?.onKeyConfigChanged(gameConfigInfo)
                }
            }

            R.id.cl_all_tv -> {
                // The full mVbList is passed, not just the shown slots, and the popup closes.
                configListener?.onShowAllVb(mVbList)
                dismiss()
            }

            R.id.pl_quality_01 -> {
                // Quality clicks only notify the listener. The highlight and globalConfig change
                // only when setQuality is called.
                configListener?.onQualityChanged(1)
            }
            R.id.pl_quality_02 -> {
                configListener?.onQualityChanged(2)
            }
            R.id.pl_quality_03 -> {
                configListener?.onQualityChanged(3)
            }
            R.id.pl_quality_04 -> {
                configListener?.onQualityChanged(4)
            }
            R.id.sl_time_01 -> {
                // Standby clicks likewise only notify; setStandbyTime updates the highlight and
                // gameConfigInfo.
                configListener?.onStandbyTimeChanged(1)
            }
            R.id.sl_time_02 -> {
                configListener?.onStandbyTimeChanged(2)
            }
            R.id.sl_time_03 -> {
                configListener?.onStandbyTimeChanged(3)
            }

            R.id.standby_time -> {
                // These explanation popups cannot be closed by an outside touch or the back key.
                val popup = GamePopup(
                    context,
                    "待机说明",
                    resources.getString(R.string.standby_info),
                    "",
                    "继续游戏"
                )
                XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
            }

            R.id.hook_model -> {
                val popup = CommonPopupV2(
                    context,
                    "挂机说明",
                    resources.getString(R.string.hook_info),
                    "",
                    resources.getString(R.string.i_know)
                )
                XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
            }

            R.id.open_hook_tv -> {
                // The stepper text is in hours, so "1.5" becomes 90.
                val setDuration = (findViewById<TextView>(R.id.set_hook_time).text.toString().toFloat() * 60).toInt()

                // hook == 1 is the state in which setAvailableTime shows the end-hook button. Then
                // the call passes 1 and the elapsed onHookDuration; otherwise it passes 0 and the
                // chosen duration. hasHook and hookDuration are passed as read, defaulting to 0.
                val hook = gameInfoJson?.get("hasHook")?.asInt ?: 0
                val enable = gameInfoJson?.get("hook")?.asInt == 1

                if (enable) {
                    configListener?.onHook(
                        1,
                        gameInfoJson?.get("onHookDuration")?.asInt ?: 0,
                        hook,
                        gameInfoJson?.get("hookDuration")?.asInt ?: 0
                    )
                } else {
                    configListener?.onHook(
                        0, setDuration,
                        hook, gameInfoJson?.get("hookDuration")?.asInt ?: 0
                    )
                }
            }

            R.id.cl_custom_img_fl_01 -> {
                // Opens the editor for the existing set with its mode, id and version; the fourth
                // argument is null. This popup then closes.
                val vbBean: VbBean = showVbList[2]
                configListener?.onEditCustomKey(
                    CustomKeyBean(
                        identity == 3 && type > 1, vbBean.mode,
                        vbBean.configId, null, vbBean.version
                    )
                )
                dismiss()
            }

            R.id.cl_custom_img_fl_02 -> {
                val vbBean: VbBean = showVbList[3]
                configListener?.onEditCustomKey(
                    CustomKeyBean(
                        identity == 3 && type > 1, vbBean.mode,
                        vbBean.configId, null, vbBean.version
                    )
                )
                dismiss()
            }

            R.id.gp_set_recharge -> {
                // Hands a fixed path to openUrl and leaves the popup open.
                configListener?.openUrl("/newFastPay?key=shop_card_yoodo")
            }

            R.id.fp_repair_tv -> {
                configListener?.onRepair()
                dismiss()
            }

            R.id.fp_share_tv -> {
                configListener?.onShareGame()
                dismiss()
            }

            com.synenix.cloudgame.R.id.close_img -> {
                dismiss()
            }

            R.id.booster_ll -> {
                // Only reachable after showBoosterInfo has attached this listener to booster_ll.
                configListener?.onBoosterClick()
            }

            R.id.refresh_tv, R.id.empty_refresh_tv -> {
                configListener?.onRefreshArchive()
            }

            R.id.decode_01 -> {
                // Decode clicks go through setDecodeType, which also closes the popup, while scale
                // clicks below keep it open.
                setDecodeType(1)
            }

            R.id.decode_02 -> {
                setDecodeType(2)
            }

            R.id.decode_03 -> {
                setDecodeType(3)
            }

            R.id.scale_01 -> {
                setScreenScale(1)
            }

            R.id.scale_02 -> {
                setScreenScale(2)
            }

            R.id.scale_03 -> {
                setScreenScale(3)
            }

            R.id.temp_tv -> {
                val popup = GamePopup(
                    context,
                    "临时存档说明",
                    resources.getString(R.string.temp_gl_info),
                    "",
                    resources.getString(R.string.i_know)
                )
                XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(popup).show()
            }

            R.id.spinner_ll -> {
                // With no shared list the click returns without doing anything.
                val archiveList = mShareArchiveList ?: return
                // The popup width is the app screen width minus a fixed dimension.
                val width = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() -
                        resources.getDimensionPixelSize(R.dimen.popup_archive_share_width)
                val popup = ArchivePartShadowPopup(context, archiveList.toMutableList(), currentShareNo)
                popup.setOnItemClickListener(object : ArchivePartShadowPopup.ArchiveActionListener {
                    override fun onSelect(row: RowX) {
                        // Selecting a row updates the header and currentShareNo before the
                        // listener hears of it. Deleting only notifies the listener.
                        setCurrentShareArchive(row)
                        configListener?.onShareArchiveSelected(row.shareNo)
                    }

                    override fun onDelete(row: RowX) {
                        configListener?.onShareArchiveDeleted(row)
                    }
                })
                // v is non-null here, because the when matched on its id.
                popup.showPopup(v!!, width)
            }

            R.id.more_key_tv -> {
                configListener?.onMoreKeys()
                dismiss()
            }
        }
    }

    /**
     * Updates the highlight and gameConfigInfo.standbyTime without notifying, unlike the click
     * handlers. Values outside 1-3 are still stored but highlight nothing.
     */
    fun setStandbyTime(stTime: Int){

        clearStandbyTimeSelection()

        when (stTime) {
            1 -> findViewById<TextView>(R.id.sl_time_01).isSelected = true
            2 -> findViewById<TextView>(R.id.sl_time_02).isSelected = true
            3 -> findViewById<TextView>(R.id.sl_time_03).isSelected = true
        }
        gameConfigInfo?.standbyTime = stTime
    }

    /**
     * Writes globalConfig, which onDismiss saves. No listener call is made here.
     */
    fun setQuality(quality: Int) {
        clearQualitySelection()
        when (quality) {
            1 -> findViewById<TextView>(R.id.pl_quality_01).isSelected = true
            2 -> findViewById<TextView>(R.id.pl_quality_02).isSelected = true
            3 -> findViewById<TextView>(R.id.pl_quality_03).isSelected = true
            4 -> findViewById<TextView>(R.id.pl_quality_04).isSelected = true
        }
        globalConfig?.quality= quality
    }

    /**
     * Highlights, stores and notifies in one step. Values outside 1-3 highlight nothing but are
     * still stored and reported.
     */
    fun setScreenScale(scale:Int){

        clearScaleSelection()

        when (scale) {
            1 -> findViewById<TextView>(R.id.scale_01).isSelected = true
            2 -> findViewById<TextView>(R.id.scale_02).isSelected = true
            3 -> findViewById<TextView>(R.id.scale_03).isSelected = true
        }

        globalConfig?.screenScaleType = scale
        configListener?.onScreenScaleChanged(scale)
    }

    /**
     * The value is stored in globalConfig before the popup closes.
     */
    fun setDecodeType(decodeType: Int) {

        clearDecodeSelection()

        when (decodeType) {
            1 -> findViewById<TextView>(R.id.decode_01).isSelected = true
            2 -> findViewById<TextView>(R.id.decode_02).isSelected = true
            3 -> findViewById<TextView>(R.id.decode_03).isSelected = true
        }
        // 更新decodeType
        globalConfig?.decodeType = decodeType

        dismiss()

        // 先关闭弹窗，延迟后再通知解码类型变更
        postDelayed({
            configListener?.onDecodeTypeChanged(decodeType)
        }, 300)
    }

    /**
     * A null argument does nothing. 2 opens archive, 3 guide, 4 room and 5 picture, and any other
     * value, including 1, opens the control tab. performClick runs the normal onClick branch.
     */
    fun selectDefaultPage(defaultIndex: Int? = null) {
        if (defaultIndex != null) {
            when (defaultIndex) {
                2 -> findViewById<FrameLayout>(R.id.gp_load_file_fl).performClick()
                3 -> findViewById<FrameLayout>(R.id.gp_guide_fl).performClick()
                4 -> findViewById<FrameLayout>(R.id.gp_room_fl).performClick()
                5 -> findViewById<FrameLayout>(R.id.gp_picture_fl).performClick()
                else -> findViewById<FrameLayout>(R.id.gp_control_fl).performClick()
            }
        }
    }

    fun setCurrentShareArchive(row: RowX?) {
        val titleTv = findViewById<TextView>(com.synenix.cloudgame.R.id.title_tv)
        val nameTv = findViewById<TextView>(com.synenix.cloudgame.R.id.name_tv)
        val causeTv = findViewById<TextView>(R.id.cause_tv)
        val shareHead = findViewById<ImageView>(R.id.share_head)
        val shareTv = findViewById<TextView>(R.id.share_tv)
        // An empty shareNo counts as the player's own archive, the same as a null row.
        if (row != null && !TextUtils.isEmpty(row.shareNo)) {
            titleTv.text = row.archiveRemark
            nameTv.text = "共享存档"
            GlideImageLoader.getInstance().loadImage(context, row.userProfile?.avatar, shareHead)
            causeTv.visibility = View.VISIBLE
            shareHead.visibility = View.VISIBLE
            shareTv.visibility = View.VISIBLE
        } else {
            titleTv.text = "我的存档"
            nameTv.text = "我的存档"
            causeTv.visibility = View.GONE
            shareHead.visibility = View.GONE
            shareTv.visibility = View.GONE
        }
        // Stored even when null, so the spinner popup then has no archive marked as current.
        currentShareNo = row?.shareNo
    }

    fun showBoosterInfo() {
        // A null booster list leaves booster_ll untouched and unwired.
        val boosterList = AppUtil.getGameBoosterList(gameId) ?: return
        findViewById<View>(R.id.booster_ll)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(this)
        }
        // The label comes from the first entry whose using is true. If no entry has it, the fixed
        // off text is shown.
        val bean = boosterList.firstOrNull { it.using }
        if (bean != null) {
            findViewById<TextView>(R.id.booster_tv).text = bean.areaName + " | " + bean.nodeName
        } else {
            findViewById<TextView>(R.id.booster_tv).text = "游戏加速已关闭"
        }
        // The label is marked selected on every call, whichever text it shows.
        findViewById<TextView>(R.id.booster_tv).isSelected = true
    }

    fun setAvailableTime(gameInfo: JsonObject?){
        // Stores the JSON first, so the hook stepper and open_hook_tv read the same data. Any
        // exception while filling the texts is only printed, leaving the views partly updated.
        try {
            gameInfoJson = gameInfo

            val gpAvailableTime = findViewById<TextView>(R.id.gp_available_time)
            // durationMin defaults to 0 and is formatted by AppUtil.covertTime; yoodo defaults to
            // the text "0".
            gpAvailableTime.text = AppUtil.covertTime(gameInfo?.get("durationMin")?.asInt ?: 0)

            val gpAvailableYoodo = findViewById<TextView>(R.id.gp_available_yoodo)
            gpAvailableYoodo.text = gameInfo?.get("yoodo")?.asString ?: "0"

            val openHookTv = findViewById<TextView>(R.id.open_hook_tv)
            val hookMemFlg = findViewById<ImageView>(R.id.hook_member_flg)
            val hookTitle = findViewById<TextView>(R.id.hook_title_tv)
            val setTimeLl = findViewById<LinearLayout>(R.id.set_hook_time_ll)
            val hookDurationTv = findViewById<TextView>(R.id.canHookDuration)
            val hookDuration = findViewById<TextView>(R.id.hookDuration)

            // Only hook == 1 counts as enabled; a missing key or any other value takes the setup
            // branch.
            val hookEnable = gameInfo?.get("hook")?.asInt == 1
            if (hookEnable) {
                hookTitle.text = "已开启挂机模式"
                SpanUtils.with(hookDuration).append("已挂机：")
                    .append(
                        AppUtil.covertTime(gameInfo?.get("onHookDuration")?.asInt ?: 0)
                    ).setForegroundColor(Color.parseColor("#CCCCCC"))
                    .create()
                SpanUtils.with(hookDurationTv).append("将于")
                    .append(gameInfo?.get("hookEndTime")?.asString ?: "").setForegroundColor(Color.parseColor("#F57F36"))
                    .append(" 自动结束挂机")
                    .create()
                openHookTv.text = "结束挂机"
                openHookTv.setBackgroundResource(R.drawable.shape_end_hook_btn)
                setTimeLl.visibility = View.GONE
                hookMemFlg.visibility = View.GONE
                hookDuration.visibility = View.VISIBLE
            } else {
                hookTitle.text = "设置挂机时长（小时）"
                // Same integer-division cap as the stepper: hookDuration 95 gives 95 / 30 = 3
                // steps and 3 * 0.5 = 1.5.
                val hookDurationCompute = gameInfo?.get("hookDuration")?.asInt ?: 0
                val time = hookDurationCompute / 30
                SpanUtils.with(hookDurationTv).append("可挂机时长：")
                    .append(String.format("%.1f小时", time * 0.5)).setForegroundColor(Color.parseColor("#CCCCCC"))
                    .create()
                openHookTv.text = "开启挂机"
                openHookTv.setBackgroundResource(R.drawable.shape_hook_btn)
                setTimeLl.visibility = View.VISIBLE
                hookMemFlg.visibility = View.VISIBLE
                hookDuration.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 更新会员图标
    fun updateMemberIcons(using: String?, standbyTime: Int?) {
        // The icon calls are null-safe, so a layout without these views is tolerated.
        val plMemberIcon = findViewById<ImageView>(R.id.pl_member_icon)
        val slMemberIconNormal = findViewById<ImageView>(R.id.sl_member_icon_normal)
        val slMemberIconHigh = findViewById<ImageView>(R.id.sl_member_icon_high)

        // Only using equal to "tyvip" or "tyschvip" takes this branch. standbyTime 10 and 15 set
        // the standby icons, and any other value leaves them unchanged.
        if (TextUtils.equals(using, "tyvip") || TextUtils.equals(using, "tyschvip")) {
            plMemberIcon?.setImageResource(R.drawable.icon_ty_vip)
            when (standbyTime) {
                10 -> {
                    slMemberIconNormal?.setImageResource(R.drawable.icon_ty_vip)
                }
                15 -> {
                    // For 15 the normal icon is hidden and only the high icon gets the member
                    // image.
                    slMemberIconNormal?.setImageResource(R.drawable.icon_ty_vip)
                    slMemberIconNormal?.visibility = View.GONE
                    slMemberIconHigh?.setImageResource(R.drawable.icon_ty_vip)
                }
            }
        } else {
            // Every other using value resets all three icons, with the high one drawn from a WebP
            // resource.
            plMemberIcon?.setImageResource(R.drawable.icon_normal_member)
            slMemberIconNormal?.setImageResource(R.drawable.icon_normal_member)
            slMemberIconHigh?.setImageDrawable(WebPDrawable.fromResource(context, R.drawable.icon_senior_member_webp))
        }
    }

    // The play screen calls these under other names: each goes to the member that does it.
    fun initBooster() = showBoosterInfo()

    fun selectTabByIndex(index: Int?) = selectDefaultPage(index)

    fun showEmptyArchive() = showArchiveEmpty()

    fun updateArchiveHeader(row: RowX?) = setCurrentShareArchive(row)

    fun updateMemberInfo(using: String?, standbyTime: Int?) = updateMemberIcons(using, standbyTime)

    /**
     * This and refreshConfig both replace gameConfigInfo when info is non-null and rebuild the
     * key-set views. A null info only rebuilds them from the current config.
     */
    fun updateGameConfig(info: GameConfigInfo?) = loadVbList(info)

    fun refreshConfig(info: GameConfigInfo?) = loadVbList(info)

    /**
     * Unlike the two above, only the reference changes and no view is updated.
     */
    fun setGameConfig(info: GameConfigInfo?) = setGameInfo(info)

    /**
     * The property setter would otherwise compile to the same JVM signature as
     * setMyGameShareArchiveList, so JvmName gives it another name. The getter returns
     * mShareArchiveList directly.
     */
    var myGameShareArchiveList: List<RowX>?
        get() = mShareArchiveList
        @JvmName("myGameShareArchiveListSet") set(value) = setMyGameShareArchiveList(value)

    /**
     * Reads straight from the view, so it works only after onCreate has inflated the layout.
     * JvmName avoids the signature clash with setSpinnerVisibility.
     */
    var spinnerVisibility: Int
        get() = findViewById<LinearLayout>(R.id.spinner_ll).visibility
        @JvmName("spinnerVisibilitySet") set(value) = setSpinnerVisibility(value)

    /**
     * The backing field only remembers the last value set through this property. The getter does
     * not read globalConfig, so values set by initPictureSettings or a direct setQuality call are
     * not reflected. JvmName avoids the clash with setQuality.
     */
    var quality: Int = 0
        @JvmName("qualitySet") set(value) {
            field = value
            setQuality(value)
        }
}

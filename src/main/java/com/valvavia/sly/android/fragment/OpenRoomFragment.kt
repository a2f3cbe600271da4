/*
 * Drives a room-opening form. initData asks GameApi.getRoomParams for the game id that newInstance
 * stored, and handleRoomResponse either shows a popup or toast for an error code or, on code 0,
 * fills the form and selects type and mode by simulating clicks. The paired type and mode views
 * act as radio buttons whose isSelected state the getters later read. onClick validates the start
 * button before forwarding to mOnClickListener, and the view cache is cleared in onDestroyView.
 */
package com.valvavia.sly.android.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.room.RoomParamBean
import com.valvavia.sly.android.databinding.FragmentOpenRoomBinding
import com.valvavia.sly.android.dialog.MinorPopup
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.YouthPayPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import listeners.ClickListener

class OpenRoomFragment : VbBaseFragment<FragmentOpenRoomBinding>(), View.OnClickListener {


    /**
     * The game id goes into the arguments Bundle so that it survives fragment recreation; initData
     * reads it back under GAME_ID_KEY.
     */
    companion object FACTORY {
        const val GAME_ID_KEY: String = "game_id"
        fun newInstance(gameId: Long): OpenRoomFragment {
            val openRoomFragment = OpenRoomFragment()
            val args = Bundle()
            args.putLong(GAME_ID_KEY, gameId)
            openRoomFragment.arguments = args
            return openRoomFragment
        }
    }

    /**
     * Stays null until a response with errcode 0 arrives.
     */
    var roomParam: RoomParamBean? = null

    /**
     * These are filled by mode value from roomModes. The loop only assigns and never clears them,
     * so a mode missing from a later response keeps its earlier bean.
     */
    private var modeTwo: RoomParamBean.RoomModeBean? = null
    private var modeFour: RoomParamBean.RoomModeBean? = null
    private var modeSixteen: RoomParamBean.RoomModeBean? = null


    /**
     * Receives the view passed to onClick, but only after the start button passes validation.
     */
    var mOnClickListener: ClickListener? = null

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // This also fires for programmatic setText calls from handleRoomResponse and the clear
        // button, so the clear icon always tracks the text.
        binding?.etRoomName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {

                if (TextUtils.isEmpty(binding?.etRoomName?.text.toString())) {
                    binding?.ivClearRoomName?.visibility = View.GONE
                } else if (!TextUtils.isEmpty(binding?.etRoomName?.text.toString())) {
                    binding?.ivClearRoomName?.visibility = View.VISIBLE
                }
            }

        })

        binding?.let {
            //点击开启
            it.startRelay.setOnClickListener(this)
            // Each pair flips isSelected on both views, so exactly one of the pair is selected
            // after any tap.
            it.tvTypeNormal.setOnClickListener {
                binding?.tvTypeSixteen?.isSelected = false
                binding?.tvTypeNormal?.isSelected = true
            }

            it.tvTypeSixteen.setOnClickListener {
                binding?.tvTypeSixteen?.isSelected = true
                binding?.tvTypeNormal?.isSelected = false
                binding?.tvModeDesc?.setText(modeSixteen?.desc)
            }

            it.tvModeTwo.setOnClickListener {
                binding?.tvModeTwo?.isSelected = true
                binding?.tvModeFour?.isSelected = false
                binding?.tvModeDesc?.setText(modeTwo?.desc)
            }

            it.tvModeFour.setOnClickListener {
                binding?.tvModeTwo?.isSelected = false
                binding?.tvModeFour?.isSelected = true
                binding?.tvModeDesc?.setText(modeFour?.desc)
            }

            //清除房间名
            it.ivClearRoomName.setOnClickListener {
                binding?.etRoomName?.setText("")
            }
        }

        //同意开启视为同意
        SpanUtils.with(binding?.tvAgreement)
            .append("开启视为同意")
            .append("")
            .setClickSpan(
                resources.getColor(R.color.green_agree_color),
                false,
                View.OnClickListener {
                    // The click span opens the agreement page, built from ApiRequests.commonH5Url,
                    // in a web view. It casts the fragment's context to Activity.
                    WebViewActivity.startWebView(context as Activity, (ApiRequests.commonH5Url("/agreement/live")), "");
                })
            .create();
    }


    /**
     * Dispatches on errcode. The popups attach to ActivityUtils.getTopActivity() rather than this
     * fragment's host.
     */
    fun handleRoomResponse(response: ResponseItem<RoomParamBean>) {
        when (response.errcode) {
            20150 -> {
                val currentActivity = ActivityUtils.getTopActivity()
                RealNameAuthPopup(currentActivity).showPopup()
            }
            20151, 20152, 20153 -> {
                val currentActivity = ActivityUtils.getTopActivity()
                MinorPopup(
                    currentActivity,
                    0,
                    response.data?.msg,
                    response.data?.remark
                ).showPopup()
            }
            20154 -> {
                val currentActivity = ActivityUtils.getTopActivity()
                YouthPayPopup(currentActivity, response.data?.msg).showPopup()
            }
            20156, 20157 -> {
                val currentActivity = ActivityUtils.getTopActivity()
                (currentActivity as? SlyActivity)?.showFaceCertify(response.errcode, "gameRelay")
            }
            0 -> {
                roomParam = response.data
                // For example, roomModes with modes 2 and 16 set modeTwo and modeSixteen. Any
                // other mode value is ignored.
                roomParam?.roomModes?.forEach {
                    when (it.mode) {
                        2 -> {
                            modeTwo = it
                        }
                        4 -> {
                            modeFour = it
                        }
                        16 -> {
                            modeSixteen = it
                        }
                    }
                }


                // With no mode-16 bean, the sixteen type button is hidden, although the type
                // branch below may still call its click.
                binding?.tvTypeSixteen?.visibility = if (modeSixteen == null) View.GONE else View.VISIBLE

                binding?.etRoomName?.setText(roomParam?.roomName)
                // The password arrives Base64-encoded and is decoded for display. A null password
                // decodes from an empty input, and getRoomPassword re-encodes it.
                binding?.etRoomPassword?.setText(Base64Coder.decodeString(roomParam?.password ?: ""))
                // A null isShow counts as 1, so the box is checked.
                binding?.cbShowRoom?.isChecked = (roomParam?.isShow ?: 1) == 1
                // callOnClick runs the same listeners as a tap. Any type other than 2, including
                // null, selects normal. Type comes before mode, so the mode description overwrites
                // the sixteen one. For example, type 2 with mode null ends with sixteen and two
                // selected and modeTwo's description shown.
                if (roomParam?.type != 2) {
                    binding?.tvTypeNormal?.callOnClick()
                } else {
                    binding?.tvTypeSixteen?.callOnClick()
                }
                if (roomParam?.mode == 4) {
                    binding?.tvModeFour?.callOnClick()
                } else {
                    binding?.tvModeTwo?.callOnClick()
                }
            }
            else -> {
                // Any other code just shows the server's errmsg.
                ToastUtils.showWarning(response.errmsg)
            }
        }
    }


    override fun initData() {
        arguments?.let {
            // Without arguments no request is made and the form stays empty.
            GameApi.getRoomParams(this, it.getLong(GAME_ID_KEY))
        }

    }

    override fun onClick(view: View?) {
        view?.let {
            //房间名称为空或含特殊字符时弹出toast
            if (view.id == com.synenix.cloudgame.R.id.start_relay) {
                // The checks run in order: empty name, then special characters, then password.
                // Each return stops the click from reaching mOnClickListener.
                if (TextUtils.isEmpty(binding?.etRoomName?.text)) {
                    ToastUtils.showWarning("")
                    return
                }
                if (DateUtil.containsSpecialChar(binding?.etRoomName?.text.toString())) {
                    ToastUtils.showWarning(
                        "房间名称中不能包含\\ / : * ? \" < > | ;特殊字符"
                    )
                    return
                }
                val roomPassword = binding?.etRoomPassword?.text ?: ""
                //房间密码须为数字且长度为4,否则弹出toast
                if (!TextUtils.isEmpty(roomPassword) && (!TextUtils.isDigitsOnly(roomPassword) || roomPassword.length != 4)) {
                    ToastUtils.showWarning(resources.getString(R.string.room_pw_hint))
                    return
                }
            }
        }

        // Clicks on any other view, or a null view, are forwarded unchecked.
        mOnClickListener?.onClick(view)

    }

    fun getRoomPassword(): String {
        return Base64Coder.encodeString((binding?.etRoomPassword?.text ?: "").toString())
    }

    fun getSelectedModeValue(): Int {
        // Anything other than two being selected yields 4, including the state before any
        // response.
        return if (binding?.tvModeTwo?.isSelected == true) 2 else 4
    }

    fun getRoomName(): String {
        // The string template turns a null binding into the text "null".
        return "${binding?.etRoomName?.text}"
    }

    fun getModeTwoValue(): Int {
        // Type sixteen maps to 2 and normal maps to 0.
        return if (binding?.tvTypeSixteen?.isSelected == true) 2 else 0
    }

    // The float-ball settings read the form under these names, in the order and with the fallbacks
    // (type 0, mode 2, name "", password "", shown) of the start popup's createRoom.
    @JvmName("setClickListener")
    fun setMOnClickListener(listener: ClickListener?) {
        mOnClickListener = listener
    }

    /**
     * These read-only aliases evaluate the getters on every access, so they reflect the current
     * form state.
     */
    val roomType: Int get() = getModeTwoValue()
    val pageType: Int get() = getSelectedModeValue()
    val shareNo: String get() = getRoomName()
    val remark: String get() = getRoomPassword()
    val isDefaultInRoom: Boolean get() = isShowChecked()

    fun isShowChecked(): Boolean {
        // With no binding, the room counts as shown.
        return binding?.cbShowRoom?.isChecked ?: true
    }

    private val viewCache = mutableMapOf<Int, View>()
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentOpenRoomBinding = FragmentOpenRoomBinding.inflate(inflater, container, attachToRoot)

    override fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The return inside the lambda exits getCachedView itself, so an id with no view is
            // not cached and is looked up again next time.
            view?.findViewById<View>(id) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing them keeps a recreated view
        // from reusing stale references.
        clearViewCache()
    }
}

/*
 * Backs a room settings form that shows a room's name, its Base64-decoded password, a welcome
 * message and a visibility flag, keeps a live-time label ticking every second, checks input on
 * save and passes clicks to an outside ClickListener. showRoomInfo fills the fields and starts the
 * shared Timer, and onDestroyView stops it. The getters read the current field values back out and
 * re-encode the password.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.databinding.FragmentRoomSettingBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ClickListener
import java.util.Timer
import java.util.TimerTask

class RoomSettingFragment : VbBaseFragment<FragmentRoomSettingBinding>(), View.OnClickListener {
    /**
     * Receives each click that passes onClick's checks, including the close button; while null,
     * clicks go nowhere.
     */
    var mOnClickListener: ClickListener? = null
    /**
     * Created by the first showRoomInfo call, then cancelled and cleared in onDestroyView so a
     * later view gets a fresh timer.
     */
    private var timer: Timer? = null
    /**
     * The timer task reads this on every tick, so a later showRoomInfo can replace it while the
     * timer keeps running.
     */
    private var openTime: String? = null

    companion object {
        const val ARG_ROOM_ID = "room_id"

        // 创建实例的工厂方法
        fun newInstance(roomId: String?): RoomSettingFragment = createInstance(roomId)

        /**
         * Puts the room id, even a null one, into the arguments bundle, where initData reads it.
         */
        fun createInstance(roomId: String?): RoomSettingFragment {
            val fragment = RoomSettingFragment()
            val args = Bundle()
            args.putString(ARG_ROOM_ID, roomId)
            fragment.arguments = args
            return fragment
        }
    }

    fun showRoomInfo(responseBody: ResponseItem<GameRoomBean>) {
        val data = responseBody.data
        binding?.etRoomName?.setText(data?.room?.roomName)
        // The password is stored in Base64 and decoded for display; a null password leaves the
        // field untouched.
        data?.room?.password?.let { binding?.etRoomPassword?.setText(Base64Coder.decodeString(it)) }
        binding?.etWelcomeMsg?.setText(data?.room?.welcomeMsg)
        // A missing flag counts as shown, so the box stays checked unless the room carries a value
        // other than 1.
        val isShow = data?.room?.isShow ?: 1
        binding?.cbShowRoom?.isChecked = isShow == 1
        openTime = data?.room?.openTime
        // Only the first call schedules the task, which first runs at once and then repeats every
        // 1000 ms.
        if (null == timer) timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // With no open time, the current time is used, so the label starts near zero.
                    if (TextUtils.isEmpty(openTime)) openTime = DateUtil.formatTimestamp(System.currentTimeMillis())
                    val startMillis = DateUtil.parseTimestamp(openTime)
                    // The task runs on the timer thread, so the text change is posted to the
                    // label; an open time 90 s ago gives formatDuration(90000).
                    binding?.tvLiveTime?.post { binding?.tvLiveTime?.text = "直播时间：" + DateUtil.formatDuration(System.currentTimeMillis() - startMillis) }
                }
            }, 0, 1000)
        }
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.saveBtn?.setOnClickListener(this)
        // The password row is visible only while the room name has text.
        binding?.etRoomName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(binding?.etRoomName?.text.toString()))
                    binding?.llPassword?.visibility = View.GONE
                else if (!TextUtils.isEmpty(binding?.etRoomName?.text.toString()))
                    binding?.llPassword?.visibility = View.VISIBLE
            }
        })
        // Tapping the password row empties the room name, and the watcher above then hides that
        // row.
        binding?.llPassword?.setOnClickListener { binding?.etRoomName?.setText("") }
        binding?.closeRoom?.setOnClickListener(this)
    }

    override fun initData() {
        val roomId = arguments?.getString(ARG_ROOM_ID)
        // Without a room id, no request is made.
        roomId?.let { ApiRequests.setCaptionDefaults(this, it) }
    }

    override fun onClick(v: View?) {
        // Only the save button is checked; any failed check shows a warning and returns before the
        // listener sees the click.
        if (v?.id == com.synenix.cloudgame.R.id.save_btn) {
            if (TextUtils.isEmpty(binding?.etRoomName?.text)) {
                ToastUtils.showWarning("请输入房间名称")
                return
            }

            if (DateUtil.containsIllegalChars(binding?.etRoomName?.text.toString())) {
                ToastUtils.showWarning("房间名称中不能包含\\ / : * ? \" < > | ;特殊字符")
                return
            }

            // An empty password passes; otherwise it must be exactly four digits, so 1234 passes
            // while 123 or 12a4 fail.
            val pw = binding?.etRoomPassword?.text ?: ""
            if (!TextUtils.isEmpty(pw) && (!TextUtils.isDigitsOnly(pw) || pw.length != 4)) {
                ToastUtils.showWarning(resources.getString(R.string.room_pw_hint))
                return
            }
        }
        mOnClickListener?.onClick(v)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.iTag("RoomSettingFragment", "onHiddenChanged=$hidden")
    }

    // The float-ball settings read the form under these names.
    @JvmName("setClickListener")
    fun setMOnClickListener(listener: ClickListener?) {
        mOnClickListener = listener
    }

    /**
     * Each alias forwards to a getter below, so it reads the fields as they are at call time.
     */
    val playerCount: String get() = roomName
    val viewerCount: String get() = encodedPassword
    val roomMessage: String get() = welcomeMsg
    val isForbidMsg: Boolean get() = isRoomVisible

    val roomName: String
        get() = binding?.etRoomName?.text.toString()

    val welcomeMsg: String
        get() = binding?.etWelcomeMsg?.text.toString()

    val isRoomVisible: Boolean
        get() = binding?.cbShowRoom?.isChecked ?: true

    /**
     * Encodes the field text back to Base64, the reverse of the decoding in showRoomInfo.
     */
    val encodedPassword: String
        get() {
            val pw = binding?.etRoomPassword?.text ?: ""
            return Base64Coder.encodeString(pw.toString())
        }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRoomSettingBinding = FragmentRoomSettingBinding.inflate(inflater, container, attachToRoot)


}

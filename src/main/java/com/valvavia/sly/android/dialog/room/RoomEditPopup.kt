/*
 * Shows a full-screen form for editing a room's name, notice, password and public flag, prefilled
 * from the constructor arguments. onCreate wires the text watchers and buttons first and then
 * calls fillFields, so the initial setText calls already run the watchers, and the clear icon and
 * notice counter match the prefilled values. The password is held Base64-encoded: fillFields
 * decodes the value it is given, and getRoomPassword encodes what was typed. Save clicks go
 * through onClick, which checks the password before forwarding the click to the listener from
 * setOnMyClickListener; the caller then reads the results through the getters.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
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
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.analytics.android.sdk.util.Base64Coder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener

class RoomEditPopup : FullScreenPopupView, View.OnClickListener {

    /**
     * View lookups by id, filled by findCachedView; only views that were found are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Receives save clicks that pass validation; until setOnMyClickListener is called, clicks are
     * dropped after the check.
     */
    private var onClickListener: ClickListener? = null

    private val roomName: String
    private val roomNotice: String
    private val roomPassword: String
    /**
     * Initial state of the public toggle, shown as the selected state of room_public.
     */
    private val roomPublic: Boolean


    constructor(
        context: Context,
        roomName: String = "",
        roomNotice: String = "",
        roomPassword: String = "",
        roomPublic: Boolean = true
    ) : super(context) {

        this.roomName = roomName
        this.roomNotice = roomNotice
        this.roomPassword = roomPassword
        this.roomPublic = roomPublic
    }

    override fun onCreate() {
        super.onCreate()

        (findCachedView(R.id.et_room_name) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the name field has text; the else-if test
                // is simply the opposite case.
                if (TextUtils.isEmpty((findCachedView(R.id.et_room_name) as EditText).text.toString())) {
                    (findCachedView(R.id.iv_clean) as ImageView).visibility = GONE
                } else if (!TextUtils.isEmpty(
                        (findCachedView(R.id.et_room_name) as EditText).text.toString()
                    )
                ) {
                    (findCachedView(R.id.iv_clean) as ImageView).visibility = VISIBLE
                }
            }
        })

        (findCachedView(R.id.et_room_notice) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                (findCachedView(R.id.notice_length_tv) as TextView).text = "${(findCachedView(R.id.et_room_notice) as EditText).length()}/200"
            }
        })

        (findCachedView(R.id.iv_clean) as ImageView).setOnClickListener {
            (findCachedView(R.id.et_room_name) as EditText).setText("")
        }

        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener {
            dismiss()
        }

        (findCachedView(R.id.save_btn) as Button).setOnClickListener(this)

        (findCachedView(R.id.room_public) as LinearLayout).setOnClickListener {
            // The selected state of this row is the public flag, and isRoomPublic reads it back.
            it.isSelected = !it.isSelected
        }

        fillFields()
    }

    private fun fillFields() {
        (findCachedView(R.id.et_room_name) as EditText?)?.let {
            it.setText(roomName)
        }
        (findCachedView(R.id.et_room_notice) as EditText?)?.let {
            it.setText(roomNotice)
        }
        (findCachedView(R.id.et_room_pw) as EditText?)?.let {
            // roomPassword arrives encoded, and the field shows the decoded text.
            it.setText(Base64Coder.decodeString(roomPassword))
        }
        (findCachedView(R.id.room_public) as LinearLayout).let {
            it.isSelected = roomPublic
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Hides any soft keyboard left open by the form's fields.
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Shows the form with no animation and focuses an edit text without opening the keyboard;
     * isDestroyOnDismiss tears the popup down on dismiss, so each instance is meant for one
     * showing.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .autoOpenSoftInput(false)
            .autoFocusEditText(true)
            .isDestroyOnDismiss(true)
            .asCustom(this).show()
    }

    /**
     * JvmName gives Java callers roomNameText(); the same pattern names the notice and password
     * getters below.
     */
    @JvmName("roomNameText")
    fun getRoomName(): String {
        val et = (findCachedView(R.id.et_room_name) as EditText?)
        return et?.text.toString()
    }


    @JvmName("roomNoticeText")
    fun getRoomNotice(): String {
        val et = (findCachedView(R.id.et_room_notice) as EditText?)
        return et?.text.toString()
    }

    @JvmName("roomPasswordText")
    fun getRoomPassword(): String {
        val et = (findCachedView(R.id.et_room_pw) as EditText?)
        // A missing field counts as empty text; the result is Base64-encoded, the same form that
        // fillFields decodes.
        return Base64Coder.encodeString((et?.text ?: "").toString())
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_edit
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks the cache first and then findViewById; a null result is returned without being
     * cached, so later calls search again.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            when (val viewNew = view) {
                null -> return view
                else -> {
                    view = viewNew.also {
                        viewCache[id] = it
                    }
                }
            }
        }

        return view
    }

    /**
     * Validation applies only to save clicks; clicks on other views are forwarded to the listener
     * without checks.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (v.id == com.synenix.cloudgame.R.id.save_btn) {
                // The password is optional, but if set it must be four digits
                val pw = (findCachedView(R.id.et_room_pw) as EditText?)?.text ?: ""
                if (!TextUtils.isEmpty(pw)) {
                    // Example: 1234 passes, while 123 or 12a4 show the warning and return before
                    // the listener is called.
                    if (!TextUtils.isDigitsOnly(pw) || pw.length != 4) {
                        ToastUtils.showWarning(resources.getString(R.string.room_pw_hint))
                        return
                    }
                }
            }
        }
        // Reached for a valid save and for any other click, including a null view.
        onClickListener?.onClick(v)
    }

    fun isRoomPublic(): Boolean {
        // Reads the toggle state rather than the constructor's roomPublic, so it reflects taps
        // made since the form opened.
        return (findCachedView(R.id.room_public) as LinearLayout).isSelected
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

}

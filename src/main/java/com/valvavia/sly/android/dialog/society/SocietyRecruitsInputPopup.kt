/*
 * Shows a bottom sheet where the user edits a society's recruiting text, prefilled with contentStr
 * under the society name. Typing updates an "n/50" counter and enables the send button only for
 * non-empty text, and the keyboard's send action clicks that button. Send clicks go to the
 * listener given to setOnMyClickListener, which can read the text through getSendMessage; the
 * close icon clears the input and dismisses.
 */
package com.valvavia.sly.android.dialog.society

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.view.CommEditText
import com.valvavia.sly.android.view.CommTextWatcher
import listeners.ClickListener
import listeners.ViewClickListener

class SocietyRecruitsInputPopup(context: Context, private val societyName: String = "", private val contentStr: String? = null) : BottomPopupView(context), View.OnClickListener {

    /**
     * Returns true only for IME_ACTION_SEND, consuming it after clicking the button; other actions
     * return false and keep their default handling.
     */
    private class SendActionListener(private val button: Button) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                button.performClick()
                return true
            }
            return false
        }

    }


    private class InputCountWatcher(private val editText: CommEditText,private val button: Button,private val countView: TextView) : CommTextWatcher.TextChangeCallback {
        override fun onTextChanged() {
            // Empty text resets the counter to "0/50" and disables sending; for "abc" the counter
            // shows "3/50". This watcher only displays the count and enforces no 50-character
            // limit.
            if(TextUtils.isEmpty(editText.text.toString())) {
                button.isEnabled = false
                countView.text = "0/50"
                return
            }

            countView.text = editText.text.toString().length.toString() + "/50"
            button.isEnabled = editText.text.toString().length >= 1
        }

        override fun onTextCleared() {
        }

    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.society_square_content_edit_view
    }


    /**
     * Null until setOnMyClickListener is called; send clicks before that do nothing.
     */
    private var onMyClickListener:ClickListener?= null
    override fun onClick(view: View?) {
        onMyClickListener?.onClick(view)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        onMyClickListener = onClickListener
    }

    override fun onCreate() {
        LogUtils.i("SocietyRecruitsInputPopup -> onCreate")
        super.onCreate()
        val sendButton: Button = findViewById(R.id.btn_send)
        val inputEt: CommEditText = findViewById(R.id.input_message_et)
        val countTV: TextView = findViewById(R.id.tv_input_sum)
        // The close button and the layout resolve from `com.valvavia.sly.android.R`, while the other
        // ids come from the imported R.
        val socieyClose: ImageView = findViewById(com.valvavia.sly.android.R.id.society_square_close)

        val tvSocietyName: TextView = findViewById(R.id.society_name)
        tvSocietyName.text = societyName
        inputEt.setText(contentStr)

        socieyClose.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                clearAndDismiss()
            }

        })

        inputEt.setOnEditorActionListener(SendActionListener(sendButton))


        // The send button is the only view registered with this listener, so every onClick here is
        // a send click.
        sendButton.setOnClickListener(this)


        // Added after setText(contentStr), so the prefilled text does not pass through this
        // watcher.
        val watcher = CommTextWatcher(InputCountWatcher(inputEt,sendButton,countTV))

        inputEt.addTextChangedListener(watcher)
    }


    /**
     * Clears the field before dismissing so the typed text is not kept in the input.
     */
    fun clearAndDismiss() {
        findViewById<EditText>(R.id.input_message_et).setText("")
        dismiss()
    }

    /**
     * Rebuilds the message from the edit text's span segments: plain segments add showText, and
     * segments with a libleId add CommentTextUtils.buildText of libleId and libleName.
     */
    fun getSendMessage() : String? {

        val msgTextList = findViewById<CommEditText>(R.id.input_message_et).spanTextList
        var msg = ""
        // With no segments the result is an empty string, not null.
        if (msgTextList != null && msgTextList.size > 0) {
            for (commText in msgTextList) {
                msg += if (TextUtils.isEmpty(commText.libleId)) {
                    commText.showText
                } else {
                    CommentTextUtils.buildText(commText.libleId, commText.libleName)
                }
            }
        }
        return msg
    }
}

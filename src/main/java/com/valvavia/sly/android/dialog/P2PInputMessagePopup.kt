/*
 * Shows a bottom popup for typing a message, with a send button and a character counter. onCreate
 * connects the keyboard action, the send button and a text watcher. Send clicks are passed to the
 * listener given to setOnMyClickListener, which can read the trimmed text through sendMessage and
 * call clearAndDismiss. The watcher enables the button only for non-blank input and shows the
 * trimmed length out of 300.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import listeners.ClickListener

class P2PInputMessagePopup(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * Stays null until setOnMyClickListener is called, and until then send clicks do nothing.
     */
    private var onMyClickListener: ClickListener? = null

    override fun onClick(v: View?) {
        onMyClickListener?.onClick(v)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        onMyClickListener = listener
    }

    /**
     * Trimmed, so leading and trailing spaces are never sent.
     */
    val sendMessage: String?
        get() = findViewById<EditText>(R.id.input_message_et).text.toString().trim()

    override fun getImplLayoutId(): Int = com.valvavia.sly.android.R.layout.p2p_input_message_view

    override fun onCreate() {
        LogUtils.i("CommentInputMessagePopup -> onCreate")
        super.onCreate()
        // These views come from the inflated layout and are assumed present, because they are used
        // without null checks.
        val sendButton = findViewById<Button>(R.id.btn_send)
        val inputEditText = findViewById<EditText>(R.id.input_message_et)
        val inputSumTextView = findViewById<TextView>(R.id.tv_input_sum)

        inputEditText.setOnEditorActionListener(EditorActionListener(sendButton))
        sendButton.setOnClickListener(this)
        inputEditText.addTextChangedListener(InputTextWatcher(inputEditText, sendButton, inputSumTextView))
    }

    fun clearAndDismiss() {
        // Clearing the text fires InputTextWatcher, which resets the counter to "0/300" and
        // disables the button.
        findViewById<EditText>(R.id.input_message_et).setText("")
        dismiss()
    }

    // The keyboard's action key acts like the send button.
    private class EditorActionListener(private val button: Button) : TextView.OnEditorActionListener {
        /**
         * Returns true for every action, even when the button is disabled and nothing is sent.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (button.isEnabled) {
                button.performClick()
            }
            return true
        }
    }

    private class InputTextWatcher(
            private val text: EditText,
            private val button: Button,
            private val countView: TextView
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        /**
         * Counts the trimmed text: "  hi " shows "2/300" and enables the button, while "   " shows
         * "0/300" and disables it.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (TextUtils.isEmpty(text.text.toString().trim())) {
                button.isEnabled = false
                countView.text = "0/300"
            } else {
                countView.text = "${text.text.toString().trim().length}/300"
                button.isEnabled = text.text.toString().trim().isNotEmpty()
            }
        }
    }
}

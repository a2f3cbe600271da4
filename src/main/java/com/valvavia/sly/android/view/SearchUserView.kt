/*
 * Wraps a search field and a clear button, and reports queries to one callback. Text changes pass
 * through a TextWatcher that shows or hides the clear button and calls doAfterTextChanged. The
 * keyboard's search action sends the current text again. The shared notifyEnabled flag lets
 * clearInput empty the field silently, while the clear button's reset is reported.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.noober.background.drawable.DrawableCreator
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.main.view_search_user.view.*

class SearchUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // When false, the next change to an empty text is not reported; any reported change sets it
    // back to true.
    private var notifyEnabled = true
    // Built on first use and reused on each later darkMode switch; both shapes have 16dp rounded
    // corners.
    private val mLightTheme by lazy {
        DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#F5F5F5")).setCornersRadius(SizeUtils.dp2px(16f).toFloat())
            .build()
    }
    private val mDarkTheme by lazy {
        DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#0AFFFFFF")).setCornersRadius(SizeUtils.dp2px(16f).toFloat())
            .build()
    }

    init {
        inflate(context, R.layout.view_search_user, this)
        setupListeners()
    }

    // Declared below init, so it is set to null after the listeners are registered; assign it
    // after construction.
    var doAfterTextChanged: ((String) -> Unit)? = null
    fun clearInput() {
        // Cleared first so the empty text produced by setText below is not passed to
        // doAfterTextChanged.
        notifyEnabled = false
        et_input.setText("")
        et_input.clearFocus()
    }

    var darkMode: Boolean = false
        set(value) {
            field = value
            et_input.setBackground(if (value) mDarkTheme else mLightTheme)
            et_input.setHintTextColor(Color.parseColor(if (value) "#666666" else "#AFAFAF"))
            et_input.setTextColor(if (value) Color.WHITE else Color.parseColor("#333333"))
            et_input.setCompoundDrawablesWithIntrinsicBounds(if (value) R.drawable.ic_search_icon_dark else R.drawable.ic_search_icon,0,0,0);
            iv_clean.setImageResource(if (value) R.drawable.ic_search_clear_dark else R.drawable.ic_search_clear)
        }

    fun setupListeners() {
        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Example: clearInput leaves an empty text with notifyEnabled false, so nothing is
            // reported; typing "a" afterwards reports "a".
            override fun afterTextChanged(s: Editable?) {
                // 根据输入内容显示或隐藏清除按钮
                iv_clean.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                // 输入不为空或允许通知时回调
                if (!s.isNullOrEmpty() || notifyEnabled) {
                    doAfterTextChanged?.invoke(s.toString()) // 执行文本改变后的操作
                    notifyEnabled = true
                }
            }
        })
        et_input.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doAfterTextChanged?.invoke(et_input.text.toString()) // 回调当前输入内容
                KeyboardUtils.hideSoftInput(et_input)
                true // 返回 true 表示事件已处理
            } else false // 返回 false 表示事件未处理，允许其他处理程序处理
        }
        iv_clean.setOnClickListener { it ->
            // 清空输入框并通知
            notifyEnabled = true
            et_input.setText("")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted so focus is dropped on a later main-loop pass, after attachment finishes, leaving
        // the field unfocused when shown.
        et_input.post {
            et_input.clearFocus()
        }
    }
}

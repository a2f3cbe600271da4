/*
 * Edits the remark for one user in a centered popup. The current remark is loaded from
 * RemarkDatabase by userId, and the edited text is handed to onSureClickListener rather than saved
 * here. A text watcher keeps the clear icon in step with the input and trims any text that runs
 * past a display-width limit. Views are looked up lazily through a small cache keyed by id, so
 * they must be accessed only after the layout is inflated.
 */
package com.valvavia.sly.android.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.view.BLEditText
import com.noober.background.view.BLTextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.EllipsizeUtils
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils

@SuppressLint("ViewConstructor")
class FollowRemarkPopup(context: Context, var userId: Long = 0) : CenterPopupView(context), RequestListener {

    var onDismissListener: (() -> Unit)? = null
    var onSureClickListener: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_update_remark

    override fun getPopupWidth(): Int = SizeUtils.dp2px(320f)

    override fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreate() {
        super.onCreate()
        // Falls back to an empty string when there is no database instance or no stored row, which
        // leaves the clear icon hidden.
        var remark = RemarkDatabase.instance?.queryByUserId(userId)?.remark ?: ""
        et_input.setText(remark)
        et_input.setSelection(remark.length)
        iv_clean.visibility = if (remark.isNotEmpty()) View.VISIBLE else View.GONE
        et_input.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(seq: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(edit: Editable?) {
                edit?.let {
                    iv_clean.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                    try {
                        // drop the last character once the remark exceeds the length limit
                        if (EllipsizeUtils.displayWidth(edit.toString()) > 14) {
                            val str = edit.subSequence(0, edit.length - 1).toString()
                            et_input.setText(str)
                            et_input.setSelection(et_input.text?.length ?: 0)
                            ToastUtils.showWarning("长度超过最大限制了哦～")
                        }
                    } catch (e: Exception) {}
                }
            }

        })
        btn_cancel.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_input)
            dismiss()
        }
        btn_sure.setOnClickListener {
            // Confirmation is refused when filtering out invalid characters would change the text;
            // no characters are removed on the user's behalf.
            if (!TextUtils.equals(et_input.text.toString(),
                    ConvertUtils.filterInvalidChars(et_input.text.toString()))) {
                ToastUtils.showWarning("备注包含无效字符")
                return@setOnClickListener
            }
            onSureClickListener?.invoke(et_input.text.toString())
            KeyboardUtils.hideSoftInput(et_input)
            dismiss()
        }
        iv_clean.setOnClickListener{
            et_input.setText("")
        }
    }

    override fun onDismiss() {
        onDismissListener?.invoke()
    }

    /**
     * getOrPut stores a null lookup but looks the view up again on the next call, since it treats
     * a stored null as absent.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    protected fun findCachedView(viewId: Int): View? {
        return (viewCache.getOrPut(viewId) { findViewById(viewId) })
    }

    /**
     * The cast throws on first access if the id is missing from the layout.
     */
    private val et_input by lazy {
        findCachedView(R.id.et_input) as BLEditText
    }
    private val iv_clean by lazy {
        findCachedView(R.id.iv_clean) as ImageView
    }
    private val btn_cancel by lazy {
        findCachedView(R.id.btn_cancel) as BLTextView
    }
    private val btn_sure by lazy {
        findCachedView(R.id.btn_sure) as BLTextView
    }
}

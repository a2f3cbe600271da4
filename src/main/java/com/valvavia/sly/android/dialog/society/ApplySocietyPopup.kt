/*
 * Shows a centered dialog about joining a society in one of two modes chosen by applying. One mode
 * is an apply form with a text box, counter and close icon; the other is a notice that joining is
 * not possible, with an intro title and description. onCreate calls initViews, which sets each
 * view's visibility, labels and listeners for the mode, and the action button routes clicks to the
 * popup's own click listener. checkInput and getInputText let callers validate the typed text,
 * rejecting blank text and anything over 20 characters. showPopup builds the dialog so that
 * touching outside does not close it.
 */
package com.valvavia.sly.android.dialog.society

import com.lxj.xpopup.XPopup
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.ToastUtils

class ApplySocietyPopup(
    context: Context,
    private val applying: Boolean = false,
    private val titleIntro: String? = "",
    private val titleIntroDes: String? = "",
) : BaseCenterPopupView(context, false) {

    override fun getImplLayoutId() = R.layout.popup_apply_society

    /**
     * Caps the dialog width at 320dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth() = SizeUtils.dp2px(320.0f)

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    fun showPopup() {
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(this).show()
    }

    fun checkInput(): Boolean {
        val text = getInputText()
        // Trimming applies only to this emptiness check, so spaces-only input is refused, while
        // the length check below counts the untrimmed text.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showWarning("请输入申请内容")
            return false
        }
        // Same limit as the counter; 20 characters pass, 21 fail.
        if (text.length > 20) {
            ToastUtils.showWarning("申请内容超过文本限制")
            return false
        }
        return true
    }

    fun getInputText(): String {
        // Returns an empty string when the input view is missing, which checkInput then rejects as
        // empty.
        return findViewById<EditText>(R.id.apply_content)?.text?.toString() ?: ""
    }

    fun initViews() {
        findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img)?.apply {
            // In notice mode the close icon is invisible but still takes its space in the layout.
            visibility = if (applying) View.VISIBLE else View.INVISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<View>(R.id.apply_content_container)?.apply {
            visibility = if (applying) View.VISIBLE else View.GONE
        }
        findViewById<EditText>(R.id.apply_content)?.apply {
            // In notice mode the box is disabled as well as hidden through its container.
            isEnabled = applying
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The counter reads e.g. "12/20" with the number grey; at 21 characters the
                    // number turns red, while "/20" keeps the view's default color.
                    val length: Int = s?.length ?: 0
                    SpanUtils.with(this@ApplySocietyPopup.findViewById<TextView>(R.id.apply_content_count))
                        .append(length.toString())
                        .setForegroundColor(
                            resources.getColor(
                                if (length > 20) android.R.color.holo_red_light else R.color.color_cccccc
                            )
                        ).append("/20")
                        .create()
                }
            })
        }
        findViewById<View>(R.id.title_des_container)?.apply {
            visibility = if (applying) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.title)?.apply {
            text = if (applying) "申请加入" else "无法加入"
        }
        findViewById<TextView>(R.id.apply_action)?.apply {
            // Label and handler are set in both modes; what a click does is decided in the popup's
            // click listener.
            text = if (applying) "提交申请" else resources.getString(R.string.i_know)
            setOnClickListener(this@ApplySocietyPopup)
        }
        // tvTitle is kept so the description's margin below can depend on whether the title is
        // shown.
        val tvTitle = findViewById<TextView>(R.id.title_intro)?.apply {
            if (!TextUtils.isEmpty(this@ApplySocietyPopup.titleIntro)) {
                text = this@ApplySocietyPopup.titleIntro
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.title_intro_des)?.let {
            val layoutParams = it.layoutParams
            // The cast requires the description's parent to be a LinearLayout; any other parent
            // type throws ClassCastException.
            layoutParams as LinearLayout.LayoutParams
            // With no intro title the description gets a 12dp bottom margin, otherwise 0dp.
            layoutParams.bottomMargin = SizeUtils.dp2px(
                if (tvTitle?.visibility == View.GONE) {
                    12.0f
                } else {
                    0.0f
                }
            )
            it.layoutParams = layoutParams

            // An empty or null titleIntroDes leaves whatever text the layout already gives the
            // view.
            if (!TextUtils.isEmpty(titleIntroDes)) {
                it.text = titleIntroDes
            }
        }

    }
}

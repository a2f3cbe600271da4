/*
 * Shows a centered game-start tip popup whose body text, optional extra HTML block and optional
 * link text are all taken from a possibly null GameStartTipBean. onCreate picks the texts, wires
 * the buttons, checkbox and link text to this popup, and creates a DismissReceiver. The receiver
 * is registered on attach and unregistered on detach. Each click is forwarded to the externally
 * set ClickListener and then closes the popup; checkbox changes are only forwarded.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonParser
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameStartTipBean
import com.valvavia.sly.android.util.DismissReceiver
import listeners.ClickListener

open class GameTipPopup(context: Context, private val gameStartTip: GameStartTipBean?) :
    CenterPopupView(context), View.OnClickListener, CompoundButton.OnCheckedChangeListener, DismissReceiver.DismissCallback {

    /**
     * Set through setOnMyClickListener; while null, clicks still dismiss the popup but notify no
     * one.
     */
    private var myClickListener: ClickListener? = null
    private var myCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var dismissReceiver: DismissReceiver<DismissReceiver.DismissCallback>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The ?. call skips registration if onCreate has not yet created the receiver.
        dismissReceiver?.register()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        myCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
    }

    /**
     * The cancel button, the ok button and the ext text all share this handler, so the listener
     * must tell them apart by the view it receives.
     */
    override fun onClick(view: View?) {
        myClickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        val messageTv = findViewById<TextView>(com.synenix.cloudgame.R.id.message_tv)
        val cancelBtn = findViewById<Button>(com.synenix.cloudgame.R.id.btn_cancel)
        val okBtn = findViewById<Button>(com.synenix.cloudgame.R.id.btn_ok)
        val checkBox = findViewById<CheckBox>(R.id.check_box)
        val yoodoFL = findViewById<FrameLayout>(R.id.yoodo_fl)
        val yoodoTV = findViewById<TextView>(R.id.yoodo_tv)
        val extTV = findViewById<TextView>(R.id.ext_tv)

        // A null or empty tip moves yoodoText into the main message as HTML. For tip "A" with
        // yoodoText "<b>B</b>", the message shows "A" and the yoodo block shows bold "B". If both
        // are empty, the message is blank.
        if (TextUtils.isEmpty(gameStartTip?.tip)) {
            @Suppress("DEPRECATION")
            messageTv.text = Html.fromHtml(gameStartTip?.yoodoText ?: "")
            yoodoFL.visibility = View.GONE
        } else {
            messageTv.text = gameStartTip?.tip
            if (TextUtils.isEmpty(gameStartTip?.yoodoText)) {
                yoodoFL.visibility = View.GONE
            } else {
                yoodoFL.visibility = View.VISIBLE
                @Suppress("DEPRECATION")
                yoodoTV.text = Html.fromHtml(gameStartTip?.yoodoText ?: "")
            }
        }

        try {
            // A null, malformed or non-object tipExt throws here and falls to the catch, which
            // hides the ext text.
            val extObj = JsonParser.parseString(gameStartTip?.tipExt).asJsonObject
            // All three keys must be present, but only target_title is read here.
            if (extObj.has("target_type") && extObj.has("target_value") && extObj.has(
                    "target_title"
                )
            ) {
                extTV.visibility = View.VISIBLE
                // A target_title that is not a JSON primitive makes asString throw, which is also
                // caught.
                extTV.text = extObj.get("target_title").asString
            } else {
                extTV.visibility = View.GONE
            }
        } catch (_: Exception) {
            extTV.visibility = View.GONE
        }

        cancelBtn.setOnClickListener(this)
        okBtn.setOnClickListener(this)
        // Checkbox changes are passed on without dismissing the popup, unlike the clicks above.
        checkBox.setOnCheckedChangeListener(this)
        extTV.setOnClickListener(this)

        // Must exist before the popup is attached; otherwise the register call in
        // onAttachedToWindow does nothing.
        dismissReceiver = DismissReceiver(this, context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissReceiver?.unregister()
    }

    override fun onDismiss() {
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_game_tips
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at this dimension instead of the library default.
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    fun setOnMyCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        myCheckedChangeListener = onCheckedChangeListener
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        myClickListener = onClickListener
    }

    /**
     * Maps view ids to views found earlier; clearViewCache drops every entry.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        var childView = viewCache[id]
        if (childView == null) {
            childView = findViewById(id)
            childView?.apply {
                viewCache[id] = this
            }
        }

        childView ?: return null

        return childView as T
    }
}

/*
 * Shows a centered menu of up to three text options plus cancel, with the option labels passed to
 * the constructor. onCreate fills in the labels and sets up the third row only when its text is
 * non-empty. Every click, on an option row or on cancel, goes to the listener from
 * setOnMyClickListener and then dismisses the popup, so the listener must tell the choices apart
 * by the view it receives.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

class RoomHostOperPopup : CenterPopupView, View.OnClickListener {

    /**
     * Used only by findCachedView and clearViewCache; onCreate looks its views up directly.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context, oper1: String, oper2: String, oper3: String) : super(context) {
        this.oper1Text = oper1
        this.oper2Text = oper2
        this.oper3Text = oper3
    }

    private var onClickListener: ClickListener? = null;

    private val oper1Text: String
    private val oper2Text: String
    private val oper3Text: String

    override fun onCreate() {
        super.onCreate()

        val tvCancel = findViewById<TextView>(R.id.cancel_tv)
        val tv1 = findViewById<TextView>(R.id.tv_oper1)
        val tv2 = findViewById<TextView>(R.id.tv_oper2)
        val tv3 = findViewById<TextView>(R.id.tv_oper3)

        val ll1 = findViewById<LinearLayout>(R.id.ll_oper1)
        val ll2 = findViewById<LinearLayout>(R.id.ll_oper2)
        val ll3 = findViewById<LinearLayout>(R.id.ll_oper3)

        tv1.text = oper1Text
        tv2.text = oper2Text
        // When oper3 is empty, the third row keeps the label and visibility that its layout
        // defines.
        if (!TextUtils.isEmpty(oper3Text)) {
            tv3.text = oper3Text
            ll3.visibility = visibility
        }

        tvCancel.setOnClickListener(this)
        ll1.setOnClickListener(this)
        ll2.setOnClickListener(this)
        // ll3 gets the click listener even when its label was not set.
        ll3.setOnClickListener(this)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_host_oper
    }

    override fun onClick(v: View?) {
        // With no listener set, a click still dismisses the popup.
        onClickListener?.let {
            onClickListener?.onClick(v)
        }
        dismiss()
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Caps the popup width at the host_oper_popup_width dimension.
     */
    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.host_oper_popup_width)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Null lookups are not cached, so they are retried on each call.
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
}

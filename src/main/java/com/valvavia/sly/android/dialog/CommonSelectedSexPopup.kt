/*
 * Bottom popup with boy, girl and cancel rows, each routed to onClick, which passes the clicked
 * view to an optional ClickListener and then always dismisses. Views are fetched through an
 * id-keyed cache, and a row missing from dialog_common_selecte_sex makes onCreate throw on !!.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import listeners.ClickListener

open class CommonSelectedSexPopup(context: Context) : BottomPopupView(context), View.OnClickListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_selecte_sex
    }

    override fun onCreate() {
        super.onCreate()
        getCachedView<RelativeLayout>(R.id.sex_selected_boy)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.sex_selected_girl)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.sex_selected_cancel)!!.setOnClickListener(this)
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> getCachedView(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<View>(id) } as T?
    }

    private var clickListener: ClickListener? = null
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
    }

    /**
     * Set this before the user can click; without a listener every row just closes the popup.
     */
    fun setOnMyClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }
}

package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import com.valvavia.sly.android.R
import listeners.ClickListener

/**
 * Bottom sheet with "cancel collection" and "cancel" rows; the listener hears which row was
 * pressed, then the sheet closes.
 */
class CommonCollectionCancelPopup(context: Context) : BaseBottomPopupView(context) {

    private var myClickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener?) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_collection_cancel

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(com.synenix.cloudgame.R.id.collection_cancel)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        myClickListener?.onClick(v)
        super.onClick(v)
    }
}

package com.valvavia.sly.android.dialog.room

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.valvavia.sly.android.R

/**
 * The current user's own result of a PK round: win or loss ("isWinner"), the score ("value") and
 * the rewards ("prizeList", JSON). rbSerial tags the round it belongs to.
 */
class RoomPkPersonalSettlementPopup(activity: Activity, private val bundle: Bundle?) : CenterPopupView(activity) {

    var rbSerial: String? = null
    private var showing = false

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    override fun isShow(): Boolean = showing || super.isShow()

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_personal_settlement

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_result).text = if (bundle?.getBoolean("isWinner") == true) "胜利" else "失败"
        findViewById<TextView>(R.id.tv_value).text = "+${bundle?.getInt("value") ?: 0}"
        showPrizes(findViewById(R.id.ll_prizes), bundle?.getString("prizeList"))
        findViewById<View>(R.id.button_right).setOnClickListener { dismiss() }
    }

    /** Shows the popup; [callback] hears its dismissal. */
    fun setPopupListener(callback: SimpleCallback): RoomPkPersonalSettlementPopup {
        XPopup.Builder(context).setPopupCallback(callback).asCustom(this).show()
        return this
    }
}

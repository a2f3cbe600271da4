package com.valvavia.sly.android.dialog.room

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity

/**
 * The reward boxes a PK task just gave: their icons ("prizeList", JSON list of boxes with a logo)
 * and an ok button that closes the popup.
 */
class RoomPkRewardBoxGotPopup(activity: SlyActivity, private val bundle: Bundle?) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_reward_box_got

    override fun onCreate() {
        super.onCreate()
        showPrizes(findViewById(R.id.ll_prizes), bundle?.getString("prizeList"))
        findViewById<View>(R.id.button_right).setOnClickListener { dismiss() }
    }
}

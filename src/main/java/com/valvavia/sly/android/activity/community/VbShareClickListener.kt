/*
 * When the dialog is confirmed, starts the game named in a VB response. The VB key is built from
 * the fixed prefix personal plus the bean's mode, config id and version, joined by underscores.
 */
package com.valvavia.sly.android.activity.community

import android.view.View
import com.synenix.cloudgame.R
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import listeners.ViewClickListener

/**
 * Type: VbShareClickListener.kt
 */
class VbShareClickListener(
    private val item: ResponseItem<VbBean>?
): ViewClickListener() {

    override fun onViewClick(view: View?) {
        when(view?.id) {
            R.id.btn_ok -> {
                // If the item or its data is null, no game starts.
                item?.data?.let {
                    // For example, mode 1, configId 5 and version 2 give personal_1_5_2.
                    val configId = String.format("%s_%s_%s_%s", "personal", it.mode, it.configId, it.version)
                    GameManager.getInstance().startGame(it.gameId, vbKey = configId)
                }
            }
        }
    }
}

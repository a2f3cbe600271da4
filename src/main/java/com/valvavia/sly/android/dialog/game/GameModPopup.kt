package com.valvavia.sly.android.dialog.game

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameMod
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseBottomPopupView

/**
 * A MOD of a game in a bottom sheet: its picture and name, and the action to play it; the click
 * goes to the fast-click listener and the sheet closes.
 */
class GameModPopup(context: Context, private val mod: GameMod) : BaseBottomPopupView(context) {

    /** Shows the sheet. */
    fun showPopup() {
        XPopup.Builder(context).asCustom(this).show()
    }

    override fun getImplLayoutId(): Int = R.layout.popup_game_mod

    override fun onCreate() {
        super.onCreate()
        GlideImageLoader.getInstance().loadImage(context, mod.image, findViewById<ImageView>(R.id.item_img))
        findViewById<TextView>(R.id.item_name)?.text = mod.name
        findViewById<View>(R.id.game_mod_action_container)?.setOnClickListener(this)
    }
}

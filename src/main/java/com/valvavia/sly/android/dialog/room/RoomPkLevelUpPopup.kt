package com.valvavia.sly.android.dialog.room

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.Prize

/**
 * Shown when the user's PK level rises: the new level ("currentLevel"), and, when soldiers were
 * unlocked, "content" and their icons ("prizeList", JSON of [Prize]). rbSerial tags the PK round.
 */
class RoomPkLevelUpPopup(activity: Activity, private val bundle: Bundle?) : CenterPopupView(activity) {

    var rbSerial: String? = null

    override fun getImplLayoutId(): Int = R.layout.popup_room_pk_level_up

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_level).text = "Lv.${bundle?.getInt("currentLevel") ?: 0}"
        findViewById<TextView>(R.id.tv_content).text = bundle?.getString("content")
        showPrizes(findViewById(R.id.ll_prizes), bundle?.getString("prizeList"))
        findViewById<View>(R.id.button_right).setOnClickListener { dismiss() }
    }

    fun showPopup(): RoomPkLevelUpPopup {
        XPopup.Builder(context).asCustom(this).show()
        return this
    }
}

/** Adds one item (its icon, the placeholder until it loads, and its name) per prize of the JSON list to [container]. */
internal fun showPrizes(container: ViewGroup, prizeJson: String?) {
    container.removeAllViews()
    if (prizeJson.isNullOrEmpty()) return
    val prizes: List<Prize>? = GsonUtils.fromJson(prizeJson, object : TypeToken<List<Prize>>() {}.type)
    prizes?.forEach { prize ->
        val item = LayoutInflater.from(container.context).inflate(R.layout.item_room_pk_prize, container, false)
        container.addView(item)
        item.findViewById<TextView>(R.id.tv_prize_name).text = prize.name
        val icon = item.findViewById<ImageView>(R.id.iv_prize)
        Glide.with(icon).load(prize.logo).placeholder(R.mipmap.place_holder).into(icon)
    }
}

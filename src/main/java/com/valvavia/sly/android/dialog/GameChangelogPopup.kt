/*
 * Shows a game's latest changelog entry in a centred popup. onCreate wires the close button and
 * starts the request for gameId, passing itself as the BaseView. onChangelogLoaded fills the date
 * and text from a response.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import ok.BaseView

/**
 * The latest update notes of a game (its date and text), loaded when the popup opens; the close
 * button dismisses it.
 */
class GameChangelogPopup(context: Context, private val gameId: Long) : CenterPopupView(context), BaseView {

    override fun getImplLayoutId(): Int = R.layout.popup_game_changelog

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close_img)?.setOnClickListener { dismiss() }
        ApiRequests.loadGameChangelogItem(this, gameId, 0)
    }

    fun onChangelogLoaded(item: ResponseItem<JsonObject>?) {
        // A null response or null data leaves the views as the layout has them. A missing
        // created_at or content field passes null to the formatter or the text view.
        val changelog = item?.data ?: return
        findViewById<TextView>(R.id.tv_changelog_date)?.text =
            AppUtil.instance.formatUpdateDay(changelog["created_at"]?.asString)
        findViewById<TextView>(R.id.tv_changelog)?.text = changelog["content"]?.asString
    }
}

/*
 * Lists game search results with a logo, a name, a member badge and an optional play button.
 * Tapping play hides the keyboard, calls ApiRequests.getGameDetail with this adapter as the
 * BaseView, and logs a click event. onGameDetailResult takes a detail response, starts the game
 * through GameManager and, for associated_type 2, sends an extra tracking event. The BaseView
 * callbacks do nothing, and isLoadingEnable reports false.
 */
package com.valvavia.sly.android.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import org.json.JSONException
import org.json.JSONObject
import ok.BaseView
import app.http.callback.ApiRequests

class SearchGameAdapter(
    layoutResId: Int,
    data: MutableList<GameLibraryBean.DataBean>?,
    private val showPlay: Boolean
) : BaseQuickAdapter<GameLibraryBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule, BaseView {

    override fun convert(baseViewHolder: BaseViewHolder, item: GameLibraryBean.DataBean) {
        GlideImageLoader.instance
            .loadImage(context, item.logo, baseViewHolder.getView(R.id.item_img))
        baseViewHolder.getViewOrNull<TextView>(R.id.item_name)?.let {
            // When flag 1 is set in attr, AppUtil.hasFlag lets the name be prefixed with the
            // icon_account_own image and a space. A null name then becomes an empty string.
            if (AppUtil.hasFlag(item.attr, 1)) {
                SpanUtils.with(it)
                    .appendImage(R.mipmap.icon_account_own, 2)
                    .append(" ")
                    .append(item.name ?: "")
                    .create()
            } else {
                it.text = item.name
            }
        }
        val btnPlay = baseViewHolder.getView<TextView>(com.synenix.cloudgame.R.id.btn_play)
        if (showPlay) {
            btnPlay.visibility = View.VISIBLE
            // Status 0 shows a disabled button with the search_check text and sets no listener.
            // Any other status shows search_play, enables the button and attaches the click
            // handler.
            if (item.status == 0) {
                btnPlay.text = context.resources.getString(R.string.search_check)
                btnPlay.isEnabled = false
            } else {
                btnPlay.text = context.resources.getString(R.string.search_play)
                btnPlay.isEnabled = true
                btnPlay.setOnClickListener {
                    // Assumes the adapter's context is an Activity; any other context makes this
                    // cast throw ClassCastException.
                    KeyboardUtils.hideSoftInput(context as Activity)
                    ApiRequests.getGameDetail(
                        item.id,
                        this@SearchGameAdapter,
                        110
                    )
                    ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "搜索",
                        "游戏点击", item.id.toString())
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            btnPlay.visibility = View.INVISIBLE
        }

        baseViewHolder.getView<ImageView>(com.synenix.cloudgame.R.id.member_type_icon).let {
            // This is an exact, case-sensitive match: only "vip", "vvip" and "hvip" show a badge,
            // and every other value hides the icon.
            when (item.member_type) {
                "vip" -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.icon_vip_42)
                }
                "vvip", "hvip" -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.icon_vvip_42)
                }
                else -> it.visibility = View.GONE
            }
        }
    }

    override fun start(position: Int) {
    }

    override fun end(position: Int) {
    }

    override fun error(e: Throwable?, position: Int) {
    }

    override fun isLoadingEnable(position: Int): Boolean {
        return false
    }

    /**
     * A null response or null data does nothing. JSONObject.put can throw JSONException, which is
     * declared here rather than caught.
     */
    @Throws(JSONException::class)
    fun onGameDetailResult(item: ResponseItem<GameDetailBean>?) {
        item?.data?.let {
            GameManager.instance.startGame(it.id.toLong(), it.associated_type)
            // Only associated_type 2 gets this second event, with game_code and the value from
            // ValvaviaDataHelper.getMiniGameLabel, sent after GameManager has been asked to start
            // the game.
            if (it.associated_type == 2) {
                val value = JSONObject()
                value.put("category", "小游戏")
                value.put("action", "click")
                value.put("label", "小游戏搜索启动")
                val extra = JSONObject()
                extra.put("game_code", it.id.toLong())
                extra.put("turnover", ValvaviaDataHelper.getMiniGameLabel(it.id.toLong()))
                value.put("value", extra)
                ValvaviaDataHelper.trackWithPageProperties(properties = value)
            }
        }
    }
}

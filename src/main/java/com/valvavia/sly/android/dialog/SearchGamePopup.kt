/*
 * Shows game search results in a list anchored below a given view. onCreate sets up the
 * RecyclerView and fills it from the constructor list. showSearchResults can be called again later
 * to swap in a fresh adapter for a new list. Each new adapter copies the click listener stored by
 * setOnItemClickListener, so that listener must be set before the adapter is built. showPopup sets
 * the XPopup anchor, offset and height, then shows this instance.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GameLibraryBean

/**
 * 搜索游戏 Popup
 */
class SearchGamePopup(context: Context, private val searchGameList: MutableList<GameLibraryBean.DataBean>) :
    AttachPopupView(context) {

    /**
     * Set in onCreate and null before it. A showSearchResults call made earlier builds an adapter
     * but attaches it nowhere.
     */
    private var mRv: RecyclerView? = null

    private var onItemClickListener: OnItemClickListener? = null


    override fun getImplLayoutId(): Int {
        return R.layout.popup_search_game
    }


    /**
     * Builds a new adapter on every call instead of updating the old one. An empty list shows the
     * empty view, whose message says the game was not found.
     */
    fun showSearchResults(searchGameList: MutableList<GameLibraryBean.DataBean>) {
        val searchGameAdapter =
            SearchGameSpinnerAdapter(
                R.layout.item_search_game_name,
                searchGameList
            )
        // Copies the current listener into this adapter; a listener set later will not reach it.
        searchGameAdapter.setOnItemClickListener(onItemClickListener)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_v4, null)
        emptyView.findViewById<ImageView>(com.synenix.cloudgame.R.id.empty_img)
            .setImageResource(R.drawable.empty_search_game_v4)
        emptyView.findViewById<TextView>(com.synenix.cloudgame.R.id.empty_message).text = "暂未搜索到该游戏"
        searchGameAdapter.setEmptyView(emptyView)
        mRv?.adapter = searchGameAdapter
    }


    override fun onCreate() {
        super.onCreate()
        mRv = findViewById(com.synenix.cloudgame.R.id.recycler_view)
        mRv?.layoutManager = LinearLayoutManager(context)
        showSearchResults(searchGameList)
    }


    /**
     * availableHeight is used as both the fixed and the maximum height, so the list takes exactly
     * that height. The banner_radius dimension sets the pixel gap below the anchor.
     */
    fun showPopup(view: View?, availableHeight: Int) {
        Log.i("dev", "showPopup: $availableHeight, screenWidth: ${ScreenUtils.getAppScreenWidth()}")
        XPopup.Builder(context)
            // 以 view 作为定位锚点
            .atView(view)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .hasShadowBg(false)
            .offsetY(
                context.resources.getDimensionPixelOffset(
                    R.dimen.banner_radius
                )
            )
            .popupPosition(PopupPosition.Bottom)
            .popupAnimation(
                PopupAnimation.ScrollAlphaFromTop
            )
            .popupHeight(availableHeight)
            .maxHeight(
                availableHeight
            )
            .asCustom(this@SearchGamePopup)
            .show()
    }

    /**
     * Only stores the listener. It takes effect the next time showSearchResults builds an adapter.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }


}

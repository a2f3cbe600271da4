/*
 * Shows a bottom popup listing either the blacklist or the online users in one column, depending
 * on which adapter is supplied. The blacklist adapter wins when both are given, and the title is
 * set to match the list. Tapping close dismisses it.
 */
package com.valvavia.sly.android.dialog.room

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.adapter.room.BlackListAdapter
import com.valvavia.sly.android.adapter.room.UserListAdapter

/**
 * desc   : 拉黑
 */
class RoomBlackListPopup(
    context: Context,
    private val blackListAdapter: BlackListAdapter?,
    private val userListAdapter: UserListAdapter?
) : BottomPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_room_black_list
    }

    /**
     * When both adapters are null, no adapter is set and the title keeps its layout text.
     */
    override fun onCreate() {
        super.onCreate()
        // iv_close is resolved through com.synenix.cloudgame.R, unlike the other ids, so it must
        // exist in that resource package.
        val closeView = findViewById<ImageView>(R.id.iv_close)
        val titleView = findViewById<TextView>(com.valvavia.sly.android.R.id.tv_title)
        val recyclerView = findViewById<RecyclerView>(com.valvavia.sly.android.R.id.recyclerView)
        // A grid with a span count of 1 lays items out as a single vertical list.
        val gridLayoutManager = GridLayoutManager(context, 1)
        recyclerView.layoutManager = gridLayoutManager

        blackListAdapter?.run {
            recyclerView.adapter = this
            titleView.text = "黑名单"
        } ?: kotlin.run {
            userListAdapter?.run {
                recyclerView.adapter = this
                titleView.text = "在线列表"
            }
        }
        closeView.setOnClickListener(this)
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedView(viewId: Int): View? {
        var childView: View? = viewCache[viewId]
        if (childView == null) {
            childView = findViewById(viewId)
            childView?.let { viewCache[viewId] = it }
        }

        return childView
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Only the close view is wired to this listener, and any click simply dismisses.
     */
    override fun onClick(v: View?) {
        dismiss()
    }
}

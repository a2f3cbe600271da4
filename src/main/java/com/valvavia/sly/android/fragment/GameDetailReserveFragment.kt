/*
 * Shows a "game not listed yet" placeholder with a reserve button inside the game detail screen.
 * The integer `type` argument chooses the message. A tap on the button is forwarded to the host
 * activity's `reserveGame`. Views are found lazily through `getCachedView` and cached until
 * `onDestroyView`.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity

class GameDetailReserveFragment : BaseFragment() {

    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 1 selects the review message, 2 selects the ranking message, and any other value selects the
     * room message.
     */
    private var type = 0 // determine which content to show

    companion object {
        const val gameDetailTypeKey = "game_detail_type"
        fun newInstance(type: Int = 0): GameDetailReserveFragment {
            return GameDetailReserveFragment().apply {
                arguments = Bundle().apply {
                    // Stored under `gameDetailTypeKey`, which `onCreate` reads back.
                    putInt(gameDetailTypeKey, type)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_detail_reserve_view
    }

    override fun initData() {
        // Every branch writes the same `reserve_message` text view; only the text differs.
        when (type) {
            1 -> {
                (getCachedView(R.id.reserve_message) as TextView).text = "游戏未上架\n无法发表评测哦~"
            }
            2 -> {
                (getCachedView(R.id.reserve_message) as TextView).text = "游戏未上架\n还没有排行信息哦~"
            }
            else -> {
                (getCachedView(R.id.reserve_message) as TextView).text = "游戏未上架\n无法开启房间哦~"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or key leaves `type` at 0, which selects the default branch.
        type = arguments?.getInt(gameDetailTypeKey) ?: 0
    }

    /**
     * The safe cast means the click does nothing when the host is not a `GameDetailActivity`.
     */
    override fun afterActivityCreated() {
        super.afterActivityCreated()
        (getCachedView(R.id.reserve_btn) as TextView).setOnClickListener {
            (activity as? GameDetailActivity?)?.reserveGame()
        }
    }

    fun hideReserveButton() {
        (getCachedView(R.id.reserve_btn) as TextView).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null without caching when there is no view or the id is absent.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }
}

/*
 * Takes a keyword from the search field, from either the keyboard's search action or the search
 * button, and asks ApiRequests.searchGameLibrary for the first page. The results come back through
 * showSearchResult and fill a four-column grid. Tapping a result stores it in
 * CacheMemoryStaticUtils and finishes with RESULT_OK. The screen is started with
 * REQUEST_SWITCH_GAME, so SwitchGameActivity's onActivityResult sees the result and exits in turn.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameLibraryAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem

/**
 * Searches the game library by name for the game switch; a tapped result is left under
 * "SWITCH_GAME_SEARCH_ITEM" and the screen closes with RESULT_OK.
 */
class SwitchGameSearchActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, startMode: Int = 0) {
            // It shares SwitchGameActivity's request code and start-mode key, so the caller's
            // onActivityResult matches this result.
            activity.startActivityForResult(
                Intent(activity, SwitchGameSearchActivity::class.java)
                    .putExtra(SwitchGameActivity.START_MODE_KEY, startMode),
                SwitchGameActivity.REQUEST_SWITCH_GAME
            )
        }
    }

    /**
     * The tapped item is put in the in-memory cache before finishing, so the caller can read it
     * once the result arrives.
     */
    private val adapter by lazy {
        GameLibraryAdapter(R.layout.game_library_item_view, null).apply {
            setOnItemClickListener { _, _, position ->
                CacheMemoryStaticUtils.put("SWITCH_GAME_SEARCH_ITEM", data[position])
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_switch_game_search

    override fun initView() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = GridLayoutManager(this@SwitchGameSearchActivity, 4)
            adapter = this@SwitchGameSearchActivity.adapter
        }
        // Returns true only for the search action, which consumes it; other editor actions fall
        // through to the default handling.
        findViewById<EditText>(R.id.et_search)?.setOnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString())
                true
            } else false
        }
        findViewById<View>(R.id.tv_search)?.setOnClickListener {
            search(findViewById<EditText>(R.id.et_search)?.text?.toString() ?: "")
        }
    }

    private fun search(keyword: String) {
        // A blank keyword such as "  " sends no request, and the grid keeps its previous results.
        if (keyword.isBlank()) return
        // This asks for page 1 with 48 items, which is 12 full rows in the four-column grid.
        ApiRequests.searchGameLibrary(this, 1, 48, keyword)
    }

    fun showSearchResult(item: ResponseItem<GameLibraryBean>?) {
        adapter.setList(item?.data?.data)
        // The check reads the adapter's own data after setList, so it covers both an empty result
        // and a missing one.
        if (adapter.data.isEmpty()) {
            getEmptyView(R.mipmap.empty_icon, "游戏不见了")?.let { adapter.setEmptyView(it) }
        }
    }
}

/*
 * Shows a searchable list of game-library entries for one column type. The column type comes in as
 * an intent extra set by start, and initData fires the first request. Typing, the keyboard search
 * action, pull-to-refresh and the clear button all change the shared page and keyword fields and
 * then call requestData. onDataLoaded builds a new adapter when page is 1 and appends rows
 * otherwise.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameTagAdapterV2
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil

class IndexOperationSearchActivity : BaseActivity() {
    private var columnType: String? = null
    private var adapter: GameTagAdapterV2? = null
    /**
     * One-based page number; each new query sets it back to 1 so that onDataLoaded replaces the
     * list instead of appending to it.
     */
    private var page = 1
    private var pageSize = 20
    /**
     * Starts empty, so the first request from initData sends "" rather than null.
     */
    private var keyword: String? = ""

    companion object {
        const val EXTRA_COLUMN_TYPE = "column_type"
        fun start(activity: Activity, column_type: String?) {
            val intent = Intent(activity, IndexOperationSearchActivity::class.java)
            intent.putExtra(EXTRA_COLUMN_TYPE, column_type)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.search_recycler_view)
            .layoutManager = GridLayoutManager(this, 1)
        // Stays null if the screen was opened without the extra.
        columnType = intent.getStringExtra(EXTRA_COLUMN_TYPE)
        requestData()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_index_operation_search
    }

    /**
     * Stops the pull-to-refresh animation after the base handling, whatever statusCode is.
     */
    override fun end(statusCode: Int) {
        super.end(statusCode)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        refreshLayout?.finishRefresh()
    }

    override fun onPrepared() {
        super.onPrepared()
        val search = findViewById<EditText>(R.id.search_operation)
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
            // Runs on every edit, so typing "abc" sends up to three page-1 requests, one per
            // character that passes the check.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.search_operation).text.toString())) {
                    findViewById<ImageView>(R.id.search_iv_clean).visibility = View.GONE
                    keyword = ""
                } else if (!TextUtils.isEmpty(findViewById<EditText>(R.id.search_operation).text.toString())) {
                    findViewById<ImageView>(R.id.search_iv_clean).visibility = View.VISIBLE
                    // trim(' ') strips only space characters, so "  ab " becomes "ab"; text made
                    // only of spaces shows the clear icon but leaves keyword empty.
                    keyword = findViewById<EditText>(R.id.search_operation).text.toString().trim(' ')
                }
                page = 1
                validateKeyword()

            }
        })
        // Returning false lets the default editor-action handling continue after the search.
        search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                keyword = findViewById<EditText>(R.id.search_operation).text.toString().trim(' ')
                page = 1
                validateKeyword()
            }
            false
        })
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
        // A refresh skips validateKeyword, so it sends the current keyword without the character
        // check.
        refreshLayout?.setOnRefreshListener {
            page = 1
            requestData()
        }
        val back = findViewById<ImageView>(R.id.search_back_img)
        back.setOnClickListener {
            onBackPressed()
        }

        val clean = findViewById<ImageView>(R.id.search_iv_clean)
        clean.setOnClickListener {
            // setText("") fires afterTextChanged, which already sets page to 1 and may request;
            // the requestData below therefore also asks for the first page.
            findViewById<EditText>(R.id.search_operation).setText("")
            keyword = ""
            KeyboardUtils.hideSoftInput(this)
            requestData()
        }
    }

    /**
     * If the keyword has forbidden characters, only a toast is shown and the list keeps its
     * previous contents.
     */
    private fun validateKeyword() {
        val isSpecialChar = DateUtil.containsForbiddenChars(keyword)
        if (isSpecialChar) {
            showToast("搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符")
        } else {
            requestData()
        }
    }

    override fun applyImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(false)
            .init();
    }

    /**
     * Sends the current page, pageSize, columnType and keyword; the two nulls leave those
     * arguments unset.
     */
    private fun requestData() {
        ApiRequests.searchGameLibrary(
            this,
            page,
            pageSize,
            columnType,
            null,
            null,
            keyword
        )
    }

    fun onDataLoaded(response: ResponseItem<GameLibraryBean>?) {
        if (page == 1) {
            adapter = GameTagAdapterV2(
                R.layout.rank_item_item_view,
                response?.data?.data
            )
            // The listener keeps this first-page response, so total is the count reported with
            // page 1. For example, with total 45 the list grows 20 → 40 → 45 and then load-more
            // ends. If both size and total are null they count as equal, which also ends it.
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                // Everything is loaded once the list holds as many items as the server reports
                val size = adapter?.data?.size
                val total = response?.data?.total
                if (size == total) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    page++
                    requestData()
                }
            }
            // Opens the detail screen with the id of the tapped row, or null if that row has none.
            adapter?.setOnItemClickListener{_,_, position ->
                val id = adapter?.data?.get(position)?.id
                GameDetailActivity.start(this@IndexOperationSearchActivity, id)
            }
            val emptyView = getEmptyViewWithDefaults(
                R.mipmap.search_empty_icon,
                "暂时没有内容，稍后再来看看吧~"
            )
            // The empty view is attached only when the helper returns one.
            if (emptyView != null) {
                adapter?.setEmptyView(emptyView)
            }

            val recyView = findViewById<RecyclerView>(R.id.search_recycler_view)
            recyView.adapter = adapter
        } else {
            // A page with null data adds nothing, but the load-more state is still marked
            // complete.
            response?.data?.data?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }

    }
}

/*
 * Shows a paged, single-column game list that is filtered by a column type, a tag or a category id
 * passed as intent extras by start, and narrowed by a search keyword. initData reads the extras,
 * sets the title and makes the first request. onPrepared wires typing, the keyboard search key,
 * pull-to-refresh and the clear button, and most of these reset page to 1 before requesting.
 * bindData receives each response: page 1 builds a new adapter, and later pages append to it. page
 * and keyword are shared state, so they must be set before requestData runs.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameTagAdapterV2
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.databinding.ActivityIndexOperationSearchV2Binding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil

class IndexOperationSearchActivityV2 : VbBaseActivity<ActivityIndexOperationSearchV2Binding>(){
    var columnType: String? = null
    var tag: String? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var gameTagAdapter: GameTagAdapterV2? = null
    /**
     * page counts from 1. New searches reset it to 1, and only load-more increments it.
     */
    var page = 1
    var pageSize = 20
    /**
     * Sent with every request. Only spaces are trimmed, so tabs and newlines stay.
     */
    var keyword: String? = ""

    override fun initData() {
        // A one-span grid lays the results out as a plain vertical list.
        binding?.searchRecyclerView?.layoutManager = GridLayoutManager(this, 1)
        columnType = intent.getStringExtra(COLUMN_TYPE)
        categoryId = intent.getStringExtra(CATEGORY_ID)
        categoryName = intent.getStringExtra(CATEGORY_NAME)
        tag = intent.getStringExtra(TAG)
        updateTitle()
        requestData()
    }

    override fun onPrepared() {
        super.onPrepared()

        binding?.searchOperation?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Empty text hides the clear icon and blanks the keyword. Any edit restarts at
                // page 1 and submits, so each keystroke sends a request.
                if (TextUtils.isEmpty(binding?.searchOperation?.text.toString())) {
                    binding?.ivClean?.visibility = View.GONE
                    keyword = ""
                } else {
                    if (!TextUtils.isEmpty(binding?.searchOperation?.text.toString())) {
                        binding?.ivClean?.visibility = View.VISIBLE
                        keyword = binding?.searchOperation?.text.toString().trim(' ')
                    }
                }
                page = 1
                submitSearch()
            }
        })

        // Returning false leaves the default editor-action handling in place.
        binding?.searchOperation?.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this);

                keyword = binding?.searchOperation?.text.toString().trim(' ')
                page = 1
                submitSearch()
            }
            false
        };


        // Keeps the current keyword and calls requestData directly, so the illegal-character check
        // is not applied.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            page = 1
            requestData()
        }

        binding?.backImg?.setOnClickListener { onBackPressed() }
        binding?.ivClean?.setOnClickListener {
            // Setting the text to empty also fires afterTextChanged, which clears the keyword and
            // submits.
            binding?.searchOperation?.setText("")
            keyword = ""
            KeyboardUtils.hideSoftInput(this)
            requestData()
        }
    }

    /**
     * Exactly one filter is sent, and the others go as null. columnType takes precedence over tag,
     * and tag over categoryId. If all three are empty, no request is made.
     */
    fun requestData() {
        if (!TextUtils.isEmpty(columnType)) {
            ApiRequests.getGameList(this, page, pageSize, columnType, null, null, keyword)
        } else if (!TextUtils.isEmpty(tag)) {
            ApiRequests.getGameList(this, page, pageSize, null, tag, null, keyword)
        } else if (!TextUtils.isEmpty(categoryId)) {
            ApiRequests.getGameList(this, page, pageSize, null, null, categoryId, keyword)
        }
    }

    fun submitSearch() {
        // A rejected keyword shows a toast and skips the request. The page the caller has already
        // reset stays at 1.
        if (DateUtil.hasIllegalChars(keyword)) {
            showToast("搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符")
            return
        }
        requestData()
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Stops the pull-to-refresh animation after the base handling.
        binding?.swipeRefreshLayout?.finishRefresh()
    }

    fun bindData(item: ResponseItem<GameLibraryBean>?) {
        // Page 1 replaces the adapter, so a new search or refresh discards the rows already
        // loaded.
        if (page == 1) {
            if (!TextUtils.isEmpty(categoryId)) {
                // The description is shown only when it is non-empty and is not hidden again here.
                if (!TextUtils.isEmpty(item?.data?.cate_desc)) {
                    binding?.tvCateDesc?.visibility = View.VISIBLE
                    binding?.tvCateDesc?.text = item?.data?.cate_desc
                }
            }
            gameTagAdapter = GameTagAdapterV2(
                R.layout.rank_item_item_view_v2,
                item?.data?.data
            )
            gameTagAdapter?.loadMoreModule?.setOnLoadMoreListener {
                // total comes from the page-1 response captured in this closure. With total 45 and
                // pageSize 20, three loads give 45 rows, which matches total and ends loading.
                // Otherwise the next page is requested.
                if (gameTagAdapter?.data?.size == item?.data?.total) {
                    gameTagAdapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    page++
                    requestData()
                }
            }


            var emptyView: View? =
                getEmptyViewWithDefaults(R.mipmap.search_empty_icon, "暂时没有内容，稍后再来看看吧~")
            if (emptyView != null) {
                gameTagAdapter?.setEmptyView(emptyView)
            }

            gameTagAdapter?.setOnItemClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                KeyboardUtils.hideSoftInput(this)
                // The row is looked up by position. A missing row passes a null id.
                var gameId = gameTagAdapter?.data?.get(position)
                GameDetailActivity.start(
                    this,
                    (if (gameTagAdapter != null && gameTagAdapter!!.data != null && gameId != null) gameId.id else null)
                )
            }

            binding?.searchRecyclerView?.adapter = gameTagAdapter
        } else {
            // A null page list still marks loading complete.
            item?.data?.data?.let { gameTagAdapter?.addData(it) }
            gameTagAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    fun updateTitle() {
        if (!TextUtils.isEmpty(categoryId)) {
            // Falls back to a default title when no category name was passed.
            binding?.titleDes?.text = if (categoryName != null) categoryName else "可用游戏"
        }
        // Runs after the category check, so a tag title overrides it. columnType sets no title.
        if (!TextUtils.isEmpty(tag)) {
            binding?.titleDes?.text = tag
        }
    }

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(false)
            init()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityIndexOperationSearchV2Binding {
        // Inflates the binding and attaches it directly to the container.
        return ActivityIndexOperationSearchV2Binding.inflate(inflater, container, true)
    }

    companion object {
        const val COLUMN_TYPE = "column_type"
        const val TAG = "tag"
        const val CATEGORY_ID = "category_id"
        const val CATEGORY_NAME = "category_name"

        /**
         * Only non-empty values become extras, so omitted ones read back as null. If several are
         * given, requestData's precedence decides which filter applies.
         */
        fun start(activity: Activity, columnType: String?, tag: String? = null, categoryId: String? = null, categoryName: String? = null) {
            val intent = Intent(activity, IndexOperationSearchActivityV2::class.java)
            if (!TextUtils.isEmpty(columnType)) {
                intent.putExtra(COLUMN_TYPE, columnType)
            }
            if (!TextUtils.isEmpty(tag)) {
                intent.putExtra(TAG, tag)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                intent.putExtra(CATEGORY_ID, categoryId)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                intent.putExtra(CATEGORY_NAME, categoryName)
            }
            activity.startActivity(intent)
        }
    }
}

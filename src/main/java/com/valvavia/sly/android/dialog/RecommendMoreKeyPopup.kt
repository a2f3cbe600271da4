/*
 * Shows a centered popup listing recommended keys for a game, with a search field for switching
 * games. onCreate wires the close button, the text watcher and the list. It then starts the first
 * request through ApiRequests, passing this popup as the RequestListener. Key-list results go to
 * handleVkResult, which rebuilds the adapter on page 1 and appends on later pages. Search results
 * go to handleSearchResult, which shows them in a reused SearchGamePopup anchored to the search
 * field. The page counter and the adapter are shared across these calls. Row buttons report a type
 * from 1 to 3 through OnVkClickListener.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.RecommendMoreVkAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.ShareVkList
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class RecommendMoreKeyPopup(context: Context, private val currentGameId: Long) :
    CenterPopupView(context), RequestListener {
    private var adapter: RecommendMoreVkAdapter? = null
    private var searchEditText: EditText? = null
    private var searchGamePopup: SearchGamePopup? = null
    private var rowClickListener: OnVkClickListener? = null

    override fun onCreate() {
        super.onCreate()
        requestFocus()
        findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img).setOnClickListener(object :
            ViewClickListener() {
            override fun onViewClick(v: View?) {
                this@RecommendMoreKeyPopup.dismiss()
            }
        }
        )
        searchEditText = findViewById<EditText>(R.id.search_et)
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit re-runs the search with the field's full text, so each keystroke can send
            // a request.
            override fun afterTextChanged(s: Editable?) {
                searchKeyword(searchEditText?.text.toString())
            }

        })
        initRecyclerView()
    }

    /**
     * Hides the keyboard that the search field may have opened.
     */
    override fun onDismiss() {
        super.onDismiss()
        KeyboardUtils.hideSoftInput(this)
    }

    private var recyclerView: RecyclerView? = null
    private fun initRecyclerView() {
        recyclerView = findViewById(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        loadRecommendVks(currentGameId)
    }

    /**
     * page is reset to 1 when the search is cleared or a game is picked, and raised by load-more.
     * handleVkResult reads it to choose between rebuilding the list and appending to it.
     */
    private var page: Int = 1
    private fun searchKeyword(keyword: String) {
        // Clearing the field returns to the first page of the keys for currentGameId.
        if (TextUtils.isEmpty(keyword)) {
            page = 1
            loadRecommendVks(currentGameId)
        } else {
            // A keyword with a special character only shows a warning, and no request is sent.
            if (DateUtil.hasSpecialChar(keyword)) {
                ToastUtils.showWarning(
                    "搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符"
                )
                return
            }
            // The search sends the fixed arguments 1 and 100 and leaves page unchanged.
            ApiRequests.searchGameLibrary(this, 1, 100, keyword)
        }
    }

    /**
     * The preview shows the snapshot of the selected row (lastPosition, or 0 when that is null).
     * Nothing changes when the list is empty.
     */
    private fun updatePreview() {
        if (adapter?.data?.isNotEmpty() == true) {
            GlideImageLoader.getInstance().displayWithRes(
                this@RecommendMoreKeyPopup.context, adapter?.data?.get(
                    adapter?.lastPosition ?: 0
                )?.snapshot,
                findViewById(R.id.preview_img), R.drawable.default_preview
            )
        }
    }

    /**
     * A null response or null data is ignored. The first result creates the dropdown and its item
     * handler; later results reuse it through showSearchResults. Either way it opens under the
     * search field at that field's width.
     */
    fun handleSearchResult(responseItem: ResponseItem<GameLibraryBean>?) {
        responseItem?.data?.data?.let { data ->
            if (searchGamePopup == null) {
                searchGamePopup = SearchGamePopup(context, data)
                // Picking a game from the search results reloads its recommended keys.
                searchGamePopup?.setOnItemClickListener { adapter, _, position ->
                    page = 1
                    // The preview is reset before the picked game's list arrives, because page 1
                    // rebuilds the adapter.
                    findViewById<ImageView>(R.id.preview_img)
                        .setImageResource(R.drawable.default_preview)
                    // This loads the picked game's id, but currentGameId stays the same, so
                    // clearing the search goes back to the original game.
                    loadRecommendVks((adapter as SearchGameSpinnerAdapter).data[position].id)
                    searchGamePopup?.dismiss()
                }
            } else {
                searchGamePopup?.showSearchResults(data)
            }
            searchEditText?.let {
                searchGamePopup?.showPopup(it, it.width)
            }
        }
    }

    /**
     * The popup is not destroyed on dismiss, so the instance can be shown again with its adapter
     * and page state. The back key does not close it.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .hasBlurBg(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(false)
            .asCustom(this)
            .show()
    }

    // The first page rebuilds the adapter; later pages append to it.
    fun handleVkResult(it: ResponseItem<ShareVkList>?, gameId: Long) {
        if (page == 1) {
            adapter = RecommendMoreVkAdapter(R.layout.item_recommend_more_key, it?.data?.rows?.toMutableList())
            // totalCount comes from the page-1 response captured here. For example, with totalRows
            // 25 and 20 rows loaded, page 2 is requested; once 25 rows are loaded, loadMoreEnd is
            // called. If the data is null, totalCount stays 0 and loading ends at once.
            adapter?.loadMoreModule?.setOnLoadMoreListener(OnLoadMoreListener {
                var totalCount = 0
                it?.data?.let {
                    totalCount = it.totalRows
                }
                val size = adapter?.data?.size ?: 0
                if (size >= totalCount) {
                    adapter?.loadMoreModule?.loadMoreEnd(true)
                } else {
                    // The next page is fetched for the gameId that built page 1.
                    this.page++
                    loadRecommendVks(gameId)
                }
            })
            // The three buttons report types 1, 2 and 3. Types 1 and 3 also close the popup, while
            // type 2 leaves it open.
            adapter?.addChildClickViewIds(R.id.item_btn_01, R.id.item_btn_02, R.id.item_btn_03)
            adapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.item_btn_01 -> {
                        rowClickListener?.onVkClick(
                            1, adapter?.data?.get(position) as
                                    ShareVkList.Row?
                        )
                        this.dismiss()
                    }

                    R.id.item_btn_02 -> {
                        rowClickListener?.onVkClick(
                            2, adapter?.data?.get(position) as
                                    ShareVkList.Row?
                        )
                    }

                    R.id.item_btn_03 -> {
                        rowClickListener?.onVkClick(
                            3, adapter?.data?.get(position) as
                                    ShareVkList.Row?
                        )
                        this.dismiss()
                    }
                }
            }
            // Tapping a different row moves the selection, redraws the list and updates the
            // preview. Tapping the selected row does nothing.
            adapter?.setOnItemClickListener { adapter, view, position ->
                if (this.adapter?.lastPosition != position) {
                    LogUtils.iTag("RecommendMoreKeyPopup", "setOnItemClickListener position=$position")
                    this.adapter?.lastPosition = position
                    this.adapter?.notifyDataSetChanged()
                    updatePreview()

                }

            }
            if (adapter != null) {
                // This layout is shown when the list has no rows.
                adapter?.setEmptyView(
                    LayoutInflater.from(context)
                        .inflate(R.layout.empty_view_v4, null)
                )
            }
            recyclerView?.adapter = adapter
            updatePreview()
        } else {
            // Later pages append their rows. loadMoreComplete is called even when rows is null.
            it?.data?.rows?.let { rows -> adapter?.addData(rows) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun loadRecommendVks(gameId: Long) {
        // Requests the current page for gameId, with this popup as the listener.
        ApiRequests.setLimit(this, gameId, page)
    }

    interface OnVkClickListener {
        fun onVkClick(type: Int, row: ShareVkList.Row?)
    }

    fun setOnRecommendMoreVkClickListener(onRecommendMoreVkClickListener: OnVkClickListener) {
        this.rowClickListener = onRecommendMoreVkClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_recommend_more_key
    }

    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.popup_recommend_more_key_height)
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.popup_recommend_more_key_width)
    }
}

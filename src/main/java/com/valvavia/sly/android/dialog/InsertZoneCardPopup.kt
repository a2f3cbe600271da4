/*
 * Shows a bottom sheet list of community groups to pick from, switching between a recommended list
 * while the search box is empty and keyword search results once text is typed. Every text change
 * runs afterTextChanged, which resets the matching page counter and fires requestZones or
 * requestSearch. onPageResult applies search pages and onSearchPageResult applies recommended-list
 * pages, each ignoring a response that no longer fits the box's current state. Both paths share
 * one adapter, replacing its rows on page 1 and appending later pages through a load-more
 * listener. Tapping a row hands the group to the registered listener and closes the popup.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Space

import androidx.recyclerview.widget.LinearLayoutManager

import app.http.callback.ApiRequests

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.community.CommunityGroupAdapter
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener

import kotlinx.android.synthetic.main.popup_insert_society_card.*

import listeners.ItemClickListener

class InsertZoneCardPopup(context: Context) : BottomPopupView(context), View.OnClickListener, RequestListener {
    /**
     * Only one listener is held; without it a row tap just dismisses the popup.
     */
    private var onSelectListener: ItemClickListener<CommunityGroup>? = null
    /**
     * Page number for the recommended list, despite the name; reset to 1 when the box is emptied
     * and advanced by the recommended-list load-more listener.
     */
    private var searchPage: Int = 1
    /**
     * Page number for keyword search, reset to 1 on every non-empty text change.
     */
    private var page: Int = 1
    /**
     * Rows requested per call, and also the threshold: load-more is only enabled when the reported
     * total exceeds it.
     */
    private var pageSize = 100
    /**
     * Last typed text with surrounding spaces trimmed; requestSearch reads it for every page.
     */
    private var keyword: String? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clearing the text fires afterTextChanged with an empty string, which hides this icon
            // and reloads the recommended list.
            R.id.iv_clean -> {
                findViewById<EditText>(com.valvavia.sly.android.R.id.et_search).setText("")
            }
            else -> {
                // Any other registered view, here the close icon, just dismisses.
                dismiss()
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        title.text = "插入圈子"
        et_search.hint = "请输入圈子名称"
        // Loads the first recommended page before any text is typed; searchPage starts at 1.
        requestZones(0)
        findViewById<ImageView>(com.valvavia.sly.android.R.id.close_img).setOnClickListener(this)
        findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean).setOnClickListener(this)
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val textStr: String = et_search?.text.toString()
                // Every keystroke starts a fresh page-1 request, so the list restarts from the
                // top.
                if (TextUtils.isEmpty(textStr)) {
                    val ivClean = findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean)
                    ivClean?.visibility = View.GONE
                    searchPage = 1
                    requestZones(0)
                } else if (!TextUtils.isEmpty(et_search?.text.toString())) {
                    val ivClean = findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean)
                    ivClean?.visibility = View.VISIBLE
                    page = 1
                    // trim(' ') strips only space characters; text made only of spaces gives an
                    // empty keyword, so requestSearch sends nothing and the list keeps its
                    // previous rows.
                    keyword = et_search?.text.toString().trim(' ')
                    requestSearch()
                }
            }

        })

    }

    /**
     * Assigning the adapter here is what first creates the lazy mAdapter; turning off saving stops
     * the recycler from saving and restoring its own state.
     */
    fun initRecyclerView() {

        society_list?.also {
            it.isSaveEnabled = false
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mAdapter
        }
    }

    // Searches groups by the typed keyword
    private fun requestSearch() {
        // The keyword!! below relies on this check ruling out null and empty.
        if (!TextUtils.isEmpty(keyword)) {
            ApiRequests.searchCommunityGroups(this, keyword!!, false, page, pageSize, 0)
        }
    }

    fun <T> onPageResult(item: ResponseItem<T>?) {
        // A search response that arrives after the box was emptied is dropped so it cannot
        // overwrite the recommended list.
        if (TextUtils.isEmpty(et_search?.text?.toString()?.trim(' '))) return
        val result = item?.data as? CommunityGroupListBean
        // Page 1 replaces the rows and re-arms load-more from scratch; clearing the old listener
        // first stops one built for an earlier keyword and total from firing.
        if (page == 1) {
            mAdapter.loadMoreModule.setOnLoadMoreListener(null)
            mAdapter.setNewInstance(result?.data)
            val total = result?.total ?: 0
            // Example: a total of 250 with pageSize 100 shows 100 rows, then load-more fetches
            // page 2 (200 rows) and page 3 (250 rows); the next trigger finds size equal to total
            // and ends loading.
            if (total > pageSize) {
                LogUtils.i("updateSearchData 10")
                mAdapter.loadMoreModule?.setOnLoadMoreListener {
                    // The total compared here is the one captured from the page-1 response, not
                    // re-read from later pages.
                    if (mAdapter.data.size == result?.total) {
                        LogUtils.i("updateSearchData 11")
                        mAdapter.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        LogUtils.i("updateSearchData 12")
                        page += 1
                        requestSearch()
                    }
                }
            }
        } else {
            // Later pages append their rows and release the load-more state; a page with no data
            // still completes, so loading does not stall.
            result?.data?.also {
                mAdapter.addData(it)
            }
            mAdapter.loadMoreModule?.loadMoreComplete()
            LogUtils.i("updateSearchData 13")
        }
    }

    fun <T> onSearchPageResult(item: ResponseItem<T>?) {
        // Mirror of onPageResult for the recommended list: dropped while the box holds text so it
        // cannot overwrite search results.
        if (!TextUtils.isEmpty(et_search?.text?.toString()?.trim(' '))) return
        val result = item?.data as? CommunityGroupListBean
        if (searchPage == 1) {
            mAdapter.loadMoreModule.setOnLoadMoreListener(null)
            mAdapter.setNewInstance(result?.data)
            val total = result?.total ?: 0
            if (total > pageSize) {
                LogUtils.i("updateSearchData 20")
                mAdapter.loadMoreModule?.setOnLoadMoreListener {
                    if (mAdapter.data.size == result?.total) {
                        LogUtils.i("updateSearchData 21")
                        mAdapter.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        LogUtils.i("updateSearchData 22")
                        searchPage += 1
                        // The next recommended page is always requested with cid 0.
                        requestZones(0)
                    }
                }
            }
        } else {
            result?.data?.also {
                mAdapter.addData(it)
            }
            mAdapter.loadMoreModule?.loadMoreComplete()
            LogUtils.i("updateSearchData 23")
        }
    }

    // Loads the list shown while the search box is empty
    fun requestZones(cid: Int = 0) {
        ApiRequests.requestZoneRecommendList(this, searchPage, pageSize, cid)
    }

    override fun getImplLayoutId(): Int {
        return com.valvavia.sly.android.R.layout.popup_insert_society_card
    }

    /**
     * Created on first access from initRecyclerView and starts with no data.
     */
    private val mAdapter: CommunityGroupAdapter by lazy {
        CommunityGroupAdapter(com.valvavia.sly.android.R.layout.item_view_insert_zone_list, null, false).apply {
            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // The clicked group goes to the listener with a null first argument, then the
                    // popup closes.
                    onSelectListener?.onItemClick(null, this@apply.getItem(i))
                    dismiss()
                }
            })

            (this@InsertZoneCardPopup.context as? BaseActivity)?.getEmptyView(
                com.valvavia.sly.android.R.mipmap.empty_icon,
                "暂无数据"
            )?.also {
                setEmptyView(it)
            }
            // Spacer footer below the last row, with a height of SizeUtils.dp2px(20f).
            val space = Space(this@InsertZoneCardPopup.context)
            space.minimumHeight = SizeUtils.dp2px(20f)
            this.addFooterView(space)
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnMyClickListener(onClickListener: ItemClickListener<CommunityGroup>) {
        this@InsertZoneCardPopup.onSelectListener = onClickListener
    }
}

/*
 * Pages the game library into one list and runs a search into a second list. While the search box
 * holds text, the paged list is hidden and the search list is shown. Both requests go through
 * ApiRequests.loadGames and come back to handlePlatformGameList, which tells them apart by request
 * code: SEARCH_REQUEST_CODE for search, the default for paging. pageIndex is shared by the
 * load-more listener and the result handler, which uses it to choose between replacing and
 * appending.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SelectGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.databinding.ActivityChooseGameBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * Picks the game or game platform an account belongs to: the game list with a search box; the
 * tapped game goes back to the caller as the "result" extra.
 */
class ChoosePlatformGameActivity : VbBaseActivity<ActivityChooseGameBinding>() {

    companion object {
        /**
         * Marks search responses, so handlePlatformGameList gives the search list a new adapter
         * instead of paging the main one.
         */
        const val SEARCH_REQUEST_CODE = 0x101
        const val PAGE_SIZE = 20

        fun createIntent(context: Context): Intent = Intent(context, ChoosePlatformGameActivity::class.java)
    }

    /**
     * Page last asked for in the main list. Only the load-more listener changes it, by raising it,
     * so the main list is only paged forward.
     */
    private var pageIndex = 1

    private val adapter by lazy { gameAdapter() }

    /**
     * Each adapter's tap returns that adapter's own item, so the paged list and every search
     * adapter return exactly the row that was tapped.
     */
    private fun gameAdapter(list: MutableList<GameLibraryBean.DataBean>? = null) =
        SelectGameAdapter(R.layout.choose_game_item_view, list).apply {
            setOnItemClickListener { _, _, position ->
                setResult(Activity.RESULT_OK, Intent().putExtra("result", data[position]))
                finish()
            }
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityChooseGameBinding =
        ActivityChooseGameBinding.inflate(inflater, container, true)

    override fun initView() {
        setUpToolbarWithDefaults(getString(R.string.choose_game), true)
        binding?.gameListRv?.layoutManager = LinearLayoutManager(this)
        binding?.searchResultRv?.layoutManager = LinearLayoutManager(this)
        binding?.gameListRv?.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            pageIndex++
            ApiRequests.loadGames(this, showLoading = true, types = "0,1,2", page = pageIndex, pageSize = PAGE_SIZE)
        }
        binding?.searchEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box shows the paged list again without a new request. The last
                // search adapter stays on the hidden view.
                val searching = !TextUtils.isEmpty(s)
                binding?.gameListRv?.visibility = if (searching) View.GONE else View.VISIBLE
                binding?.searchResultRv?.visibility = if (searching) View.VISIBLE else View.GONE
                if (searching) {
                    // Each text change sends its own search for page 1 with up to 100 games.
                    // Whichever response arrives last sets the search adapter.
                    ApiRequests.loadGames(this@ChoosePlatformGameActivity, s.toString(), isSearch = true, types = "0,1,2", page = 1, pageSize = 100, requestId = SEARCH_REQUEST_CODE)
                }
            }
        })
    }

    override fun initData() {
        ApiRequests.loadGames(this, showLoading = true, types = "0,1,2", page = pageIndex, pageSize = PAGE_SIZE)
    }

    fun handlePlatformGameList(res: ResponseItem<GameLibraryBean>?, requestCode: Int) {
        val list = res?.data?.data
        if (requestCode == SEARCH_REQUEST_CODE) {
            // A fresh adapter replaces the search list each time, with no load-more listener set
            // on it.
            binding?.searchResultRv?.adapter = gameAdapter(list?.toMutableList())
            return
        }
        // Page 1 replaces the list and later pages append. A null list clears the list on page 1
        // and adds nothing on a later page.
        if (pageIndex == 1) adapter.setList(list) else list?.let { adapter.addData(it) }
        // Paging ends once the shown count reaches the server total, and a missing total counts as
        // 0. For example, with a total of 45 and pages of 20, page 3 brings the list to 45 and
        // load-more ends.
        if (adapter.data.size >= (res?.data?.total ?: 0)) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}

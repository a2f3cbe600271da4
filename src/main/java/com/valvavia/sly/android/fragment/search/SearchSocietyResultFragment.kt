/*
 * Shows society search results in a paged list and, when the fragment is created with the
 * recommend flag, a list of recommended societies when the keyword is empty or the first page has
 * no rows. onSearch resets to page 1 and calls requestSearchData; its response reaches
 * updateSearchData, which replaces or appends rows and installs a load-more listener that calls
 * onLoadMore to advance the page. Recommendations are posted through HttpClient with
 * ResultCallback, which routes them to updateSocietyRecommendation; that method rebuilds the
 * recommend list and toggles its layout. initData must run first, because it reads the flag from
 * the arguments and attaches the shared result adapter.
 */
package com.valvavia.sly.android.fragment.search

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.SearchSocietyAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.bean.society.SocietyListBean
import com.valvavia.sly.android.databinding.FragmentSearchSocietyResultBinding
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.RecycleViewDivider
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call

class SearchSocietyResultFragment :
    BaseSearchFragment<FragmentSearchSocietyResultBinding>() {
    /**
     * Read from the arguments in initData and false by default; while false, an empty keyword or
     * an empty first page never requests recommendations.
     */
    private var needRecommend = false
    /**
     * An empty or null keyword clears the shown rows but leaves the stored keyword and page
     * unchanged. A non-empty keyword restarts paging at page 1 before the request.
     */
    override fun onSearch(kword: String?) {
        if (TextUtils.isEmpty(kword)) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            if (needRecommend) {
                requestSearchRecommendation()
            }
        } else {
            page = 1
            keyword = kword
            requestSearchData()
        }

    }

    /**
     * Does nothing while the keyword is null or empty, so the non-null assertion below cannot
     * fail. requestCode is not passed on.
     */
    override fun requestSearchData(requestCode: Int) {
        if (!TextUtils.isEmpty(keyword))
            ApiRequests.searchSociety(
                this,
                page,
                pageSize,
                keyword!!
            )
    }

    /**
     * Sends no request fields of its own; only the common signed parameters are added, and the
     * token is included only when a stored token is non-empty. The request code travels inside
     * ResultCallback, so the response returns with the same code.
     */
    override fun requestSearchRecommendation(requestCode: Int) {
        val apiUrl = ApiRequests.apiUrl("/japi/social/society/recommend")
        val params: MutableMap<String?, String> = HashMap()
        Log.i("requestData", "onSuccess begin " + List::class.java)
        HttpClient.post(
            apiUrl,
            ParamSigner.addCommonParamsOptionalToken(
                params,
                !TextUtils.isEmpty(SharedPreferenceUtil.token)
            ),
            Companion.ResultCallback(this, requestCode)
        )
    }

    /**
     * One-based index of the last requested page, with 20 rows per page.
     */
    private var page = 1
    private var pageSize = 20
    override fun initData() {
        needRecommend = arguments?.getBoolean(
            SearchSocietyResultFragment.ARG_NEED_RECOMMEND
        ) ?: false
        binding?.apply {
            resultRecyclerView.apply {
                isSaveEnabled = false
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(divider)
                // The empty layout is inflated without a parent and handed to the shared adapter
                // before that adapter is attached to the list.
                LayoutInflater.from(context).inflate(R.layout.search_empty, null)?.let {
                    this@SearchSocietyResultFragment.adapter.setEmptyView(it)
                }
                adapter = this@SearchSocietyResultFragment.adapter
            }
            recommendRecyclerView.apply {
                isSaveEnabled = false
                layoutManager = LinearLayoutManager(this@SearchSocietyResultFragment.context)
                val recycleViewDivider = RecycleViewDivider(
                    this@SearchSocietyResultFragment.context, LinearLayoutManager.HORIZONTAL,
                    SizeUtils.dp2px(0.5f),
                    this@SearchSocietyResultFragment.resources.getColor(R.color.my_fragment_bg)
                )
                addItemDecoration(recycleViewDivider)
            }

        }

        // Runs the first search with whatever keyword is already held; an empty one leads to the
        // recommendation path when the flag is set.
        onSearch(keyword)
    }

    /**
     * A response whose data is not a SocietyListBean leaves listBean null, so on page 1 the list
     * is cleared. The load-more listener is set only when totalRows exceeds pageSize: 25 rows
     * registers it, 20 does not. The listener captures this page-1 bean, so later pages are judged
     * against its totalRows.
     */
    override fun <T> updateSearchData(resp: ResponseItem<T>?, requestCode: Int) {
        val listBean = resp?.data as? SocietyListBean
        if (page == 1) {
            if (( listBean?.totalRows?:0) > pageSize)
                adapter.loadMoreModule.setOnLoadMoreListener {
                    onLoadMore(listBean)
                }
            val data = listBean?.rows
            adapter.setList(data)
            // With the flag set, an empty first page shows the recommend layout at once and then
            // fetches recommendations; otherwise the layout is hidden.
            if (adapter.data.size == 0&&needRecommend) {
                setEmptyViewVisible(true)
                requestSearchRecommendation()
            } else {
                setEmptyViewVisible(false)
            }

        } else {
            // Later pages first end the loading state, then append; null rows append nothing.
            adapter.loadMoreModule.loadMoreComplete()

            val data = listBean?.rows
            data?.let {
                adapter.addData(it)
            }
        }
    }

    private fun onLoadMore(bean: SocietyListBean?) {
        // Ends paging once the rows already requested reach totalRows. With 45 rows: page 2 gives
        // 40 >= 45, false, so page 3 is fetched; then 60 >= 45 ends it. With 40 rows page 2 ends it.
        if (page * pageSize >= (bean?.totalRows
                ?: 0)
        ) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            // The page is raised before the request, so requestSearchData asks for the next page.
            page++
            requestSearchData()
        }
    }

    /**
     * The cast is unchecked; on the failure path resp is null, which yields a null list. Each call
     * replaces the recommend adapter with a new one holding at most the first ten societies and
     * the same click listener.
     */
    override fun <T : Any?> updateSocietyRecommendation(resp: ResponseItem<T>?, requestCode: Int) {
        val listData = resp?.data as? MutableList<Society>
        binding?.recommendRecyclerView?.apply {

            val list = listData?.take(10)?.toMutableList()
            adapter = SearchSocietyAdapter(R.layout.item_view_society_search, list).apply {
                setOnItemClickListener(
                    this@SearchSocietyResultFragment.societyClickListener
                )
            }
        }
        refreshEmptyView()
    }

    /**
     * The recommend layout stays visible only while the recommend adapter holds at least one item;
     * a missing adapter counts as zero, which hides it.
     */
    private fun refreshEmptyView() {
        val adapter = binding?.recommendRecyclerView?.adapter as? StBaseAdapter<*, *>
        val size = adapter?.data?.size
        Log.i(TAG14, "refreshEmptyView $size")
        setEmptyViewVisible((size?:0)>0)
    }

    /**
     * While recommendations are shown, the result list shrinks to its content height; otherwise it
     * fills its parent. Assigning layoutParams back makes the view lay out again.
     */
    private fun setEmptyViewVisible(visible: Boolean) {
        binding?.recommendLayout?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
        val lpts = binding?.resultRecyclerView?.layoutParams
        lpts?.height = if (visible) LinearLayout.LayoutParams.WRAP_CONTENT else LinearLayout.LayoutParams.MATCH_PARENT
        binding?.resultRecyclerView?.layoutParams = lpts
    }

    /**
     * Created on first use with no rows. The same instance is reused across searches, so new
     * results replace or extend its data.
     */
    private val adapter: SearchSocietyAdapter by lazy {
        SearchSocietyAdapter(R.layout.item_view_society_search, null).apply {
            setOnItemClickListener(
                societyClickListener
            )
        }
    }

    companion object {
        const val ARG_NEED_RECOMMEND = "needRecommend"
        /**
         * get, newInstance and create all build the same fragment, storing the flag in arguments
         * for initData.
         */
        fun get(needRecommend: Boolean = false) = create(needRecommend)

        fun newInstance(needRecommend: Boolean = false) = create(needRecommend)

        fun create(needRecommend: Boolean = false): SearchSocietyResultFragment {

            val fragment = SearchSocietyResultFragment()
            val arg = Bundle()
            arg.putBoolean(ARG_NEED_RECOMMEND, needRecommend)
            fragment.arguments = arg
            return fragment
        }

        /**
         * Routes a result by the runtime type of the target. Branches are tried in order and only
         * the first match receives it, so moving a broader type earlier would hide the types after
         * it. A target matching no branch gets nothing.
         */
        class ResultCallback(private val caller: BaseView, private val callerRequestCode: Int) :
            ResponseCallback<ResponseItem<List<Society>>>(caller, _requestCode = callerRequestCode) {
            override fun onSuccess(resp: ResponseItem<List<Society>>?, target: BaseView?) {

                Log.i("requestData", "onSuccess after " + List::class.java)
                if (target is VbBaseActivity<*>) {
                    target.handleResponse(resp, callerRequestCode)
                } else if (target is BaseSearchFragment<*>) {
                    target.updateSocietyRecommendation(resp, callerRequestCode)
                } else if (target is InsertSocietyCardPopup) {
                    target.handleRecommendResult(resp)
                } else if (target is HotSocietyView) {
                    target.updateData(resp, callerRequestCode)
                } else if (target is SocietyPostBase) {
                    target.handleResponse(resp, callerRequestCode)
                } else if (target is VbBaseFragment<*>) {
                    target.handleResponse(resp, callerRequestCode)
                } else if (target is TeamMessageActivity) {
                    target.onMemberLevelsLoaded(resp, callerRequestCode)
                } else if (target is PersonMainActivity) {
                    target.onSharedCallbackResult(resp, callerRequestCode)
                } else if (target is RequestListener) {
                    target.handleResponse(resp, callerRequestCode)
                }
            }

            /**
             * After the base handling, a null result is sent to the caller given at construction,
             * not to a target. Only four types are covered; for this fragment, it hides the
             * recommend layout.
             */
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                super.onFailure(call, t)
                if (caller is VbBaseActivity<*>) {
                    caller.handleResponse<Any>(null, callerRequestCode)
                } else if (caller is BaseSearchFragment<*>) {
                    caller.updateSocietyRecommendation<Any>(null, callerRequestCode)
                } else if (caller is VbBaseFragment<*>) {
                    caller.handleResponse<Any>(null, callerRequestCode)
                } else if (caller is RequestListener) {
                    caller.handleResponse<Any>(null, callerRequestCode)
                }
            }
        }

        const val TAG14 = "SearchSocietyResult"
    }
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentSearchSocietyResultBinding {
        return FragmentSearchSocietyResultBinding.inflate(inflater, container, attachToRoot)
    }

    /**
     * Maps view ids to views found under this fragment's root view.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else searches the current root and caches a hit. When the root
     * is absent or the id is not found, it returns null and caches nothing.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache
        var found = cache[id]
        if (found == null) {
            found = view?.findViewById<View>(id) ?: return null
            cache[id] = found
        }
        return found
    }

    /**
     * Clearing here stops views from a destroyed hierarchy from being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

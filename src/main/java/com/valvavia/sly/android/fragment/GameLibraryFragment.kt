/*
 * Shows game tags as a vertical tab list, one GameTagFragment per tag, with a leading "all
 * categories" tab whose id is -1. Tags are requested through loadTags the first time the fragment
 * resumes. showTags turns a tag response into tabs and child fragments, and the error override
 * swaps the main layout for a retry view that calls loadTags again. Every view lookup goes through
 * getCachedView, whose id-to-view map is cleared when the view is destroyed.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.GameTagBean
import com.valvavia.sly.android.http.ResponseItem
import listeners.ViewClickListener
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.TabView
import q.rorbin.verticaltablayout.widget.ITabView

class GameLibraryFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_game_library


    override fun initData() {

    }

    override fun afterActivityCreated() {
    }

    /**
     * Holds views of the current view hierarchy only, so it is cleared in onDestroyView and
     * clearViewCache. Otherwise lookups after the view is recreated would return views of the old
     * hierarchy.
     */
    private val viewCache: MutableMap<Int, View?> = HashMap()
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Limits loadTags to the first onResume of this instance. The flag is not reset in
     * onDestroyView, so a recreated view does not reload on its own.
     */
    private var firstResume: Boolean = true

    override fun onResume() {
        super.onResume()
        if(firstResume){
            LogUtils.i("GameLibraryFragment -> onResume m_bFirst:$firstResume")
            firstResume = false
            loadTags()
        }
    }



    /**
     * Starts a new plain thread on every call. The runnable runs off the main thread, so it must
     * not touch views.
     */
    fun runInBackground(runnable: Runnable) {
        val thread = Thread(runnable)
        thread.start()
    }


    /**
     * Hides ll_main and fills no_network_ll with an empty view that uses the default no-network
     * image and error text. The empty view matches its parent in both directions.
     */
    override fun error(throwable: Throwable?, requestCode: Int) {
        super.error(throwable, requestCode)
        (getCachedView(R.id.ll_main) as LinearLayout?)?.visibility = View.GONE
        (getCachedView(R.id.no_network_ll) as FrameLayout?)?.apply {
            visibility = View.VISIBLE
        }
        (getCachedView(R.id.no_network_ll) as FrameLayout?)?.addView(
            (activity as BaseActivity).getEmptyViewWithDefaults(
                R.mipmap.no_network,
                resources.getString(R.string.load_error_text),
                "点击重试",
                object : ViewClickListener() {
                    override fun onClick(view: View?) {
                        // Retrying only re-sends the request; firstResume plays no part here.
                        loadTags()
                    }
                }
            ), FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun loadTags() {
        ApiRequests.requestGameTags(this)
    }

    private val tabFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Inserts the -1 "all categories" bean at index 0, so n server tags give n+1 tabs. For
     * example, 3 tags produce 4 fragments at positions 0 to 3, and position 0 holds the -1
     * fragment. If data is null, no tabs are built. Exceptions such as failed casts when views are
     * missing are caught and printed.
     */
    fun showTags(responseItem: ResponseItem<MutableList<GameTagBean>>?) {
        try {
            (getCachedView(R.id.no_network_ll) as FrameLayout).visibility = View.GONE
            (getCachedView(R.id.ll_main) as LinearLayout).visibility = View.VISIBLE
            val bean = GameTagBean()
            bean.name = "全部分类"
            bean.id = -1
            responseItem?.data?.add(0, bean)
            if (responseItem?.data != null && responseItem.data!!.size > 0) {
                for (tag in responseItem.data!!) {
                    // Adapter position i maps to data[i] for its title and to tabFragments[i] for
                    // its fragment.
                    tabFragments.add(GameTagFragment.newInstance(tag.id))
                }
                (getCachedView(R.id.tablayout) as VerticalTabLayout).setupWithFragment(
                    childFragmentManager,
                    R.id.game_library_container,
                    tabFragments,
                    object : TabAdapter {
                        override fun getTitle(position: Int): ITabView.TabTitle {
                            return ITabView.TabTitle.Builder()
                                .setContent(responseItem.data?.get(position)?.name)
                                .setTextSize(14)
                                .build()
                        }

                        override fun getBadge(position: Int): ITabView.TabBadge? {
                            return null
                        }

                        override fun getIcon(position: Int): ITabView.TabIcon? {
                            return null
                        }

                        override fun getCount(): Int {
                            // Equals the number of fragments built above, since both come from the
                            // same list after the insertion.
                            return responseItem.data?.size!!
                        }

                        override fun getBackground(i: Int): Int {
                            return 0
                        }
                    }
                )
                (getCachedView(R.id.tablayout) as VerticalTabLayout).addOnTabSelectedListener(object :
                    VerticalTabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabView?, position: Int) {
                        // The bounds check skips positions with no fragment. Otherwise each tag
                        // fragment loads its content lazily, only when its tab is selected or
                        // reselected.
                        if (tabFragments.size > position) {
                            (tabFragments[position] as GameTagFragment).loadIfEmpty()
                        }
                    }

                    override fun onTabReselected(tab: TabView?, position: Int) {
                        if (tabFragments.size > position) {
                            (tabFragments[position] as GameTagFragment).loadIfEmpty()
                        }
                    }
                })
                (getCachedView(R.id.tablayout) as VerticalTabLayout).setTabSelected(0)
                return
            }
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Tries the map first, then findViewById on the fragment's root view. A null result is not
     * stored, so a missing id is searched again on every call, and null is returned before the
     * view exists.
     */
    override fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById(viewId)
            if (view == null) {
                return null
            }
            viewCache[viewId] = view
        }
        return view
    }

    companion object {

        /**
         * Arguments are assigned only when extras is non-null.
         */
        fun newInstance(extras: Bundle? = null): GameLibraryFragment {
            return GameLibraryFragment().apply {
                if (extras != null)
                    arguments = extras
            }
        }
    }
}

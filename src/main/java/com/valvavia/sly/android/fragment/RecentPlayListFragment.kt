/*
 * Shows the signed-in user's recently played games in a two-column grid. When that list comes back
 * empty or has been cleared, it shows a random pair of games from a "favorite_game" section
 * instead. Login state comes from the stored token on every resume and refresh, and with no token
 * a login prompt replaces both lists. Requests go through ApiRequests with this fragment passed
 * along; the public update methods take the response data, build a fresh adapter with a footer and
 * switch which swipe container is visible. Both lists share one tap timer, so a tap within a
 * second of the last accepted tap on either list is ignored.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.adapter.FavoriteGameAdapter
import com.valvavia.sly.android.adapter.RecentIndexAdapter
import com.valvavia.sly.android.bean.RecentPlayBean
import com.valvavia.sly.android.bean.RecommendBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_recent_recycler_view.*
import listeners.ClickListener
import listeners.ViewClickListener

class RecentPlayListFragment : BaseFragment() {
    /**
     * Rebuilt on each non-empty recent response; its click handler reads the tapped item back from
     * this adapter by position.
     */
    private var recentAdapter: RecentIndexAdapter?= null
    private var favoriteAdapter: FavoriteGameAdapter?= null
    /**
     * Time in milliseconds of the last tap that passed the one-second check; shared by both lists'
     * click handlers.
     */
    private var lastClickTime: Long = 0
    /**
     * Last non-empty favorite_game list received; initAdapterFavorite samples from it, so
     * reshuffling needs no new request.
     */
    private var datas: List<RecommendBean.GamesBean>? = null
    /**
     * True between onResume and onPause; the no-argument updateRecentPlay uses it to skip
     * reloading while the fragment is not in front.
     */
    private var isResumed = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_recent_recycler_view
    }

    override fun initData() {
        recycler_view!!.layoutManager = GridLayoutManager(activity, 2)
        recycler_view_like!!.layoutManager = GridLayoutManager(activity, 2)
    }
    override fun afterActivityCreated() {
        // Both containers refresh with the same call, because initApi and the responses decide
        // which one ends up visible.
        swipeRefreshLayout?.setOnRefreshListener {
            initApi()
        }
        swipeRefreshLayoutAll?.setOnRefreshListener {
            initApi()
        }
        // Picks a new pair from the cached datas without a network call.
        recent_change_like_list.setOnClickListener {
            initAdapterFavorite()
        }
        // Clearing only happens after the user confirms in the dialog.
        recent_clean_click!!.setOnClickListener {
           showCleanDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }
    override fun onResume() {
        super.onResume()
        isResumed = true
        // Each resume reloads, so the list reflects the current token and server state.
        initApi()
    }
    private fun initApi() {
        // A null or empty token counts as signed out.
        val token = SharedPreferenceUtil.token
        //校验是否登录
        if (TextUtils.isEmpty(token)) {
            swipeRefreshLayout!!.visibility = View.GONE
            swipeRefreshLayoutAll!!.visibility = View.GONE
            recent_clean_line!!.visibility = View.GONE
            no_login_view!!.visibility = View.VISIBLE
            // Old children are removed first so repeated calls do not stack several prompts.
            no_login_view!!.removeAllViews()
            no_login_view!!.addView(
                (activity as BaseActivity).getEmptyViewWithDefaults(
                    R.mipmap.empty_icon,
                    getString(R.string.index_recent_no_login),
                    getString(R.string.index_recent_go_login),
                    object : ViewClickListener() {

                        override fun onClick(view: View?) {
                            (activity as BaseActivity).requestSecurityPhoneToken()
                        }
                    }), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }else {
            no_login_view?.visibility = View.GONE
            // Requests page 1 with 10 items; which swipe container shows is decided later in
            // updateRecentPlay.
            ApiRequests.getPlayedGames(this, 1 , 10)
        }
    }

    private fun initAdapterFavorite() {
        var tempData: MutableList<RecommendBean.GamesBean>? = ArrayList()
        // Stays 0 when datas is null, which sends control to the else branch.
        var dataSize = 0
        if (datas != null) {
            dataSize = datas!!.size
        }
        // With two or fewer games all of them are shown; for example, a size of 2 shows both and a
        // size of 1 shows one.
        if (dataSize > 2) {
            //在size中随机取两个数字
            val firstIndex: Int = (0 until dataSize).random(Random)
            var secondIndex: Int = (0 until dataSize).random(Random)

            // Two distinct indices are needed. On a collision secondIndex steps forward, or back
            // when firstIndex is the last index. For example, with size 5 and firstIndex =
            // secondIndex = 4, secondIndex becomes 5 and then 3. Because size > 2 here,
            // firstIndex - 1 is never negative.
            if (firstIndex == secondIndex) {
                secondIndex = firstIndex + 1
            }
            if (secondIndex == dataSize) {
                secondIndex = firstIndex - 1
            }

            // datas is non-null here because dataSize is above 2.
            val first = datas?.get(firstIndex)
            if (first != null) {
                tempData?.add(first)
            }
            val second = datas?.get(secondIndex)
            if (second != null) {
                tempData?.add(second)
            }
        }else {
            // The adapter receives datas itself rather than a copy, so both refer to the same
            // list.
            tempData = datas as MutableList<RecommendBean.GamesBean>?
        }

        // Each reshuffle builds a new layout manager, adapter and footer.
        recycler_view_like!!.layoutManager = GridLayoutManager(activity, 2)
        favoriteAdapter = FavoriteGameAdapter(R.layout.item_view_recent_play, tempData)
        favoriteAdapter!!.setOnItemClickListener(OnItemClickListener { _, _, position: Int ->
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                (activity as BaseActivity).requestSecurityPhoneToken()
            } else {
                val currentTime = System.currentTimeMillis()
                // Example: with an accepted tap at 5000 ms, a tap at 5800 ms is ignored (800 <
                // 1000), and a tap at 6100 ms is accepted because the gap is still measured from
                // 5000 ms.
                if (currentTime - lastClickTime < 1000) {
                    return@OnItemClickListener
                } else {
                    lastClickTime = currentTime
                    var intent = Intent(activity,GameDetailActivity::class.java)
                    intent.putExtra("game_id", favoriteAdapter?.data?.get(position)?.id)
                    intent.putExtra("call_play",false)
                    activity?.startActivity(intent)
                }
            }
        })
        if (null != favoriteAdapter) {
            //尾部创建
            val footerView = LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v3, recycler_view_like, false)
            favoriteAdapter!!.addFooterView(footerView)
        }

        recycler_view_like!!.adapter = favoriteAdapter
    }
    /**
     * Stops the refresh animation on both containers whatever the flag; the synthetic view lookups
     * are nullable, hence the checks.
     */
    override fun end(flag: Int) {
        super.end(flag)
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout?.finishRefresh()
        }
        if (swipeRefreshLayoutAll != null) {
            swipeRefreshLayoutAll?.finishRefresh()
        }
    }

    override fun error(throwable: Throwable?, flag: Int) {
        super.error(throwable, flag)
        LogUtils.i("RecentPlayListFragment -> error")
        // Only flag 1 swaps the content for the retry view; other flags only log here.
        if (flag == 1) {
            swipeRefreshLayout?.visibility = View.GONE
            swipeRefreshLayoutAll?.visibility = View.GONE
            no_login_view?.visibility = View.GONE
            recent_clean_line?.visibility = View.GONE
            no_network_ll_recent?.visibility = View.VISIBLE
            no_network_ll_recent?.removeAllViews()
            no_network_ll_recent?.addView(
                (activity as BaseActivity).getEmptyViewWithDefaults(
                    R.mipmap.no_network,
                    resources.getString(R.string.load_error_text), "点击重试",
                    object : ViewClickListener() {
                        override fun onClick(view: View?) {
                            // Retry goes through initApi, so a missing token still leads to the
                            // login prompt.
                            initApi()
                        }
                    }), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * Reloads only while resumed; if the fragment is in the background, the reload in onResume
     * covers it later.
     */
    fun updateRecentPlay() {
        if (isResumed) {
            initApi()
        }
    }

    /**
     * swipeRefreshLayout being non-null serves as the check that the view exists before reloading.
     */
    fun onUserChanged() {
        if (swipeRefreshLayout != null) {
            initApi()
        }
    }

    /**
     * Each section keyed "favorite_game" with a non-empty game list replaces datas and rebuilds
     * the adapter, so if several match, the last one wins. An empty or missing list keeps the
     * previous datas and adapter.
     */
    fun updateFavoriteGame(data: ResponseItem<MutableList<RecommendBean>>?) {
        LogUtils.i("updateRecentPlay->updateFavoriteGame size:" + data?.data?.size)
        val list = data?.data
        if (list != null) {
            for (info in list) {
                if (info.section_key == "favorite_game" && info.games != null) {
                    if (!info.games!!.isEmpty()) {
                        datas = info.games
                        initAdapterFavorite()
                    }
                }
            }
        }
    }

    fun updateRecentPlay(data: ResponseItem<RecentPlayBean?>?) {
        // Falls back to 0 when any nested level is null, which routes to the favorites view.
        val size = data?.data?.data?.size ?: 0
        no_network_ll_recent?.visibility = View.GONE
        if (size > 0) {
            swipeRefreshLayout!!.visibility = View.VISIBLE
            swipeRefreshLayoutAll!!.visibility = View.GONE
            recent_clean_line!!.visibility = View.VISIBLE
            // Shows the number of items in this response's list, not a server-side total.
            recent_text_count!!.text = data?.data?.data?.size.toString()
            recycler_view!!.layoutManager = GridLayoutManager(activity, 2)
            recentAdapter = RecentIndexAdapter(R.layout.item_view_recent_play, data?.data?.data)
            recentAdapter!!.setOnItemClickListener(OnItemClickListener { _, _, position: Int ->
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    (activity as BaseActivity).requestSecurityPhoneToken()
                } else {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < 1000) {
                        return@OnItemClickListener
                    } else {
                        lastClickTime = currentTime
                        val gamesBean = recentAdapter?.data?.get(position)
                        // Items with a status other than 1 are not opened, but the tap still
                        // resets the one-second window because lastClickTime was already updated.
                        if (gamesBean == null || gamesBean.status != 1) {
                            return@OnItemClickListener
                        }
                        var intent = Intent(activity,GameDetailActivity::class.java)
                        intent.putExtra("game_id",gamesBean.id!!.toLong())
                        intent.putExtra("call_play",false)
                        activity?.startActivity(intent)
                    }
                }
            })
            if (null != recentAdapter) {
                //尾部创建
                val footerView = LayoutInflater.from(requireActivity()).inflate(R.layout.footer_view_v3, recycler_view, false)
                recentAdapter!!.addFooterView(footerView)
            }
            recycler_view!!.adapter = recentAdapter
        }else {
            // An empty recent list switches the screen to the favorite games.
            loadFavoriteGames()
        }
    }

    /**
     * Hides the recent container and clean row and shows the other container before requesting
     * page 1 with 10 items of the "favorite_game" section, the key updateFavoriteGame filters for.
     */
    private fun loadFavoriteGames() {
        swipeRefreshLayout!!.visibility = View.GONE
        recent_clean_line!!.visibility = View.GONE
        swipeRefreshLayoutAll!!.visibility = View.VISIBLE
        ApiRequests.loadSectionBatch(this, 1 , 10 ,
            "favorite_game")
    }

    private fun cleanRecentPlay() {
        ApiRequests.clearPlayedGames(this)
    }

    /**
     * The response body is not read; a successful clear goes straight to the favorites view.
     */
    fun updateCleanRecentPlay(data: ResponseItem<JsonObject>?) {
        loadFavoriteGames()
    }

    private fun showCleanDialog() {
        // Only a click on btn_ok starts clearing; any other view id does nothing in this listener.
        val popup = CommonPopupCenter(activity as BaseActivity, getString(R.string.recent_clean_title), getString(R.string.recent_clean_message), "取消", "确定")
        popup.setOnMyClickListener(object : ClickListener{
            override fun onClick(v: View?) {
                when (v?.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> cleanRecentPlay()
                }
            }
        })
        // Outside touches and the back key do not dismiss the dialog, so it closes only through
        // its own buttons.
        XPopup.Builder(activity as BaseActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(popup)
            .show()
    }

    companion object {
        fun newInstance() = RecentPlayListFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a titled, horizontally scrolling list of recommended games and pages through new
 * recommendations on request. loadGuessLikeGames sends a request, and bindData takes the response:
 * it updates the gameIds pool, strips out the games now shown and installs a fresh adapter. The
 * game_ids argument decides between hiding an empty first load and, on later loads, resetting the
 * pool or asking again. Tapping the refresh area plays a one-shot WebP animation and starts a new
 * load, and tapping a game opens either an H5 game target or the detail screen and then logs a
 * click event.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.adapter.HomeGuessLikeAdapter
import com.valvavia.sly.android.bean.GuessLikeListBean
import com.valvavia.sly.android.databinding.GuessLikeRecommendViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.webp.WebPDrawable

import app.http.callback.ApiRequests
import listeners.ViewClickListener

class GuessLikeListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : VbFrameLayout<GuessLikeRecommendViewBinding>(context, attrs) {

    // 视图缓存
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Pool of ids from the last non-empty game_ids response, minus the games already shown; it is
     * sent back as ids to exclude.
     */
    private var gameIds: MutableList<Long>? = null
    /**
     * Number of games asked for per request; it is also the minimum pool size before exclusions
     * are sent.
     */
    private val pageSize: Int = 5


    /**
     * Exclusions are sent only when the pool holds at least pageSize ids: for example,
     * [4,7,9,12,15] is sent as "4,7,9,12,15", while a pool of four ids (or none) sends an empty
     * list.
     */
    fun loadGuessLikeGames() {
        var unRequestIds = ""
        if (gameIds != null && gameIds!!.size >= pageSize) {
            unRequestIds = gameIds!!.joinToString(",")
        }
        ApiRequests.requestGuessLike(this, unRequestIds, pageSize)
    }

    private fun setupClickListeners() {
        // A refresh tap only starts the animation and a new request; the list changes when
        // bindData receives the result.
        viewBinding?.llRefresh?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                refreshAnimation(this@GuessLikeListView)
                loadGuessLikeGames()

            }
        })
    }


    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean
    ): GuessLikeRecommendViewBinding {
        return GuessLikeRecommendViewBinding.inflate(inflater, container, attachToParent)
    }

    override fun initView() {
        setupClickListeners()
    }

    fun setTitle(title: String?) {
        viewBinding?.tvTitle?.text = title
    }

    /**
     * Loop count 1 makes the WebP animation play once on each refresh instead of repeating.
     */
    fun playLoadingAnimation() {
        viewBinding?.ivRefresh?.let { target ->
            val animationRes = R.drawable.icon_recommend_guess_like_animation
            val webPDrawable = WebPDrawable.create(context, animationRes)
            webPDrawable.setLoopCount(1)
            target.setImageDrawable(webPDrawable)
        }
    }

    /**
     * A null response or an empty game list leaves the current adapter and pool unchanged, and
     * only the visibility or reload logic below runs.
     */
    fun bindData(data: ResponseItem<GuessLikeListBean>?, game_ids: String) {
        data?.data?.game_ids?.let { newGameIds ->
            if (newGameIds.size > 0) {
                this.gameIds = newGameIds
            }
        }

        val elems: MutableList<GuessLikeListBean.GuessGame>? = data?.data?.games
        val size = elems?.size ?: 0
        if (size > 0) {
            // Removes the shown games from the pool so that later requests exclude them.
            data?.data?.games?.let { games ->
                games.forEach { item ->
                    gameIds?.remove(item.id)
                }

                // A new adapter is built on every non-empty response, so the list always shows
                // only the latest batch.
                viewBinding?.rvGuessLike?.let { target ->
                    target.layoutManager = LinearLayoutManager(target.context, LinearLayoutManager.HORIZONTAL, false)
                    target.setHasFixedSize(true)
                    target.isNestedScrollingEnabled = false
                    val adapter = HomeGuessLikeAdapter(R.layout.item_view_recommend_guess_like, games)
                    adapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
                        onGameClick(this@GuessLikeListView, clickedAdapter, clickedView, position)
                    }
                    target.adapter = adapter
                }
            }
        }
        // An empty game_ids string hides the whole view when no games came back.
        if (game_ids == "") {
            visibility = if (size <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

        } else {
            // A short page clears the pool. When the page is also empty, the reload below then
            // sends no exclusions: 0 < 5 clears it, and the request goes out with an empty list.
            if (size < pageSize) {
                gameIds?.clear()
            }
            if (size == 0) {
                loadGuessLikeGames()
            }

        }
    }

    companion object {
        fun refreshAnimation(view: GuessLikeListView) {
            view.playLoadingAnimation()
        }

        @JvmStatic
        fun onGameClick(listView: GuessLikeListView, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The click does nothing unless the top activity is a BaseActivity, and the adapter
            // must be a HomeGuessLikeAdapter for the cast to succeed.
            val activity = ActivityUtils.getTopActivity() as? BaseActivity
            if (activity != null) {
                val extra = (adapter as HomeGuessLikeAdapter).data[position]
                // associated_type 2 routes through dispatchTarget with an H5 flag and the game id;
                // every other type opens GameDetailActivity.
                if (extra.associated_type == 2) {
                    val params = Bundle().apply {
                        putBoolean("h5Game", true)
                        putLong("gameId", extra.id)
                    }
                    activity.dispatchTarget(1, params)

                } else {
                    GameDetailActivity.start(activity, extra.id)
                }
                // The event label joins a fixed prefix with the current title text, and the game
                // id is sent as a string.
                ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "home", "猜你喜欢_" + listView.viewBinding?.tvTitle?.text, extra.id.toString())
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The first lookup of an id searches the hierarchy and caches the result, and the non-local
     * return gives null without storing anything when findViewById finds nothing.
     */
    override fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }
}

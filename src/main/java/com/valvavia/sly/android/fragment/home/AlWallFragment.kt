/*
 * Shows the wall as a paged vertical list with pull-to-refresh, loading 10 items per page through
 * ApiRequests.getAlWall. Page 1 results replace the list and later pages append to it. When
 * scrolling stops, or shortly after the first page arrives, autoPlayVideo picks a target row based
 * on the last scroll direction. It leaves at most one visible player running, or starts the target
 * muted and looping when none is playing. Hiding or pausing the fragment posts a delayed pause of
 * every attached player, and destroying the view releases all videos. The page counter and scroll
 * direction are shared between the list callbacks and the runnables posted on the fragment's root
 * view.
 */
package com.valvavia.sly.android.fragment.home

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.databinding.FragmentAlWallBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.player.VideoPlayer2

class AlWallFragment : VbBaseFragment<FragmentAlWallBinding>() {

    companion object {
        fun newInstance(args: Bundle? = null): AlWallFragment {
            val fragment = AlWallFragment()
            // Arguments are set only when a bundle is given.
            args?.let {
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * The page counter starts at 1; with the page size of 10 used in request, it drives the
     * end-of-list check in onLoadMore.
     */
    private var page = 1
    /**
     * Set from the last scroll delta; it decides whether autoplay looks at the top or the bottom
     * of the visible range.
     */
    private var scrollingDown = true
    /**
     * Both runnables are kept as fields so removeCallbacks can cancel a pending run before a new
     * one is posted, which leaves at most one of each queued.
     */
    private val autoPlayRunnable = Runnable {
        autoPlayVideo()
    }

    private val pauseRunnable = Runnable {
        pauseAllVideos()
    }

    private fun pauseAllVideos() {
        // Covers only attached children; each player is paused and then completed so it stops.
        binding?.recyclerView?.children?.forEach {
            val player = it.findViewById<VideoPlayer2>(R.id.video_player)
            if (player != null) {
                player.onVideoPause()
                player.onCompletion()
                Log.i(logTag, ".... ${player.isInPlayingState}")
            }
        }
    }

    /**
     * Keeps a single visible video playing: stops the extra ones, or starts the target item's video if none plays.
     */
    private fun autoPlayVideo() {
        // A delayed run can arrive after the fragment has stopped; in that case nothing starts.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val llm = binding?.recyclerView?.layoutManager as? LinearLayoutManager ?: return

        // When scrolling up, the last visible position takes the role of the first.
        val firstVisible = if (scrollingDown) { llm.findFirstVisibleItemPosition() } else { llm.findLastVisibleItemPosition() }
        // When scrolling up, the target is the last visible item if its player is partly on
        // screen; otherwise it is the last completely visible item.
        val firstCompletelyVisible = if (scrollingDown) { llm.findFirstCompletelyVisibleItemPosition() } else {
            val firstItem = llm.findViewByPosition(firstVisible)
            val firstPlayer = firstItem?.findViewById<VideoPlayer2>(R.id.video_player)
            val rect = Rect()
            binding?.recyclerView?.getHitRect(rect)
            if (firstPlayer?.getLocalVisibleRect(rect) == true) {
                firstVisible
            } else {
                llm.findLastCompletelyVisibleItemPosition()
            }
        }

        // Collects players that are both partly on screen and in a playing state.
        val playings = arrayListOf<VideoPlayer2>()

        binding?.recyclerView?.children?.forEach {
            val player = it.findViewById<VideoPlayer2>(R.id.video_player)
            if (player != null) {
                val rect = Rect()
                binding?.recyclerView?.getHitRect(rect)
                player.getLocalVisibleRect(rect)
                if (player.getLocalVisibleRect(rect) && player.isInPlayingState) {
                    playings.add(player)
                }
            }
        }

        if (playings.size > 0) {
            // With two or more playing, the target row's player is kept, then the first visible
            // row's player; if neither qualifies, all of them stop. With exactly one playing,
            // nothing changes.
            if (playings.size > 1) {
                val currentItem = llm.findViewByPosition(firstCompletelyVisible)
                val currentPlayer = currentItem?.findViewById<VideoPlayer2>(R.id.video_player)
                val firstItem = llm.findViewByPosition(firstVisible)
                val firstPlayer = firstItem?.findViewById<VideoPlayer2>(R.id.video_player)
                val rect = Rect()
                binding?.recyclerView?.getHitRect(rect)
                if (currentPlayer != null && currentPlayer.isInPlayingState && currentPlayer.getLocalVisibleRect(rect)) {
                    playings.forEach {
                        if (it != currentPlayer) {
                            it.onCompletion()
                        }
                    }
                } else if (firstPlayer != null && firstPlayer.isInPlayingState && firstPlayer.getLocalVisibleRect(rect)) {
                    playings.forEach {
                        if (it != firstPlayer) {
                            it.onCompletion()
                        }
                    }
                } else {
                    playings.forEach {
                        it.onCompletion()
                    }
                }
            }
        } else {
            // Nothing is playing, so the target row's player is started muted.
            GSYVideoManager.instance().setNeedMute(true)

            // A value of -1 means no position was found, and nothing is started.
            if (firstCompletelyVisible > -1) {
                val item = llm.findViewByPosition(firstCompletelyVisible)

                if (item != null) {
                    val player: VideoPlayer2? = item.findViewById(R.id.video_player)

                    if (player != null) {
                        val rect = Rect()
                        binding?.recyclerView?.getHitRect(rect)
                        player.getLocalVisibleRect(rect)
                        val existPlaying = player.getLocalVisibleRect(rect) && player.isInPlayingState
                        Log.i(logTag, "existPlayingCCC $existPlaying, ${player.isInPlayingState}")
                        if (!existPlaying) {
                            GSYVideoType.setShowType(4)
                            GSYVideoManager.instance().setNeedMute(true)
                            // Looping keeps the video running until a scroll or pause stops it.
                            player.isLooping = true
                            player.startPlayLogic()
                        } else if (player.isInPlayingState) {
                            player.continuePlay()
                        }
                    }
                }
            }
        }

        Log.d(logTag, "runnable $firstCompletelyVisible, existPlaying=. lifecycle=${lifecycle.currentState}")
    }

    /**
     * Created on first use so that activity is available. The empty view is pushed down by 260dp,
     * and tapping a row opens the detail screen.
     */
    val mAdapter: AlWallAdapter by lazy {
        AlWallAdapter().apply {
            (activity as? BaseActivity)?.getEmptyViewWithDefaults(R.mipmap.gd_room_empty, "暂无数据")?.let {
                setEmptyView(it)
                it.layoutParams = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = SizeUtils.dp2px(260F)
                }
            }

            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    (activity as? BaseActivity)?.let {
                        val bundle = Bundle()
                        // An out-of-range position sends id 0; the same id is logged below.
                        bundle.putLong("id", data.getOrNull(position)?.id ?: 0L)
                        CommonActivity.launch(it, "AlWallDetail", bundle)

                        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(), null, "主页层", "安利墙详情", (data.getOrNull(position)?.id ?: 0L).toString())
                    }
                }
            })
        }
    }

    /**
     * Resets to page 1 and scrolling down; the result then replaces the list.
     */
    private fun onRefreshPage() {
        scrollingDown = true
        page = 1

        request()
    }

    private fun onLoadMore(bean: AlWallListBean?) {
        // Paging stops once page × 10 reaches the total. Example: total 25 on page 2 gives 20 <
        // 25, so page 3 is requested; on page 3, 30 ≥ 25 ends loading.
        val nextPage = page * 10 >= (bean?.total ?: 0)
        if (nextPage) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        } else {
            page++
            request()
        }
    }

    fun schedulePause(pause: Boolean = true) {
        // Always cancels a pending pause, so passing false only cancels; with no view, nothing is
        // posted.
        view?.removeCallbacks(pauseRunnable)

        if (pause) {
            // The pause runs after 200ms.
            view?.postDelayed(pauseRunnable, 200)
        }
    }

    override fun end(requestNo: Int) {
        super.end(requestNo)

        // Stops the refresh indicator once a request finishes.
        binding?.refreshLayout?.finishRefresh()
    }

    fun request(requestNo: Int = 0) {
        ApiRequests.getAlWall(this, page, 10)

        // Mute is set on the shared manager at each request.
        GSYVideoManager.instance().setNeedMute(true)
    }

    override fun initViews() {
        logTag = "AlWallFragment"

        binding?.recyclerView?.let {
            it.setHasFixedSize(true)

            val llm = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.layoutManager = llm
            it.adapter = mAdapter

            // Autoplay waits 500ms after scrolling stops, and each new stop restarts the wait.
            it.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        view?.removeCallbacks(autoPlayRunnable)
                        view?.postDelayed(autoPlayRunnable, 500)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A zero delta counts as not scrolling down.
                    scrollingDown = dy > 0
                }
            })

        }
    }

    override fun onAlWallListResult(it: ResponseItem<AlWallListBean>?, requestNo: Int) {

        val bean = it?.data as? AlWallListBean
        if (page == 1) {
            // The listener captures the page 1 response, so every later end-of-list check uses
            // that response's total.
            mAdapter.loadMoreModule.setOnLoadMoreListener { onLoadMore(bean) }
            // Entries whose game id is missing or not positive are dropped; a null id counts as 0.
            mAdapter.setList(bean?.data?.filter { v -> (v.game?.id ?: 0L) > 0 })

            // Resets the direction after the new list is posted, so the first autoplay targets the
            // top rows; autoplay is queued 1200ms later.
            view?.post { scrollingDown = true }
            view?.removeCallbacks(autoPlayRunnable)
            view?.postDelayed(autoPlayRunnable, 1200)
        } else {
            bean?.data?.let {
                mAdapter.addData(it.filter { v -> (v.game?.id ?: 0L) > 0 })
            }
            // Load-more is marked complete even when the response has no data.
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases every player once the view is gone.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding schedules a pause, and showing again cancels a pending one.
        schedulePause(hidden)
    }

    override fun onPause() {
        super.onPause()

        schedulePause(true)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentAlWallBinding {
        return FragmentAlWallBinding.inflate(inflater, container, attachToRoot)
    }

    override fun afterActivityCreated() {
        // Pull-to-refresh reloads from page 1.
        binding?.refreshLayout?.setOnRefreshListener {
            onRefreshPage()
        }
    }

    override fun initData() {
        // Loads the first page when data is first initialised.
        request()
    }
}

/*
 * Shows a ranked list of hot posts three at a time and moves to the next three on a timer.
 * requestData asks ApiRequests.loadHotPostRank for up to LIMIT_SIZE items. onDataLoaded stores
 * them in hotPosts and hides the view when the list is empty; otherwise it draws the current page
 * and starts the timer. AutoScrollHandler runs on the main looper and fires 5 s after each
 * showPlaceHolder(true). If the view is visible, it advances pageOffset, calls refreshList and
 * starts the timer again. Attaching to the window starts the cycle and detaching cancels it.
 */
package com.valvavia.sly.android.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.adapter.community.HotPostAdapter
import com.valvavia.sly.android.bean.community.post.HotPostBean
import com.valvavia.sly.android.databinding.HotPostViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import kotlin.jvm.JvmOverloads

/**
 * 热评帖子榜单View
 */
class HotPostView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : VbFrameLayout<HotPostViewBinding>(context, attrs) {
    /**
     * Timer that drives page rotation. It is created on first use and shared by showPlaceHolder
     * and the attach and detach callbacks.
     */
    private val mH by lazy {
        AutoScrollHandler(
            this, Looper.getMainLooper()
        )
    }
    private val mAdapter by lazy {
        HotPostAdapter(R.layout.item_view_hot_post, null).also {
            it.setOnItemClickListener(RankItemClickListener(it, this))
        }
    }

    /**
     * Index of the first post on the current page. It only ever takes the values 0, 3, 6 and so
     * on, and it wraps to 0.
     */
    private var pageOffset = 0
    /**
     * Null until onDataLoaded runs. It is read by refreshList and by the wrap check in the
     * handler.
     */
    private var hotPosts: List<HotPostBean>? = null

    override fun initView() {
        mTag = "HotPostView"
        viewBinding?.mRvList?.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
        }
        viewBinding?.mTvMore?.setOnClickListener { onMoreClicked(it) }
        requestData()
    }

    companion object {
        const val LIMIT_SIZE = 9
        const val DELAY_MS = 5 * 1000L
        const val WHAT_AUTO_SCROLL = 0x10000
    }

    private class AutoScrollHandler(private val hostView: HotPostView, looper: Looper)
        : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_AUTO_SCROLL -> {
                    // Drops any other pending tick, for example when both attach and onDataLoaded
                    // queued one, so only one rotation chain keeps running.
                    removeMessages(WHAT_AUTO_SCROLL)
                    //判断rv是否在屏幕中，不在就休眠
                    val outR = Rect()
                    // getHitRect fills outR only when the parent is a ViewGroup. In the other
                    // branch outR stays empty, so isVis is false.
                    val isVis = when (val p = hostView.parent) {
                        is ViewGroup -> {
                            p.getHitRect(outR)
                            hostView.isShown && !outR.isEmpty && hostView.getLocalVisibleRect(outR)
                        }
                        else -> {
                            hostView.isShown
                                    && !outR.isEmpty
                                    && hostView.getLocalVisibleRect(outR)
                        }
                    }
                    // Returning without re-sending ends the chain. It resumes only on the next
                    // showPlaceHolder(true), which happens on attach or when new data arrives.
                    if (!isVis) {
                        return
                    }
                    Log.i(hostView.mTag, "vis to see see")
                    hostView.pageOffset += 3
                    // With 7 posts the offset goes 0, 3, 6, then 9 ≥ 7 resets it to 0. The page at
                    // 6 shows a single post. With no data the bound is LIMIT_SIZE (9).
                    if (hostView.pageOffset >= (hostView.hotPosts?.size ?: (LIMIT_SIZE))) {
                        hostView.pageOffset = 0
                    }
                    Log.i(hostView.mTag, "r ${hostView.pageOffset}")
                    hostView.refreshList()
                    hostView.showPlaceHolder(true)
                }
            }
        }
    }

    /**
     * Passing true queues one delayed tick. Passing false removes every pending message from the
     * handler. It always returns 0.
     */
    override fun showPlaceHolder(holdF: Boolean): Int {
        if (holdF) {
            mH.sendEmptyMessageDelayed(WHAT_AUTO_SCROLL, DELAY_MS)
        }else{
            mH.removeCallbacksAndMessages(null)
        }
        return 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showPlaceHolder(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showPlaceHolder(false)
    }

    fun requestData(requestCode: Int = 0) {
        Log.i(mTag, "requestData LIMIT_SIZE=$LIMIT_SIZE, requestCode=$requestCode")
        ApiRequests.loadHotPostRank(
            this, LIMIT_SIZE.toLong(), requestCode
        )
    }

    /**
     * Returns the view of source from fromIndex to toIndex, with the end excluded and both indices
     * clamped to the list. Example: size 7 with 6..9 gives just index 6. It returns null for a
     * null or empty source, an empty range, or a range entirely outside the list.
     */
    fun sliceData(source: List<HotPostBean>?, fromIndex: Int, toIndex: Int): List<HotPostBean>? {
        if (source.isNullOrEmpty()
            || source.size == 0
            || fromIndex >= toIndex
            || fromIndex >= source.size
            || toIndex <= 0
        ) {
            return null
        }
        val from = if (fromIndex < 0) {
            0
        } else {
            fromIndex
        }
        val to = if (toIndex > source.size) {
            source.size
        } else {
            toIndex
        }
        if (from >= to) {
            return null
        }
        return source.subList(from, to)
    }

    fun refreshList() {
        // The adapter is attached the first time only, so later refreshes just swap its items.
        if (viewBinding?.mRvList?.adapter == null) {
            viewBinding?.mRvList?.adapter = mAdapter
        }
        mAdapter.run {
            // directRank is true only on the first page. rankOffset passes the page start to the
            // adapter.
            directRank = pageOffset < 3
            rankOffset = pageOffset
            // When the slice is null, the adapter keeps showing its previous items.
            sliceData(hotPosts, pageOffset, pageOffset + 3)?.let { list -> setList(list) }
        }
    }

    /**
     * Null or empty text is ignored and the current label is kept. This text also forms the event
     * names in onMoreClicked and RankItemClickListener.
     */
    fun setTitle(text:String?) {
        if (TextUtils.isEmpty(text)) return
        viewBinding?.mTvMore?.text = text
    }

    /**
     * requestCode is only logged. Each call replaces hotPosts but leaves pageOffset where it was.
     */
    fun onDataLoaded(data: ResponseItem<List<HotPostBean>>?, requestCode: Int = 0) {
        Log.i(mTag, "updateData requestCode=${requestCode}")
        hotPosts = data?.data
        if ((hotPosts?.size ?: 0) <= 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            refreshList()
            showPlaceHolder(true)
        }
    }

    /**
     * Assumes the view's context is an Activity. The event name uses the current text of mTvMore.
     */
    fun onMoreClicked(v: View) {
        CommonActivity2.launch(
            context as Activity, "HotPostList"
        )
        AppUtil.reportTypedEvent(
            ActivityUtils.getTopActivity(), "post_rank_" + viewBinding?.mTvMore?.text,
            "查看更多"
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean
    ): HotPostViewBinding {
        return HotPostViewBinding.inflate(inflater, container, attachToParent)
    }

}

/*
 * Handles taps on a hot-post ranking row by opening that post's detail screen and reporting an
 * event named "post_rank_" plus the host view's label. The post is read from the HotPostAdapter
 * given at construction, not from the adapter parameter.
 */
package com.valvavia.sly.android.view

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.community.HotPostAdapter
import com.valvavia.sly.android.util.AppUtil

/**
 * @titile:帖子榜单子item点击监听
 */
class RankItemClickListener(
    val HotPostAdapter: HotPostAdapter,
    val hostView: HotPostView
) : StBaseAdapter.OnItemClickListener2() {

    override fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Nothing happens when there is no top activity.
        val act = ActivityUtils.getTopActivity() ?: return
        // An out-of-range position yields null, and a post without post_id is skipped, so neither
        // opens a screen.
        val postItem = HotPostAdapter.data.getOrNull(position)
        postItem?.let { post ->
            post.post_id?.let { postId ->
                PostDetailActivity.start(
                    act,
                    postId
                )
                AppUtil.reportTypedEvent(
                    act,
                    "post_rank_" + hostView.viewBinding?.mTvMore?.text,
                    postId.toString(),
                    "post"
                )

            }
        }
    }
}

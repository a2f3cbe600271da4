/*
 * Handles clicks on a comment action view: a click on the view whose id is btn_ok calls
 * ApiRequests.updateCommentState with the activity, the comment's id, the comment bean itself and
 * true. A null view or any other id does nothing.
 */
package com.valvavia.sly.android.activity.community

import android.view.View
import app.http.callback.ApiRequests
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import listeners.ClickListener

/**
 * Type: CommentActionClickListener.kt
 * Description:评论操作监听
 */
class CommentActionClickListener(
    private val activity: PostDetailActivity,
    private val bean: GameCommentReplyListBean.CommentBean
): ClickListener {

    override fun onClick(v: View?) {
        if (v != null) {
            when(v.id) {
                R.id.btn_ok -> {
                    ApiRequests.updateCommentState(activity, bean.id, bean, true)
                }
            }
        }
    }
}

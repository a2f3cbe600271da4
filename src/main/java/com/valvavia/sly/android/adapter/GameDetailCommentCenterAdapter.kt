/*
 * Shows the featured comment as a single row and forwards taps through a listener that is set
 * after construction. setFirstComment keeps the list at one row. convert fills in the avatar,
 * nickname, text and rating, and binds both click handlers on every bind, so a reused row never
 * reports a stale item.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.OnCommentClickListener

/**
 * The featured comment on the game detail page: author, score and text, with "write a comment";
 * clicks go to the OnCommentClickListener.
 */
class GameDetailCommentCenterAdapter(layoutResId: Int, data: MutableList<GameCommentListBean.CommentBean>?) :
    BaseQuickAdapter<GameCommentListBean.CommentBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Null until setOnMyClickListener is called. The safe calls make taps do nothing until then.
     */
    private var clickListener: OnCommentClickListener? = null

    fun setOnMyClickListener(listener: OnCommentClickListener?) {
        clickListener = listener
    }

    /** Puts [comment] in the single featured row. */
    fun setFirstComment(comment: GameCommentListBean.CommentBean) {
        // Inserts when the list is empty and replaces index 0 otherwise, so repeated calls never
        // grow the list past one row.
        if (data.isEmpty()) addData(comment) else setData(0, comment)
    }

    override fun convert(holder: BaseViewHolder, item: GameCommentListBean.CommentBean) {
        GlideImageLoader.getInstance().loadImage(context, item.user?.avatar, holder.getView<ImageView>(R.id.iv_avatar), R.drawable.place_holder_avatar)
        holder.setText(R.id.tv_user_name, item.user?.nickname)
        holder.setText(R.id.tv_comment, item.content)
        // The score is converted to Float and given to the RatingBar unscaled.
        holder.getView<RatingBar>(R.id.ratingBar).rating = item.score.toFloat()
        holder.itemView.setOnClickListener { clickListener?.onCommentDetailClick(item) }
        // The "write a comment" tap passes the same item as the row tap, so the listener knows
        // which comment it came from.
        holder.getView<android.view.View>(R.id.tv_comment_test).setOnClickListener { clickListener?.onCommentTestClick(item) }
    }
}

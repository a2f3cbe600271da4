/*
 * Binds reply rows under a game comment, where each row is either a "more" footer or a styled
 * reply line. convert picks the branch from item.hasMore. The footer shows the total reply count
 * taken from commentBean. A reply row builds a SpanUtils chain with a colored author label, an
 * optional reply target, and clickable content that opens ReplyListActivity for commentId. All
 * rows share one lastClickTime, so the one-second tap guard applies across the whole list rather
 * than per row.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.view.gifview.FaceSpanUtil

class GameDetailReplyListAdapter(layoutResId: Int, data: MutableList<GameCommentReplyListBean.ReplyItemBean>?,
                                 private val commentId: Long,
                                 private val commentBean: GameCommentReplyListBean.CommentBean,
                                 private val activity: BaseActivity, private val authId: Long) :
    BaseQuickAdapter<GameCommentReplyListBean.ReplyItemBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: GameCommentReplyListBean.ReplyItemBean) {

        // Both views are toggled in each branch because holders are recycled, so a row bound as a
        // footer may later be bound as a reply.
        if (item.hasMore){
            helper.getView<TextView>(R.id.tv_more).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_reply).visibility = View.GONE

            // The count comes from commentBean rather than from this item, and the !! throws if
            // commentBean.replies is null.
            helper.getView<TextView>(R.id.tv_more).text = "查看全部${commentBean.replies!!.total}条回复"
        } else {
            helper.getView<TextView>(R.id.tv_more).visibility = View.GONE
            helper.getView<TextView>(R.id.tv_reply).visibility = View.VISIBLE

            // The author label is whatever getRemark returns for the user's id and nickname,
            // followed by a full-width colon; tapping it only logs.
            val builder = SpanUtils.with(helper.getView<TextView>(R.id.tv_reply))
                .append("${RemarkDatabase.getInstance()?.getRemark(item.user?.id, item.user?.nickname)}：")
                .setClickSpan(context.resources.getColor(R.color.comment_user), false, View.OnClickListener {
                    LogUtils.i("GameDetailReplyListAdapter-->setClickSpan 1")
                })

            // When replied_user is null, no content span is appended, so the row shows only the
            // author label.
            if (item.replied_user !=null){
                // A reply whose target id equals authId shows the bare content; any other target
                // gets a prefix naming that user's nickname before the content.
                if (authId == item.replied_user?.id){
                    builder.append(item.content!!)
                        .setClickSpan(context.resources.getColor(R.color.comment_reply_content),
                            false, View.OnClickListener {
                                LogUtils.i("GameDetailReplyListAdapter-->setClickSpan 2")
                                // Ignore repeated taps within one second
                                val nowTime = System.currentTimeMillis()
                                // Example: taps at 10,000 ms and 10,600 ms on any two rows open
                                // the activity once, since the gap of 600 is under 1000 and
                                // lastClickTime belongs to the adapter.
                                if (nowTime - lastClickTime >= 1000) {
                                    lastClickTime = nowTime
                                    ReplyListActivity.start(activity,commentId,commentBean)
                                }
                            })
                } else{
                    builder.append("回复 ${item.replied_user?.nickname}：${item.content!!}")
                        .setClickSpan(context.resources.getColor(R.color.comment_reply_content),
                            false, View.OnClickListener {
                                LogUtils.i("GameDetailReplyListAdapter-->setClickSpan 2")
                                // Ignore repeated taps within one second
                                val nowTime = System.currentTimeMillis()
                                if (nowTime - lastClickTime >= 1000) {
                                    lastClickTime = nowTime
                                    ReplyListActivity.start(activity,commentId,commentBean)
                                }
                            })
                }
            }
            // create() writes the spans into tv_reply, so parseGifText below must run after it to
            // work on the finished text.
            builder.create()

            FaceSpanUtil.parseGifText(helper.getView<TextView>(R.id.tv_reply), FaceSpanUtil.FACE_SIZE_SMALL)
        }
    }

    /**
     * Starts at zero, so the first tap passes the 1000 ms check.
     */
    private var lastClickTime: Long = 0L
}

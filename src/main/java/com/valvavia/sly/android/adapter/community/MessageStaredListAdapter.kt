/*
 * Binds like notifications. Each row shows the liker's avatar and frame, a name coloured by
 * membership, a membership badge, a thumbnail of the liked content, a sentence saying what was
 * liked, and a relative time. Every value comes from the item except the display name, which is
 * first looked up as a locally stored remark for the user.
 */
package com.valvavia.sly.android.adapter.community

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.MessageStaredListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.Avatar

/**
 * 描述：点赞消息列表
 */
class MessageStaredListAdapter(
    layoutResId: Int,
    data: MutableList<MessageStaredListBean.ListDataBean>?
) : BaseQuickAdapter<MessageStaredListBean.ListDataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, data: MessageStaredListBean.ListDataBean) {
        // A status of 1 maps to onLine 1. Any other or missing status maps to 0. Both the name
        // colour and the badge visibility branch on this value.
        val onLine = if (data.user?.status == 1) 1 else 0
        val avatar = holder.getViewOrNull<Avatar>(R.id.avatar)
        GlideImageLoader.getInstance()
            .loadImage(
                context,
                data.user?.avatar,
                avatar?.getChildView(Avatar.AVATAR) as ImageView?,
                com.valvavia.sly.android.R.drawable.place_holder_avatar
            )
        avatar?.setAvatarFrame(data.user?.avatar_frame, data.user?.status)
        data.user?.let {
            // Without a nickname the name block is skipped, and tv_nickname keeps whatever text it
            // already had.
            val userName = it.nickname ?: return@let
            var remarkName: String? =
                RemarkDatabase.getInstance()?.queryRemark(it.id, userName)
            remarkName = remarkName ?: userName
            SpanUtils.with(holder.getView(com.valvavia.sly.android.R.id.tv_nickname))
                .append(remarkName)
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        context,
                        data.user?.member_using,
                        if (onLine == 0) 1 else 4,
                        com.valvavia.sly.android.R.color.font_color_medium
                    )
                )
                .create()
        }
        val memberVip = data.user?.member_using ?: ""
        val userMember = holder.getViewOrNull<ImageView>(R.id.user_member)
        // The badge shows only when onLine is 0. The branches below then pick its drawable level,
        // and a membership string that matches none of them hides the badge anyway.
        userMember?.visibility = if (onLine == 0) View.VISIBLE else View.GONE
        if (memberVip.equals("vip", true)) {
            userMember?.setImageLevel(1)
        } else if (memberVip.equals("hvip", true)
            || memberVip.equals("vvip", true)
        ) {
            userMember?.setImageLevel(2)
        } else if (memberVip.equals("tyvip", true)) {
            userMember?.setImageLevel(2)
        } else if (memberVip.equals("tyschvip", true)) {
            userMember?.setImageLevel(1)
        } else {
            userMember?.setImageLevel(0)
            userMember?.visibility = View.GONE
        }
        // For types 2 and 3 the thumbnail is the post's first image when one exists. In every
        // other case it is the post author's avatar.
        if (data.type == 2 || data.type == 3) {
            val size = data.post?.images?.size ?: 0
            if (size > 0) {
                GlideImageLoader.getInstance().loadImage(
                    context, data.post?.images?.get(0),
                    holder.getView(com.valvavia.sly.android.R.id.iv_detail)
                )
            } else {
                GlideImageLoader.getInstance().loadImage(
                    context, data.post?.user?.avatar,
                    holder.getView(com.valvavia.sly.android.R.id.iv_detail)
                )
            }
        } else {
            GlideImageLoader.getInstance().loadImage(
                context, data.post?.user?.avatar,
                holder.getView(com.valvavia.sly.android.R.id.iv_detail)
            )
        }
        // Type 0 labels the liked content as a review, and types 1, 3 and 5 label it as a comment.
        // Types 2 and 4, and any other value, keep the default post label.
        var text = "帖子"
        when (data.type) {
            0 -> text = "评测"
            1, 3, 5 -> text =
                "评论"

            2, 4 -> text = "帖子"
        }
        holder.getView<TextView>(com.lxj.xpopupext.R.id.tv_content).text =
            "赞了你发表的$text"
        holder.getView<TextView>(R.id.tv_create_time)
            .setText(AppUtil.formatUpdateDate(data.created_at))
    }
}

/*
 * Binds one message-comment row: the sender's avatar, online-status badge, nickname (replaced by a
 * stored remark when there is one) coloured by membership, member tag, post thumbnail, the message
 * text with an optional "回复 name：" prefix, a quoted reply block, the deleted state and the growth
 * nameplate. Every tap is sent through a companion helper to the single clickListener set with
 * setOnMyClickListener, so with no listener set, taps do nothing. LoadMoreModule adds the base
 * adapter's paging support. In convert, the message text is set plainly first and then rebuilt
 * with spans, and the click listeners assigned last replace earlier ones.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils as BlankjSpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.MessagePostListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.gifview.FaceSpanUtil
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.AdapterActionListener

/**
 * description： 消息评论列表适配器
 */
class MessagePostListAdapter(layoutResId: Int, data: MutableList<MessagePostListBean.ListDataBean>?)
    : BaseQuickAdapter<MessagePostListBean.ListDataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    companion object {
        const val TAG = "MessagePostListAdapter"

        /**
         * Sends the sender's id as text; `?.id.toString()` on a null user yields the string
         * "null", not null.
         */
        private fun onAvatarClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            adapter.clickListener?.onUserClick(bean.user?.id.toString())
        }

        /**
         * onItemClick, onContentClick and onTextClick all end in onMessageClick with the whole
         * bean; the separate helpers only mark which view was tapped.
         */
        private fun onItemClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            // 触发点击事件（评论）
            adapter.clickListener?.onMessageClick(bean)
        }

        private fun onReplyButtonClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            adapter.clickListener?.onReplyClick(bean)
        }

        private fun onContentClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            adapter.clickListener?.onMessageClick(bean)
        }

        private fun onReplyUserClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            // Uses the id of the user being replied to, not the message sender.
            adapter.clickListener?.onUserClick(bean.reply?.user?.id.toString())
        }

        private fun onReplyContentClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            // The comment id passed here is the message's own id, unlike onReplyItemClick, which
            // passes the top reply id.
            adapter.clickListener?.onCommentClick(bean,bean.id)
        }

        private fun onTextClick(adapter: MessagePostListAdapter, bean: MessagePostListBean.ListDataBean, view: View) {
            // 触发点击事件（回复）
            adapter.clickListener?.onMessageClick(bean)
        }

        /**
         * Used for the first name span in the quoted reply; onReplyToClick below does the same for
         * the second name.
         */
        private fun onReplyNicknameClick(adapter: MessagePostListAdapter, info: MessagePostListBean.UserInfoBean, view: View) {
            adapter.clickListener?.onUserClick(info.id.toString())
        }

        private fun onReplyToClick(adapter: MessagePostListAdapter, info: MessagePostListBean.UserInfoBean, view: View) {
            adapter.clickListener?.onUserClick(info.id.toString())
        }

        /**
         * Parameter order is bean first, then adapter, unlike the other helpers.
         */
        private fun onReplyItemClick(bean: MessagePostListBean.ListDataBean, adapter: MessagePostListAdapter, view: View) {
            // Falls back to 0 when there is no reply or the reply has no top_reply_id.
            val id = bean.reply?.top_reply_id?:0L
            adapter.clickListener?.onCommentClick(bean,id)
        }
    }

    /**
     * Every helper calls this with `?.`, so a null listener makes taps no-ops.
     */
    var clickListener: AdapterActionListener? = null

    fun setOnMyClickListener(onClickListener: AdapterActionListener) {
        clickListener = onClickListener
    }

    override fun convert(
        holder: BaseViewHolder,
        data: MessagePostListBean.ListDataBean
    ) {
        // True only when user.status is exactly 1; a null user counts as false. This flag shows
        // the status badge, picks colour level 4 instead of 1, hides the member tag and hides the
        // nameplate.
        val status = data.user?.status == 1
        val userStatus = holder.getViewOrNull<View>(R.id.user_status)
        userStatus?.visibility = if (status) View.VISIBLE else View.GONE

        // getViewOrNull returns null when the layout has no avatar id; the cast then passes a null
        // ImageView to the loader.
        val frameLayout = holder.getViewOrNull<Avatar>(R.id.avatar)
        GlideImageLoader.getInstance().loadImage(
            context,
            data.user?.avatar,
            frameLayout?.getChildView(Avatar.AVATAR) as ImageView?
        )

        frameLayout?.setAvatarFrame(data.user?.avatar_frame, data.user?.status)

        // Runs only when a nickname exists. The remark wins when RemarkDatabase and its lookup
        // both return non-null; otherwise the raw nickname is shown.
        data.user?.nickname?.let {
            var remark = it
            RemarkDatabase.getInstance()?.remarkName(
                data.user?.id,
                it
            )?.let {
                remark = it
            }
            // SpanUtils.with(view)…create() writes the styled text into the view, so no separate
            // setText is needed.
            SpanUtils.with(holder.getView<TextView>(R.id.iv_nickname))
                .append(remark)// 设置要追加的文本
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        context,
                        data.user?.member_using,
                        if (status) 4 else 1,
                        com.valvavia.sly.android.R.color.font_color_medium
                    )
                )
                .create()
        }

        holder.getView<TextView>(com.valvavia.sly.android.R.id.iv_create_time).text =
            AppUtil.formatUpdateDate(data.updated_at)

        // 通过view绑定标签,刷新视图所需要操作的地方！
        val messageReplayText = holder.getView<TextView>(com.valvavia.sly.android.R.id.iv_message_replay_text)
        val messageContent = holder.getView<LinearLayout>(com.valvavia.sly.android.R.id.iv_message_my_content)
        val deleteView = holder.getView<TextView>(com.valvavia.sly.android.R.id.iv_message_delete_view)
        val messageReply = holder.getView<TextView>(com.valvavia.sly.android.R.id.iv_replay_btn)
        // 会员标记
        val memberName = data.user?.member_using ?: ""
        val memberTag = holder.getViewOrNull<ImageView>(R.id.user_member)
        // Set before the `when`, which only changes image levels; its else branch hides the tag
        // again for unknown names.
        memberTag?.visibility = if (status) View.GONE else View.VISIBLE

        // Case-insensitive mapping: "vip" and "tyschvip" give level 1, "hvip", "vvip" and "tyvip"
        // give level 2, and anything else gives level 0 and hides the tag. For example, "VVIP"
        // gives 2.
        when {
            memberName.equals("vip",ignoreCase = true) -> {
                memberTag?.let {
                    it.setImageLevel(1)
                }
            }
            memberName.equals("hvip",ignoreCase = true) || memberName.equals("vvip",ignoreCase = true) -> {
                memberTag?.let {
                    it.setImageLevel(2)
                }
            }
            memberName.equals("tyvip",ignoreCase = true) -> {
                memberTag?.let {
                    it.setImageLevel(2)
                }
            }
            memberName.equals("tyschvip",ignoreCase = true) -> {
                memberTag?.let {
                    it.setImageLevel(1)
                }
            }
            else -> {
                memberTag?.let {
                    it.setImageLevel(0)
                    it.visibility = View.GONE
                }
            }
        }

        // post 贴子信息
        val messageIcon = holder.getView<ImageView>(com.valvavia.sly.android.R.id.iv_message_icon)
        // A null or empty image list counts as size 0. The thumbnail is then the post author's
        // avatar instead of the first post image.
        val imgLists = data.post?.images
        if ((imgLists?.size ?: 0) > 0) {
            val post = data.post?.images?.firstOrNull()
            GlideImageLoader.getInstance().loadImage(
                context,
                post,
                messageIcon
            )
        } else {
            val avatar = data.post?.user?.avatar
            GlideImageLoader.getInstance().loadImage(
                context,
                avatar,
                messageIcon
            )
        }

        // Plain content and onItemClick are the defaults; both are replaced below when the message
        // replies to a user.
        messageReplayText.text = data.content
        messageReplayText.setOnClickListener { v -> onItemClick(this, data, v) }
        val reply = data.reply
        if (reply?.user != null) {
            // The name is null when RemarkDatabase has no instance, and the prefix then reads "回复
            // ：".
            val name = RemarkDatabase.getInstance()
                ?.remarkName(
                    reply.user?.id,
                    reply.user?.nickname
                )
            // setClickSpan styles only the last appended piece. For example, with name "Ann" and
            // content "hi", the text is "回复 Ann：hi", and only "Ann：" is coloured and opens that
            // user.
            BlankjSpanUtils
                .with(messageReplayText)
                .append("回复 ")
                .append("${name?:""}：")
                .setClickSpan(
                    context.resources.getColor(com.valvavia.sly.android.R.color.comment_user),
                    false,
                    View.OnClickListener { v ->
                        onReplyUserClick(
                            this,
                            data,
                            v
                        )
                    }
                )
                .append(data.content.toString())
                .create()
            // A tap outside the name span opens the comment through onReplyContentClick.
            messageReplayText.setOnClickListener { v -> onReplyContentClick(
                this,
                data,
                v
            ) }
        }
        // Runs after the spans are built, so face codes are turned into images in the final text.
        FaceSpanUtil.parseGifText(messageReplayText, FaceSpanUtil.FACE_SIZE_SMALL)

        val messageIconContent: LinearLayout = holder.getView(com.valvavia.sly.android.R.id.iv_my_content_view)
        val messageTextView: TextView = holder.getView(com.valvavia.sly.android.R.id.iv_message_text)

        // A deleted message shows only the delete notice; the content block and the reply button
        // are hidden.
        if (data.deleted) {
            deleteView.visibility = View.VISIBLE
            messageContent.visibility = View.GONE
            messageReply.visibility = View.GONE
        } else {
            deleteView.visibility = View.GONE
            messageContent.visibility = View.VISIBLE
            val content = data.reply?.content
            val user = data.reply?.user
            val replyUser = data.reply?.reply_user
            messageReply.visibility = View.VISIBLE

            // With no quoted reply, the quote text is hidden, and the two backgrounds are the
            // reverse of the case with content (outer white, inner my_fragment_bg).
            when {
                content == null -> {
                    messageTextView.visibility = View.GONE
                    messageContent.setBackgroundColor(
                        context.resources.getColor(
                            com.valvavia.sly.android.R.color.white
                        )
                    )
                    messageIconContent.setBackgroundColor(
                        context.resources.getColor(
                            com.valvavia.sly.android.R.color.my_fragment_bg
                        )
                    )
                }
                else -> {
                    messageTextView.visibility = View.VISIBLE
                    messageTextView.text = content
                    messageContent.setBackgroundColor(
                        context.resources.getColor(
                            com.valvavia.sly.android.R.color.my_fragment_bg
                        )
                    )
                    messageIconContent.setBackgroundColor(
                        context.resources.getColor(
                            com.valvavia.sly.android.R.color.white
                        )
                    )
                    // Default tap target for the quote; replaced by onReplyItemClick when both
                    // users are present.
                    messageTextView.setOnClickListener { v -> onTextClick(this, data, v) }
                    when {
                        // Both users present: the text reads "A 回复 B：text", where "A" opens user
                        // and "B：" opens replyUser.
                        replyUser != null && user != null -> {
                            val nickName =
                                RemarkDatabase.getInstance()?.remarkName(user.id, user.nickname)
                            val replyNickName =
                                RemarkDatabase.getInstance()?.remarkName(
                                    replyUser.id,
                                    replyUser.nickname
                                )
                            BlankjSpanUtils.with(messageTextView)
                                .append(nickName.toString())
                                .setClickSpan(context.resources.getColor(com.valvavia.sly.android.R.color.comment_user),
                                    false,
                                    View.OnClickListener { v ->
                                        onReplyNicknameClick(
                                            this,
                                            user,
                                            v
                                        )
                                    }
                                )
                                .append(" 回复 ")
                                .append("${replyNickName}：")
                                .setClickSpan(context.resources.getColor(com.valvavia.sly.android.R.color.comment_user),
                                    false,
                                    View.OnClickListener { v ->
                                        onReplyToClick(
                                            this,
                                            replyUser,
                                            v
                                        )
                                    }
                                )
                                .append(content)
                                .create()
                            messageTextView.setOnClickListener { v -> onReplyItemClick(
                                data,
                                this,
                                v
                            ) }
                        }
                        // Only the author is known: the text reads "A：text", and the tap stays on
                        // onTextClick. With no user at all, the plain content set above remains.
                        user != null -> {
                            val nickName =
                                RemarkDatabase.getInstance()?.remarkName(user.id, user.nickname)
                            BlankjSpanUtils.with(messageTextView)
                                .append("${nickName}：")
                                .setClickSpan(context.resources.getColor(com.valvavia.sly.android.R.color.comment_user),
                                    false,
                                    View.OnClickListener { v ->
                                        onReplyNicknameClick(
                                            this,
                                            user,
                                            v
                                        )
                                    }
                                )
                                .append(content)
                                .create()
                        }
                    }
                }
            }

            // The post author and summary are filled only for messages that are not deleted.
            val messageNickName: TextView = holder.getView(com.valvavia.sly.android.R.id.iv_message_nickName)
            messageNickName.text = data.post?.user?.nickname
            val messageContentView: TextView = holder.getView(com.valvavia.sly.android.R.id.iv_message_content)
            messageContentView.text = data.post?.summary
        }

        // These listeners are set whether or not the message is deleted.
        frameLayout?.let { view ->
            view.setOnClickListener { v -> onAvatarClick(
                this,
                data,
                v
            ) }
        }
        messageReply.setOnClickListener { v -> onReplyButtonClick(
            this,
            data,
            v
        ) }
        messageIconContent.setOnClickListener { v -> onContentClick(
            this,
            data,
            v
        ) }

        // 会员勋章标签
        val person = holder.getViewOrNull<PersonGrowthLevel>(R.id.user_nameplate)
        // A missing growth level becomes -1. The nameplate then stays hidden, just as when the
        // nameplate is empty or status is 1. For example, level 3 with a nameplate and status 0
        // shows level 3.
        val growthLevel = data.user?.growth_level ?: -1
        var nameplate = data.user?.nameplate ?: ""
        if (growthLevel >= 0 && nameplate.isNotEmpty() && !status) {
            person?.visibility = View.VISIBLE
            person?.setImageLevel(growthLevel)
        } else {
            person?.visibility = View.GONE
        }
    }
}

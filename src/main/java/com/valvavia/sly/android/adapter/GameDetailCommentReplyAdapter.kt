/*
 * Binds comment rows for a comment list with load-more support, and forwards user actions to a
 * host callback instead of handling them here. convert fills each row with the author's name,
 * avatar and badge, the star state, the comment text with an optional reply-to prefix, the floor,
 * the image and the tags. It also builds a nested GameDetailReplyListAdapter for inline replies.
 * Taps do nothing until setOnMyClickListener supplies a ResponseCallback. After the host has
 * handled a star, delete or edit, it calls updateStar, removeById, removeComment or replaceComment
 * to change the backing data. Those methods add headerLayoutCount to data indexes to get adapter
 * positions.
 */
package com.valvavia.sly.android.adapter

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.ReplyListActivity
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.view.gifview.FaceSpanUtil
import com.valvavia.sly.android.view.widget.Avatar
import listeners.ResponseCallback
import listeners.ViewClickListener

/**
 * commentID is passed to every nested reply adapter and to ReplyListActivity. The default authID
 * of -1 turns off the reply-to prefix in convert. mIsPost is forwarded as isPost, and
 * isUseServerFloor chooses which floor value is shown.
 */
class GameDetailCommentReplyAdapter (
    layoutResId: Int, data: MutableList<GameCommentReplyListBean.CommentBean>?,
    private val commentID: Long,
    private val activity: BaseActivity,
    private val authID: Long = -1,
    private val mIsPost: Boolean = false,
    private val isUseServerFloor: Boolean = true) : BaseQuickAdapter<GameCommentReplyListBean.CommentBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {


    /**
     * Stays null until setOnMyClickListener is called. Every forwarding site checks it, so clicks
     * made before then are dropped.
     */
    private var clickListener: ResponseCallback? = null

    // Shared across all reply lists so that rapid taps open the reply page only once
    private var lastClickTime = 0L

    override fun convert(holder: BaseViewHolder, dataBean: GameCommentReplyListBean.CommentBean) {
        // True only when a user is present and its status equals 1. It shows the status view,
        // changes the argument passed for the name colour, and hides the VIP badge.
        val offStatus = dataBean.user != null && dataBean.user!!.status == 1
        val statusView = holder.getViewOrNull<View>(R.id.user_status)
        statusView?.let {
            statusView.visibility = if (offStatus) View.VISIBLE else View.GONE
        }

        val avatarView = holder.getViewOrNull<Avatar>(R.id.avatar)

        // When the row layout has no avatar view, the safe call yields null and the nullable cast
        // keeps it null, so the loader receives no target view.
        GlideImageLoader.getInstance().loadImage(
            context,
            dataBean.user?.avatar,
            avatarView?.getImageView(Avatar.AVATAR) as ImageView?,
            com.valvavia.sly.android.R.drawable.place_holder_avatar
        )
        avatarView?.let {
            avatarView.setAvatarFrame(dataBean.user?.avatar_frame, dataBean.user?.status)
        }

        dataBean.user?.let {
            var nickname = it.nickname
            if (nickname != null) {
                // The original nickname is kept when RemarkDatabase has no instance or getRemark
                // returns null.
                nickname = RemarkDatabase.getInstance()?.getRemark(dataBean.user?.id, nickname) ?: nickname
                SpanUtils.with(holder.getView(R.id.tv_user_name))
                    .append(nickname)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context,
                            dataBean.user?.member_using, if (offStatus) 4 else 1,
                            com.valvavia.sly.android.R.color.color_333333
                        )
                    )
                    .create()
            }
        }

        val vipImage = holder.getViewOrNull<ImageView>(R.id.user_member)
        // The badge is hidden when member_using is null or empty; otherwise it is shown unless the
        // user is off. Matching ignores case: hvip, vvip and tyvip select level 2, while vip and
        // tyschvip select level 1. For example, "VIP" selects level 1.
        if (dataBean.user?.member_using==null || TextUtils.isEmpty(dataBean.user?.member_using)){
            vipImage?.visibility = View.GONE
        }else {
            vipImage?.visibility = if (offStatus) View.GONE else View.VISIBLE
            if (dataBean.user?.member_using.equals("hvip", true) ||
                dataBean.user?.member_using.equals("vvip", true)
            ){
                vipImage?.setImageLevel(2)
            }else if (dataBean.user?.member_using.equals("vip", true)) {
                vipImage?.setImageLevel(1)
            }else if (dataBean.user?.member_using.equals("tyvip", true)){
                vipImage?.setImageLevel(2)
            }else if (dataBean.user?.member_using.equals("tyschvip", true)){
                vipImage?.setImageLevel(1)
            }
        }

        // Own comments get the iv_self marker and a one-entry menu holding the delete label; other
        // comments get the report label. onMenuAction dispatches on that exact label text, so both
        // places must use the same strings.
        if (dataBean.self) {
            holder.getView<ImageView>(R.id.iv_self).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.iv_more_oper).setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    XPopup.Builder(activity).
                        hasShadowBg(false)
                        .atView(holder.getView(R.id.iv_more_oper))
                        .asAttachList(arrayOf("删除"),
                            null, { dialog, action ->
                                onMenuAction(action, dataBean)
                            }, com.valvavia.sly.android.R.layout.attach_list_view, com.valvavia.sly.android.R.layout.attach_list_item_view
                        ).show()
                }
            })
        } else {
            holder.getView<ImageView>(R.id.iv_self).visibility = View.GONE
            holder.getView<ImageView>(R.id.iv_more_oper).setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    XPopup.Builder(activity).
                    hasShadowBg(false)
                        .atView(holder.getView(R.id.iv_more_oper))
                        .asAttachList(arrayOf("举报"),
                            null, { dialog, action ->
                                onMenuAction(action, dataBean)
                            }, com.valvavia.sly.android.R.layout.attach_list_view, com.valvavia.sly.android.R.layout.attach_list_item_view
                        ).show()
                }
            })
        }
        // The formatted date and the region text are joined with no separator between them.
        holder.getView<TextView>(R.id.tv_create_time).text =
            AppUtil.formatUpdateDate(dataBean.updated_at) + AppUtil.formatRegionFrom(dataBean.region)

        val starLayout = holder.getViewOrNull<LinearLayout>(R.id.vg_star)
        // Only forwards the tap. The new star count and state come back through updateStar.
        starLayout?.setOnClickListener(object :ViewClickListener(){
            override fun onViewClick(v: View?) {
                clickListener?.onStarClick(dataBean)
            }
        })

        val tvStarNum = holder.getViewOrNull<TextView>(R.id.tv_star_num)
        // The count is formatted here, but updateStar writes the raw star_num instead.
        tvStarNum?.text = AppUtil.formatBadgeCount(dataBean.star_num)

        // The stared text colour is the same value that updateStar sets directly on tv_star_num.
        if (dataBean.stared) {
            holder.getViewOrNull<TextView>(R.id.tv_star_num)?.setTextColor(Color.parseColor("#F56F28"))
            holder.getViewOrNull<ImageView>(R.id.iv_star_status)?.setImageResource(com.valvavia.sly.android.R.mipmap.gd_comment_stared_tag)
        } else {
            holder.getViewOrNull<TextView>(R.id.tv_star_num)?.setTextColor(Color.parseColor("#959AA5"))
            holder.getViewOrNull<ImageView>(R.id.iv_star_status)?.setImageResource(com.valvavia.sly.android.R.mipmap.gd_comment_star_tag_gray)
        }

        holder.getView<Avatar>(R.id.avatar).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (clickListener == null) return
                clickListener?.onAvatarClick(dataBean)
            }
        })
        // A tap on the comment text and a tap on the reply count both report onCommentClick.
        holder.getView<TextView>(R.id.tv_comment).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (clickListener == null) return
                clickListener!!.onCommentClick(dataBean)
            }
        })
        holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_comment_reply_num).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (clickListener == null) return
                clickListener!!.onCommentClick(dataBean)
            }
        })

        // Replies are shown only when replies is non-null and total is above 0. When total exceeds
        // 3, every item in data is added, followed by a placeholder ReplyItemBean with hasMore
        // set. For example, total 5 with 3 items in data gives 4 rows, and the last row is the
        // placeholder; total 2 gives just the 2 items.
        if (dataBean.replies != null) {
            if (dataBean.replies!!.total > 0) {
                holder.getView<RecyclerView>(com.valvavia.sly.android.R.id.recycler_view_reply).visibility = View.VISIBLE
                val recyclerView = holder.getView<RecyclerView>(com.valvavia.sly.android.R.id.recycler_view_reply)
                // Nested scrolling is turned off so the inner list does not scroll inside the
                // outer list. A new layout manager and adapter are created on every bind of the
                // row.
                recyclerView.setHasFixedSize(true)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

                val replyList = mutableListOf<GameCommentReplyListBean.ReplyItemBean>()
                if (dataBean.replies!!.total > 3) {
                    replyList.addAll(dataBean.replies!!.data!!.toMutableList())
                    val replyItemBean = GameCommentReplyListBean.ReplyItemBean()
                    replyItemBean.hasMore = true
                    replyList.add(replyItemBean)
                } else {
                    replyList.addAll(dataBean.replies!!.data!!.toMutableList())
                }
                val replyAdapter = GameDetailReplyListAdapter(
                    com.valvavia.sly.android.R.layout.item_reply_list,
                    replyList,
                    commentID,
                    dataBean,
                    activity,
                    dataBean.user?.id!!
                )
                // A tap on any nested row, including the placeholder, opens the reply page for the
                // whole comment rather than for that reply. lastClickTime changes only when a tap
                // is accepted. For example, a tap at 0 ms opens the page, a tap at 600 ms is
                // ignored and a tap at 1200 ms opens it again.
                replyAdapter.setOnItemClickListener { adapter, view, position ->

                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < 1000) {
                        return@setOnItemClickListener
                    }
                    lastClickTime = currentTime
                    ReplyListActivity.Launcher.start(
                        activity, commentID, dataBean, isPost = mIsPost
                    )
                }
                recyclerView.adapter = replyAdapter
            } else {
                holder.getView<RecyclerView>(com.valvavia.sly.android.R.id.recycler_view_reply).visibility = View.GONE
            }
        } else {
            holder.getView<RecyclerView>(com.valvavia.sly.android.R.id.recycler_view_reply).visibility = View.GONE
        }

        // The prefix is added only when there is a replied user, authID was supplied, and the
        // replied user is not the authID user. For example, with authID 10 and replied_user.id 10,
        // only the content is shown. The name uses the remark when one exists and is followed by a
        // full-width colon; its click span only writes a log line.
        if (dataBean.replied_user != null && authID != -1L && authID != dataBean.replied_user!!.id) {
            var remarkNickName: String? = null
            RemarkDatabase.getInstance()?.let {
                 remarkNickName = it.getRemark(dataBean.replied_user?.id, dataBean.replied_user?.nickname)
            }

            com.blankj.utilcode.util.SpanUtils.with(holder.getView<TextView>(R.id.tv_comment)).append("回复 ")
                .append("${remarkNickName ?: dataBean.replied_user?.nickname}：")
                .setClickSpan(context.resources.getColor(com.valvavia.sly.android.R.color.comment_user), false) {
                    LogUtils.i("GameDetailReplyListAdapter-->setClickSpan 1")
                }.append(CommentTextUtils.formatContent(dataBean.content)).create()
        } else {
            holder.getView<TextView>(R.id.tv_comment).text = CommentTextUtils.formatContent(dataBean.content)
        }
        // Runs after either branch has set the text, so it works on the final text, including any
        // prefix.
        FaceSpanUtil.setFaceText(holder.getView<TextView>(R.id.tv_comment))

        //此处显示楼层
        if (TextUtils.isEmpty(dataBean.floor)) {
            holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_floor).visibility = View.GONE
        } else {
            holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_floor).visibility = View.VISIBLE
            // Only a non-empty server floor reaches this point, even when the client floor is
            // used. A server floor "12" is shown as "12F"; otherwise clientFloor gets the same
            // suffix.
            if (isUseServerFloor) {
                holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_floor).text = dataBean.floor + "F"
            } else {
                holder.getView<TextView>(com.valvavia.sly.android.R.id.tv_floor).text = "${dataBean.clientFloor}F"
            }
        }

        // The image is loaded and the preview listener is attached only when the image string is
        // non-empty.
        if (TextUtils.isEmpty(dataBean.image)) {
            holder.getView<ImageView>(R.id.iv_comment_image).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.iv_comment_image).visibility = View.VISIBLE
            AppUtil.loadImageInto(
                context,
                dataBean.image!!,
                holder.getView<ImageView>(R.id.iv_comment_image)
            )
            //图片点击事件
            holder.getView<ImageView>(R.id.iv_comment_image).setOnClickListener(
                ImagePreviewClickListener(dataBean)
            )
        }


        // Any flag above 0 shows the tag view, and the values 1, 2 and 3 each select their own
        // icon.
        if (dataBean.flag > 0) {
            holder.getView<ImageView>(R.id.iv_flag).visibility = View.VISIBLE
            if (dataBean.flag == 1) {
                //大神回复
                holder.setImageResource(R.id.iv_flag, com.valvavia.sly.android.R.mipmap.icon_god_reply)
            } else if (dataBean.flag == 2) {
                holder.setImageResource(R.id.iv_flag, com.valvavia.sly.android.R.mipmap.icon_comment_use)
            } else if (dataBean.flag == 3) {
                //官方回复
                holder.setImageResource(R.id.iv_flag, com.valvavia.sly.android.R.mipmap.icon_comment_party)
            }
        } else {
            holder.getView<ImageView>(R.id.iv_flag).visibility = View.GONE
        }
        // The pin tag is shown only when top equals exactly 1.
        if (dataBean.top == 1) {
            holder.getView<ImageView>(R.id.iv_top_tag).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_top_tag).visibility = View.GONE
        }


    }

    /**
     * Labels other than the two known ones are ignored, and nothing happens when no callback is
     * set.
     */
    private fun onMenuAction(action: String, bean: GameCommentReplyListBean.CommentBean) {
        if (action == "删除") {
            clickListener?.onDeleteClick(bean)
        } else if (action == "举报") {
            clickListener?.onReportClick(bean)
        }
    }

    /**
     * Replaces any earlier callback, so only the last one set receives events.
     */
    fun setOnMyClickListener(onClickListener: ResponseCallback) {
        clickListener = onClickListener
    }

    /**
     * Acts on the first row whose id matches; if none matches, nothing changes. Adapter positions
     * include headers: with one header, data index 2 is position 3. getViewByPosition gives null
     * views for rows that are not bound on screen, and each view is then skipped.
     */
    fun updateStar(dataBean: GameCommentReplyListBean.CommentBean) {
        for (i in data.indices) {
            val bean = data[i]
            if (bean.id == dataBean.id) {
                val starView = getViewByPosition(
                    headerLayoutCount + i,
                    R.id.lav_star
                ) as LottieAnimationView?
                val starTagView = getViewByPosition(
                    headerLayoutCount + i,
                    R.id.iv_star_status
                ) as ImageView?
                val tvStarNum = getViewByPosition(
                    headerLayoutCount + i,
                    R.id.tv_star_num
                ) as TextView?
                if (tvStarNum != null) {
                    // The raw count and the stared colour are written whatever dataBean.stared
                    // holds.
                    tvStarNum.text = dataBean.star_num.toString()
                    tvStarNum.setTextColor(Color.parseColor("#F56F28"))
                }
                if (starView != null) {
                    // The row is rebound with the new bean only after 1000 ms, so the star
                    // animation plays on the current views first. When the row's Lottie view is
                    // not found, the new bean is set at once.
                    starView.postDelayed(object : Runnable {
                        override fun run() {
                            // setData replaces the bean at the captured index i and rebinds that
                            // row through convert.
                            setData(i, dataBean)
                        }
                    }, 1000)
                } else {
                    setData(i, dataBean)
                }
                // Runs after the rebind is scheduled or done, and receives the views found above,
                // which may be null.
                AppUtil.playStarAnimation(starView, starTagView)
                break
            }
        }
    }

    /**
     * The loop runs over a copy made by toList, so remove can change data during iteration. Every
     * element with the id is removed, duplicates included.
     */
    fun removeById(id: Long) {
        data.toList().forEach {
            if (it.id == id) {
                remove(it)
            }
        }
    }

    fun replaceComment(newBean: GameCommentReplyListBean.CommentBean) {
        // Only the first match is replaced. The data list is assigned directly, so the row is
        // refreshed by hand at its header-offset position. An unknown id changes nothing.
        val idx = data.indexOfFirst { it.id == newBean.id }
        if (idx >= 0) {
            data[idx] = newBean; notifyItemChanged(headerLayoutCount + idx)
        }
    }

    fun removeComment(dataBean: GameCommentReplyListBean.CommentBean) {
        // Delegates to the base adapter's remove, which looks up this bean object in data.
        remove(dataBean)
    }

    /**
     * Opens a preview of the single comment image, using the current top activity rather than the
     * adapter's activity. It returns without action when there is no top activity.
     */
    class ImagePreviewClickListener(private val bean: GameCommentReplyListBean.CommentBean) : ViewClickListener(){
        override fun onViewClick(v: View?) {
            val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()?:return
            AppUtil.previewImages(
                topActivity as FragmentActivity, v as ImageView,
                images = listOf(bean.image!!)
            )
        }
    }

}

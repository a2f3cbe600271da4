/*
 * Binds game comments into a load-more list, showing a removed-placeholder row for an invalid
 * collected comment and the full comment row otherwise. Row taps and the options in the "more"
 * popup are passed to an OnCommentClickListener registered through setOnMyClickListener. The
 * public update methods find an item by id in data, then remove it, rebind it, or patch its fields
 * before notifying the list. Adapter positions add headerLayoutCount to the item index. The fields
 * lastClickTime, popupShowing, dismissTime and morePopup are shared by all rows, so one popup and
 * one tap debounce cover the whole list.
 */
package com.valvavia.sly.android.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.comment.GameCommentItemBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.view.widget.Avatar
import listeners.OnCommentClickListener
import listeners.ViewClickListener

/**
 * personMain hides the self marker on every row. showGame enables the game link and can hide the
 * edit option. collection enables the check that swaps in the removed-placeholder layout.
 */
class GameDetailCommentListAdapter(
    layoutResId: Int,
    data: MutableList<GameCommentListBean.CommentBean>?,
    private val personMain: Boolean = false,
    private val showGame: Boolean = false,
    private val collection: Boolean = false,
) : BaseQuickAdapter<GameCommentListBean.CommentBean, BaseViewHolder>(
    layoutResId, data
), LoadMoreModule  {
    /**
     * Stays null until setOnMyClickListener is called, and every forward uses ?., so taps made
     * before then do nothing.
     */
    private var clickListener: OnCommentClickListener? = null

    /**
     * Holds at most one popup. showMorePopup replaces it and dismissMorePopup clears it.
     */
    private var morePopup: PopupWindow? = null
    /**
     * Set to true after showAtLocation, and set to false by the popup's dismiss listener or by
     * dismissMorePopup.
     */
    var popupShowing: Boolean = false
    /**
     * Time of the latest tap on the more icon, compared with dismissTime to detect a tap that has
     * just dismissed the popup.
     */
    var lastTouchTime: Long = 0
    /**
     * Written only by the popup's dismiss listener.
     */
    private var dismissTime: Long = 0

    /**
     * Row views are recycled, so each view this method shows in one branch is hidden in the other,
     * for example fl_content_view and iv_delete_view.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: GameCommentListBean.CommentBean) {
        val user = dataBean.user
        // A status of 1 shows user_status, picks colour mode 4 instead of 1 for the name, and
        // hides the member badge.
        val userStatusEnable = user?.status == 1
        baseViewHolder.getViewOrNull<View>(R.id.user_status)?.isVisible = userStatusEnable
        // The placeholder is used only in collection mode. Outside collection mode, valid is
        // ignored and the full row is always bound.
        if (collection && !dataBean.valid) {//校验历史收藏是否删除，已删除的显示已删除布局
            baseViewHolder.getView<FrameLayout>(R.id.fl_content_view).visibility = View.GONE
            baseViewHolder.getView<LinearLayout>(R.id.iv_delete_view).visibility = View.VISIBLE
            // The button on the placeholder forwards onCollectClick, the same callback the collect
            // and uncollect popup options use.
            baseViewHolder.getView<TextView>(R.id.iv_delete_view_delete)
                .setOnClickListener {
                    // ignore clicks within one second of the previous one
                    val currentTimeMillis = System.currentTimeMillis()
                    // lastClickTime is one field for the whole adapter and is also used by the
                    // game link. A tap at 5000 ms is accepted, a tap on any of these controls at
                    // 5600 ms is dropped, and a tap at 6000 ms is accepted.
                    if (currentTimeMillis - lastClickTime >= 1000) {
                        lastClickTime = currentTimeMillis
                        clickListener?.onCollectClick(dataBean)
                    }
                }
        } else {
            baseViewHolder.getView<FrameLayout>(R.id.fl_content_view).visibility = View.VISIBLE
            baseViewHolder.getView<LinearLayout>(R.id.iv_delete_view).visibility = View.GONE

            val avatar = baseViewHolder.getViewOrNull<Avatar>(R.id.avatar)
            // The avatar view is optional in the layout. The as ImageView? cast passes null
            // through when it is missing.
            GlideImageLoader.getInstance().loadAvatar(
                context, dataBean.user?.avatar, avatar?.getChildView(Avatar.AVATAR) as ImageView?,
                R.drawable.place_holder_avatar
            )
            avatar?.setAvatarFrame(dataBean.user?.avatar_frame, dataBean.user?.status)
            // A remark name stored in RemarkDatabase for this user id replaces the nickname. The
            // nickname is used when there is no remark or no database instance.
            dataBean.user?.nickname?.let { nickname ->
                var userName = nickname
                val db = RemarkDatabase.getInstance()
                if (db != null) {
                    userName = db.getRemarkName(dataBean.user?.id, nickname) ?: nickname
                }
                SpanUtils.with(baseViewHolder.getView<TextView>(R.id.tv_user_name))
                    .append(userName)
                    .setForegroundColor(
                        AppUtil.getMemberColor(
                            context,
                            dataBean.user?.member_using,
                            if (userStatusEnable) 4 else 1,
                            R.color.color_333333
                        )
                    )
                    .create()
            }
            val ivMember = baseViewHolder.getViewOrNull<ImageView>(R.id.user_member)
            // TextUtils.isEmpty also returns true for null, so this branch covers both an absent
            // and an empty member value.
            if (dataBean.user?.member_using == null || TextUtils.isEmpty(dataBean.user?.member_using)) {
                ivMember?.setVisibility(View.GONE)
            } else {
                ivMember?.setVisibility(if (userStatusEnable) View.GONE else View.VISIBLE)
                // The levels map to badges as follows: hvip, vvip and tyvip give level 2, and vip
                // and tyschvip give level 1.
                if ("hvip".equals(dataBean.user?.member_using, ignoreCase = true) || "vvip".equals(
                        dataBean.user?.member_using, ignoreCase = true
                    )
                ) {
                    ivMember?.setImageLevel(2)
                } else if ("vip".equals(dataBean.user?.member_using, ignoreCase = true)) {
                    ivMember?.setImageLevel(1)
                } else if ("tyvip".equals(dataBean.user?.member_using, ignoreCase = true)) {
                    ivMember?.setImageLevel(2)
                } else if ("tyschvip".equals(dataBean.user?.member_using, ignoreCase = true)) {
                    ivMember?.setImageLevel(1)
                }
            }
            // On a person's main page the self marker is always hidden. Elsewhere it follows
            // dataBean.self.
            if (personMain) {
                baseViewHolder.getView<ImageView>(R.id.iv_self).setVisibility(View.GONE)
            } else {
                if (dataBean.self) {
                    baseViewHolder.getView<ImageView>(R.id.iv_self).setVisibility(View.VISIBLE)
                } else {
                    baseViewHolder.getView<ImageView>(R.id.iv_self).setVisibility(View.GONE)
                }
            }

            val tvPlayTime = baseViewHolder.getView<TextView>(R.id.tv_play_time)
            tvPlayTime.text = AppUtil.formatPlayMinutes(dataBean.play_time)

            baseViewHolder.getView<TextView>(R.id.tv_create_time)
                .setText(AppUtil.formatUpdateDate(dataBean.updated_at))
            baseViewHolder.getView<TextView>(R.id.tv_comment).setText(
                CommentTextUtils.formatContent(dataBean.content)
            )
            // The integer score is shown directly as the star rating.
            baseViewHolder.getView<RatingBar>(R.id.ratingBar).setRating(dataBean.score.toFloat())

            baseViewHolder.getView<TextView>(R.id.tv_comment_reply_num)
                .setText(AppUtil.formatBadgeCount(dataBean.reply_num))

            // A flag of 2 shows the cream tag, and a top value of 1 shows the top tag. Each view
            // is set explicitly both ways because rows are reused.
            if (dataBean.flag == 2) {
                baseViewHolder.getView<ImageView>(R.id.iv_cream_tag).setVisibility(View.VISIBLE)
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_cream_tag).setVisibility(View.GONE)
            }
            if (dataBean.top == 1) {
                baseViewHolder.getView<ImageView>(R.id.iv_top_tag).setVisibility(View.VISIBLE)
            } else {
                baseViewHolder.getView<ImageView>(R.id.iv_top_tag).setVisibility(View.GONE)
            }

            val lavStar = baseViewHolder.getViewOrNull<LinearLayout>(R.id.vg_star)
            // This only forwards the tap. The star count, icon and animation are updated later
            // through updateStarStatus or refreshCommentItem.
            lavStar?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    clickListener?.onStarClick(dataBean)
                }
            })

            val tvStarNum = baseViewHolder.getViewOrNull<TextView>(R.id.tv_star_num)
            tvStarNum?.text = AppUtil.formatBadgeCount(dataBean.star_num)
            // A starred comment gets the orange count colour and the filled icon. Otherwise it
            // gets the gray colour and the gray icon.
            if (dataBean.stared) {
                tvStarNum?.setTextColor(Color.parseColor("#F56F28"))
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_star_status)?.setImageResource(R.mipmap.gd_comment_stared_tag)
            } else {
                tvStarNum?.setTextColor(Color.parseColor("#959AA5"))
                baseViewHolder.getViewOrNull<ImageView>(R.id.iv_star_status)
                    ?.setImageResource(R.mipmap.gd_comment_star_tag_gray)
            }

            // The link needs both showGame and a game name. Otherwise the link is made INVISIBLE,
            // which keeps its space in the layout.
            if (dataBean.game?.name != null && showGame) {
                baseViewHolder.getView<LinearLayout>(R.id.tv_bottom_game_view).visibility =
                    View.VISIBLE
                baseViewHolder.getView<TextView>(R.id.tv_bottom_game_name)
                    .setText("《" + dataBean.game?.name + "》")

                baseViewHolder.getView<LinearLayout>(R.id.tv_bottom_game_view)
                    .setOnClickListener {
                        // ignore clicks within one second of the previous one
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime >= 1000) {
                            lastClickTime = currentTimeMillis
                            clickListener?.onGameClick(dataBean)
                        }
                    }
            } else {
                baseViewHolder.getView<LinearLayout>(R.id.tv_bottom_game_view).setVisibility(View.INVISIBLE)
            }

            // The popup is outside-touchable, so tapping this icon while the popup is open
            // dismisses it first and then delivers this click. If the dismissal happened less than
            // 200 ms earlier, popupShowing is flipped back to true and the click only dismisses.
            // Example: dismissed at 10000 ms and tapped at 10120 ms gives 120 < 200, so nothing
            // reopens. Tapped at 10500 ms, a new popup opens.
            baseViewHolder.getView<ImageView>(R.id.iv_more_oper).setOnClickListener { v: View? ->
                lastTouchTime = System.currentTimeMillis()
                if (lastTouchTime - dismissTime < 200) {
                    popupShowing = !popupShowing
                }
                if (popupShowing) {
                    dismissMorePopup()
                } else showMorePopup(
                    baseViewHolder.getView(R.id.iv_more_oper),
                    dataBean
                )
            }

            baseViewHolder.getView<Avatar>(R.id.avatar).setOnClickListener {
                clickListener?.onAvatarClick(dataBean)
            }
            // The comment text and the reply count both forward onCommentClick.
            baseViewHolder.getView<TextView>(R.id.tv_comment).setOnClickListener {
                clickListener?.onCommentClick(dataBean)
            }

            baseViewHolder.getView<TextView>(R.id.tv_comment_reply_num)
                .setOnClickListener {
                    clickListener?.onCommentClick(dataBean)
                }
        }
    }

    fun deleteComment(dataBean: GameCommentListBean.CommentBean) {
        // Uses the base adapter's remove, which matches by the item object rather than by id.
        remove(dataBean)
    }

    /**
     * Removes the first item with this id and does nothing if none matches. It refreshes the whole
     * list, so header offsets do not matter here.
     */
    fun removeCommentById(commentID: Long) {
        var commentUpdateIndex = -1
        for ((index, comment) in data.withIndex()) {
            if (comment.id == commentID) {
                commentUpdateIndex = index
                break
            }
        }
        if (commentUpdateIndex >= 0) {
            LogUtils.i("GameDetailCommentListAdapter --> removeDataByCommentID,index:$commentUpdateIndex")
            data.removeAt(commentUpdateIndex)
            notifyDataSetChanged()
        }
    }

    fun setOnMyClickListener(onClickListener: OnCommentClickListener) {
        clickListener = onClickListener
    }

    /**
     * Shared by the delete-placeholder button and the game link in every row.
     */
    private var lastClickTime: Long = 0

    /**
     * Leaves data unchanged and rebinds the row in place. With one header, the item at index 3 is
     * notified at position 4.
     */
    fun refreshCommentItem(dataBean: GameCommentListBean.CommentBean) {
        var commentUpdateIndex = -1
        for ((index, comment) in data.withIndex()) {
            if (comment.id == dataBean.id) {
                commentUpdateIndex = index
                break
            }
        }
        if (commentUpdateIndex >= 0) {
            LogUtils.i("GameDetailCommentListAdapter --> notifyData,index:$commentUpdateIndex")
            notifyItemChanged(commentUpdateIndex + headerLayoutCount)
        }
    }

    /**
     * Acts on the first item with a matching id only. getViewByPosition returns null for rows that
     * are not currently bound, and each cast is nullable so that case is allowed.
     */
    fun updateStarStatus(dataBean: GameCommentListBean.CommentBean) {
        data.forEachIndexed { index, commentBean ->
            if (commentBean.id == dataBean.id) {
                val lavStar =
                    getViewByPosition(
                        headerLayoutCount + index,
                        R.id.lav_star
                    ) as LottieAnimationView?
                val ivStar = getViewByPosition(
                    headerLayoutCount + index,
                    R.id.iv_star_status
                ) as ImageView?
                val tvStarNum = getViewByPosition(
                    headerLayoutCount + index,
                    R.id.tv_star_num
                ) as TextView?

                tvStarNum?.text = dataBean.star_num.toString()
                // The count is written without formatBadgeCount, and the orange colour is applied
                // whatever the value of dataBean.stared.
                tvStarNum?.setTextColor(Color.parseColor("#F56F28"))
                // setData replaces the item and rebinds the row, so it is delayed until the
                // animation has had time to play. When the row has no bound view (lavStar null),
                // the stored item is replaced at once.
                if (lavStar == null) {
                    setData(index, dataBean)
                } else lavStar.postDelayed(
                    { setData(index, dataBean) },
                    1000
                )
                AppUtil.playLottieWithFallback(lavStar, ivStar)
                // Stops after the first match, so later duplicates of the same id are left
                // untouched.
                return
            }
        }
    }

    /**
     * Copies only collected, stared, star_num and reply_num from the item bean into the matching
     * list item, then rebinds that row. Other fields keep their list values.
     */
    fun updateCommentStatus(
        dataBean: GameCommentItemBean,
        commentID: Long
    ) {
        var commentUpdateIndex = -1
        for ((index, comment) in data.withIndex()) {
            if (comment.id == commentID) {
                commentUpdateIndex = index
                break
            }
        }

        if (commentUpdateIndex >= 0) {
            data[commentUpdateIndex].collected = dataBean.collected
            data[commentUpdateIndex].stared = dataBean.stared
            data[commentUpdateIndex].star_num = dataBean.star_num
            data[commentUpdateIndex].reply_num = dataBean.reply_num
            notifyItemChanged(commentUpdateIndex + headerLayoutCount)
        }
    }

    /**
     * Inflates a new popup view on every call.
     */
    private fun showMorePopup(v: View, dataBean: GameCommentListBean.CommentBean) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.popup_gd_comment_more, null)
        val tvCollect = view.findViewById<TextView>(R.id.tv_collect)
        val tvUncollect = view.findViewById<TextView>(R.id.tv_uncollect)
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        val tvReport = view.findViewById<TextView>(R.id.tv_report)
        // The author sees delete, collect or uncollect, and edit, but edit is hidden when showGame
        // is set and the game status is not 1. Other users see only collect or uncollect plus
        // report.
        if (dataBean.self) {
            tvReport.setVisibility(View.GONE)
            if (showGame && dataBean.game?.status != 1) {
                tvEdit.setVisibility(View.GONE)
            }
        } else {
            tvEdit.setVisibility(View.GONE)
            tvDelete.setVisibility(View.GONE)
        }
        // Exactly one of collect and uncollect stays visible, and both forward onCollectClick.
        if (dataBean.collected) {
            tvCollect.setVisibility(View.GONE)
        } else {
            tvUncollect.setVisibility(View.GONE)
        }
        // Every option dismisses the popup before forwarding, so popupShowing is false when the
        // listener runs.
        tvCollect.setOnClickListener {
            dismissMorePopup()
            clickListener?.onCollectClick(dataBean)
        }
        tvUncollect.setOnClickListener {
            dismissMorePopup()
            clickListener?.onCollectClick(dataBean)
        }
        tvEdit.setOnClickListener {
            dismissMorePopup()
            clickListener?.onEditClick(dataBean)
        }
        tvDelete.setOnClickListener {
            dismissMorePopup()
            clickListener?.onDeleteClick(dataBean)
        }
        tvReport.setOnClickListener {
            dismissMorePopup()
            clickListener?.onReportClick(dataBean)
        }
        val positionTemp: IntArray = IntArray(2)
        // These are the anchor's screen coordinates. Index 1 is its top edge and is used for
        // vertical placement.
        v.getLocationOnScreen(positionTemp)
        morePopup = PopupWindow(context)
        morePopup?.setContentView(view)
        // The sizes are fixed to match the visible options. The collected state gets 96dp width
        // and uncollected gets 68dp. An author with edit gets 138dp height for three options, and
        // every other case gets 96dp for two.
        if (dataBean.collected) {
            morePopup?.setWidth(SizeUtils.dp2px(96f))
        } else {
            morePopup?.setWidth(SizeUtils.dp2px(68f))
        }
        if (dataBean.self) {
            if (showGame && dataBean.game?.status != 1) {
                morePopup?.setHeight(SizeUtils.dp2px(96f))
            } else {
                morePopup?.setHeight(SizeUtils.dp2px(138f))
            }
        } else {
            morePopup?.setHeight(SizeUtils.dp2px(96f))
        }
        // With focus off, outside touch on and a transparent background, a touch outside dismisses
        // the popup without taking focus. The toggle logic in the more-icon click relies on this.
        morePopup?.setFocusable(false)
        morePopup?.setOutsideTouchable(true)
        morePopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Sets the lowest allowed bottom edge: the app screen height minus 48dp.
        val overHeightE = ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(48f)
        LogUtils.i("<performMorePopupClick> yPos before:" + positionTemp.get(1))
        // If the popup would pass that limit, it opens above the anchor. Example: top 2000 px,
        // height 414 px, limit 2056 px gives 2414 > 2056, so y = 1586. Otherwise it opens below,
        // at 3/4 of the anchor height, so top 500 px and height 60 px give y = 545.
        val yPos = if (positionTemp.get(1) + morePopup!!.height > overHeightE) {
            morePopup?.setAnimationStyle(R.style.bottom_right_animation)
            positionTemp.get(1) - morePopup!!.height
        } else {
            morePopup?.setAnimationStyle(R.style.top_right_animation)
            positionTemp.get(1) + v.height * 3 / 4
        }
        LogUtils.i("<performMorePopupClick> yPos after:$yPos")
        // Records when the popup closed and resets the flag, whether it closed from an outside
        // touch or from a dismiss call.
        morePopup?.setOnDismissListener {
            dismissTime = System.currentTimeMillis()
            popupShowing = false
        }

        // With RIGHT gravity, x is measured in from the right edge of the window, so the popup's
        // right edge sits one anchor-width from that edge.
        morePopup?.showAtLocation(
            v,
            Gravity.RIGHT or Gravity.TOP,
            (v.getWidth() * 1.0f).toInt(),
            yPos
        )
        // Set after showing, so a dismissal inside showAtLocation cannot leave it stuck at false.
        popupShowing = true
    }

    /**
     * Calling dismiss also runs the dismiss listener, which updates dismissTime. The reference is
     * then cleared so the next show builds a new popup.
     */
    private fun dismissMorePopup() {
        if (morePopup != null) {
            morePopup!!.dismiss()
            morePopup = null
        }
        popupShowing = false
    }
}

/*
 * Binds community group posts into list rows and loads their images lazily. For each row, convert
 * fills the hot-topic strip, the recommendation card, the user header, the counters, the
 * more-actions popup, an image grid of one, two or three pictures, and optional vote or VB web
 * panels. Image views do not load during binding: each gets a Runnable in its tag. Scrolling and
 * attaching rows call scheduleImageLoad, which debounces a Handler message; handling that message
 * runs the stored Runnables of the visible rows. Clicks go to mOnPostClickListener with the item
 * and its position in the data list, found by subtracting the header count from the holder
 * position.
 */
package com.valvavia.sly.android.adapter.community

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as LeleR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.HotTopicRecommendAdapter
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.util.WebJsBridge
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar

import app.http.callback.ApiRequests
import listeners.PostActionListener
import listeners.ViewClickListener

import kotlin.math.ceil
import kotlin.math.roundToInt

import java.util.ArrayList

/**
 * Row adapter for Data items with load-more support; layoutResId must inflate a layout holding the
 * ids used in convert, though views that are absent are skipped through getViewOrNull.
 */
class CommunityGroupPostAdapter(layoutResId: Int, data: MutableList<Data>?) :
    StBaseAdapter<Data, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    companion object {
        /**
         * Tag used by the VoteWebBridge logs.
         */
        const val LOG_TAG = "CommunityGroupPostAdapter"
    }

    /**
     * Runs the deferred image loaders that convert stored as View tags on the six ids in imageIds
     * within the row v. Views that are missing or whose tag is not a Runnable are skipped, so
     * calling it again on a row only repeats the loads; reason is used only in the log line.
     */
    @SuppressLint("CheckResult")
    fun tryImageLoad(v: View?, reason: Any?) {
        Log.i("CGPostAdapter", "tryImageLoad " + reason + ", " + v)

        // A null v makes every lookup null, so nothing runs.
        for (vId in imageIds) {
            val imgView = v?.findViewById<ImageView>(vId)
            val onPreDrawLister = imgView?.tag
            if (onPreDrawLister is Runnable) {
                onPreDrawLister.run()
            }
        }
    }

    /**
     * Receives every post, star, avatar, collect, edit, delete, report, target and JS-bridge
     * event; while it is null those clicks do nothing.
     */
    var mOnPostClickListener: PostActionListener? = null
    /**
     * When true, follow buttons are hidden and avatar clicks are not forwarded.
     */
    var managing: Boolean = false

    /**
     * Enables the pinned tag, which shows only for items whose top equals 1.
     */
    var showTop: Boolean = false

    /**
     * Only the popup opened most recently is kept here; dismissMorePopup dismisses it and clears
     * the reference.
     */
    private var morePopup: PopupWindow? = null
    /**
     * Kept in step with the popup: showMorePopup sets it true, and both the dismiss listener and
     * dismissMorePopup set it false. The more-button handler reads it to choose between opening
     * and closing.
     */
    var popupShowing: Boolean = false

    /**
     * Time of the latest more-button click, compared with dismissTime to detect a click that
     * arrives right after the popup was dismissed.
     */
    private var clickTime: Long = 0

    /**
     * Written by the popup's dismiss listener.
     */
    private var dismissTime: Long = 0

    /**
     * The single message code that messageHandler handles; scheduleImageLoad removes any pending
     * copy before sending a new one.
     */
    private val msgWhat: Int = 1

    /**
     * Feature switches read during binding: the game-name footer, the elite badge, and the badge
     * on the user's own posts.
     */
    var showGame: Boolean = true
    var showElite: Boolean = true
    var showSelf: Boolean = true

    /**
     * Screen-sized rectangle with portrait width and height, from the shorter and longer sides.
     * The image Runnables compare it with a view's hit rect, but only its top and bottom are used.
     */
    var visibleRect = Rect(
        0,
        0,
        ViewUtils.getMinScreenSide(),
        ViewUtils.getMaxScreenSide()
    )

    // height-to-width ratio for landscape images
    val imageRatio = 0.5f

    // screen width ratio for square images
    val imageTallRatio = 0.61333334f

    /**
     * Last dy seen by scrollListener. It starts at Int.MIN_VALUE so that the first scroll callback
     * always schedules a load.
     */
    private var scrollY: Int = Int.MIN_VALUE

    /**
     * The image views whose tag Runnables tryImageLoad runs. Convert must store a loader under one
     * of these ids for that image to load.
     */
    val imageIds: Array<Int> by lazy {
        arrayOf(
            R.id.iv_single_one, R.id.iv_double_left, R.id.iv_double_right,
            R.id.iv_three_left, R.id.iv_three_top, R.id.iv_three_down
        )
    }

    /**
     * Created without a Looper, so it uses the looper of the thread that builds the adapter,
     * normally the main thread, which lets it touch the views.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == msgWhat) {
                // Layout managers other than LinearLayoutManager are ignored and nothing loads.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePos = layoutManager.findLastVisibleItemPosition()

                // With no visible items both positions are RecyclerView.NO_POSITION (-1), so the
                // range runs once with -1, findViewByPosition returns null and the row is skipped.
                for (pos in firstVisiblePos..lastVisiblePos) {
                    val item = layoutManager.findViewByPosition(pos)
                    if (null != item) {
                        tryImageLoad(item, "MSG_IMAGE_LOAD")
                    }
                }
            }
        }
    }

    /**
     * Schedules an image load whenever the scroll step changes; a steady scroll that repeats the
     * same dy does not schedule again.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (scrollY != dy) {
                scheduleImageLoad()
                scrollY = dy
            }
        }
    }

    /**
     * Hooks the scroll listener when the adapter is set on a list.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Unhooks the listener and drops pending load messages so that the handler does not read
     * recyclerView after the adapter is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        messageHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Debounces image loading: each call cancels the pending message and posts a new one 150 ms
     * ahead, so loading runs only after calls stop arriving for that long.
     */
    @Synchronized
    fun scheduleImageLoad() {
        messageHandler.removeMessages(msgWhat)
        messageHandler.sendEmptyMessageDelayed(msgWhat, 150L)
    }

    // 话题
    private fun bindHotTopic(holder: BaseViewHolder, item: Data) {
        // 话题列表
        if (null != item.hotTopic && item.hotTopic!!.isNotEmpty()) {
            // Shows the hot-topic area only for a non-empty hotTopic list and hides it otherwise.
            // The topics are split into pages of at most five and given to a new horizontal
            // HotTopicRecommendAdapter on every bind.
            holder.getViewOrNull<RelativeLayout>(R.id.rl_hot_topic_area)?.visibility =
                View.VISIBLE
            val list = ArrayList<List<TopicHotListBean.DataBean>>()
            // Number of pages, for example 12 topics gives ceil(2.4) = 3.
            val count = ceil((item.hotTopic!!.size / 5.0)).toInt()
            for (m in 0 until count) {
                val paper: MutableList<TopicHotListBean.DataBean> =
                    ArrayList()
                // Size of page m: 5 while more than five topics remain, otherwise the remainder,
                // so 12 topics give pages of 5, 5 and 2.
                val truePageSize =
                    if (item.hotTopic!!.size - m * 5 > 5) {
                        5
                    } else {
                        item.hotTopic!!.size - m * 5
                    }
                for (pos in 0 until truePageSize) {
                    paper.add(item.hotTopic!![pos + m * 5])
                }
                list.add(paper)
            }

            // If the row has no inner list the method returns with the area already made visible.
            val recyclerViewHotTopic =
                holder.getViewOrNull<RecyclerView>(R.id.recycler_view_hot_topic) ?: return

            // Turns off nested scrolling so the horizontal strip does not take part in the outer
            // list's nested scrolling.
            recyclerViewHotTopic.setHasFixedSize(true)
            recyclerViewHotTopic.isNestedScrollingEnabled = false
            val layoutManager: LinearLayoutManager =
                LinearLayoutManager(recyclerViewHotTopic.context, RecyclerView.HORIZONTAL, false)
            recyclerViewHotTopic.layoutManager = layoutManager
            // The inner list's context is cast to Activity; a context that is not an Activity
            // makes the cast throw.
            val hotTopicRecommendAdapter =
                HotTopicRecommendAdapter(
                    R.layout.hot_topic_item_view,
                    list.toMutableList(),
                    recyclerViewHotTopic.context as Activity
                )

            recyclerViewHotTopic.adapter = hotTopicRecommendAdapter
        } else {
            holder.getViewOrNull<RelativeLayout>(R.id.rl_hot_topic_area)?.visibility =
                View.GONE
        }
    }

    // 乐乐推荐
    private fun bindLeleRecommend(holder: BaseViewHolder, item: Data) {
        // Lele推荐
        val layoutCommunityRecommendLeleItem =
            holder.getViewOrNull<LinearLayout>(R.id.layout_community_recommend_lele_item)
        // Hides the recommendation card when there is no recommendation or its image list is null
        // or empty.
        if (item.leleRecommend == null || item.leleRecommend?.images == null || (item.leleRecommend?.images?.size
                ?: 0) <= 0
        ) {
            layoutCommunityRecommendLeleItem?.visibility = View.GONE
            return
        } else {
            // 随机分区
            val images = item.leleRecommend?.images
            // One section is picked at random on each bind, so rebinding the same item can show a
            // different section.
            val section = images?.randomOrNull() ?: return
            layoutCommunityRecommendLeleItem?.visibility = View.VISIBLE
            // An empty section title or subtitle falls back to the recommendation's instruction or
            // recommend_desc text.
            val sectionTitle =
                if (!TextUtils.isEmpty(section.title)) section.title else item.leleRecommend?.instruction
            val sectionSubTitle =
                if (!TextUtils.isEmpty(section.subtitle)) section.subtitle else item.leleRecommend?.recommend_desc

            // The click handler gets the resolved title, or an empty string when both sources are
            // null.
            layoutCommunityRecommendLeleItem?.setOnClickListener(
                SectionClickListener(
                    section,
                    sectionTitle ?: ""
                )
            )

            val tvCreateTimeLele = holder.getViewOrNull<TextView>(R.id.tv_create_time_lele)
            tvCreateTimeLele?.text = AppUtil.formatTime(section.start_at)

            holder.getViewOrNull<TextView>(R.id.tv_title_lele)?.let { tvTitle ->
                tvTitle.text = ConvertUtils.trimToFirstLine(sectionTitle ?: "")
                // The title view is hidden when the first line of the text is empty, even if later
                // lines have text.
                tvTitle.visibility =
                    if (TextUtils.isEmpty(ConvertUtils.trimToFirstLine(sectionTitle
                            ?: ""))) View.GONE else View.VISIBLE
            }

            val tvComment = holder.getViewOrNull<TextView>(R.id.tv_comment_lele)
            tvComment?.text = ConvertUtils.trimToFirstLine(sectionSubTitle ?: "")
            tvComment?.visibility =
                if (TextUtils.isEmpty(ConvertUtils.trimToFirstLine(sectionSubTitle
                        ?: ""))) View.GONE else View.VISIBLE

            // Without this image view the card stays visible but the image and its click handler
            // are skipped.
            val ivSingleOneLele = holder.getViewOrNull<ImageView>(R.id.iv_single_one_lele)
                ?: return

            // The default picture is shown first; loadSizedBitmap replaces it and resizes the view
            // once the bitmap arrives. This image loads at bind time and does not wait for the
            // scheduled pass.
            ivSingleOneLele.setImageResource(R.drawable.ic_community_default_v2)
            ivSingleOneLele.visibility = View.VISIBLE
            loadSizedBitmap(context, section.image, ivSingleOneLele)
            ivSingleOneLele.setOnClickListener(
                SectionImageClickListener(
                    section
                )
            )
        }
    }

    /**
     * Binds one post row. Rows whose valid is false become a deleted placeholder with a single
     * action; all other rows get the full layout. Every handler reads bindingAdapterPosition -
     * headerLayoutCount at click time, so it reports the item's current data index, not the index
     * it had at bind time.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Data) {

        // Both sections are bound before the valid check, so they appear on deleted rows too.
        bindHotTopic(holder, item)

        bindLeleRecommend(holder, item)

        // 乐云状态
        val isOnLine = (item.user?.status == 1)
        // Online means status equals 1. This flag also picks the name colour argument and hides
        // the member icon.
        holder.getViewOrNull<View>(LeleR.id.user_status)?.visibility =
                if (isOnLine) View.VISIBLE else View.GONE
        // Deleted post: the content is hidden and a placeholder is shown. Its button sends
        // onCollectToggle, the same event the popup's collect items send.
        if (item.valid == false) {
            holder.getViewOrNull<View>(LeleR.id.iv_content_view)?.visibility = View.GONE
            holder.getViewOrNull<View>(R.id.iv_delete_view)?.visibility = View.VISIBLE

            val deleteTv = holder.getViewOrNull<TextView>(R.id.iv_delete_view_delete)
            deleteTv?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onCollectToggle(
                            item,
                            holder.bindingAdapterPosition - headerLayoutCount,
                            v
                        )
                    }
                })
            }
        } else {
            // 点击帖子
            holder.getViewOrNull<View>(R.id.fl_post_area)?.setOnClickListener(object : ViewClickListener() {
                // Clicking the post area opens the post.
                override fun onViewClick(v: View?) {
                    mOnPostClickListener?.onPostClick(
                        item,
                        holder.bindingAdapterPosition - headerLayoutCount,
                        v
                    )
                }
            })

            // Resets the deleted-state views, because a recycled holder may last have shown a
            // deleted post.
            holder.getViewOrNull<TextView>(R.id.iv_delete_view_delete)?.visibility = View.GONE
            holder.getViewOrNull<View>(LeleR.id.iv_content_view)?.visibility = View.VISIBLE
            holder.getViewOrNull<View>(R.id.iv_delete_view)?.visibility = View.GONE

            //  精华标识
            if (showElite && (item.flag == 2 || item.flag == 3)) {
                // Flag 2 shows the cream tag and flag 3 the high-quality tag; other flags, or
                // showElite false, hide the badge.
                holder.getViewOrNull<View>(R.id.iv_elite)?.visibility = View.VISIBLE
                val ivElite = holder.getViewOrNull<ImageView>(R.id.iv_elite)
                if (item.flag == 2) {
                    ivElite?.setImageResource(R.mipmap.iv_comment_cream_tag)
                } else {
                    ivElite?.setImageResource(R.mipmap.iv_comment_high_quality_tag)
                }
            } else {
                holder.getViewOrNull<View>(R.id.iv_elite)?.visibility = View.GONE
            }

            // 置顶标识
            val ivTopTag = holder.getViewOrNull<ImageView>(LeleR.id.iv_top_tag)
            // The pinned tag needs both showTop and top == 1.
            ivTopTag?.visibility = if (
                showTop && (item.top == 1)
            ) View.VISIBLE else View.GONE

            // 用户头像
            val userItemAvatar = holder.getViewOrNull<Avatar>(LeleR.id.avatar)
            // Clears the old drawable before loading, so a recycled row does not show the previous
            // user's avatar while the new one loads.
            val groupItemAvatar =
                userItemAvatar?.getChildView(Avatar.AVATAR) as ImageView?
            groupItemAvatar?.let {
                it.setImageDrawable(null)
                GlideImageLoader.getInstance().displayWithRes(
                    context, item.user?.avatar, it,
                    R.drawable.place_holder_avatar
                )
            }
            // The frame is also refreshed in onViewAttachedToWindow.
            userItemAvatar?.setAvatarFrame(
                item.user?.avatar_frame,
                item.user?.status,
                8
            )

            // 用户昵称
            item.user?.nickname?.let { nickName ->
                val remarkDB = RemarkDatabase.getInstance()
                // A missing user id is looked up as 0. When the database instance is null, info is
                // null and the nickname is used.
                val info = remarkDB?.queryRemark(item.user?.id ?: 0L)
                // A non-empty local remark replaces the nickname; a null or empty remark keeps the
                // nickname.
                val remark = if (info?.remark.isNullOrEmpty()) {
                    nickName
                } else {
                    info?.remark
                }

                // Nothing is written when nickname is null, so a recycled row keeps its previous
                // name text.
                SpanUtils.with(holder.getViewOrNull(LeleR.id.tv_user_name))
                    .append(remark ?: "")
                    .setForegroundColor(
                        AppUtil.getMemberNameColor(
                            context, item.user?.member_using, if (isOnLine) 4 else 1,
                            R.color.color_333333
                        )
                    ).create()
            }

            // 会员标识
            val image = holder.getViewOrNull<ImageView>(LeleR.id.user_member)
            image?.let {
                // The member icon appears only for a non-empty member_using on a user who is
                // offline; online users show the status view instead.
                it.setImageLevel(AppUtil.getMemberLevel(item.user?.member_using))
                it.visibility =
                    if (!TextUtils.isEmpty(item.user?.member_using) && !isOnLine) View.VISIBLE else View.GONE
            }

            // The self badge needs both showSelf and self == true.
            holder.getViewOrNull<ImageView>(LeleR.id.iv_self)?.visibility =
                if (showSelf && item.self == true) View.VISIBLE else View.GONE

            // The displayed time is updated_at.
            holder.getViewOrNull<TextView>(LeleR.id.tv_create_time)?.text =
                AppUtil.formatTime(item.updated_at)
            // 关注
            val followViewHolder =
                holder.getViewOrNull<TextView>(R.id.group_person_follow)
            // Passes the current data index so that the follow click can refer to the item.
            if (null != followViewHolder) {
                bindFollowButton(
                    followViewHolder, item,
                    holder.bindingAdapterPosition - headerLayoutCount
                )
            }

            // 浏览数、回复数
            holder.getViewOrNull<TextView>(R.id.tv_view)?.text =
                AppUtil.formatCount(item.view_num)
            // Tapping the reply count opens the post, the same event as tapping the post area.
            val replyNumViewHolder = holder.getViewOrNull<TextView>(R.id.tv_comment_reply_num)
            replyNumViewHolder?.let {
                it.text = AppUtil.formatCount(item.reply_num)
                it.setOnClickListener {
                    mOnPostClickListener?.onPostClick(
                        item,
                        holder.bindingAdapterPosition - headerLayoutCount,
                        it
                    )
                }
            }

            // 点赞
            val starViewHolder = holder.getViewOrNull<LinearLayout>(LeleR.id.vg_star)
            // Star taps are only forwarded; the listener is expected to call playStarAnimation or
            // rebind afterwards.
            starViewHolder?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    mOnPostClickListener?.onStarClick(
                        item,
                        holder.bindingAdapterPosition - headerLayoutCount,
                        v
                    )
                }
            })

            // 点赞数
            holder.getViewOrNull<TextView>(LeleR.id.tv_star_num)?.text =
                AppUtil.formatCount(item.star_num)

            // Starred posts get the orange count and the filled icon, others the grey count and
            // the outline icon. Both branches set both views, so recycled rows do not keep the old
            // state.
            if (item.stared) {
                holder.getViewOrNull<TextView>(LeleR.id.tv_star_num)
                        ?.setTextColor(Color.parseColor("#F56F28"))
                holder.getViewOrNull<ImageView>(LeleR.id.iv_star_status)
                        ?.setImageResource(R.mipmap.gd_comment_stared_tag)
            } else {
                holder.getViewOrNull<TextView>(LeleR.id.tv_star_num)
                        ?.setTextColor(Color.parseColor("#959AA5"))
                holder.getViewOrNull<ImageView>(LeleR.id.iv_star_status)
                        ?.setImageResource(R.mipmap.gd_comment_star_tag_gray)
            }

            // The PopupWindow dismisses itself on an outside touch before this click handler runs.
            // Setting dismissTime there and flipping popupShowing here turns that click into a
            // close instead of an immediate reopen.
            holder.getViewOrNull<ImageView>(LeleR.id.iv_more_oper)?.setOnClickListener {
                // a click right after the popup was dismissed must not reopen it
                clickTime = System.currentTimeMillis()
                // For example, a dismiss at t=1000 followed by a click at t=1120 gives 120 < 200.
                // popupShowing flips from false to true, and the branch below calls
                // dismissMorePopup instead of showMorePopup.
                if (clickTime - dismissTime < 200L) {
                    popupShowing = !popupShowing
                }
                if (popupShowing) {
                    dismissMorePopup()
                } else {
                    showMorePopup(
                        holder.getViewOrNull(LeleR.id.iv_more_oper),
                        item,
                        holder.bindingAdapterPosition - headerLayoutCount
                    )
                }
            }

            // 头像点击
            userItemAvatar?.setOnClickListener(
                View.OnClickListener {
                    // Avatar taps are ignored in managing mode and for users whose valid is not
                    // true.
                    if (!managing && item.user?.valid == true) {
                        mOnPostClickListener?.onAvatarClick(item)
                    }
                }
            )

            // 游戏名称
            if (item.target?.name != null && showGame) {
                // Shown only when the target has a name and showGame is on; otherwise the footer
                // is set INVISIBLE, not GONE, so it still takes up its space.
                holder.getViewOrNull<LinearLayout>(R.id.tv_bottom_game_view)?.visibility =
                    View.VISIBLE

                val tvBottomGameName = holder.getViewOrNull<TextView>(R.id.tv_bottom_game_name)
                tvBottomGameName?.let {
                    // The name is wrapped in the 《 》 brackets, and ellipsizeText keeps the closing
                    // one when it cuts the text.
                    val str = "《${item.target?.name}》"
                    it.text = str
                    it.contentDescription = str
                    // Stores a deferred ellipsize step in the tag. tryImageLoad runs only the tags
                    // on imageIds, so this Runnable runs only if some other code runs it.
                    it.tag = Runnable {
                        // 如果超出范围进行修改省略
                        ellipsizeText(it, str, this)
                    }
                    it.setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // A missing target id is sent as 0.
                            val tid = item.target?.id ?: 0L
                            mOnPostClickListener?.onTargetClick(tid)
                        }
                    })
                }
            } else {
                holder.getViewOrNull<LinearLayout>(R.id.tv_bottom_game_view)?.visibility =
                    View.INVISIBLE
            }

            // 标题
            val tvTitle = holder.getViewOrNull<TextView>(R.id.tv_title)
            tvTitle?.let { it ->
                it.text = ConvertUtils.trimToFirstLine(item.title ?: "")
                // Visibility checks the raw title, so a title whose first line is empty still
                // shows an empty view.
                it.visibility = if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE

                it.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onPostClick(
                            item,
                            holder.bindingAdapterPosition - headerLayoutCount,
                            v
                        )
                    }
                })
            }

            // 文章简介
            holder.getViewOrNull<TextView>(LeleR.id.tv_comment)?.let { comment ->
                val summ = ConvertUtils.trimToFirstLine(item.summ ?: "")
                // The cast cannot fail, because trimToFirstLine receives a non-null string here.
                AppUtil.setSummaryText(comment, summ as String)
                // 如果超出范围进行修改省略
                OneShotPreDrawListener.add(comment, TruncateTextRunnable(comment, comment))

                // 点击帖子
                comment.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onPostClick(
                            item,
                            holder.bindingAdapterPosition - headerLayoutCount,
                            v
                        )
                    }
                })
            }

            // Picks the layout by image count: one image uses the sized single view, two use the
            // double row, and three or more use the three-view layout showing the first three
            // images.
            val images = item.images
            // 帖子图片
            if (images != null && images.isNotEmpty()) {
                holder.getViewOrNull<FrameLayout>(R.id.fl_image_area)?.visibility = View.VISIBLE
                if (images.size == 1) {
                    // 一张图片时
                    holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.visibility = View.GONE
                    holder.getViewOrNull<View>(R.id.ll_three)?.visibility = View.GONE
                    // The single image is loaded through loadSizedBitmap, so its view size follows
                    // the bitmap's orientation.
                    holder.getViewOrNull<ImageView>(R.id.iv_single_one)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.visibility = View.VISIBLE
                        // Unlike the other image loaders, this one does not check visibleRect and
                        // loads whenever tryImageLoad runs.
                        itt.tag = object : Runnable {
                            override fun run() {
                                loadSingleImage(itt)
                            }

                            fun loadSingleImage(itt: ImageView) {
                                loadSizedBitmap(context, images[0], itt)
                            }
                        }
                        // The tag under this key is cleared at bind, and loadSizedBitmap sets it
                        // to the loaded url.
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageGalleryClickListener(images))
                    }
                } else if (images.size == 2) {
                    holder.getViewOrNull<View>(R.id.iv_single_one)?.visibility = View.GONE
                    // Each tile holds a Runnable that loads its image only when the tile's hit
                    // rect overlaps visibleRect vertically. Tiles outside it keep the default
                    // picture until a later pass.
                    holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.visibility = View.VISIBLE
                    holder.getViewOrNull<View>(R.id.ll_three)?.visibility = View.GONE
                    holder.getViewOrNull<ImageView>(R.id.iv_double_left)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.tag = Runnable {
                            // isViewInRect is called as an extension on itt, so targetView
                            // defaults to the tile.
                            if (itt.isViewInRect(visibleRect)) {
                                GlideImageLoader.getInstance().loadWithPlaceholders(
                                    context, images[0], 0, 0, 0, itt,
                                    options = Bundle().apply { putBoolean("asDrawable", true) }
                                )
                            }
                        }
                        // The tag under this key is cleared at bind, and no loader in this branch
                        // sets it again.
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageGalleryAltClickListener(images))
                    }
                    holder.getViewOrNull<ImageView>(R.id.iv_double_right)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.tag = Runnable {
                            if (itt.isViewInRect(visibleRect)) {
                                GlideImageLoader.getInstance().loadWithPlaceholders(
                                    context, images[1], 0, 0, 0, itt,
                                    options = Bundle().apply { putBoolean("asDrawable", true) }
                                )
                            }
                        }
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageSecondClickListener(images))
                    }
                } else {
                    // Three or more images: only indices 0 to 2 are bound here.
                    holder.getViewOrNull<View>(R.id.iv_single_one)?.visibility = View.GONE
                    holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.visibility = View.GONE
                    holder.getViewOrNull<View>(R.id.ll_three)?.visibility = View.VISIBLE
                    holder.getViewOrNull<ImageView>(R.id.iv_three_left)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.tag = Runnable {
                            if (itt.isViewInRect(visibleRect)) {
                                GlideImageLoader.getInstance().loadWithPlaceholders(
                                    itt.context, images[0], 0, 0, 0, itt,
                                    options = Bundle().apply { putBoolean("asDrawable", true) }
                                )
                            }
                        }
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageFirstClickListener(images))
                    }
                    holder.getViewOrNull<ImageView>(R.id.iv_three_top)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.tag = Runnable {
                            if (itt.isViewInRect(visibleRect)) {
                                GlideImageLoader.getInstance().loadWithPlaceholders(
                                    itt.context, images[1], 0, 0, 0, itt,
                                    options = Bundle().apply { putBoolean("asDrawable", true) }
                                )
                            }
                        }
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageSecondAltClickListener(images))
                    }
                    holder.getViewOrNull<ImageView>(R.id.iv_three_down)?.let { itt ->
                        itt.setImageResource(R.drawable.ic_community_default_v2)
                        itt.tag = Runnable {
                            if (itt.isViewInRect(visibleRect)) {
                                GlideImageLoader.getInstance().loadWithPlaceholders(
                                    itt.context, images[2], 0, 0, 0, itt,
                                    options = Bundle().apply { putBoolean("asDrawable", true) }
                                )
                            }
                        }
                        itt.setTag(2147483640, null)

                        itt.setOnClickListener(ImageThirdClickListener(images))
                    }
                }

                val tvImageCount = holder.getViewOrNull<TextView>(R.id.item_sum)
                // The total count appears only above three images, for example 5 images show three
                // tiles and the number 5.
                if (images.size > 3) {
                    tvImageCount?.apply { text = images.size.toString() }?.visibility = View.VISIBLE
                } else {
                    tvImageCount?.visibility = View.GONE
                }
            } else {
                // No images hides the grid and the counter.
                holder.getViewOrNull<FrameLayout>(R.id.fl_image_area)?.visibility = View.GONE
                holder.getViewOrNull<TextView>(R.id.item_sum)?.visibility = View.GONE
            }

            // 投票
            val flVoteArea = holder.getViewOrNull<FrameLayout>(R.id.fl_vote_area)
            val ivVoteArea = holder.getViewOrNull<ImageView>(R.id.iv_vote_area)
            // A vote post gets a web panel. The editor stays GONE while its page loads, and
            // VoteWebBridge.onPageLoadFinish shows it and then hides ivVoteArea.
            if (item.vote_id != null) {
                LogUtils.i(logTag() + " -> item.vote_id != null,voteID:" + item.vote_id)
                flVoteArea?.visibility = View.VISIBLE
                ivVoteArea?.visibility = View.VISIBLE
                val richEditor = holder.getViewOrNull<RichEditor>(LeleR.id.rich_Editor)
                richEditor?.visibility = View.GONE
                // Removes the previous bridge before adding a new one under the same name, so a
                // recycled editor talks to a bridge bound to this row's views. The context must be
                // a SlyActivity for the cast to succeed.
                richEditor?.removeJavascriptInterface("android")
                richEditor?.addJavascriptInterface(
                    VoteWebBridge(
                        context as SlyActivity,
                        richEditor,
                        ivVoteArea
                    ), "android"
                )
                LogUtils.i(logTag() + " -> setLoadURL")
                // Loads the vote id, with the post id as a query parameter.
                richEditor?.setLoadURL(ApiRequests.articleVoteUrl() + item.vote_id + "?postId=" + item.id)
            } else {
                flVoteArea?.visibility = View.GONE
            }

            // VB
            val flVBArea = holder.getViewOrNull<FrameLayout>(R.id.fl_vb_area)
            val ivVBArea = holder.getViewOrNull<ImageView>(R.id.iv_vb_area)
            // Same flow as the vote panel, with its own editor and a URL that also carries the
            // post's target_id as zoneId.
            if (item.vb_id != null) {
                LogUtils.i(logTag() + " -> item.vb_id != null,vbId:" + item.vb_id)
                flVBArea?.visibility = View.VISIBLE
                ivVBArea?.visibility = View.VISIBLE
                val richEditor = holder.getViewOrNull<RichEditor>(R.id.rich_editor_vb)
                richEditor?.visibility = View.GONE
                richEditor?.removeJavascriptInterface("android")
                richEditor?.addJavascriptInterface(
                    VoteWebBridge(
                        context as SlyActivity,
                        richEditor,
                        ivVBArea
                    ), "android"
                )
                LogUtils.i(logTag() + " -> setLoadURL")
                richEditor?.setLoadURL(
                    ApiRequests.webUrl("/commonh5/article/vb/") + item.vb_id + "?postId=" + item.id + "&zoneId=" + item.target_id
                )
            } else {
                flVBArea?.visibility = View.GONE
            }

        }
    }

    /**
     * Loads url as a Bitmap into imageView, then sizes the view by the bitmap's shape before
     * showing it. Null or empty urls load nothing, so the view keeps whatever the caller set.
     */
    fun loadSizedBitmap(context: Context, url: String?, imageView: ImageView) {
        // Skips loading for an Activity that is finishing or destroyed, where Glide.with would
        // fail.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        if (!ConvertUtils.isEmptyOrNullString(url)) {
            (imageView.getTag(R.id.iv_single_one) as? CustomTarget<*>)?.let {
                // The view's previous CustomTarget is kept in its tag under the R.id.iv_single_one
                // key. Clearing it stops an earlier request from putting an older bitmap into a
                // recycled view.
                Glide.with(context).clear(it)
            }
            // Also clears any request Glide attached to the view itself.
            Glide.with(context).clear(imageView)
            // DiskCacheStrategy.DATA caches the downloaded source data. The returned target is
            // stored so that the next call can clear it.
            imageView.setTag(R.id.iv_single_one, Glide.with(context).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(
                object : CustomTarget<Bitmap>() {
                    // Left empty, so the view keeps the bitmap after the request is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Landscape bitmaps get layout 0, portrait ones layout 1, and square ones
                        // layout 2.
                        when {
                            resource.width > resource.height -> {
                                // 横向图片
                                resizeImage(imageView, 0)
                            }
                            resource.width < resource.height -> {
                                // 竖向图片
                                resizeImage(imageView, 1)
                            }

                            else -> {
                                resizeImage(imageView, 2)
                            }
                        }
                        imageView.setImageBitmap(resource)
                        // Records which url the view now shows.
                        imageView.setTag(2147483640, url)
                    }

                }
            ))
        }
    }

    /**
     * Extension that returns true when the hit rect of targetView, which defaults to the receiver,
     * overlaps visRect vertically; horizontal position is ignored. For example, a hit rect with
     * top 100 and bottom 300 against a rect from 0 to 1920 returns true.
     */
    fun View?.isViewInRect(
        visRect: Rect?,
        targetView: View? = this
    ): Boolean {
        // A null view or rectangle counts as not visible.
        if (targetView == null || visRect == null) {
            return false
        }

        // An empty visRect or an empty hit rect, for example a view not yet laid out, returns
        // false.
        if (!visRect.isEmpty) {
            val tRect = Rect()
            // getHitRect gives coordinates in the parent's space, so the test measures the view's
            // position within its parent, not on the screen.
            targetView.getHitRect(tRect)
            if (!tRect.isEmpty) {
                // Touching edges count as overlap, because the comparisons are inclusive.
                if (tRect.top <= visRect.bottom && tRect.bottom >= visRect.top) {
                    return true
                } else if (tRect.bottom >= visRect.top && tRect.top <= visRect.bottom) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Sets the view's size from the shorter screen side and a layout index: 0 for landscape, 1 for
     * portrait, and anything else for square. With a short side of 1080 px and a density of 3,
     * landscape gives 1002 x 501.
     */
    fun resizeImage(view: ImageView, index: Int = 0) {
        val width = ViewUtils.getMinScreenSide()

        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        when (index) {
            0 -> {
                // Landscape: full width minus twice SizeUtils.dp2px(13f), with the height set to half the
                // width.
                layoutParams.width = width - SizeUtils.dp2px(13.0f) * 2
                layoutParams.height = (layoutParams.width * imageRatio).roundToInt()
            }
            1 -> {
                // Portrait: 56% of the width at a 3:4 ratio. For 1080, the width is round(604.8) =
                // 605 and the height round(806.67) = 807.
                layoutParams.width = (width * 0.56f).roundToInt()
                layoutParams.height = (layoutParams.width * 4.0f / 3.0f).roundToInt()
            }
            else -> {
                // Square: for 1080, the side is round(662.4) = 662.
                layoutParams.width = (width * imageTallRatio).roundToInt()
                layoutParams.height = layoutParams.width
            }
        }
        view.layoutParams = layoutParams
    }

    /**
     * Builds and shows a new actions popup anchored to v for the item at position; a null anchor
     * does nothing.
     */
    fun showMorePopup(v: View?, item: Data, position: Int) {
        if (v == null) {
            return
        }

        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.popup_gd_comment_more, null)
        val tvCollect = popupView.findViewById<TextView>(R.id.tv_collect)
        val tvUncollect = popupView.findViewById<TextView>(R.id.tv_uncollect)
        val tvEdit = popupView.findViewById<TextView>(R.id.tv_edit)
        val tvDelete = popupView.findViewById<TextView>(R.id.tv_delete)
        val tvReport = popupView.findViewById<TextView>(LeleR.id.tv_report)

        // Own posts hide Report. Edit stays only when the target status is 1. Other users' posts
        // hide Edit and Delete.
        if (item.self) {
            tvReport.visibility = View.GONE

            if (item.target?.status == 1) {
            } else {
                tvEdit.visibility = View.GONE
            }
        } else {
            tvEdit.visibility = View.GONE
            tvDelete.visibility = View.GONE
        }

        // Collect shows for items that are neither collected nor invalid; otherwise Uncollect
        // shows. Both send the same onCollectToggle event.
        val hideCollect = item.collected || (item.valid == false)
        if (hideCollect) {
            tvCollect.visibility = View.GONE
        } else {
            tvUncollect.visibility = View.GONE
        }

        // Each action closes the popup before notifying the listener.
        tvCollect.setOnClickListener { clicked ->
            dismissMorePopup()
            mOnPostClickListener?.onCollectToggle(item, position, clicked)
        }

        tvUncollect.setOnClickListener { clicked ->
            dismissMorePopup()
            mOnPostClickListener?.onCollectToggle(item, position, clicked)
        }

        tvEdit.setOnClickListener {
            dismissMorePopup()
            mOnPostClickListener?.onEditClick(item)
        }

        tvDelete.setOnClickListener {
            dismissMorePopup()
            mOnPostClickListener?.onDeleteClick(item)
        }

        tvReport.setOnClickListener { clicked ->
            dismissMorePopup()
            mOnPostClickListener?.onReportClick(item, position, clicked)
        }

        // Only the anchor's screen y is used for placement; its x is ignored.
        val xyLocation = IntArray(2)
        v.getLocationOnScreen(xyLocation)

        // A new popup is created on every open. morePopup is replaced without dismissing the old
        // one, so callers rely on the toggle logic to close it first.
        morePopup = PopupWindow(context)
        morePopup?.contentView = popupView
        morePopup?.apply {
            // The width follows the collected state, and the height follows whether Edit is shown:
            // 138 dp for own posts with target status 1, otherwise 96 dp.
            if (item.collected) {
                width = SizeUtils.dp2px(96.0f)
            } else {
                width = SizeUtils.dp2px(68.0f)
            }
            if (item.self) {
                if (item.target?.status == 1) {
                    height = SizeUtils.dp2px(138.0f)
                } else {
                    height = SizeUtils.dp2px(96.0f)
                }
            } else {
                height = SizeUtils.dp2px(96.0f)
            }
            // Not focusable and touchable outside, so an outside touch dismisses the popup and
            // still reaches the view underneath.
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            var popupY: Int = xyLocation[1]
            LogUtils.i("<performMorePopupClick> yPos before:$popupY")
            // If the popup's bottom would come within SizeUtils.dp2px(48f) of ScreenUtils.getAppScreenHeight(), it opens above the
            // anchor. Otherwise it opens below, at three quarters of the anchor's height.
            if (popupY + height > ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(48f)) {
                animationStyle = R.style.bottom_right_animation
                // For example, with a 2000 px app height, a 48 dp margin of 144 px, a height of
                // 288 px and an anchor at y=1700: 1700 + 288 = 1988 > 1856, so popupY = 1700 - 288
                // = 1412.
                popupY = xyLocation[1] - height
            } else {
                animationStyle = R.style.top_right_animation
                // Otherwise, an anchor at y=500 with a height of 60 px gives popupY = 500 + 45 =
                // 545.
                popupY = xyLocation[1] + v.height * 3 / 4
            }
            LogUtils.i("<performMorePopupClick> yPos after:$popupY")
            // Records the dismiss time that the more-button handler uses to detect a click that
            // arrives right after.
            setOnDismissListener {
                dismissTime = System.currentTimeMillis()
                popupShowing = false
            }
            // With RIGHT gravity the x offset is measured from the right edge, so the popup sits
            // one anchor width in from that edge.
            showAtLocation(v, Gravity.TOP or Gravity.RIGHT, (1.0f * v.width).toInt(), popupY)
        }
        // Set after showAtLocation; the dismiss listener sets it false again.
        popupShowing = true
    }

    /**
     * Safe to call when no popup is open.
     */
    fun dismissMorePopup() {
        morePopup?.dismiss()
        morePopup = null
        popupShowing = false
    }

    /**
     * Binds the follow button for item at the given data index. It is hidden in managing mode, on
     * own posts, and for users whose valid is false.
     */
    fun bindFollowButton(view: TextView?, item: Data, position: Int) {
        view?.let {
            view.visibility = if (managing || item.self || item.user?.valid == false) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // followedUser null counts as not followed.
            view.text = if (item.followedUser == true) "已关注" else "+ 关注"
            view.isSelected = (item.followedUser == true)

            // Replaces the click listener on every bind.
            view.setOnClickListener(AvatarClickListener(item, this, position))
        }
    }

    /**
     * Animates the star of the first data item whose id matches dataBean. Rows that are not on
     * screen return null views, and those steps are skipped.
     */
    fun playStarAnimation(dataBean: Data) {
        data.forEachIndexed { index, o ->
            if (o.id == dataBean.id) {
                Log.i(logTag(), "playStarAnimation:" + (headerLayoutCount + index))
                // getViewByPosition takes the adapter position, so the header count is added to
                // the data index.
                val lavStar = getViewByPosition(
                    headerLayoutCount + index,
                    LeleR.id.lav_star
                ) as LottieAnimationView?
                val ivStarStatus =
                    getViewByPosition(headerLayoutCount + index, LeleR.id.iv_star_status) as ImageView?
                val tvStarNum =
                    getViewByPosition(headerLayoutCount + index, LeleR.id.tv_star_num) as TextView?
                tvStarNum?.text = dataBean.star_num.toString()
                tvStarNum?.setTextColor(Color.parseColor("#F56F28"))
                // After one second the item is replaced at index, which rebinds the row with the
                // new star state. The post is skipped when the Lottie view is null.
                lavStar?.postDelayed({
                    setData(index, dataBean)
                }, 1000)
                AppUtil.startStarAnimation(lavStar, ivStarStatus)
                // Returns from playStarAnimation itself, because forEachIndexed is inline, so
                // later items with the same id are not touched.
                return
            }
        }
    }

    /**
     * Refreshes the follow state. Passing true rebinds every row; the default false rebinds only
     * the follow buttons of rows whose views are currently available.
     */
    fun refreshFollowWidget(followed: Boolean = false) {
        Log.i(logTag(), "refreshFollowWidget followed = $followed")
        if (followed) {
            notifyDataSetChanged()
        } else {
            data.forEachIndexed { index, o ->
                val followViewHolder =
                    getViewByPosition(headerLayoutCount + index, R.id.group_person_follow)
                // Rows without a view yield null, which bindFollowButton ignores.
                bindFollowButton(followViewHolder as? TextView, o, index)
            }
        }
    }

    /**
     * Refreshes the avatar frame from the current data and schedules an image pass, so rows that
     * appear without a scroll change still load.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val userItemAvatar = holder.getViewOrNull<Avatar>(LeleR.id.avatar)
        if (null != userItemAvatar) {
            // 刷新头像框
            val data = data.getOrNull(holder.bindingAdapterPosition - headerLayoutCount)
            // A position outside the data list, such as a header, gives null data, and the frame
            // is set from null values.
            userItemAvatar.setAvatarFrame(
                data?.user?.avatar_frame,
                data?.user?.status,
                8
            )
        }
        // Rows that come into view after a scroll, or at the first layout, are covered by this
        // call.
        scheduleImageLoad()
    }

    /**
     * Shortens the text to fit the view's width and ends it with "...》". It does nothing until the
     * view has a width, or when the text already fits.
     */
    private fun ellipsizeText(textView: TextView, str: String, adapter: CommunityGroupPostAdapter) {
        val textWidth = textView.paint.measureText(str)
        val canvasWidth = textView.width
        val charWidths = FloatArray(str.length)
        //  如果超出范围进行修改省略
        if (canvasWidth < textWidth && canvasWidth > 0) {
            textView.paint.getTextWidths(str, charWidths)
            // The budget starts at the widest character plus the width of "...", which leaves room
            // for the closing bracket added to the cut text.
            var acc =
                (charWidths.maxOrNull() ?: 0f) + textView.paint.measureText("...")

            var printable = 0
            // For example: width 300, a 20-character string at 20 px each, and "..." at 30 px. acc
            // starts at 50, reaches 310 at the 13th character, and printable is then 12, so 11
            // characters are kept plus "...》".
            charWidths.forEachIndexed { _, f ->
                acc += f
                if (acc > canvasWidth) {
                    // When only zero or one character fits, the text is left as it was.
                    if (printable > 1) {
                        textView.text = str.subSequence(0, printable - 1).toString() + "...》"
                    }
                    return
                }
                printable += 1
            }
        }
    }

    /**
     * JavaScript bridge for the vote and VB web pages. Its methods are called by the WebView on a
     * background thread, so any work on views is posted to the UI thread.
     */
    inner class VoteWebBridge(
        val hostActivity: SlyActivity,
        override val editor: RichEditor?,
        val voteView: View?
    ) :
        WebJsBridge(hostActivity, editor) {

        /**
         * Passes the raw JSON to the listener on the bridge thread.
         */
        @android.webkit.JavascriptInterface
        fun getVirtualKey(jsonDataString: String) {
            LogUtils.iTag(LOG_TAG, "getVirtualKey json=$jsonDataString")
            mOnPostClickListener?.onVirtualKey(jsonDataString)
        }

        @android.webkit.JavascriptInterface
        fun showBigImagePreview(jsonDataString: String) {
            LogUtils.iTag(LOG_TAG, "showBigImagePreview json=$jsonDataString")
            // Opens the preview on the top Activity, which must be a FragmentActivity, and does
            // nothing when there is none.
            val currentActivity = ActivityUtils.getTopActivity() ?: return
            currentActivity.runOnUiThread {
                openImagePreview(jsonDataString, currentActivity)
            }
        }

        // open image
        private fun openImagePreview(
            json: String,
            currentActivity: Activity
        ) {
            // Expects a JSON object with a string url field. A missing field, or a JSON null
            // result, opens nothing.
            val map = GsonUtils.fromJson(json, Map::class.java) ?: return
            val imageUrl = map["url"] as String?
            imageUrl?.let {
                AppUtil.showImagePreview(
                    (currentActivity as FragmentActivity),
                    imageUrls = listOf(imageUrl)
                )
            }
        }

        @android.webkit.JavascriptInterface
        fun useVirtualKey(jsonDataString: String) {
            LogUtils.iTag(LOG_TAG, "useVirtualKey json=$jsonDataString")
            mOnPostClickListener?.onUseVirtualKey(jsonDataString)
        }

        /**
         * Called by the page when it has loaded, to swap the placeholder image for the web
         * content.
         */
        @android.webkit.JavascriptInterface
        fun onPageLoadFinish() {
            // Uses the adapter's context, which must be an Activity for the cast to work.
            val currentActivity = this@CommunityGroupPostAdapter.context as Activity
            currentActivity.runOnUiThread {
                LogUtils.i("${logTag()} -> onPageLoadFinish")
                // Only the first call after a bind swaps the views; while the editor is already
                // visible, later calls change nothing.
                if (editor?.visibility == View.GONE) {
                    editor?.visibility = View.VISIBLE
                    // The placeholder is hidden 50 ms after the editor becomes visible.
                    Handler(Looper.getMainLooper()).postDelayed({
                        voteView?.visibility = View.GONE
                    }, 50)
                }
            }
        }

    }
}

/*
 * Renders a list of community posts in a RecyclerView, plus a title row that holds a horizontal
 * strip of relay rooms. For each bound row, convert fills in the author badges, counters, star
 * state, a one/two/three-plus image layout, and optional vote and vb web areas, and it routes
 * clicks to mOnPostClickListener using the row's data index. The "more" button opens a PopupWindow
 * that is tracked through morePopup, popupShowing and dismissTime, so a tap that closes the popup
 * does not reopen it. Single images are sized by reading the bitmap's aspect first. The web areas
 * talk back through the inner JsBridge class.
 */
package com.valvavia.sly.android.adapter.society

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.WebJsBridge
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.SocietyPersonLevel
import app.http.callback.ApiRequests
import listeners.PostActionListener
import listeners.ViewClickListener
import kotlin.math.roundToInt
import java.util.WeakHashMap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Row positions from the holder include header rows, so each click handler subtracts
 * headerLayoutCount to get the index into data; the callbacks therefore always receive a data
 * index, never a raw adapter position.
 */
class SocietyPostAdapter constructor(layouts: SparseIntArray, data: MutableList<Data>?) : StBaseAdapter<Data, BaseViewHolder>(layouts, data) {

    companion object {
        const val TAG = "CommunityGroupPostAdapter"
    }

    /**
     * Passed to the RoomRelayListAdapter built when the title row is bound; changing it has no
     * effect until that row is bound again.
     */
    var relayRooms: MutableList<RoomRelayListBean.Rows>? = null

    /**
     * Keyed by user id and looked up per row in convert; the setter rebinds every row so the level
     * badges and medals follow a newly loaded map.
     */
    var memberLevels: Map<Long, SocietyMemberLevelBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var mOnPostClickListener: PostActionListener? = null
    /**
     * Only performAvatarClicked reads this, so it blocks avatar clicks but leaves the other click
     * handlers working.
     */
    var clickDisabled = false//点击屏蔽
    /**
     * This and the next three flags are read only inside convert, so changing any of them takes
     * effect after the affected rows are rebound.
     */
    var showTop = false//展示置顶
    var showElite = false//展示精品
    var showGameName = true//展示游戏名
    var showSelfMark = true//展示本人标记
    /**
     * True while the more popup is open; performMoreItemClick reads it to decide between opening
     * and closing, and dismissMorePopup and the popup's dismiss listener set it back to false.
     */
    var popupShowing = false
    /**
     * At most one popup is held; dismissMorePopup clears this reference so a later tap builds a
     * fresh popup for the tapped row.
     */
    private var morePopup: PopupWindow? = null
    /**
     * clickTime and dismissTime are compared in performMoreItemClick to spot a tap that lands
     * within 200 ms of the popup closing.
     */
    private var clickTime: Long = 0
    private var dismissTime: Long = 0
    /**
     * The names do not match their use. widthRatio is the height-to-width factor for landscape
     * images, and heightRatio is the fraction of ScreenUtils.getAppScreenWidth() used as the side of a square image.
     */
    val widthRatio = 0.5f
    val heightRatio = 0.61333334f
    /**
     * Remembers the last path requested for each single-image view; rows are recycled, so an older
     * load that finishes late is ignored when its path no longer matches. Weak keys let entries go
     * away along with the views.
     */
    private val singleImagePaths = WeakHashMap<ImageView, String>()

    /**
     * Every visibility is set on both branches because holders are reused, so a value left from a
     * previous post would otherwise show up on this one.
     */
    override fun convert(holder: BaseViewHolder, item: Data) {
        // The title row gets only the room strip and returns early, so none of the post bindings
        // below run for it.
        if (item.itemType == Type.TITLE.ordinal) {
            holder.getViewOrNull<View>(R.id.society_room_all)?.setOnClickListener(RoomAllClickListener())
            holder.getViewOrNull<RecyclerView>(R.id.society_rooms)?.also { it ->
                it.setHasFixedSize(true)
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                val adapter = RoomRelayListAdapter(R.layout.item_view_society_room_relay, relayRooms)
                (ActivityUtils.getTopActivity() as? BaseActivity)?.also { act ->
                    act.getEmptyViewWithDefaults(R.mipmap.search_empty_icon, "暂时没有内容，稍后再来看看吧~")?.let { emptyView ->
                        adapter.setEmptyView(emptyView)
                    }
                }
                adapter.setOnItemClickListener(RoomItemClickListener(adapter))
                it.adapter = adapter
            }
            return
        }

        // A status of 1 shows user_status and hides the level badge, medal and member icon; it
        // also changes the colour argument for the name from 1 to 4.
        val isNormal = item.user?.status == 1

        holder.getViewOrNull<View>(R.id.user_status)?.let {
            it.visibility = if (isNormal) View.VISIBLE else View.GONE
        }

        // Null when no level map is loaded yet or the post has no user id; in that case both the
        // level badge and the medal stay hidden.
        var study = memberLevels?.let {
            item.user?.id?.let {
                memberLevels!![it]
            }
        }

        // 用户等级&荣誉勋章
        holder.getViewOrNull<SocietyPersonLevel>(R.id.society_honor_level)?.run {
            // The badge also needs a level entry for this user; without one, setLevel still
            // receives 0 and an empty name.
            visibility = if (study != null && !isNormal) View.VISIBLE else View.GONE
            setLevel(study?.level ?: 0, study?.levelName ?: "")
            setOnClickListener {
                item?.user?.id?.let {
                    mOnPostClickListener?.onLevelClicked(it)
                }
            }
        }
        holder.getViewOrNull<ImageView>(R.id.society_interact_mark)?.run {
            if (study != null && !TextUtils.isEmpty(study.medalIcon) && !isNormal) {
                visibility = View.VISIBLE
                GlideImageLoader.getInstance().loadWithCache(context, study.medalIcon, this, cacheStrategy = DiskCacheStrategy.RESOURCE)
            } else {
                visibility = View.GONE
            }
        }

        // An explicit false shows the deleted placeholder, and its delete button reports through
        // onMoreItemClicked. A null valid is handled like a valid post.
        if (item.valid == false) {
            holder.itemView.setOnClickListener(null)
            holder.getViewOrNull<View>(R.id.iv_content_view)?.visibility = View.GONE
            holder.getViewOrNull<View>(R.id.iv_delete_view)?.visibility = View.VISIBLE
            val delete = holder.getViewOrNull<TextView>(R.id.iv_delete_view_delete)
            if (delete != null) {
                delete.visibility = View.VISIBLE
                delete.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        // bindingAdapterPosition is read when the click happens, not when the row
                        // is bound, so the index stays correct after rows above it are inserted or
                        // removed.
                        mOnPostClickListener?.onMoreItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                    }
                })
            }
        } else {
            // Valid posts make the whole row open the post; the title, summary, reply count and
            // single image below register the same onItemClicked call.
            holder.itemView.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    mOnPostClickListener?.onItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                }
            })
            holder.getViewOrNull<TextView>(R.id.iv_delete_view_delete)?.visibility = View.GONE
            holder.getViewOrNull<View>(R.id.iv_content_view)?.visibility = View.VISIBLE
            holder.getViewOrNull<View>(R.id.iv_delete_view)?.visibility = View.GONE

            // Only flag values 2 and 3 show the tag, each with a different image, and only when
            // showElite is set; every other value hides it.
            val flag = item.flag
            holder.getViewOrNull<View>(R.id.iv_elite)?.also {
                if (showElite && (flag == 2 || flag == 3)) {
                    it.visibility = View.VISIBLE
                    holder.getViewOrNull<ImageView>(R.id.iv_elite)?.apply {
                        if (flag == 2) {
                            setImageResource(R.mipmap.iv_comment_cream_tag)
                        } else {
                            setImageResource(R.mipmap.iv_comment_high_quality_tag)
                        }
                    }
                } else {
                    it.visibility = View.GONE
                }
            }
            holder.getViewOrNull<ImageView>(R.id.iv_top_tag)?.let {
                it.visibility = if (showTop && item.top == 1) View.VISIBLE else View.GONE
            }

            // The drawable is cleared before loading so a recycled avatar doesn't show the
            // previous author while the new image is fetched.
            holder.getViewOrNull<Avatar>(R.id.avatar)?.getChildView(Avatar.AVATAR)?.let {
                (it as ImageView).let { imgAvy ->
                    imgAvy.setImageDrawable(null)
                    GlideImageLoader.getInstance().loadWithCache(context, item.user?.avatar, imgAvy, R.drawable.place_holder_avatar)
                }
            }
            holder.getViewOrNull<Avatar>(R.id.avatar)?.let {
                it.setAvatarFrame(item.user?.avatar_frame, item.user?.status)
            }
            // A remark name stored for this user id replaces the nickname when the database
            // returns one; otherwise the nickname is shown.
            item.user?.let {
                it.nickname?.let { nickname ->
                    // 获取对应userId的remark信息
                    val remarkData =  RemarkDatabase.getInstance()?.getRemarkName(item.user?.id, nickname)
                    val name = remarkData?:nickname
                    SpanUtils.with(holder.getViewOrNull<TextView>(R.id.tv_user_name))
                        .append(name)
                        .setForegroundColor(
                            AppUtil.getMemberColor(
                                context,
                                item.user?.member_using,
                                if (isNormal) 4 else 1,
                                R.color.color_333333
                            )
                        )
                        .create()
                }
            }
            // The image level comes from member_using, but the icon is shown only when
            // member_using is non-empty and the status is not 1.
            holder.getViewOrNull<ImageView>(R.id.user_member)?.let {
                it.setImageLevel(AppUtil.getMemberLevelByType(item.user?.member_using))
                it.visibility = if (TextUtils.isEmpty(item.user?.member_using) || isNormal) View.GONE else View.VISIBLE
            }
            holder.getViewOrNull<ImageView>(R.id.iv_self)?.let {
                it.visibility = if (showSelfMark && item.self) View.VISIBLE else View.GONE
            }
            holder.getViewOrNull<TextView>(R.id.tv_create_time)?.let {
                it.text = AppUtil.formatUpdateDate(item.updated_at)
            }

            // The position is computed at bind time and passed to FollowClickListener, unlike the
            // click handlers above, which read it when the click happens.
            holder.getViewOrNull<TextView>(R.id.group_person_follow)?.let {
                val position = holder.bindingAdapterPosition - headerLayoutCount
                bindFollowButton(it, item, position)
            }
            holder.getViewOrNull<TextView>(R.id.tv_view)?.let {
                it.text = AppUtil.formatLargeCount(item.view_num)
            }
            holder.getViewOrNull<TextView>(R.id.tv_comment_reply_num)?.let {
                it.text = AppUtil.formatLargeCount(item.reply_num)
                it.setOnClickListener { v ->
                    mOnPostClickListener?.onItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                }
            }
            holder.getViewOrNull<LinearLayout>(R.id.vg_star)?.let {
                it.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onStarClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                    }
                })
            }
            holder.getViewOrNull<TextView>(R.id.tv_star_num)?.let {
                it.text = AppUtil.formatLargeCount(item.star_num)
            }
            if (item.stared) {
                holder.getViewOrNull<TextView>(R.id.tv_star_num)?.setTextColor(Color.parseColor("#F56F28"))
                holder.getViewOrNull<ImageView>(R.id.iv_star_status)?.setImageResource(R.mipmap.gd_comment_stared_tag)
            } else {
                holder.getViewOrNull<TextView>(R.id.tv_star_num)?.setTextColor(Color.parseColor("#959AA5"))
                holder.getViewOrNull<ImageView>(R.id.iv_star_status)?.setImageResource(R.mipmap.gd_comment_star_tag_gray)
            }

            //列表更多操作
            holder.getViewOrNull<ImageView>(R.id.iv_more_oper)?.let {
                it.setOnClickListener { v ->
                    performMoreItemClick(holder, item, v)
                }
            }
            //头像点击
            holder.getViewOrNull<Avatar>(R.id.avatar)?.also {
                it.setOnClickListener { v ->
                    performAvatarClicked(item, v)
                }
            }

            //游戏相关信息
            val gameName = item.target?.name
            // Without a target name, or with showGameName off, the game strip is made INVISIBLE
            // instead of GONE, so it still takes up its space in the layout.
            if (gameName != null && showGameName) {
                holder.getViewOrNull<LinearLayout>(R.id.tv_bottom_game_view)?.let {
                    it.visibility = View.VISIBLE
                }
                holder.getViewOrNull<TextView>(R.id.tv_bottom_game_name)?.let {
                    val desc = "《${gameName}》"
                    it.text = desc
                    it.contentDescription = desc
                    // The listener runs once just before the next draw, when the text view has
                    // been measured, and then removes itself.
                    OneShotPreDrawListener.add(it, GameNamePreDraw(it, it, desc, this))
                    it.setOnClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            mOnPostClickListener?.onGameClicked(item.target?.id ?: 0L)
                        }
                    })
                }
            } else {
                holder.getViewOrNull<LinearLayout>(R.id.tv_bottom_game_view)?.let {
                    it.visibility = View.INVISIBLE
                }
            }

            //内容信息
            holder.getViewOrNull<TextView>(R.id.tv_title)?.let {
                // Only the first line of the title is shown; an empty or null title hides the view
                // entirely.
                it.text = ConvertUtils.trimToFirstLine(item.title?:"")
                it.visibility = if(TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE
                it.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                    }
                })
            }
            holder.getViewOrNull<TextView>(R.id.tv_comment)?.also {ko->
                val summ = ConvertUtils.trimToFirstLine(item.summ?:"") as String
                AppUtil.setSummaryWithTopics(ko, summ)
                // As with the game name, the summary gets one pass after measuring, once the text
                // and topics have been set.
                OneShotPreDrawListener.add(ko, CommentPreDraw(ko, ko))
                ko.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        mOnPostClickListener?.onItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                    }
                })
            }
            //简介内中间图片信息
            holder.getViewOrNull<FrameLayout>(R.id.fl_image_area)?.visibility = View.GONE
            // The image area was hidden just above, so posts with a null or empty list end up with
            // no image area, whatever the recycled holder showed before.
            item.images?.run {
                if (isNotEmpty()) {
                    holder.getViewOrNull<FrameLayout>(R.id.fl_image_area)?.let {
                        it.visibility = View.VISIBLE
                    }
                    when {
                        // One image uses loadImage, which resizes the view to the image's aspect
                        // before showing it; the click listener set first is then replaced by
                        // SinglePreviewListener.
                        size == 1 -> {
                            holder.getViewOrNull<View>(R.id.iv_single_one)?.let {
                                it.visibility = View.VISIBLE
                            }
                            holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<View>(R.id.ll_three)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<View>(R.id.iv_single_one)?.let { img ->
                                img.visibility = View.VISIBLE
                                img.setOnClickListener(object : ViewClickListener() {
                                    override fun onViewClick(v: View?) {
                                        mOnPostClickListener?.onItemClicked(item, holder.bindingAdapterPosition - headerLayoutCount, v)
                                    }
                                })
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_single_one)?.apply {
                                this@run.get(0)?.also { imageUrl ->
                                    loadImage(this@SocietyPostAdapter.context, imageUrl, this)
                                }
                                setOnClickListener(SinglePreviewListener(this@run))
                            }
                        }

                        // Two images are shown side by side in fixed views; each side starts from
                        // the default drawable and gets its own preview listener for index 0 or 1.
                        size == 2 -> {
                            holder.getViewOrNull<View>(R.id.iv_single_one)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.let {
                                it.visibility = View.VISIBLE
                            }
                            holder.getViewOrNull<View>(R.id.ll_three)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_double_left)?.let { img ->
                                img.setImageResource(R.drawable.ic_community_default_v2)
                                GlideImageLoader.getInstance().displayWithRes(context, this@run.get(0), img, R.drawable.ic_community_default_v2)
                                img.setOnClickListener(DoublePreviewLeftListener(this@run))
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_double_right)?.let { img ->
                                img.setImageResource(R.drawable.ic_community_default_v2)
                                GlideImageLoader.getInstance().displayWithRes(context, this@run.get(1), img, R.drawable.ic_community_default_v2)
                                img.setOnClickListener(DoublePreviewRightListener(this@run))
                            }
                        }

                        else -> {
                            // Three or more images fill the left, top and down slots through
                            // pre-draw listeners; with five images, the three slots are shown and
                            // item_sum reads "5".
                            holder.getViewOrNull<View>(R.id.iv_single_one)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<LinearLayout>(R.id.ll_double)?.let {
                                it.visibility = View.GONE
                            }
                            holder.getViewOrNull<View>(R.id.ll_three)?.let {
                                it.visibility = View.VISIBLE
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_three_left)?.let { iv ->
                                OneShotPreDrawListener.add(iv, ThreeLeftPreDraw(iv, this@SocietyPostAdapter, iv, this@run))
                                iv.setOnClickListener(ThreeLeftPreviewListener(this@run))
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_three_top)?.let { iv ->
                                OneShotPreDrawListener.add(iv, ThreeTopPreDraw(iv, this@SocietyPostAdapter, iv, this@run))
                                iv.setOnClickListener(ThreeTopPreviewListener(this@run))
                            }
                            holder.getViewOrNull<ImageView>(R.id.iv_three_down)?.let { iv ->
                                OneShotPreDrawListener.add(iv, ThreeDownPreDraw(iv, this@SocietyPostAdapter, iv, this@run))
                                iv.setOnClickListener(ThreeDownPreviewListener(this@run))
                            }
                            // item_sum shows the total image count only when the count is greater
                            // than three, so exactly three images show no counter.
                            if (size > 3) {
                                holder.getViewOrNull<TextView>(R.id.item_sum)?.let {
                                    it.setText("${this.size}")
                                    it.visibility = View.VISIBLE
                                }
                            } else {
                                holder.getViewOrNull<TextView>(R.id.item_sum)?.let {
                                    it.visibility = View.GONE
                                }
                            }
                        }
                    }
                } else {
                    holder.getViewOrNull<FrameLayout>(R.id.fl_image_area)?.let {
                        it.visibility = View.GONE
                    }
                }
            }

            val flVote = holder.getViewOrNull<FrameLayout>(R.id.fl_vote_area)
            val ivVote = holder.getViewOrNull<ImageView>(R.id.iv_vote_area)
            // For vote_id 7 on post 42, the page loaded is articleVoteUrl() followed by
            // "7?postId=42". The web view stays hidden and iv_vote_area stays visible until the
            // page reports that it has finished loading.
            if (item.vote_id != null) {
                LogUtils.i("${logTag()} -> item.vote_id != null,voteID:${item.vote_id}")
                flVote?.visibility = View.VISIBLE
                ivVote?.visibility = View.VISIBLE

                val richEditor = holder.getViewOrNull<RichEditor>(R.id.rich_Editor)
                richEditor?.visibility = View.GONE
                // The "android" interface is removed before it is added again, so a reused web
                // view is bridged to this row's vote image rather than the previous row's.
                richEditor?.removeJavascriptInterface("android")
                richEditor?.addJavascriptInterface(
                    JsBridge(this.context as SlyActivity, richEditor, ivVote),
                    "android"
                )
                LogUtils.i("${logTag()} -> setLoadURL")
                richEditor?.setLoadURL("${ApiRequests.articleVoteUrl()}${item.vote_id}?postId=${item.id}",)
            } else {
                flVote?.visibility = View.GONE
            }

            val bbVote = holder.getViewOrNull<FrameLayout>(R.id.fl_vb_area)
            val ivBb = holder.getViewOrNull<ImageView>(R.id.iv_vb_area)
            // Same flow as the vote area, but the URL also carries the zone as target_id, and the
            // bridge hides iv_vb_area once its page has loaded.
            if (item.vb_id != null) {
                LogUtils.i("${logTag()} -> item.vb_id != null,vbId:${item.vb_id}")
                bbVote?.visibility = View.VISIBLE
                ivBb?.visibility = View.VISIBLE
                val richEditorVb = holder.getViewOrNull<RichEditor>(R.id.rich_editor_vb)
                richEditorVb?.visibility = View.GONE
                richEditorVb?.removeJavascriptInterface("android")
                richEditorVb?.addJavascriptInterface(
                    JsBridge(this.context as SlyActivity, richEditorVb, ivBb),
                    "android"
                )
                LogUtils.i("${logTag()} -> setLoadURL")
                richEditorVb?.setLoadURL( "${ApiRequests.webUrl("/commonh5/article/vb/")}${item.vb_id}?postId=${item.id}&zoneId=${item.target_id}")
            } else {
                bbVote?.visibility = View.GONE
            }
        }
    }

    /**
     * The avatar frame is applied again each time a row is attached, with an extra argument of 8
     * that convert does not pass.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.getViewOrNull<Avatar>(R.id.avatar)?.let {
            // getOrNull covers a holder with no position, where the computed index is negative;
            // the frame is then set with null values.
            val item = data.getOrNull(holder.bindingAdapterPosition - headerLayoutCount)
            it.setAvatarFrame(item?.user?.avatar_frame, item?.user?.status, 8)
        }
    }

    /**
     * With followed true, every row is rebound. Otherwise, only the follow buttons are rebound in
     * place, and rows that have no view return null, which bindFollowButton skips.
     */
    fun refreshFollowWidget(followed: Boolean = false) {
        Log.i(logTag(), "refreshFollowWidget followed = $followed")
        if (followed) {
            notifyDataSetChanged()
        } else {
            data.forEachIndexed { index, comment ->
                val followView = getViewByPosition(headerLayoutCount + index, R.id.group_person_follow)
                bindFollowButton(followView as? TextView, comment, index)
            }
        }
    }

    /**
     * isSelected mirrors followedUser, so a selector background can style the followed state; a
     * null followedUser counts as not followed.
     */
    private fun bindFollowButton(tvView: TextView?, comment: Data, position: Int) {
        tvView?.run {
            visibility = View.GONE
            text = if (comment.followedUser == true) "已关注" else "+ 关注"
            isSelected = comment.followedUser == true
            // Each bind attaches a new FollowClickListener, so the item and position it holds
            // always match the row's latest bind.
            setOnClickListener(FollowClickListener(comment, this@SocietyPostAdapter, position))
        }
    }

    /**
     * A tap outside the open popup (which includes the more button itself) dismisses it first. The
     * dismiss listener stamps dismissTime and clears popupShowing, so a click arriving within 200
     * ms flips popupShowing back to true and takes the dismiss branch instead of reopening the
     * popup.
     */
    private fun performMoreItemClick(holder: BaseViewHolder, item: Data, v: View?) {
        clickTime = System.currentTimeMillis()
        if (clickTime - dismissTime < 200) {
            popupShowing = !popupShowing
        }
        // With a fresh popup, popupShowing is false and the popup is shown; a second tap more than
        // 200 ms after the last dismissal, while the popup is still open, takes this branch and
        // closes it.
        if (popupShowing) {
            dismissMorePopup()
        } else {
            showMorePopup(holder.getViewOrNull<ImageView>(R.id.iv_more_oper), item, holder.bindingAdapterPosition - headerLayoutCount)
        }
    }

    /**
     * The content is inflated with no parent because the popup window provides its own container.
     */
    private fun showMorePopup(view: View?, item: Data, position: Int) {
        if (view == null) return

        @SuppressLint("InflateParams") val layout = LayoutInflater.from(context).inflate(R.layout.popup_gd_comment_more, null)
        val tvCollect: TextView = layout.findViewById(R.id.tv_collect)
        val tvUncollect: TextView = layout.findViewById(R.id.tv_uncollect)
        val tvEdit: TextView = layout.findViewById(R.id.tv_edit)
        val tvDelete: TextView = layout.findViewById(R.id.tv_delete)
        val tvReport: TextView = layout.findViewById(R.id.tv_report)

        // The author's own posts show edit and delete and hide report; everyone else's hide edit
        // and delete.
        if (item.self) {
            tvReport.visibility = View.GONE
            tvDelete.visibility = View.VISIBLE
        } else {
            tvEdit.visibility = View.GONE
            tvDelete.visibility = View.GONE
        }
        // Exactly one of collect and uncollect stays visible: uncollect when the post is collected
        // or invalid, and collect otherwise.
        if (item.collected || item.valid == false) {
            tvCollect.visibility = View.GONE
        } else {
            tvUncollect.visibility = View.GONE
        }
        // Collect and uncollect both go to onMoreItemClicked with the same arguments, so the
        // item's collected state is all that tells them apart.
        tvCollect.setOnClickListener { v: View -> performCollectClick(item, position, v) }
        tvUncollect.setOnClickListener { v: View -> performUncollectClick(item, position, v) }
        tvEdit.setOnClickListener { v: View -> performEditClick(item, v) }
        tvDelete.setOnClickListener { v: View -> performDeleteClick(item, v) }
        tvReport.setOnClickListener { v: View -> performReportClick(item, position, v) }

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        //初始化 PopupWindow
        morePopup = PopupWindow(context)
        morePopup!!.contentView = layout
        // The size is fixed rather than measured: 96 dp wide when collected, otherwise 68 dp, and
        // 138 dp tall for the author's own posts, otherwise 96 dp.
        if (item.collected) {
            morePopup!!.width = SizeUtils.dp2px(96f)
        } else {
            morePopup!!.width = SizeUtils.dp2px(68f)
        }
        if (item.self) {
            morePopup!!.height = SizeUtils.dp2px(138f)
        } else {
            morePopup!!.height = SizeUtils.dp2px(96f)
        }
        // With focus off and outside touch on, a tap elsewhere closes the popup without stealing
        // key focus; the transparent background lets outside touches reach the dismiss logic.
        morePopup!!.isFocusable = false
        morePopup!!.isOutsideTouchable = true
        morePopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        var yPos = location[1]
        LogUtils.i("<performMorePopupClick> yPos before:$yPos")
        // If the popup's bottom would pass ScreenUtils.getAppScreenHeight() minus a margin of 48, it opens above the
        // button. Otherwise it opens below, starting three quarters of the way down the button.
        if (yPos + morePopup!!.height > ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(48f)) {
            morePopup!!.animationStyle = R.style.bottom_right_animation
            // With a screen 2400 px tall at density 3, the limit is 2400 - 144 = 2256; a 414 px
            // popup under a button at y 2000 would reach 2414, so it opens at 2000 - 414 = 1586.
            yPos = location[1] - morePopup!!.height
        } else {
            morePopup!!.animationStyle = R.style.top_right_animation
            yPos = location[1] + view.height * 3 / 4
        }
        LogUtils.i("<performMorePopupClick> yPos after:$yPos")
        // Every way the popup closes, outside taps included, records dismissTime here, which
        // performMoreItemClick uses in its 200 ms check.
        morePopup!!.setOnDismissListener {
            dismissTime = System.currentTimeMillis()
            popupShowing = false
        }
        // With TOP|RIGHT gravity, x is measured from the right edge of the screen, so the popup is
        // offset inward by one button width.
        morePopup!!.showAtLocation(view, Gravity.TOP or Gravity.RIGHT, (1f * view.width) .toInt(), yPos)
        popupShowing = true
    }

    //头像-----------------------------------------------------------------------------------------------
    private fun performAvatarClicked(item: Data, v: View?) {
        // The author must be marked valid; a null valid is treated the same as false.
        if (!clickDisabled && item.user?.valid == true) {
            mOnPostClickListener?.onAvatarClicked(item)
        }
    }

    //点赞------------------------------------------------------------------------------------------
    fun playStarAnimation(commentData: Data?) {
        // Only the first row whose id matches is updated; a post that is not in data is ignored.
        if (commentData == null) {
            return
        }
        // The count and orange colour are applied to the visible views at once. The data item at
        // index i is swapped for commentData after 1000 ms, and that delayed step is posted on the
        // Lottie view, so it never happens when that view is null.
        for (i in data.indices) {
            if (data[i].id == commentData.id) {
                Log.i(logTag(), "playStarAnimation:${headerLayoutCount + i}")
                val lottieStarView =
                    getViewByPosition(headerLayoutCount + i, R.id.lav_star) as LottieAnimationView?
                val imageViewStar = getViewByPosition(
                    headerLayoutCount + i, R.id.iv_star_status
                ) as ImageView?
                val textStarNum =
                    getViewByPosition(headerLayoutCount + i, R.id.tv_star_num) as TextView?
                textStarNum?.text = commentData.star_num.toString()
                textStarNum?.setTextColor(Color.parseColor("#F56F28"))

                lottieStarView?.postDelayed({ setData(i, commentData) }, 1000)
                AppUtil.playLottieWithFallback(lottieStarView, imageViewStar)
                break
            }
        }
    }

    //编辑或删除-------------------------------------------------------------------------------------------
    private fun performDeleteClick(item: Data, view: View) {
        // Each popup action closes the popup before calling the listener, so popupShowing is
        // already false when the listener runs.
        dismissMorePopup()
        mOnPostClickListener?.onDeleteClicked(item)
    }

    private fun performEditClick(item: Data, view: View) {
        dismissMorePopup()
        mOnPostClickListener?.onEditClicked(item)
    }

    //举报--------------------------------------------------------------------------------------------------
    private fun performReportClick(item: Data, position: Int, v: View?) {
        dismissMorePopup()
        mOnPostClickListener?.onReportClicked(item, position, v)
    }

    //收藏操作--------------------------------------------------------------------------------------------------
    private fun performCollectClick(item: Data, position: Int, v: View?) {
        dismissMorePopup()
        mOnPostClickListener?.onMoreItemClicked(item, position, v)
    }

    private fun performUncollectClick(item: Data, position: Int, v: View?) {
        dismissMorePopup()
        mOnPostClickListener?.onMoreItemClicked(item, position, v)
    }

    /**
     * Calling dismiss also fires the dismiss listener set in showMorePopup, which stamps
     * dismissTime; popupShowing is cleared here as well, for the case where no popup exists.
     */
    private fun dismissMorePopup() {
        if (morePopup != null) {
            morePopup!!.dismiss()
            morePopup = null
        }
        popupShowing = false
    }

    //评论图片信息加载-------------------------------------------------------------------------------------------
    private fun loadImage(context: Context, path: String, imgView: ImageView) {
        // A finishing or destroyed activity returns before Glide is called, and the view keeps
        // whatever image it already had.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        imgView.run {
            // The path is recorded before the request starts, so a rebind of this view with
            // another path makes this request's callback return early.
            singleImagePaths[imgView] = path
            setImageResource(R.drawable.ic_community_default_v2)
            // The bitmap loaded here is used only to read its width and height for
            // applyImageLayout; the image that is actually shown is loaded again below.
            Glide.with(context)
                .asBitmap()
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        // Checks for a stale result: the view was bound to a different path while
                        // this load was running.
                        if (singleImagePaths[imgView] != path) return
                        // Width greater than height counts as landscape, smaller as portrait, and
                        // equal as square.
                        when {
                            resource.width > resource.height -> {
                                //横屏
                                applyImageLayout(imgView, 0)
                            }

                            resource.width < resource.height -> {
                                //竖屏
                                applyImageLayout(imgView, 1)
                            }

                            else -> {
                                //方正
                                applyImageLayout(imgView, 2)
                            }
                        }
                        // The display is posted so it runs after the new layout params are
                        // applied, and the path is checked again because the view may have been
                        // rebound in the meantime.
                        imgView.post {
                            if (singleImagePaths[imgView] == path) {
                                GlideImageLoader.getInstance().displayWithRes(context, path, imgView, R.drawable.ic_community_default_v2)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Type 0 (landscape) takes the full width less two margins, at half that height. Type 1
     * (portrait) takes 0.56 of the width at 4:3. Any other type is a square 0.61333334 of the
     * width. With ScreenUtils.getAppScreenWidth() = 1080: portrait gives 605 x 807 and square gives 662 x 662.
     */
    private fun applyImageLayout(view: ImageView, type: Int = 0) {
        // The width comes from the whole app screen, not the parent view, so the sizes below don't
        // depend on the row's padding.
        val screenW = ScreenUtils.getAppScreenWidth()
        val layoutParams = view.layoutParams
        when (type) {
            0 -> {
                // With a screen 1080 px wide at density 3, the margins take 2 * 39 = 78 px, giving
                // 1002 px wide and round(1002 * 0.5) = 501 px high.
                layoutParams.width = screenW - 2 * SizeUtils.dp2px(13f)
                layoutParams.height = (layoutParams.width * widthRatio).roundToInt()
            }

            1 -> {
                layoutParams.width = (screenW * 0.56f).roundToInt()
                layoutParams.height = (layoutParams.width * 4f / 3f).roundToInt()
            }

            else -> {
                layoutParams.width = (screenW * heightRatio).roundToInt()
                layoutParams.height = layoutParams.width
            }
        }
        view.layoutParams = layoutParams
    }

    /**
     * One bridge is created per web area on each bind, and each holds the editor and placeholder
     * view of the row it was created for. The page calls its methods through the "android" name.
     */
    inner class JsBridge(
        val hostActivity: SlyActivity,
        private val richEditor: RichEditor?,
        val voteArea: View?
        ) : WebJsBridge(hostActivity, richEditor) {
        override val editor: RichEditor?
            get() = richEditor

        /**
         * getVirtualKey and useVirtualKey pass the page's raw JSON straight to the listener
         * without parsing it and do nothing when no listener is set.
         */
        @JavascriptInterface
        fun getVirtualKey(json: String) {
            LogUtils.iTag("CommunityGroupPostAdapter", "getVirtualKey json=$json")
            mOnPostClickListener?.onVirtualKeyRequested(json)
        }

        @JavascriptInterface
        fun useVirtualKey(json: String) {
            LogUtils.iTag("CommunityGroupPostAdapter", "useVirtualKey json=$json")
            mOnPostClickListener?.onVirtualKeyUsed(json)
        }

        /**
         * JavascriptInterface methods run on a background thread of the WebView, so showing the
         * preview is moved to the UI thread of the top activity.
         */
        @JavascriptInterface
        fun showBigImagePreview(json: String) {
            LogUtils.iTag("CommunityGroupPostAdapter", "showBigImagePreview json=$json")
            // Without an activity from ActivityUtils.getTopActivity(), the preview request is dropped.
            val activity = ActivityUtils.getTopActivity() ?: return
            activity.runOnUiThread { openImagePreview(json, activity) }
        }

        /**
         * The JSON must parse to an object with a string "url"; in any other case the method
         * returns without showing anything.
         */
        private fun openImagePreview(json: String, activity: Activity) {
            val map =
                GsonUtils.fromJson(json, Map::class.java) as Map<*, *>? ?: return
            val imgUrl = map["url"] as String? ?: return
            AppUtil.showImagePreview(activity as FragmentActivity, imageUrls = listOf(imgUrl))
        }

        /**
         * Reached when the loaded page calls back; the view changes that follow are posted to the
         * UI thread of the adapter's context, which is cast to Activity.
         */
        @JavascriptInterface
        fun onPageLoadFinish() {
            val activity = this@SocietyPostAdapter.context as Activity
            activity.runOnUiThread { postPageReady(this@SocietyPostAdapter, this) }
        }

        /**
         * The editor is revealed only if it is still GONE, so a second load callback for the same
         * row does nothing.
         */
        private fun postPageReady(adapter: SocietyPostAdapter, instance: JsBridge) {
            LogUtils.i("${adapter.logTag()} -> onPageLoadFinish")
            val editor = instance.editor
            if (editor != null && editor.visibility == View.GONE) {
                editor.visibility = View.VISIBLE
                // The placeholder is hidden 50 ms after the web view becomes visible, so the area
                // does not go blank in between.
                Handler(Looper.getMainLooper()).postDelayed({
                    hideVoteArea(instance)
                }, 50)
            }
        }

        private fun hideVoteArea(instance: JsBridge) {
            instance.voteArea?.visibility = View.GONE
        }

    }

}

package com.valvavia.sly.android.activity

import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.valvavia.sly.android.util.RequestListener
import com.google.gson.JsonObject
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameDetailCommentCenterAdapter
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.GameRoomBean
import com.valvavia.sly.android.bean.comment.GameCommentListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.SimpleAttachPopup
import com.valvavia.sly.android.event.GameStatusEvent
import com.valvavia.sly.android.fragment.GameDetailRankingFragment
import com.valvavia.sly.android.fragment.GameDetailRoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.widget.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.target.Target
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import listeners.ViewClickListener

class GameDetailActivity : BaseStartGameActivity() {

    var roomListFragment: Fragment? = null
    var rankingFragment: Fragment? = null

    var isFloatBallShown = false
    var callPlay = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        loadGameDetail()
    }

    /**
     * 游戏详情接口返回
     */
    fun onGameDetailLoaded(item: ResponseItem<GameDetailBean>?, status: Int) {
        // This may set mGameDetail to null. The calls below use safe access, and bindGameInfo
        // returns early on null.
        mGameDetail = item?.data
        updateCommentState()
        clearMarketGameInfo()
        LogUtils.iTag("SlyApp-GameDetailActivity", "post GameStatusEvent to BaseStartGameActivity")
        // The event is posted after mGameDetail is replaced, so it follows the new data.
        EventBus.getDefault().post(GameStatusEvent())
        GlideImageLoader.getInstance().loadImage(
            this,
            mGameDetail?.image,
            findViewById(R.id.iv_game_head)
        )
        Glide.with(this)
            .load(mGameDetail?.image_vertical)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    if (resource != null) {
                        // View updates from this callback are handed to the main thread, here and
                        // through the post below.
                        runOnUiThread { findViewById<RoundedImageView>(R.id.game_img).setImageDrawable(resource) }
                        val color = resources.getColor(R.color.black_40)
                        val cd = ColorDrawable(color)
                        val bitmap = resource.toBitmap(
                            resource.intrinsicWidth,
                            resource.intrinsicHeight
                        )
                        val blur = ImageUtils.fastBlur(bitmap, 0.25f, 25f)
                        val d = BitmapDrawable(resources, blur)
                        // LayerDrawable draws in array order: the original image at the bottom, d
                        // over it, and the black_40 color layer on top.
                        val arrayDrawable = arrayOf(resource, d, cd)
                        val drawable = LayerDrawable(arrayDrawable)
                        findViewById<FrameLayout>(R.id.background).post {
                            findViewById<FrameLayout>(R.id.background).background = drawable
                        }
                    }
                    return false
                }
            })
            .submit()

        updateGameType()

        bindGameInfo(item?.data)
        updateStartGameButton()
        refreshUserGameTimeView()

        refreshCollectState()
        updateVersionViews()

        // Only one deferred action runs per load. If both flags are set, the float-ball check wins
        // and callPlay stays true until a later load. Each flag is cleared before posting so a
        // repeat load does not run it again.
        if (isFloatBallShown) {
            isFloatBallShown = false
            rootView.postDelayed({ lambdaCheckStart() }, 100)
        } else if (callPlay) {
            this.callPlay = false
            rootView.postDelayed({ resumeGameFromFloatBallAgain() }, 300)
        }

        // The tab toggle is posted at 500 ms, after the 100 ms and 300 ms actions above, so it
        // runs after whichever of them was scheduled.
        rootView.postDelayed({ toggleTab() }, 500)
    }

    /**
     * 取消收藏接口返回
     */
    fun onCancelCollectResult(result: ResponseItem<JsonObject>?) {
        showTipsToast(resources.getString(R.string.cancel_collect), R.mipmap.icon_tips_success)
        // The toast shows whatever the result is. The flag and view change only if the game is
        // currently marked collected.
        if (mGameDetail != null) {
            if (mGameDetail?.collected!!) {
                mGameDetail?.collected = false
                refreshCollectState()
            }
        }
    }

    /**
     * 刷新小助手房间信息
     */
    fun refreshRoomInfo(roomInfo: GameFloatBean) {
        // This acts only when the room ID reported here is non-empty and differs from the current
        // session ID.
        if (!TextUtils.isEmpty(roomInfo.onlineRoom?.ddRid) && !TextUtils.equals(
                this.getSessionId(),
                roomInfo.onlineRoom?.ddRid
            )
        ) {
            // 小助手房间ID与当前房间ID不一致
            slyVideoPlayer?.apply {
                if (isPcConnected) {
                    LogUtils.iTag("StartGame", "refreshRoomInfo")
                    if (roomInfo.onlineGame?.status == 5) {
                        this@GameDetailActivity.setRoomPassword(roomInfo.onlineRoom?.ddRid)
                        ApiRequests.startGame(
                            this@GameDetailActivity,
                            (if (roomInfo.onlineRoom?.gameMode == 16 || roomInfo.onlineRoom?.type == 2) 16 else 2).toString(),
                            this@GameDetailActivity.getSessionId()
                        )
                    }
                    // This runs whenever the PC is connected, even when the status is not 5 and no
                    // game was started.
                    this@GameDetailActivity.refreshRoomState()
                }
            }
        }
    }

    fun updateUnreadBadge(count: Int) {
        findViewById<TabLayout>(R.id.tab_detail)?.getTabAt(0)?.customView?.apply {
            findViewById<TextView>(R.id.contentDes)?.apply {
                // Examples: 150 shows "99+", 7 shows "7", and 0 or any negative count hides the
                // badge.
                if (count > 99) {
                    text = "99+"
                    isVisible = true
                } else if (count > 0) {
                    text = "$count"
                    isVisible = true
                } else {
                    isVisible = false

                }
            }
        }
        // This applies the same badge rule to the second tab layout, so both stay in step.
        findViewById<TabLayout>(R.id.tab_detail_two)?.getTabAt(0)?.customView?.apply {
            findViewById<TextView>(R.id.contentDes)?.apply {
                if (count > 99) {
                    text = "99+"
                    isVisible = true;
                } else if (count > 0) {
                    text = "$count"
                    isVisible = true;
                } else {
                    isVisible = false

                }
            }
        }
    }

    fun updateRoomInfo(response: ResponseItem<GameRoomBean.RoomInfoBean>) {
        // The open float settings popup is closed before its room data is replaced. If mGameRoom
        // is null, the new room is not kept.
        if (mFloatSetPopup != null && mFloatSetPopup?.isShow == true) {
            mFloatSetPopup?.dismiss()
        }

        mGameRoom?.room = response.data
    }

    fun refreshRankingFragment() {
        // isAdded skips fragments not yet attached. The cast requires the fragment to be a
        // GameDetailRankingFragment.
        if (rankingFragment != null && rankingFragment!!.isAdded) {
            (rankingFragment as GameDetailRankingFragment).requestRankingData();
        }
    }

    fun updateRoomList(toggleTab: Boolean) {
        // fragment 不存在不需要执行下面操作。
        if (roomListFragment != null && roomListFragment!!.isAdded) {
            val room = roomListFragment as? GameDetailRoomListFragment
            room?.apply {
                // A reload that is not a tab switch drops the current selection first.
                if (!toggleTab) {
                    // 非切换时先清空。
                    setSelectedItem(null)
                }
                loadRooms(toggleTab)
            }
        }
        // openSteamEntry runs even when the room list fragment is absent.
        openSteamEntry()
    }

    fun onGameCommentsReady(comment: GameCommentListBean.CommentBean?) {
        // A null comment leaves the list untouched. A non-null one is set at position 0 and
        // requires a GameDetailCommentCenterAdapter.
        comment?.let {
            val recyclerViewComment = findViewById<RecyclerView>(R.id.recycler_view_comment)
            recyclerViewComment?.adapter?.apply {
                (this as GameDetailCommentCenterAdapter).setData(0, comment)
            }
        }
    }

    /**
     * Only the null check and the source fields use game. Everything else reads mGameDetail.
     */
    fun bindGameInfo(game: GameDetailBean?) {
        if (game == null) {
            return
        }
        findViewById<TextView>(R.id.title_des).text = mGameDetail?.name
        findViewById<ImageView>(R.id.tv_game_vip_image).setImageLevel(
            AppUtil.getVipLevel(
                mGameDetail?.member_type
            )
        )
        mGameDetail?.name?.let { content ->
            findViewById<TextView>(R.id.tv_game_name_content)?.let {
                // Flag 1 of attr puts the icon_account_own image and a space before the name.
                if (AppUtil.hasFlag(mGameDetail?.attr ?: 0, 1)) {
                    SpanUtils.with(it)
                        .appendImage(R.mipmap.icon_account_own, 2)
                        .append(" ")
                        .append(content).create()
                } else {
                    it.text = content
                }

            }
        }
        findViewById<TextView>(R.id.tv_game_name_en).text = mGameDetail?.info

        findViewById<TextView>(R.id.tv_game_support).text = getSupportText()

        // INVISIBLE keeps the score area's space in the layout, while the source row is removed
        // entirely.
        if (isStatusZero()) {
            findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.source_tv_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.source_tv_view).visibility = View.VISIBLE
            if (game.source?.type == 2) {
                findViewById<TextView>(R.id.source_tv_one).text = "由"
                findViewById<CircleImageView>(R.id.upload_img).visibility = View.VISIBLE
                findViewById<TextView>(R.id.source_tv_two).visibility = View.VISIBLE
                GlideImageLoader.getInstance().loadImage(
                    this,
                    game.source?.user?.avatar,
                    findViewById(R.id.upload_img)
                )
            } else {
                findViewById<TextView>(R.id.source_tv_one).text = "第三方提供"
                findViewById<CircleImageView>(R.id.upload_img).visibility = View.GONE
                findViewById<TextView>(R.id.source_tv_two).visibility = View.GONE
            }

            // 评分小于10人不展示分数
            if (mGameDetail?.score_total ?: 0 >= 10 && !(mGameDetail?.score ?: 0F < 6)) {
                findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fl_score_area).visibility = View.INVISIBLE
            }
        }

        // The score text is set even when the score area is hidden. String.format without a locale
        // uses the default one for the decimal separator.
        findViewById<TextView>(R.id.tv_score).text =
            String.format("%.1f", mGameDetail?.score)

        if (TextUtils.isEmpty(mGameDetail?.tags)) {
            findViewById<RecyclerView>(R.id.recycler_view_tag).visibility = View.INVISIBLE
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_tag).apply {
                visibility = View.VISIBLE
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter =
                    TagAdapter(
                        R.layout.tag_item_view_white,
                        mGameDetail!!.tags?.split(",")?.toMutableList(),
                        R.drawable.tag_bg_shape_game_detail,
                        resources.getColor(R.color.white_60)
                    ).apply {
                        this.setOnItemClickListener { adapter, view, position ->
                            this@GameDetailActivity.onSearchItemClick(
                                adapter,
                                view,
                                position
                            )
                        }
                    }
            }

        }
        findViewById<TextView>(R.id.tv_game_des).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                ValvaviaDataHelper.onClickEvent(
                    ActivityUtils.getTopActivity(),
                    findViewById(R.id.share_img),
                    "游戏详情页",
                    "游戏简介",
                    ""
                )
                val builder: Spanned? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            mGameDetail?.content,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        Html.fromHtml(mGameDetail?.content)
                    }
                if (builder == null) {
                    return
                }
                var locations = IntArray(2)
                findViewById<TextView>(R.id.tv_game_des).getLocationInWindow(
                    locations
                )
                // The rect is the description view's window bounds. The popup is anchored just
                // right of its left edge and slightly above its bottom.
                val rect = Rect(
                    locations[0],
                    locations[1],
                    locations[0] + findViewById<TextView>(R.id.tv_game_des).measuredWidth,
                    locations[1] + findViewById<TextView>(R.id.tv_game_des).measuredHeight
                )
                val popup = SimpleAttachPopup(
                    this@GameDetailActivity,
                    builder,
                    rect.left + SizeUtils.dp2px(8f),
                    rect.bottom - SizeUtils.dp2px(4f),
                    resources
                        .getDimensionPixelSize(
                            R.dimen.game_detail_intro_popup_width
                        )
                )
                popup.showAttachPopup()
            }
        })

        handleReserveClick(true)
    }

    val refreshRunnable: Runnable

    fun scheduleRefresh() {
        // Removing any pending copy first means repeated calls before it runs queue a single
        // refresh.
        rootView.removeCallbacks(refreshRunnable)
        rootView.post(refreshRunnable)
    }

    override fun onResume2() {
        super.onResume2()
        refreshRecommendedRoomSerial()
    }
}

/*
 * A home-page card that shows one game as a muted, looping video or a still image, with its name,
 * score, info and room, society and post counts. bindSectionData fills the card from the first
 * game of a section response, then calls trackGame to request that game's statistics, and
 * bindStatistics fills the counters. A scrolling container is expected to call playWhenVisible and
 * handleScrollPlayback with a reusable Rect, which start playback once the video area is fully
 * visible and pause, reset or release it once it scrolls away. mGameBean holds the shown game and
 * is read by every click handler.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.bean.GameStatisticBean
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.GameVideoRoomViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmOverloads
import app.http.callback.ApiRequests
import kotlin.math.min
import listeners.ViewClickListener
import cache.AppCacheDirs

class GameVideoRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VbFrameLayout<GameVideoRoomViewBinding>(context, attrs) {

    companion object {
        /**
         * One lazily created single-thread scheduled pool, shared by every instance because it
         * lives in the companion object.
         */
        val mExecutor: ExecutorService by lazy {
            Executors.newScheduledThreadPool(1)
        }
    }

    /**
     * Fallback scroll threshold when the player has no height, using a 336:187 ratio of the short
     * screen side; for a 1080x2340 screen, 1080*187/336 = 601 after integer division.
     */
    private val mHeight by lazy { min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * 187 / 336 }
    var mGameBean: SectionGameBean.Game? = null
    /**
     * Joined with the section key into the event name reported when the game info is tapped.
     */
    private var title: String? = ""

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun initView() {
        // The root stays INVISIBLE, still taking its space, until bindSectionData has a game to
        // show.
        viewBinding?.root?.visibility = View.INVISIBLE
        showPlaceHolder()
    }

    /*
     * 根据屏幕宽度设置播放器高度
     * */
    fun updatePlayerHeight() {
        val layoutParams = viewBinding?.flPlayer?.layoutParams
        // Same ratio as mHeight, but margin_width is taken off first; for a 1080 px short side and
        // a 96 px margin, (1080-96)*187/336 = 547.
        val width = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - context.resources.getDimensionPixelSize(R.dimen.margin_width)
        layoutParams?.height = width * 187 / 336
        viewBinding?.flPlayer?.layoutParams = layoutParams
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the player so playback does not outlive the card once it leaves the window.
        viewBinding?.videoPlayer?.release()
    }

    /*
    * 控件视频区域完全进入可视范围时开始播放
    * */
    fun playWhenVisible(view: Rect?) {
        if (this.visibility != VISIBLE) return
        if (viewBinding?.flVideo?.visibility != VISIBLE) return

        // getLocalVisibleRect fills the rect with the visible part of this view in its own
        // coordinates and returns false when none of it is on screen.
        if (getLocalVisibleRect(view)) {
            // A top of 0 means the upper edge is not clipped, and a bottom at least the player
            // height means the whole video area below it is visible.
            if (view != null && view.top == 0 && view.bottom >= (viewBinding?.videoPlayer?.height ?: 0)) {
                //开始播放
                LogUtils.iTag("GameVideoRoomView", "当前控件视频区域进入可视范围超过了100%," + view.bottom)
                //在播放状态，不需要再处理
                if (viewBinding?.videoPlayer?.isInPlayingState == true) return
                LogUtils.iTag("GameVideoRoomView", "开始播放视频")
                viewBinding?.videoPlayer?.setLooping(true)
                viewBinding?.videoPlayer?.startPlayLogic()
                // Records the game id as the manager's play position, truncated to Int, or 0 when
                // there is no game.
                GSYVideoManager.instance().setPlayPosition(mGameBean?.id?.toInt() ?: 0)
            }
        }
    }

    /*
    * stateChange 0:暂停,1:重置, 其他:停止
    * */
    fun handleScrollPlayback(view: Rect?, stateChange: Int) {
        if (this.visibility != VISIBLE) return
        if (viewBinding?.flVideo?.visibility != VISIBLE) return

        if (getLocalVisibleRect(view)) {
            // Acts only on a player that is playing or whose state is 5; otherwise scrolling
            // leaves it alone.
            if ((viewBinding?.videoPlayer?.isInPlayingState == true || viewBinding?.videoPlayer?.currentState == 5)) {
                // Elvis binds tighter than >=, so a null rect counts as top 0. Playback stops once
                // the visible top reaches the height of `s`, or mHeight if `s` is null.
                if (view?.top ?: 0 >= (viewBinding?.videoPlayer?.height ?: mHeight)) {
                    LogUtils.iTag("GameVideoRoomView", "当前控件视频区域已进入不可视范围 ${view?.top}, $stateChange")
                    when (stateChange) {
                        0 -> viewBinding?.videoPlayer?.onVideoPause()
                        1 -> viewBinding?.videoPlayer?.onVideoReset()
                        else -> GSYVideoManager.releaseAllVideos()
                    }
                }
            }
        } else {
            // With nothing of the card visible, the stop action runs at once, without the
            // threshold check used when the card is partly visible.
            if ((viewBinding?.videoPlayer?.isInPlayingState == true || viewBinding?.videoPlayer?.currentState == 5)) {
                LogUtils.iTag("GameVideoRoomView", "当前控件完全不在可视范围内，并且当前属于播放状态 $stateChange")
                when (stateChange) {
                    0 -> viewBinding?.videoPlayer?.onVideoPause()
                    1 -> viewBinding?.videoPlayer?.onVideoReset()
                    else -> GSYVideoManager.releaseAllVideos()
                }
            }
        }
    }

    fun resumePlayback() {
        viewBinding?.videoPlayer?.onVideoResume()
    }

    fun bindSectionData(item: ResponseItem<SectionGameBean>?) {
        LogUtils.iTag("GameVideoRoomView", "updateData:$this")
        // Only a response with a non-empty game list fills the card, and only games[0] is shown.
        if (item != null && item.data != null && item.data!!.games != null && !item.data!!.games.isEmpty()) {
            viewBinding?.root?.visibility = View.VISIBLE

            restorePlaceHolder()
            updatePlayerHeight()

            mGameBean = item.data!!.games[0]
            mGameBean?.apply {
                if (video?.isNotEmpty() == true) {
                    // Only the first video entry is used; src and cover are each optional.
                    val video = video!![0]

                    viewBinding?.ivGameImage?.visibility = View.GONE
                    viewBinding?.flVideo?.visibility = View.VISIBLE
                    //设置播放url
                    video?.src?.let {
                        // The true flag turns on caching into the app's video cache dir, and the
                        // title is empty.
                        viewBinding?.videoPlayer?.setUp(it, true, AppCacheDirs.getVideoCacheDir(context.applicationContext), "")
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
                        // GSYVideoType and GSYVideoManager settings are static, so full-screen
                        // scaling and muting apply to every player in the process, not just this
                        // card.
                        GSYVideoManager.instance().setNeedMute(true)
                    }

                    video?.cover?.let {
                        val thumbImageView = RoundedImageView(context)
                        thumbImageView.setCornerRadius(resources.getDimension(R.dimen.st_dp_8), resources.getDimension(R.dimen.st_dp_8), 0F, 0F)
                        thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        // Glide shows the cover in a rounded image whose top corners alone use
                        // st_dp_8, with a black_30 colour while it loads.
                        GlideImageLoader.instance.displayDrawable(context, it, thumbImageView, ColorDrawable(context.resources.getColor(R.color.black_30)))
                        viewBinding?.videoPlayer?.thumbImageView = thumbImageView
                    }

                    viewBinding?.videoPlayer?.setNeedShowWifiTip(false)
                    viewBinding?.videoPlayer?.setMDisableTouch(true)
                    // Clips the video surface to the outline from RoundedOutlineProvider, so the
                    // frames follow the card's rounded shape.
                    val container: View? = viewBinding?.videoPlayer?.findViewById(R.id.surface_container)
                    container?.apply {
                        outlineProvider = RoundedOutlineProvider(this)
                        clipToOutline = true
                    }
                } else {
                    viewBinding?.ivGameImage?.visibility = View.VISIBLE
                    viewBinding?.flVideo?.visibility = View.GONE
                    GlideImageLoader.instance.displayWithRes(context, image, viewBinding?.ivGameImage)
                }

                viewBinding?.tvGameName?.text = name
                // A null score counts as 0. Below 6 the score row is hidden, so "5.9" hides it and
                // "6" shows it.
                if ((score?.toFloat() ?: 0F) < 6) {
                    viewBinding?.llScore?.visibility = View.GONE
                } else {
                    viewBinding?.llScore?.visibility = View.VISIBLE
                    viewBinding?.tvScore?.text = score
                }
                viewBinding?.tvGameInfo?.text = info

                viewBinding?.llGameInfo?.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        val context = ActivityUtils.getTopActivity() ?: return

                        GameDetailActivity.start(context, mGameBean?.id)
                        // The event name is the section key, an underscore and title, for example
                        // "hot_Top" for section "hot" and title "Top".
                        AppUtil.reportHomeEvent(context, "${item.data!!.sectionKey}_${title}", mGameBean?.id.toString())
                    }
                })

                viewBinding?.vPlayClick?.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        // A tap on a playing video opens the game detail through llGameInfo's
                        // listener. Otherwise it presses the player's start button and records the
                        // play position the same way playWhenVisible does.
                        if (viewBinding?.videoPlayer?.isInPlayingState == true) {
                            viewBinding?.llGameInfo?.callOnClick()
                        } else {
                            viewBinding?.videoPlayer?.startButton?.callOnClick()
                            GSYVideoManager.instance().setPlayPosition(mGameBean?.id?.toInt() ?: 0)
                        }
                    }
                })
                // Requests statistics for the shown game, with 0 when it has no id.
                trackGame(mGameBean?.id ?: 0)
            }
        }
        visibility = if ((item?.data?.games?.size ?: 0) <= 0) View.GONE else View.VISIBLE
    }

    fun bindStatistics(item: ResponseItem<GameStatisticBean>?) {
        // A null item or data leaves the statistics row as it was.
        item?.data?.apply {
            viewBinding?.llStatistics?.visibility = View.VISIBLE

            viewBinding?.tvRooms?.text = "房间:${rooms}"
            viewBinding?.tvSocieties?.text = "社团:${societies}"
            viewBinding?.tvPosts?.text = "帖子:${posts}"
            viewBinding?.llRooms?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    val context = ActivityUtils.getTopActivity() ?: return
                    // tabIndex opens the detail page on the tab of the tapped counter, one-based as toggleTab reads it: rooms (1) here, 2 and 4 below.
                    GameDetailActivity.start(context, mGameBean?.id, tabIndex = 1)
                }
            })
            viewBinding?.llSocieties?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    val context = ActivityUtils.getTopActivity() ?: return
                    GameDetailActivity.start(context, mGameBean?.id, tabIndex = 2)
                }
            })
            viewBinding?.llPosts?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    val context = ActivityUtils.getTopActivity() ?: return
                    GameDetailActivity.start(context, mGameBean?.id, tabIndex = 4)
                }
            })
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): GameVideoRoomViewBinding {
        return GameVideoRoomViewBinding.inflate(inflater, container, attachToParent)
    }

    @Suppress("SameParameterValue")
    fun trackSection(sectionKey: String) {
        // Asks for section data with size 1, and bindSectionData reads only games[0] in any case.
        ApiRequests.requestSectionData(this, sectionKey, size = 1)
    }

    @Suppress("SameParameterValue")
    fun trackGame(id: Long) {
        // Passes this view with the game id, just as trackSection passes it with the section key.
        ApiRequests.requestGameStatistic(this@GameVideoRoomView, id)
    }
}

/*
 * Drives a bottom-sheet popup that shows the user's place in a game queue, the user's cards, a
 * horizontal strip of recommended rooms and mini-games, and a grid of H5 game recommendations.
 * Showing the popup resets paging in beforeShow, then asks the host activity for the card list and
 * the first page of relay rooms. The host's results come back through updateCardList,
 * updateVideos, updatePreSort, updateMiniGames and updateGiftTop, and each of these rewrites the
 * matching views. The queue header is restyled by updateSortArea from the fields fast and gameId.
 * Layout and video work is deferred with post or postDelayed, so it runs on the UI thread after
 * the views posted in onCreate exist.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.GameFloatBean
import com.valvavia.sly.android.bean.MiniGameBean
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.PreSortBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.view.player.VideoPlayer
import com.valvavia.sly.android.view.webp.WebPDrawable
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject
import kotlin.math.min

//快速进入底弹
class FastInBottomPopup(context: Context) : BaseBottomPopupView(context, false) {
    companion object {
        const val TAG = "FastInBottomPopup"
    }

    /**
     * Binds one H5 game per grid cell. getViewOrNull skips a cell layout that lacks the icon or
     * name view instead of throwing.
     */
    class H5GameRecommendAdapter(layoutResId: Int, data: MutableList<SectionGameBean.Game>?) :
        StBaseAdapter<SectionGameBean.Game, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: SectionGameBean.Game) {
            GlideImageLoader.getInstance().loadImage(
                context, item.logo,
                holder.getViewOrNull<ImageView>(com.synenix.cloudgame.R.id.st_game_icon))

            holder.getViewOrNull<TextView>(com.synenix.cloudgame.R.id.st_game_name)?.text = item.name
        }
    }

    /**
     * Wraps a room row or a mini-game in a single adapter item. itemType picks the layout from the
     * SparseIntArray in mRecommendAdapter: 0 gives the mini-game layout and 1 gives the room relay
     * layout.
     */
    class RecommendItem(itemType: Int = StBaseAdapter.Type.DEFAULT.ordinal, val target: Any) :
        StBaseAdapter.BaseItem(itemType)

    /**
     * Created lazily on first use in updateMiniGames. A click starts the tapped game by id and
     * closes the popup.
     */
    private val mH5GameAdapter: H5GameRecommendAdapter by lazy {
        H5GameRecommendAdapter(R.layout.item_h5_game_recommend, null).apply {
            setOnItemClickListener { _, _, position ->
                GameManager.getInstance().startGame(data[position].id, 2)
                dismiss()
            }
        }
    }

    /**
     * The same snap helper is attached in initRecommendArea and queried in the scroll listener, so
     * findSnapView reports the item this helper aligned.
     */
    val mLinearSnapHelper = LinearSnapHelper()

    /**
     * Kept as one instance so updateVideos can cancel a pending run with removeCallbacks before
     * posting a new one, leaving at most one delayed autoplay queued.
     */
    private val refreshRunnable = Runnable {
        playFirstVideo()
    }

    /**
     * Starts the video of the item at adapter position 0 only while the lifecycle is at least
     * STARTED, so a delayed run after the popup is stopped does nothing. findViewByPosition
     * returns null when position 0 is not laid out, for example after the strip was scrolled, and
     * then no video starts. The player must not already be playing and must have a non-empty URL.
     */
    private fun playFirstVideo() {
        Log.i(TAG, "lifecycle.currentState = ${lifecycle.currentState}")
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val layoutManager = findViewById<RecyclerView>(R.id.fast_in_recommend)?.layoutManager
                as? LinearLayoutManager ?: null

        // Mute is set before any player starts, so autoplayed videos begin silent.
        GSYVideoManager.instance().setNeedMute(true)

        if (layoutManager != null) {
            layoutManager.findViewByPosition(0)?.let {
                GSYVideoType.setShowType(4)
                val player = it.findViewById<VideoPlayer>(R.id.video_player)
                if (player != null && !player.isInPlayingState &&
                    !ConvertUtils.isEmptyOrNullString(player.videoUrl)) {
                    player.startPlayLogic()
                }
            }
        }
    }

    /**
     * Recomputes the visibility chain of the recommendation block. The order matters because each
     * step reads the visibility the previous step just set: first the room strip, then the outer
     * area from the strip and the H5 panel, then the spacer from the area.
     */
    private fun updateRecommendArea() {
        val recommendGames = GameFloatBallManager.getInstance().recommendGames
        // The H5 panel background and close button depend on whether the room strip also has
        // items. With no recommended games this block is skipped and the panel keeps its current
        // look.
        if ((recommendGames?.size ?: 0) > 0) {
            if (mRecommendAdapter.data.size > 0) {
                findViewById<FrameLayout>(R.id.fast_in_h5_games)?.setBackgroundResource(
                    R.drawable.bg_fast_in_h5_game_1)
                findViewById<ImageView>(R.id.h5_game_recommend_close)?.visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.fast_in_h5_games)?.setBackgroundResource(
                    R.drawable.bg_fast_in_h5_game_2)
                findViewById<ImageView>(R.id.h5_game_recommend_close)?.visibility = View.GONE
            }
        }

        // With exactly one item the strip shrinks to wrap its content and is centred; with 0 or 2
        // or more it fills the width with no gravity.
        val isOnlyOne = mRecommendAdapter.data.size == 1

        findViewById<RecyclerView>(R.id.fast_in_recommend)?.let { v ->
            (v.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.width = if (isOnlyOne) LinearLayout.LayoutParams.WRAP_CONTENT
                else LinearLayout.LayoutParams.MATCH_PARENT
                it.gravity = if (isOnlyOne) Gravity.CENTER_HORIZONTAL else Gravity.NO_GRAVITY
                v.layoutParams = it
            }

            // The strip is hidden when it has no items, or when fast is 1 or 2, even if rooms were
            // loaded.
            v.visibility = if (mRecommendAdapter.data.isEmpty() || fast == 1 || fast == 2) View.GONE else View.VISIBLE
        }
        findViewById<FrameLayout>(R.id.fast_in_recommend_area)?.let {
            it.visibility = if (findViewById<RecyclerView>(R.id.fast_in_recommend)?.visibility == View.VISIBLE
                || findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility == View.VISIBLE
            )
                View.VISIBLE else View.GONE
        }
        // The spacer fills the gap only when the whole recommendation area is gone. For example,
        // with an empty strip and a hidden H5 panel, the area becomes GONE and the spacer VISIBLE.
        findViewById<View>(R.id.fast_in_space)?.let {
            it.visibility = if (findViewById<FrameLayout>(R.id.fast_in_recommend_area)?.visibility == View.VISIBLE)
                View.GONE else View.VISIBLE
        }
        Log.i(TAG, "updateRecommendArea ${findViewById<RecyclerView>(R.id.fast_in_recommend)?.visibility == View.VISIBLE}")
    }

    /**
     * Always writes the current sort value. The header is rebuilt only when gameId or fast differ
     * from the snapshot taken by the last updateSortArea, so repeated queue-position updates for
     * the same game and mode do not restyle the views.
     */
    private fun updateSortText() {
        findViewById<TextView>(R.id.tv_sort_value)?.text = "$sort"
        if (gameId != lastGameId || fast != lastFast) {
            updateSortArea()
            refreshRecommendArea()
        }
    }

    /**
     * Multi-type adapter for the horizontal strip: a mini-game may sit at index 0, followed by
     * room rows added as type 1. Other methods rely on that head position (removeMiniGame,
     * updateVideos).
     */
    internal val mRecommendAdapter: StBaseAdapter<RecommendItem, BaseViewHolder> =
        object : StBaseAdapter<RecommendItem, BaseViewHolder>(
            SparseIntArray(2).apply {
                put(0, R.layout.item_popup_fast_mini_game)
                put(1, R.layout.item_popup_room_relay)
            },
            ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: RecommendItem) {
            }
        }.apply {
            // Load-more and click handlers receive the adapter itself, so the private helpers work
            // on the same data list the strip shows.
            loadMoreModule.setOnLoadMoreListener { onLoadMore(this) }
            setOnItemClickListener { a, v, p -> onItemClick(this, a, v, p) }
        }

    /**
     * Stops paging once the item count reaches roomTotal, otherwise requests the next page. The
     * count includes a mini-game at position 0 if one is present. For example, with roomTotal 10,
     * 9 rooms plus a mini-game already gives 10 and ends loading.
     */
    private fun onLoadMore(adapter: StBaseAdapter<RecommendItem, BaseViewHolder>) {
        if (adapter.data.size >= roomTotal) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            roomPage++
            loadRooms()
        }
    }

    /**
     * Dispatches on the wrapped target type. Room rows enter the room through whichever base
     * activity is on top; both game kinds start the game and send the same tracking event. Every
     * handled branch closes the popup; any other target type is ignored.
     */
    private fun onItemClick(
        self: StBaseAdapter<RecommendItem, BaseViewHolder>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val data = self.data
        when(val value = data[position].target) {
            is RoomRelayListBean.Rows -> {
                // The top activity is used rather than this popup's context. If it is neither base
                // activity, the room is not entered but the popup is still dismissed.
                val activity = ActivityUtils.getTopActivity()
                if (activity is BaseActivity) {
                    activity.checkEnterRoom("2", value.ddRid)
                } else if (activity is BaseStartGameActivity) {
                    activity.checkEnterRoom("2", value.ddRid, null)
                }
                dismiss()
            }
            is MiniGameBean -> {
                val gameId = value.gameId
                GameManager.getInstance().startGame(gameId, 2)
                dismiss()
                ValvaviaDataHelper.trackWithPageProperties(
                        properties = JSONObject().apply {
                            put("category", "小游戏")
                            put("action", "click")
                            put("label", "随机小游戏启动")
                            put("value", JSONObject().apply {
                                put("game_code", gameId.toString())
                                put("turnover", ValvaviaDataHelper.getMiniGameLabel(gameId))
                            })
                        }, view = view)
            }

            is SectionGameBean.Game -> {
                val gameId = value.id
                GameManager.getInstance().startGame(gameId, 2)
                dismiss()
                ValvaviaDataHelper.trackWithPageProperties(
                        properties = JSONObject().apply {
                            put("category", "小游戏")
                            put("action", "click")
                            put("label", "随机小游戏启动")
                            put("value", JSONObject().apply {
                                put("game_code", gameId.toString())
                                put("turnover", ValvaviaDataHelper.getMiniGameLabel(gameId))
                            })
                        }, view = view)
            }
        }
    }

    /**
     * Runs once through the post in onCreate, after the layout is inflated. It builds the header,
     * the sort text, the strip and any already-known H5 games before wiring the click listeners.
     * The first four listeners use findViewById without a null check, so those ids must exist in
     * popup_fast_in.
     */
    private fun initViews() {
        updateSortArea()
        refreshSortInfo()
        initRecommendArea()
        // checkShown is false here because this is the initial fill from cached recommendations,
        // not a new update.
        GameFloatBallManager.getInstance().recommendGames?.let {
            updateMiniGames(it, false)
        }

        // These views route to onClick below, which dismisses the popup for every id except the
        // two use buttons.
        findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        findViewById<Button>(R.id.btn_leave_sort).setOnClickListener(this)
        findViewById<Button>(R.id.btn_tianyi_use).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.fast_in_gift_top).setOnClickListener(this)
        findViewById<ImageView>(R.id.h5_game_recommend_enter)?.setOnClickListener { v -> showH5Games(v) }
        findViewById<ImageView>(R.id.h5_game_recommend_close)?.setOnClickListener { v -> hideH5Games(v) }
    }

    /**
     * Swaps the room list for the H5 game panel and hides the enter button. hideH5Games reverses
     * all three views and reloads the enter icon as a WebP drawable.
     */
    private fun showH5Games(v: View) {
        findViewById<ImageView>(R.id.h5_game_recommend_enter)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.fast_in_rooms)?.visibility = View.GONE
    }

    private fun hideH5Games(v: View) {
        findViewById<ImageView>(R.id.h5_game_recommend_enter)?.setImageDrawable(
            WebPDrawable.fromResource(context, R.drawable.ic_fast_in_h5_game))
        findViewById<ImageView>(R.id.h5_game_recommend_enter)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.fast_in_rooms)?.visibility = View.VISIBLE
    }

    /**
     * Shows the H5 panel in place of the room list when there are games, otherwise hides both the
     * panel and its enter button. Either way it then queues a layout refresh of the recommendation
     * area and sends the exposure event.
     */
    fun updateMiniGames(miniGameBean: List<SectionGameBean.Game>, checkShown: Boolean = true) {
        Log.d(TAG, "updateMiniGame")

        if (miniGameBean.size > 0) {
            findViewById<LinearLayout>(R.id.fast_in_rooms)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.h5_game_recommend_enter)?.let {
                it.visibility = View.GONE
            }

            findViewById<RecyclerView>(R.id.h5_game_recommend)?.apply {
                setHasFixedSize(true)
                // The column count is the game count capped at 4. For example, 2 games give 2
                // columns and 6 games give 4 columns in 2 rows.
                layoutManager = GridLayoutManager(context, min(miniGameBean.size, 4))
                mH5GameAdapter.setList(miniGameBean)
                // The adapter is attached only once; later calls only replace its list through
                // setList.
                if (adapter == null) {
                    adapter = mH5GameAdapter
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility = View.GONE
            findViewById<ImageView>(R.id.h5_game_recommend_enter)?.visibility = View.GONE
        }

        refreshRecommendArea()
        reportShow(checkShown)
    }

    /**
     * roomPage is the zero-based page last requested and is reset to 0 in onCreate and beforeShow.
     * roomTotal is the server total passed to updateVideos and bounds onLoadMore.
     */
    var roomPage = 0
    var roomTotal = 0

    /**
     * Skipped while gameId is 0 or negative, so no room request is made before a game is known.
     * The request goes through whichever base activity the context is; results arrive later in
     * updateVideos.
     */
    fun loadRooms() {
        if (gameId <= 0) {
            return
        }

        if (context is BaseActivity) {
            (context as? BaseActivity)?.requestRelayRooms(gameId, roomPage)
        } else if (context is BaseStartGameActivity) {
            (context as? BaseStartGameActivity)?.loadRelayRooms(gameId, roomPage)
        }
    }

    /**
     * Deferred with post so the visibility checks run on the UI thread after the current batch of
     * view changes.
     */
    fun refreshRecommendArea() {
        post {
            updateRecommendArea()
        }
    }

    /**
     * Snapshot of gameId and fast taken in updateSortArea; updateSortText compares against it to
     * decide whether to rebuild the header.
     */
    private var lastFast = 0
    private var lastGameId = 0L

    fun refreshSortInfo() {
        post {
            updateSortText()
        }
    }

    /**
     * Set from outside before the refresh methods run. gameId gates loadRooms, and fast selects
     * the header style in updateSortArea and hides the strip when it is 1 or 2.
     */
    var gameId:Long = 0
    var sort:Long = 0
    var fast: Int = 0
    var fastPreSort: Int = 0

    /**
     * Latest card list from updateCardList, read by refreshCurrentCardBean. Null counts as a total
     * of 0.
     */
    var cardListBean:MyCardListBean? = null

    /**
     * initViews is posted rather than called directly, so it runs after the popup's content view
     * is laid into the window.
     */
    override fun onCreate() {
        super.onCreate()

        roomPage = 0
        post {
            initViews()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_fast_in
    }

    /**
     * Runs on every show. Paging is reset so the first updateVideos call clears old rooms. Cards
     * are requested with argument 3 from whichever base activity hosts the popup.
     */
    override fun beforeShow() {
        super.beforeShow()
        roomPage = 0

        if (context is BaseActivity) {
            (context as? BaseActivity)?.getMyCardListData(3)
        } else if (context is BaseStartGameActivity) {
            (context as? BaseStartGameActivity)?.loadMyCardList(3)
        }

        loadRooms()

        GameFloatBallManager.getInstance().dispatchThrottled(GameFloatBallManager.EVENT_CHECK)
    }

    /**
     * Releases players only in item views still attached to the strip; recycled views that are no
     * longer children are not reached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<RecyclerView>(R.id.fast_in_recommend)?.children?.forEach { child ->
            child.findViewById<VideoPlayer>(R.id.video_player)?.releasePlayer()
        }
    }

    /**
     * Removes the head item only if it is a mini-game, so room rows are never removed by mistake.
     * It also hides the H5 panel and its enter button.
     */
    fun removeMiniGame() {
        if (mRecommendAdapter.data.getOrNull(0)?.target is MiniGameBean) {
            mRecommendAdapter.removeAt(0)
        }
        findViewById<FrameLayout>(R.id.fast_in_h5_games)?.visibility = View.GONE
        findViewById<ImageView>(R.id.h5_game_recommend_enter)?.visibility = View.GONE
    }

    /**
     * Sets up the strip as a horizontal list with snapping. Nested scrolling is off so the sheet's
     * own drag does not compete with horizontal swipes.
     */
    fun initRecommendArea() {
        findViewById<RecyclerView>(R.id.fast_in_recommend)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            this@FastInBottomPopup.mLinearSnapHelper.attachToRecyclerView(this)
            // Once scrolling settles, the snap helper names the centred item. Its video starts
            // unless it is already playing; unlike playFirstVideo, there is no lifecycle or URL
            // check here.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // play the video of the item that snapped into place
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snapView = this@FastInBottomPopup.mLinearSnapHelper.findSnapView(recyclerView.layoutManager)
                        val player = snapView?.findViewById<VideoPlayer>(R.id.video_player)
                        if (player != null && !player.isInPlayingState) {
                            player.startPlayLogic()
                        }
                    }
                }
            })
        }
    }

    /**
     * Sends one exposure event listing the ids of the currently cached recommended games.
     */
    fun reportShow(checkShown: Boolean) {
        ValvaviaDataHelper.trackWithPageProperties("log", JSONObject().apply {
            put("category", "小游戏")
            put("action", "log")
            put("label", "随机小游戏_出现")
            put("value", with(JSONObject()) {
                // A LinkedHashSet drops duplicate ids but keeps their first-seen order. For
                // example, ids 5, 7, 5 become "5, 7" through joinToString's default separator.
                val gameIds = LinkedHashSet<String>()
                GameFloatBallManager.getInstance().recommendGames?.forEach {
                    gameIds.add(it.id.toString())
                }
                put("game_code", gameIds.joinToString())
                return@with this
            })
        })
    }

    /**
     * Every click routed here closes the popup except the card use buttons. Those buttons leave it
     * open; the base class's onClick, called first, is what responds to them.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id != R.id.btn_use && v?.id != com.synenix.cloudgame.R.id.btn_tianyi_use) {
            dismiss()
        }
    }

    /**
     * Shows this popup on the given activity. Outside touches and the back key cannot close it, so
     * it closes only through dismiss calls in this class.
     */
    fun showConfirmDialog(activity: Activity) {
        XPopup.Builder(activity)
            .shadowBgColor(Integer.MIN_VALUE)
            .animationDuration(100)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this)
            .show()
    }

    /**
     * Stores the cards and rebuilds the card row unless fast is 1, where the header hides that
     * row. It then reports the total (0 when null) and the cached "supplier" value (default 1) to
     * the host activity.
     */
    fun updateCardList(cardList: MyCardListBean?) {
        cardListBean = cardList
        if (fast!=1){
            refreshCurrentCardBean()
        }
        if (context is BaseActivity) {
            (context as BaseActivity).launchGameMode(
                cardListBean?.total ?:0, CacheMemoryStaticUtils.get("supplier", 1)
            )
        } else if (context is BaseStartGameActivity) {
            (context as BaseStartGameActivity).updateCardMode(
                cardListBean?.total ?:0, CacheMemoryStaticUtils.get("supplier", 1)
            )
        }
    }

    var mPreSortBean: PreSortBean? = null

    /**
     * A null bean is only logged and ignored, leaving the previous mPreSortBean in place.
     */
    fun updatePreSort(preSortBean: PreSortBean?) {
        Log.i(TAG, preSortBean.toString())
        if (preSortBean == null) {
            return
        }

        preSortBean.apply {
            // The waiting number shown is preSort plus one, capped as text. For example, preSort 0
            // shows "1", 98 shows "99", and 99 becomes 100, which shows "99+".
            val num = preSort + 1
            waitNum = if (num > 99) "99+" else "$num"
        }
        mPreSortBean = preSortBean

        // The card row is shown only when the bean's isFast is non-zero and the popup is not in
        // mode 1; in every other case it is hidden.
        if (preSortBean.isFast != 0 && fast != 1) {
            findViewById<RecyclerView>(R.id.ll_not_fast_area)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ll_not_fast_area)?.adapter?.notifyDataSetChanged()
        } else {
            findViewById<RecyclerView>(R.id.ll_not_fast_area)?.visibility = View.GONE
        }
    }

    /**
     * A null bean hides the gift banner with INVISIBLE rather than GONE, so the banner keeps its
     * space in the layout.
     */
    fun updateGiftTop(bean: SectionImageBean.SectionBean?) {
        if (bean != null) {
            findViewById<LinearLayout>(R.id.fast_in_gift_top)?.visibility = View.VISIBLE
            GlideImageLoader.getInstance().loadImage(context, bean.image,
                findViewById<ImageView>(R.id.fast_in_gift_image))
        } else {
            findViewById<LinearLayout>(R.id.fast_in_gift_top)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Receives a page of rooms. Page 0 or below replaces the list; any later page appends to it.
     * Loading is completed first so the load-more footer is ready for the next page.
     */
    fun updateVideos(list: List<RoomRelayListBean.Rows>?, total: Int) {
        roomTotal = total
        Log.i(TAG, "updateVideos mPage=$roomPage, total=$total")
        mRecommendAdapter.loadMoreModule.loadMoreComplete()

        // On the first page, a mini-game at the head is saved, the list is cleared, and the
        // mini-game is put back. For example, [mini, oldRoom] plus 2 new rows becomes [mini, row1,
        // row2].
        if (roomPage <= 0) {
            val miniGame = mRecommendAdapter.data.getOrNull(0)?.takeIf {
                it.target is MiniGameBean
            }
            mRecommendAdapter.data.clear()
            mRecommendAdapter.notifyDataSetChanged()

            if (miniGame != null) {
                mRecommendAdapter.addData(miniGame)
            }
        }

        list?.forEach {
            Log.i(TAG, "${it.ddRid}")
            mRecommendAdapter.addData(RecommendItem(1, it))
        }

        refreshRecommendArea()

        // Any earlier pending autoplay is cancelled, and the first video is tried 1.5 s after the
        // newest page, once the rows have been laid out.
        removeCallbacks(refreshRunnable)
        postDelayed(refreshRunnable, 1500)
    }

    /**
     * Restyles the queue header from fast. With 1 it uses the fast-lane look and hides the card
     * and tianyi areas. With 2 it uses the tianyi look and hides the card row. Any other value
     * uses the default look, overridden for 3 to 6, and rebuilds the cards. Nothing is restyled
     * when there is no current user, but the strip adapter is still attached; any exception is
     * printed and swallowed.
     */
    fun updateSortArea() {
        try {
            // The snapshot is recorded only inside this block, so with no current user
            // updateSortText keeps seeing a change and calls this method again.
            AppUtil.currentUser?.let { user: User ->

                lastGameId = gameId
                lastFast = fast
                if (fast == 1) {
                    findViewById<RelativeLayout>(R.id.ll_tianyi_area)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.ll_not_fast_area)?.visibility = View.GONE
                    findViewById<TextView>(R.id.ll_is_fast_ining_text)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.ll_is_fast_ining_text)?.text ="已享速进通道"
                    findViewById<LinearLayout>(R.id.ll_is_fast_ining_new)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_sort_type)?.text ="速进队列"
                    findViewById<ImageView>(R.id.iv_down)?.setImageResource(R.mipmap.icon_sort_down)
                    findViewById<Button>(R.id.btn_leave_sort)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<Button>(R.id.btn_leave_sort)?.setBackgroundResource(R.drawable.shape_fast_sort_btn_bg)
                    findViewById<TextView>(R.id.iv_center_message)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_sort_type)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_sort_value)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_sort_value_text)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_sort_value_text_two)?.setTextColor(resources.getColor(R.color.white))
                    findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_fast)
                    findViewById<ImageView>(R.id.sort_img)?.visibility =View.GONE
                    findViewById<CircleImageView>(R.id.game_img)?.visibility =View.GONE
                    findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_fastin)
                    findViewById<TextView>(R.id.iv_fast_view_title)?.setTextColor(resources.getColor(R.color.fast_in_alert_title_color))

                }else{
                    // The floating-ball bean supplies the game logo shown next to the queue label;
                    // a null bean or null online game passes a null URL to the image loader.
                    val bean: GameFloatBean? = GameFloatBallManager.getInstance().gameFloatBean

                    findViewById<ImageView>(R.id.iv_down)?.setImageResource(R.mipmap.icon_sort_down_gray)
                    findViewById<RecyclerView>(R.id.ll_not_fast_area)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_is_fast_ining_new)?.visibility=View.GONE
                    findViewById<TextView>(R.id.iv_center_message)?.setTextColor(resources.getColor(R.color.font_color_hit))
                    findViewById<Button>(R.id.btn_leave_sort)?.setTextColor(resources.getColor(R.color.font_color_hit))
                    findViewById<Button>(R.id.btn_leave_sort)?.setBackgroundResource(R.drawable.shape_leave_sort_bg)
                    findViewById<TextView>(R.id.iv_fast_view_title)?.setTextColor(resources.getColor(R.color.black))

                    if (fast == 2){
                        findViewById<RecyclerView>(R.id.ll_not_fast_area)?.visibility = View.GONE
                        findViewById<TextView>(R.id.ll_is_fast_ining_text)?.text ="已享天翼速进通道"
                        findViewById<TextView>(R.id.ll_is_fast_ining_text)?.setTextColor(resources.getColor(R.color.fast_in_color))
                        findViewById<LinearLayout>(R.id.ll_is_fast_ining_new)?.visibility=View.VISIBLE
                        findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_tianyi)
                        findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.tianyi_sort_img)
                        findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                        GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                            findViewById<CircleImageView>(R.id.game_img))
                        findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_tianyi)

                        findViewById<RelativeLayout>(R.id.ll_tianyi_area)?.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_sort_type)?.text ="天翼队列"
                    }else{
                        // Default look for values other than 1 and 2. The label, animation, image
                        // and background set here are overwritten below when fast is 3, 4, 5 or 6.
                        findViewById<RecyclerView>(R.id.ll_not_fast_area)?.adapter?.notifyDataSetChanged()
                        findViewById<TextView>(R.id.tv_sort_type)?.text ="普通队列"
                        findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_df)
                        findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.df_sort_img)
                        findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                        GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                            findViewById<CircleImageView>(R.id.game_img))
                        findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_in_popup_bg)


                        if ((fast == 3) || (fast == 4) || (fast == 5) || (fast == 6)) {
                            when (fast) {
                                3 -> {
                                    findViewById<TextView>(R.id.tv_sort_type)?.text ="高级会员队列"
                                    findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_svip)
                                    findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.svip_sort_img)
                                    findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                                    GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                                        findViewById<CircleImageView>(R.id.game_img))
                                    findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_svip)
                                }
                                4 -> {
                                    findViewById<TextView>(R.id.tv_sort_type)?.text ="会员队列"
                                    findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_vip)
                                    findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.vip_sort_img)
                                    findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                                    GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                                        findViewById<CircleImageView>(R.id.game_img))
                                    findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_vip)
                                }
                                5 -> {
                                    findViewById<TextView>(R.id.tv_sort_type)?.text ="包夜畅玩队列"
                                    findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_night)
                                    findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.night_sort_img)
                                    findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                                    GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                                        findViewById<CircleImageView>(R.id.game_img))
                                    findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_night)
                                }
                                6 -> {
                                    findViewById<TextView>(R.id.tv_sort_type)?.text ="包日畅玩队列"
                                    findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.setAnimation(R.raw.lottie_sort_animation_day)
                                    findViewById<ImageView>(R.id.sort_img)?.setImageResource(R.drawable.day_sort_img)
                                    findViewById<CircleImageView>(R.id.game_img)?.visibility = View.VISIBLE
                                    GlideImageLoader.getInstance().loadImage(context, bean?.onlineGame?.gameLogo,
                                        findViewById<CircleImageView>(R.id.game_img))
                                    findViewById<LinearLayout>(R.id.iv_fast_view_bg)?.setBackgroundResource(R.mipmap.fast_sort_bg_day)
                                }
                            }
                        }
                        // The tianyi area is shown only for a user whose membership check passes;
                        // in modes 1 and 2 it is always hidden.
                        if (AppUtil.isTyVipMember(false, user.member_info?.using)) {
                            findViewById<RelativeLayout>(R.id.ll_tianyi_area)?.visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.ll_tianyi_area)?.visibility = View.GONE
                        }
                        refreshCurrentCardBean()

                    }

                }
                // Runs for every mode after the branch chose an animation, so whichever animation
                // was set loops forever.
                findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.repeatCount = LottieDrawable.INFINITE
                findViewById<LottieAnimationView>(R.id.iv_lottie_animation_view)?.playAnimation()

            }

            // The strip adapter is attached here rather than in initRecommendArea, so the strip
            // only gets items once the header has been built.
            findViewById<RecyclerView>(R.id.fast_in_recommend)?.adapter = mRecommendAdapter
        } catch (e: Exception) {
            // Failures while restyling are printed and not rethrown, leaving the header partly
            // updated.
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the horizontal card row from cardListBean each time, with a new adapter. A total
     * above 3 adds a footer that routes its click to onClick and so dismisses the popup.
     */
    fun refreshCurrentCardBean() {
        val totalCount = cardListBean?.total ?: 0
        val view = when {
            totalCount > 3 -> LayoutInflater.from(context)
                .inflate(R.layout.item_popup_fast_in_card_footer, null, false).also {
                    it.setOnClickListener(this)
                }
            else -> null
        }
        findViewById<RecyclerView>(R.id.ll_not_fast_area)?.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            Log.i(TAG, "totalCount = $totalCount, ${cardListBean?.data}")
            // The layout is picked by total, not list size. For example, total 5 with 3 rows gives
            // 3 card items plus the footer, and total 0 uses the no-card layout.
            val layoutId = if (totalCount > 0){ R.layout.item_popup_fast_in_card} else {R.layout.item_popup_fast_in_no_card}
            // An empty or null data list is replaced by one default CardList, so the row always
            // shows one item, such as the no-card placeholder.
            val list: MutableList<MyCardListBean.CardList>? =
                if ((cardListBean?.data?.size?:0)>0){cardListBean?.data?.toMutableList()} else {mutableListOf(MyCardListBean.CardList(
                ))}
            val adapter = object : StBaseAdapter<MyCardListBean.CardList, BaseViewHolder>(layoutId, list) {
                override fun convert(holder: BaseViewHolder, item: MyCardListBean.CardList) {
                    holder.getViewOrNull<View>(R.id.btn_use)?.setOnClickListener(this@FastInBottomPopup)
                }
            }
            // The footer gets right and top margins only if its layout params are margin params
            // once setFooterView has run.
            if (view != null) {
                adapter.setFooterView(view, 0, 0)
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    rightMargin = SizeUtils.dp2px(12f)
                    topMargin = SizeUtils.dp2px(4f)
                }
            }
            this.adapter = adapter
        }
    }
}

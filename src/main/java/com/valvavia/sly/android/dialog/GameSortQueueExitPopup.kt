/*
 * Shows a centred popup that offers the user's coupons first and, when there is none to offer, a
 * grid of up to four recommended games. onCreate fills the texts from the args Bundle and calls
 * updateCoupon. With no coupon text shown, requestRecommend sends one section request per showing,
 * and later calls reuse the cached games through updateRecommendList. The coupon path and the list
 * path each show the popup if it is not already on screen. Tapping a game starts it, may close a
 * mini-game web page, dismisses the popup and sends a tracking event.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.H5GameCouponBean
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ValvaviaDataHelper
import org.json.JSONObject

class GameSortQueueExitPopup(val hostActivity: SlyActivity, val args: Bundle? = null) : BaseCenterPopupView(hostActivity), RequestListener {
    /**
     * Non-empty once a section request has been sent during this showing; beforeDismiss resets it,
     * so the next showing fetches again instead of only reusing games.
     */
    private var sectionKey: String? = null
    private var closeImage: ImageView? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    /**
     * Set only by onCouponResponse; while null, updateCoupon skips the coupon text and goes to
     * recommendations.
     */
    private var coupon: H5GameCouponBean? = null
    /**
     * Last list passed to applyRecommendGames; it survives dismissal, since beforeDismiss clears
     * only sectionKey.
     */
    private var games: List<SectionGameBean.Game>? = null
    
    companion object {
        const val TAG = "GameSortQueueExit"
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        sectionKey = null
    }

    /**
     * An "exitGame" flag of true sends the separate exit recommend request; a missing flag or args
     * of null takes the section path.
     */
    fun handleExit() {
        if (args?.getBoolean("exitGame") == true) {
            ApiRequests.requestExitRecommend(this)
        } else {
            requestRecommend()
        }
    }

    /**
     * Synchronized makes the empty check and the assignment of sectionKey one step per instance,
     * so two overlapping calls send a single request and the second only re-renders the cached
     * games.
     */
    @Synchronized
    fun requestRecommend() {
        Log.i(TAG, "requestH5GameRecommend")
        if (TextUtils.isEmpty(sectionKey)) {
            // Uses the default key when args is null or has no "sectionKey" entry.
            sectionKey = args?.getString("sectionKey") ?: "game_queue_and_exit_recommend"
            ApiRequests.requestSectionRecommend(this, arrayOf(sectionKey!!))
        } else {
            updateRecommendList()
        }
    }

    /**
     * With a null bundle, the status bar is light and both outside touch and back press dismiss
     * the popup; each "disable" flag set to true turns one of them off. Internal callers pass no
     * bundle, so they always get these defaults.
     */
    fun showPopup(bundle: Bundle? = null) {
        XPopup.Builder(context)
            .isLightStatusBar(bundle?.getBoolean("needLightSB", true) ?: true)
            .dismissOnTouchOutside(!(bundle?.getBoolean("disableTouchOutside") ?: false))
            .dismissOnBackPressed(!(bundle?.getBoolean("disableOnBackPressed") ?: false))
            .asCustom(this)
            .show()
    }

    fun updateCoupon() {
        Log.i(TAG, "miniGame: updateCoupon")
        var showCoupon = false
        val couponBean = coupon
        val contentView = if (couponBean != null) findViewById<TextView>(R.id.content) else null
        if (couponBean != null && contentView != null) {
            // The unused count takes priority; available coupons are checked only when unused is 0
            // or less.
            if (couponBean.unused > 0) {
                // A null or unparsable amount counts as 0 and picks the shorter text. With
                // unused=2 and unused_amount "5.5" the text reads "你还有 2 张优惠券待使用，最高可减 5.5 元", and
                // 2 and 5.5 are in colorAccent, because each setForegroundColor styles the piece
                // appended just before it.
                val amount = couponBean.unused_amount?.toFloatOrNull() ?: 0f
                if (amount > 0) {
                    showCoupon = true
                    SpanUtils.with(contentView)
                        .append("你还有 ")
                        .append(couponBean.unused.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 张优惠券待使用，最高可减 ")
                        .append(couponBean.unused_amount.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 元")
                        .create()
                } else {
                    // For example, unused=3 with an amount of "0" or "abc" gives "你还有 3 张优惠券待使用",
                    // with no maximum saving.
                    showCoupon = true
                    SpanUtils.with(contentView)
                        .append("你还有 ")
                        .append(couponBean.unused.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 张优惠券待使用")
                        .create()
                }
            } else if (couponBean.available > 0) {
                // The same parsing rule applies to available_amount, choosing between the "待领取"
                // text with and without the maximum saving.
                val amount = couponBean.available_amount?.toFloatOrNull() ?: 0f
                if (amount > 0) {
                    showCoupon = true
                    SpanUtils.with(contentView)
                        .append("你还有 ")
                        .append(couponBean.available.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 张优惠券待领取，最高可减 ")
                        .append(couponBean.available_amount.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 元")
                        .create()
                } else {
                    showCoupon = true
                    SpanUtils.with(contentView)
                        .append("你还有 ")
                        .append(couponBean.available.toString())
                        .setForegroundColor(contentView.context.resources.getColor(R.color.colorAccent))
                        .append(" 张优惠券待领取")
                        .create()
                }
            }
            // When both counts are 0 or less, the content view is hidden and showCoupon stays
            // false, so the recommendation path runs.
            contentView.visibility = if (showCoupon) View.VISIBLE else View.GONE
        }
        // Also reached when coupon is null or the content view is missing, in which case the
        // content view's visibility is left as it was.
        if (!showCoupon) {
            requestRecommend()
        } else {
            // Only this branch changes the cancel button's label and tags, so the string tag tells
            // a coupon showing apart from a recommendation one.
            closeImage?.visibility = View.VISIBLE
            cancelButton?.let {
                it.text = "去看看"
                it.setTag("jumpToH5GameFloat")
                // Unused coupon count kept under a separate tag key
                it.setTag(Int.MAX_VALUE, "${coupon?.unused}")
            }
            // Skipped when the popup is already visible, as when onCreate runs during show.
            if (!isShow()) showPopup()
        }
    }

    /**
     * A null item or null data clears a previous coupon, so updateCoupon falls back to
     * recommendations.
     */
    fun onCouponResponse(item: ResponseItem<H5GameCouponBean>?) {
        Log.i(TAG, "miniGame: updateCoupon=${item?.data}")
        coupon = item?.data
        updateCoupon()
    }

    /**
     * Keeps only games whose associated_type is 2, takes the first four and wires
     * SectionGameClickListener; unlike updateRecommendList it never shows the popup. sectionKey
     * and index are used only in the log line.
     */
    @Deprecated("")
    fun updateMiniGameRecommend(sectionKey: String, item: ResponseItem<SectionGameBean>?, index: Int) {
        Log.i(TAG, "miniGame: updateMiniGameRecommend=${sectionKey}, ${item?.data?.games?.size}")
        if (item != null) {
            item.data?.let { gameBean ->
                val displayList = mutableListOf<SectionGameBean.Game>()
                gameBean.games?.filter {
                    it.associated_type == 2
                }?.toList()?.let {
                    displayList.addAll(it.take(4))
                }
                findViewById<FrameLayout>(R.id.queue_exit_h5_games)?.let { holder ->
                    holder.visibility = if (displayList.size <= 0) View.GONE else View.VISIBLE
                    val rec = holder.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.h5_game_recommend)
                    rec?.let {
                        it.setHasFixedSize(true)
                        val layoutManager = GridLayoutManager(rec.context, Math.min(displayList.size, 4).coerceAtLeast(1))
                        it.layoutManager = layoutManager
                        val adapter = FastInBottomPopup.H5GameRecommendAdapter(R.layout.item_view_h5_game_exit, displayList)
                        adapter.setOnItemClickListener(SectionGameClickListener(adapter, rec, this))
                        it.adapter = adapter

                    }
                }
            }
        }
    }

    /**
     * Every args text is optional; a missing key leaves the layout's own text. updateCoupon runs
     * last, so the button and close image fields it edits are already bound.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(com.synenix.cloudgame.R.id.title_tv)?.let {
            args?.getString("title")?.let { s -> it.text = s }
        }
        findViewById<TextView>(com.synenix.cloudgame.R.id.message_tv)?.let {
            args?.getString("message")?.let { s -> it.text = s }
        }
        cancelButton = findViewById(com.synenix.cloudgame.R.id.btn_cancel)
        cancelButton?.let {
            args?.getString("cancelMsg")?.let { s -> it.text = s }
        }
        okButton = findViewById(com.synenix.cloudgame.R.id.btn_ok)
        okButton?.let {
            args?.getString("okMsg")?.let { s -> it.text = s }
        }
        findViewById<TextView>(R.id.h5_game_recommend_title)?.let {
            args?.getString("recommendTitle")?.let { s -> it.text = s }
        }
        closeImage = findViewById(com.synenix.cloudgame.R.id.close_img)
        cancelButton?.setOnClickListener(this)
        okButton?.setOnClickListener(this)
        closeImage?.setOnClickListener(this)
        updateCoupon()
    }

    /**
     * sectionKey and index are only logged; a null item sets games to null, so nothing is rendered
     * but the popup is still shown.
     */
    fun applyRecommendGames(sectionKey: String, item: ResponseItem<List<SectionGameBean.Game>>?, index: Int) {
        Log.i(TAG, "miniGame: updateMiniGameRecommend2=${sectionKey}, ${item?.data?.size}")
        games = item?.data
        updateRecommendList()
    }

    fun updateRecommendList() {
        // When games is null the block is left untouched, and the popup is still shown at the end.
        games?.let {gameBean ->
            val displayList = mutableListOf<SectionGameBean.Game>()
            // Leave out the game whose id was passed in the arguments
            gameBean.filter {
                        // getLong returns 0 for a missing key, so args without "gameId" drop any
                        // game with id 0, while args of null drop none. Six games with one
                        // matching id leave five, of which the first four are shown.
                        args?.getLong("gameId") != it.id
                }.toList().let {
                    displayList.addAll(it.take(4))
                }
            findViewById<FrameLayout>(R.id.queue_exit_h5_games)?.let { holder ->
                holder.visibility = if (displayList.size <= 0) View.GONE else View.VISIBLE
                val rec = holder.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.h5_game_recommend)
                rec?.let {
                    it.setHasFixedSize(true)
                    // Columns equal the item count, capped at 4, so 3 games give 3 columns and 6
                    // games give 4; at least 1, for the hidden block of an empty list.
                    val layoutManager = GridLayoutManager(rec.context, Math.min(displayList.size, 4).coerceAtLeast(1))
                    it.layoutManager = layoutManager
                    val adapter = FastInBottomPopup.H5GameRecommendAdapter(R.layout.item_view_h5_game_exit, displayList)
                    // Each call builds a new adapter and listener, replacing the previous ones on
                    // the RecyclerView.
                    adapter.setOnItemClickListener(QueueGameClickListener(adapter, rec, this))
                    it.adapter = adapter

                }
            }
        }
        if (!isShow()) showPopup()
    }

    /**
     * Handles taps in the grid built by updateRecommendList.
     */
    class QueueGameClickListener(
        private val recommendAdapter: FastInBottomPopup.H5GameRecommendAdapter,
        private val recyclerView: RecyclerView,
        private val popup: GameSortQueueExitPopup
    ) : StBaseAdapter.OnItemClickListener2() {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // A position outside the adapter data returns at once, with no game started and no
            // event sent.
            val gameInfo = recommendAdapter.data.getOrNull(position) ?: return
            val gameId = gameInfo.id
            GameManager.getInstance().startGame(gameId, 2)
            val activity = ActivityUtils.getTopActivity()
            // Only a top WebViewActivity whose intent title equals the st_mini_game string is
            // closed, 1000 ms later through a post on its decor view; any other top activity stays
            // open.
            if (activity is WebViewActivity) {
                if (TextUtils.equals(
                        activity.intent?.getStringExtra("title"),
                        recyclerView.context.getString(R.string.st_mini_game)
                    )
                ) {
                        activity.window?.decorView?.postDelayed({ activity.finish() }, 1000)
                }
            }
            // The popup is dismissed before tracking, but the clicked view is still passed to
            // trackWithPageProperties.
            popup.dismiss()
            // For a game id of 42 the event is category "小游戏", action "click", label "随机小游戏启动" and
            // value {"game_code":"42","turnover":<label from getMiniGameLabel>}.
            val dataBuilder = JSONObject()
            dataBuilder.put("category", "小游戏")
            dataBuilder.put("action", "click")
            dataBuilder.put("label", "随机小游戏启动")
            val value = JSONObject()
            value.put("game_code", gameId.toString())
            value.put("turnover", ValvaviaDataHelper.getMiniGameLabel(gameId))
            dataBuilder.put("value", value)
            ValvaviaDataHelper.trackWithPageProperties(properties = dataBuilder, view = view)
        }
    }

    /**
     * Same steps as QueueGameClickListener, wired only by updateMiniGameRecommend.
     */
    class SectionGameClickListener(
        private val recommendAdapter: FastInBottomPopup.H5GameRecommendAdapter,
        private val recyclerView: RecyclerView,
        private val popup: GameSortQueueExitPopup
    ) : StBaseAdapter.OnItemClickListener2() {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val gameInfo = recommendAdapter.data.getOrNull(position) ?: return
            val gameId = gameInfo.id
            GameManager.getInstance().startGame(gameId, 2)
            val activity = ActivityUtils.getTopActivity()
            if (activity is WebViewActivity) {
                if (TextUtils.equals(
                        activity.intent?.getStringExtra("title"),
                        recyclerView.context.getString(R.string.st_mini_game)
                    )
                ) {
                    activity.window?.decorView?.postDelayed({ activity.finish() }, 1000)
                }
            }
            popup.dismiss()
            val dataBuilder = JSONObject()
            dataBuilder.put("category", "小游戏")
            dataBuilder.put("action", "click")
            dataBuilder.put("label", "随机小游戏启动")
            val value = JSONObject()
            value.put("game_code", gameId.toString())
            value.put("turnover", ValvaviaDataHelper.getMiniGameLabel(gameId))
            dataBuilder.put("value", value)
            ValvaviaDataHelper.trackWithPageProperties(properties = dataBuilder, view = view)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_game_sort_queue_exit
    }

    /**
     * Caps the popup width at the leave_sort_popup_width dimension, converted to pixels.
     */
    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
    }
}

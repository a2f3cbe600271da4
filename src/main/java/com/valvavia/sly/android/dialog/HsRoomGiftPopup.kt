/*
 * Builds the in-room gift popup: a tabbed ViewPager2 of RoomGiftFragment pages (four tabs for the
 * host, five otherwise), a horizontal list of mic seats for picking a recipient, balance labels,
 * and a send area that can switch to a double-hit animation. Each page adapter and the mic adapter
 * keep their selection in lastPosition, where -1 means nothing is picked. isSendEnabled checks
 * both selections. getSelectedMikeUserId and getSelectedMikeUser index by the seat selection
 * directly, so they need a seat to be chosen. onCreate must run first, because it sets giftPager
 * and mikeAdapter.
 */
package com.valvavia.sly.android.dialog

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.MikeListAdapter
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.FreeGiftBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.room.MikeListBean
import com.valvavia.sly.android.common.GiftGrade
import com.valvavia.sly.android.fragment.room.RoomGiftFragment
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.GiftNumView

/**
 * 房间礼物弹窗
 */
class HsRoomGiftPopup(
    activity: BaseStartGameActivity,
    private var mikeList: List<MikeListBean.MikeBean>?,
    private val freeGift: FreeGiftBean?,
    private var balance: String?,
    private var yoodo: String?,
    private val isFan: Boolean,
    private val roomSerial: String?,
    private val isHost: Boolean
) :
    BaseGiftPopup(activity) {
    /**
     * 麦位列表适配器
     */
    private var mikeAdapter: MikeListAdapter? = null
    /**
     * Assigned in onCreate. resetGiftState, isSendEnabled and getSelectedGift throw
     * UninitializedPropertyAccessException if they are called before that.
     */
    private lateinit var giftPager: ViewPager2

    /**
     * Tab order fixes each fragment's index. The host list leaves out the fan club tab, so index 2
     * means a different tab for the host than for other users.
     */
    private val tabTexts by lazy {
        if (isHost) {
            arrayOf("礼物", "背包", "密友", "装扮")
        } else {
            arrayOf("礼物", "背包", "粉丝团", "密友", "装扮")
        }
    }
    /**
     * Creates one RoomGiftFragment per tab label, in the same order. Each fragment gets its own
     * tab_key, the same shared flags and free-gift bean, and a reference back to this popup.
     */
    private val pagerAdapter: MyViewPager2Adapter by lazy {
        val fm = MyViewPager2Adapter(activity)
        for (tab in tabTexts) {
            val bundle = Bundle()
            bundle.putString("tab_key", tab)
            bundle.putBoolean("is_portrait_key", false)
            bundle.putSerializable("free_gift_key", freeGift)
            bundle.putBoolean("is_fan", isFan)
            bundle.putString("room_serial", roomSerial)
            bundle.putBoolean("is_host", isHost)
            val fragment = RoomGiftFragment.newInstance(bundle)
            fragment.popup = this
            fm.add(fragment)
        }
        fm
    }

    /**
     * Makes a loaded GIF play only once. Returning false from both callbacks lets Glide go on and
     * set the drawable or the error on the target as usual.
     */
    class GiftImageListener : RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            resource?.setLoopCount(1)
            return false
        }
    }

    /**
     * Caches the decoded source data on disk with the DATA strategy, and uses GiftImageListener so
     * the press GIF plays a single loop.
     */
    private fun loadDoubleHitAnimation() {
        Glide.with(this)
            .asGif()
            .load(R.drawable.double_hit_press)
            .listener(GiftImageListener())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(findViewById<ImageView>(R.id.double_hit_img))
    }


    /**
     * Shows "0" for a null balance, as onCreate does.
     */
    private fun refreshMoneyViews() {
        findViewById<TextView>(R.id.ayb_money_tv).text = balance ?: "0"
        findViewById<TextView>(R.id.yd_money_tv).text = yoodo ?: "0"
    }

    /**
     * Asks the fragment at that tab index to reload. If the index is out of range, or the page is
     * not a RoomGiftFragment, nothing happens.
     */
    override fun selectGiftPosition(position: Int) {
        (pagerAdapter.fragments.getOrNull(position) as? RoomGiftFragment)?.reload()
    }

    override fun resetGiftState() {
        // The loop bound equals the number of tabs (4 or 5). It clears the gift selection on every
        // page except the current one, so only one gift stays selected across tabs.
        for (index in 0 until if (isHost) 4 else 5) {
            if (giftPager.currentItem != index) {
                val giftBeans =
                    (pagerAdapter.fragments.getOrNull(index) as? RoomGiftFragment)
                val gitBeanAdapter = giftBeans?.adapter
                // Pages that already have no selection are skipped, so they are not redrawn for
                // nothing.
                if (giftBeans?.adapter?.lastPosition == -1) {
                    continue
                }
                if (gitBeanAdapter != null) {
                    gitBeanAdapter.lastPosition = -1
                    giftBeans.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun isSendEnabled(): Boolean {
        // No recipient is chosen yet. The popup reveals the seat hint with a 1500 ms alpha
        // animation and the arrow group with a 1000 ms translation, then refuses to send.
        if (mikeAdapter?.lastPosition == -1) {
            val view = findViewById<View>(R.id.gift_send_people_img)
            view.visibility = View.VISIBLE
            startAlphaAnim(view, 1500)
            val viewGroup = findViewById<View>(R.id.gift_selected_ll)
            viewGroup.visibility = View.VISIBLE
            startTranslationY(viewGroup, viewGroup.findViewById(R.id.gift_selected_arrow), 1000)
            return  false
        }
        // A recipient is set, so the current page must also have a gift selected. If it does not,
        // a "please choose a gift" warning is shown.
        val giftBeans =
            (pagerAdapter.fragments.getOrNull(giftPager.currentItem) as? RoomGiftFragment)
        val gitBeanAdapter = giftBeans?.adapter
        if (gitBeanAdapter?.lastPosition == -1) {
            ToastUtils.showWarning("请选择赠送礼物")
            return false
        }
        return true
    }

    /**
     * Returns null when the current page is missing or its lastPosition is -1, because
     * getOrNull(-1) gives null.
     */
    override fun getSelectedGift(): SectionGoodBean.GoodsBean? {
        LogUtils.iTag("wwj", "getSelectedGift:${giftPager.currentItem}")
        val giftBeans =
            (pagerAdapter.fragments.getOrNull(giftPager.currentItem) as? RoomGiftFragment)
        val gitBeanAdapter = giftBeans?.adapter
        return gitBeanAdapter?.data?.getOrNull(gitBeanAdapter.lastPosition)
    }

    override fun onCreate() {
        super.onCreate()
        giftPager = findViewById(R.id.gift_pager)
        // Keeps up to two pages on each side alive. Swiping is turned off, so pages change only
        // through the tabs.
        giftPager.offscreenPageLimit = 2
        giftPager.isUserInputEnabled = false
        giftPager.adapter = pagerAdapter
        val tabLayout: TabLayout = findViewById(com.synenix.cloudgame.R.id.tab_layout)
        // Writes each label into R.id.content of the tab's custom view. If the tab has no custom
        // view, no label is set.
        TabLayoutMediator(tabLayout, giftPager) { tab, position ->
            val tabView = tab.customView
            val tabTv = tabView?.findViewById<TextView>(R.id.content)
            tabTv?.text = tabTexts[position]
        }.attach()

        mikeAdapter =
            MikeListAdapter(R.layout.gift_mike_item_view, mikeList?.toMutableList())
        mikeAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val userId = mikeAdapter?.data?.get(position)?.userId
            val userIdStr = userId?.toString()
            if (TextUtils.isEmpty(userIdStr)) {
                //该麦位无人上麦
                ToastUtils.showWarning("该麦位无人上麦")
            } else {
                mikeAdapter?.lastPosition = position
                mikeAdapter?.notifyDataSetChanged()
            }
        }
        val mikeRecyclerView = findViewById<RecyclerView>(R.id.mike_recycler_view)
        mikeRecyclerView.setHasFixedSize(true)
        mikeRecyclerView.layoutManager =
            LinearLayoutManager(mikeRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        mikeRecyclerView.adapter = mikeAdapter
        // Same fallback as refreshMoneyViews, applied to the initial values.
        findViewById<TextView>(R.id.ayb_money_tv).text = balance ?: "0"
        findViewById<TextView>(R.id.yd_money_tv).text = yoodo ?: "0"
        // Clicks on the recharge rows, the send button and the count selector all go to this
        // popup's onClick.
        findViewById<LinearLayout>(R.id.ayb_recharge_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.yd_recharge_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.send_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.select_gift_num).setOnClickListener(this)
        // Returns true for every event, consuming the gesture so this view also receives ACTION_UP
        // and ACTION_CANCEL. ACTION_DOWN raises the press flag and force-plays the double-hit
        // animation. Releasing the press or cancelling the gesture clears the flag.
        findViewById<FrameLayout>(R.id.double_hit_fl).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mCurrentDoubleHitPress = true
                    updateGiftSendStatus(isDoubleHit = true, isForce = true)
                    mOnTouchDoubleHitListener?.onActionDown()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mCurrentDoubleHitPress = false
                    mOnTouchDoubleHitListener?.onActionUp()
                }
            }
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pager adapter after the base popup has finished its own teardown.
        pagerAdapter.release()
    }

    override fun updateMikeList(
        balance: String?,
        yoodo: String?,
        mikeList: List<MikeListBean.MikeBean>?
    ) {
        this@HsRoomGiftPopup.balance = balance
        this@HsRoomGiftPopup.yoodo = yoodo
        this@HsRoomGiftPopup.mikeList = mikeList
        refreshMoneyViews()
        // Keeps a seat selection only while the user at that index still matches the adapter's
        // userId. For example, if the adapter's userId is 7 and the new list has user 9 at the
        // selected index, lastPosition resets to -1.
        if ((mikeAdapter?.lastPosition ?: -1) != -1) {
            val userId = this@HsRoomGiftPopup.mikeList?.getOrNull(mikeAdapter!!.lastPosition)?.userId
            if (userId != mikeAdapter?.userId) {
                mikeAdapter?.lastPosition = -1
            }
        }
        // Replaces the adapter's data with the new list.
        mikeAdapter?.setList(this@HsRoomGiftPopup.mikeList)
    }

    override fun showTip(sendText: String) {
        findViewById<TextView>(R.id.send_tv)?.apply {
            text = sendText
            // Only the exact text "赠送" ("send") enables the button at full opacity. Any other text
            // dims it to 0.4 and disables it.
            if (sendText == "赠送") {
                alpha = 1.0f
                isEnabled = true
            } else {
                alpha = 0.4f
                isEnabled = false
            }
        }
    }

    /**
     * Shows the fan_fl overlay and puts the given text into fan_tv. refreshGiftView hides the
     * overlay again.
     */
    override fun setSelectedGiftNum(tipsText: String) {
        findViewById<View>(R.id.fan_fl)?.apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.fan_tv).apply {
            text = tipsText
        }
    }

    override fun getSelectedGiftNum(): String {
        // Reads the count label that setSelectedMikeUserId writes.
        return findViewById<TextView>(R.id.gift_num_tv).text.toString()
    }

    override fun refreshGiftView() {
        findViewById<View>(R.id.fan_fl)?.apply {
            visibility = View.GONE
        }
    }

    override fun setSelectedGiftNumVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.select_gift_num).visibility = visibility
    }

    /**
     * Shows the combo count with a 400 ms bounce. While the double-hit area is still held down, it
     * force-restarts the animation so the effect keeps playing.
     */
    override fun setGiftCount(count: Int) {
        findViewById<GiftNumView>(R.id.double_hit_num_img).apply {
            visibility = View.VISIBLE
            showNum(GiftGrade.DOUBLE_HIT_NUM_HIGH.value, count)
            mNumAnim.playBounce(this, 400)
            // 连按特效
            if (mCurrentDoubleHitPress) {
                updateGiftSendStatus(isDoubleHit = true, isForce = true)
            }
        }
    }

    override fun getSelectedMikeUserId(): String? {
        // Uses get rather than getOrNull, so it throws when no seat is selected (lastPosition -1).
        // Check isSendEnabled first.
        return mikeList?.get(mikeAdapter!!.lastPosition)?.userId?.toString()
    }

    override fun getSelectedMikeUser(): UserProfile? {
        return mikeList?.get(mikeAdapter!!.lastPosition)?.userProfile
    }

    override fun setSelectedMikeUserId(giftNum: String) {
        findViewById<TextView>(R.id.gift_num_tv).apply {
            text = giftNum
        }
    }

    override fun startFreeGiftCountdown(giftBag: FreeGiftBean?, diff: Long) {
        // The free gift lives at index 0 of the first tab. An empty list gives null here.
        val adapter = (pagerAdapter.fragments.getOrNull(0) as? RoomGiftFragment?)?.adapter ?: return
        val data = adapter.data
        val giftBagData = data.getOrNull(0)
        // giftType 2 marks the free-gift entry. Any old entry at the top is removed first, so
        // repeated calls leave at most one free gift there.
        if (giftBagData?.giftType == 2) {
            data.remove(giftBagData)
        }
        // A null giftBag only removes the entry. Otherwise a new entry is inserted at index 0,
        // with diff stored as its remaining time.
        if (giftBag != null) {
            val new = SectionGoodBean.GoodsBean()
            new.`code` = giftBag.id.toString()
            new.title = giftBag.title
            new.image = giftBag.image
            new.type = giftBag.status
            new.freeGiftRemainTime = diff
            new.giftType = 2
            data.add(0, new)
        }
        // Passes the same list back to the adapter so the list is redrawn.
        adapter.setList(data)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_gift_hs_view
    }

    /**
     * Switches between the send button and the double-hit animation. isV1 chooses which Lottie
     * file is played.
     */
    override fun updateGiftSendStatus(isDoubleHit: Boolean, isForce: Boolean, isV1: Boolean) {
        Log.i("wwj", "updateGiftSendStatus -> isDoubleHit=$isDoubleHit, isForce=$isForce")
        val giftSendBox = findViewById<LinearLayout>(R.id.gift_send_fl)
        val doubleHitBox = findViewById<FrameLayout>(R.id.double_hit_fl)
        if (isDoubleHit) {
            val lottieView = findViewById<LottieAnimationView>(R.id.double_hit_img)
            // An unforced call does nothing while the double-hit view is already showing, so a
            // running animation is not restarted.
            if (!isForce && doubleHitBox.visibility == View.VISIBLE) return
            lottieView.setAnimation(if (isV1) R.raw.lottie_double_hit_v1 else R.raw.lottie_double_hit_v2)
            giftSendBox.visibility = View.INVISIBLE
            doubleHitBox.visibility = View.VISIBLE
            // Removes earlier listeners first. Otherwise, each press would add one more listener,
            // and each end callback would fire once per listener.
            lottieView.removeAllAnimatorListeners()
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    Log.i("wwj", "onAnimationStart")
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Log.i("wwj", "onAnimationEnd")
                    // When the animation ends, the view goes back to the send button, using the
                    // default values for the other flags.
                    updateGiftSendStatus(isDoubleHit = false)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    Log.i("wwj", "onAnimationCancel")
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    Log.i("wwj", "onAnimationRepeat")
                }
            })
            lottieView.playAnimation()
        } else {
            // Shows the send button again and hides both the double-hit view and the combo count.
            giftSendBox.visibility = View.VISIBLE
            doubleHitBox.visibility = View.GONE
            findViewById<GiftNumView>(R.id.double_hit_num_img).visibility = View.GONE
            doubleHitBox.clearAnimation()
        }
    }
}

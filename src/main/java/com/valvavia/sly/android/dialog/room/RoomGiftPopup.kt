/*
 * Builds and drives a room gift popup: a tabbed ViewPager2 of RoomGiftFragment pages (four for the
 * host, five otherwise), a horizontal list of mic seats, two balance views and a send button that
 * swaps with a double-hit area. onCreate wires every view and must run before the other overrides,
 * which read mGiftPager and mikeListAdapter that it sets. Sending needs both a seat
 * (mikeListAdapter.lastPosition) and a gift (the current page adapter's lastPosition), where -1
 * means nothing is chosen in either. A press on the double-hit area plays a Lottie animation, and
 * the animation's end restores the send button.
 */
package com.valvavia.sly.android.dialog.room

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
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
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
import com.valvavia.sly.android.dialog.BaseGiftPopup
import com.valvavia.sly.android.fragment.room.RoomGiftFragment
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.GiftNumView

import com.bumptech.glide.request.target.Target
/**
 * The balances and mike list are vars because updateMikeList replaces them; the other constructor
 * values go only into each page's arguments.
 */
class RoomGiftPopup(
    activity: BaseStartGameActivity,
    private var mikeList: List<MikeListBean.MikeBean>?,
    private val freeGiftBean: FreeGiftBean?,
    private var balance: String?,
    private var yoodo: String?,
    private val isFan: Boolean,
    private val roomSerial: String?,
    private val isHost: Boolean
) : BaseGiftPopup(activity) {

    /**
     * Builds one RoomGiftFragment per tab text, in the same order, so a tab position is also a
     * fragment index. Each fragment gets a back-reference to this popup, and each gets the same
     * free gift, fan, room and host values.
     */
    private val mAdapter by lazy {
        MyViewPager2Adapter(activity).apply {
            mTabTexts.forEach {
                val args = Bundle().apply {
                    putString("tab_key", it)
                    putBoolean("is_portrait_key", true)
                    putSerializable("free_gift_key", freeGiftBean)
                    putBoolean("is_fan", isFan)
                    putString("room_serial", roomSerial)
                    putBoolean("is_host", isHost)
                }
                add(RoomGiftFragment.newInstance(args).apply { popup = this@RoomGiftPopup })
            }
        }
    }

    // Lets the GIF play only once.
    class GiftDrawableLoopListener : RequestListener<GifDrawable> {
        /**
         * Setting the loop count to 1 makes the GIF play a single time; returning false lets Glide
         * still put the drawable into the target.
         */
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

        /**
         * Returning false leaves failure handling to Glide.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ) = false
    }

    /**
     * DATA caching keeps the GIF's source bytes on disk, so later loads skip re-reading the
     * resource.
     */
    fun loadDoubleHitGif() {
        Glide.with(this).asGif().load(R.drawable.double_hit_press).listener(GiftDrawableLoopListener())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(findViewById<ImageView>(R.id.double_hit_img))
    }

    override fun getImplLayoutId(): Int = R.layout.popup_room_gift_view

    /**
     * The host has no fan-club tab, so from that tab on every later index is one lower for the
     * host; resetGiftState and setupTabLayout hard-code indexes that match these arrays.
     */
    private val mTabTexts by lazy {
        if (isHost) {
            arrayOf("礼物", "背包", "密友", "装扮")
        } else {
            arrayOf("礼物", "背包", "粉丝团", "密友", "装扮")
        }
    }

    private lateinit var mGiftPager: ViewPager2
    private var mikeListAdapter: MikeListAdapter? = null

    /**
     * Reads the seat at the adapter's lastPosition; it needs onCreate to have built the adapter
     * and a seat to be selected, because get is not bounds-checked.
     */
    override fun getSelectedMikeUser(): UserProfile? = mikeList?.get(mikeListAdapter!!.lastPosition)?.userProfile

    override fun getSelectedMikeUserId(): String? = mikeList?.get(mikeListAdapter!!.lastPosition)?.userId?.toString()

    /**
     * The count is read back as the label text, so it is whatever setSelectedMikeUserId last wrote
     * there.
     */
    override fun getSelectedGiftNum(): String = findViewById<TextView>(R.id.gift_num_tv).text.toString()

    override fun selectGiftPosition(i: Int) {
        (mAdapter.fragments.getOrNull(i) as? RoomGiftFragment)?.reload()
    }

    /**
     * Despite its name, this writes the gift count into the same label that getSelectedGiftNum
     * reads.
     */
    override fun setSelectedMikeUserId(giftNum: String) {
        findViewById<TextView>(R.id.gift_num_tv).text = giftNum
    }

    override fun resetGiftState() {
        // Matches the size of mTabTexts for each role.
        val pageCount = if (isHost) 4 else 5
        for (i in 0 until pageCount) {
            // The visible page keeps its selection; only the other pages are cleared.
            if (mGiftPager.currentItem == i) continue
            val fragment = mAdapter.fragments.getOrNull(i) as? RoomGiftFragment
            // A missing fragment also passes this test, because null differs from -1, but the safe
            // calls then do nothing.
            if (fragment?.adapter?.lastPosition != -1) {
                fragment?.adapter?.lastPosition = -1
                fragment?.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun setSelectedGiftNumVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.select_gift_num).visibility = visibility
    }

    override fun isSendEnabled(): Boolean {
        // With no seat chosen, the seat hint and the animated selection arrow are shown instead of
        // sending.
        if (mikeListAdapter?.lastPosition == -1) {
            findViewById<View>(R.id.gift_send_people_img).apply {
                visibility = View.VISIBLE
                startAlphaAnim(this, 1500L)
            }
            findViewById<View>(R.id.gift_selected_ll).apply {
                visibility = View.VISIBLE
                startTranslationY(this, findViewById<View>(R.id.gift_selected_arrow), 1000L)
            }
            return false
        }

        // The gift check looks only at the page that is showing now.
        val fragment = mAdapter.fragments.getOrNull(mGiftPager.currentItem) as? RoomGiftFragment
        if (fragment?.adapter?.lastPosition == -1) {
            ToastUtils.showWarning("请选择赠送礼物")
            return false
        }
        return true
    }

    /**
     * isForce restarts the animation even while the double-hit area is already showing; isOne
     * picks between the two Lottie files.
     */
    override fun updateGiftSendStatus(isDoubleHit: Boolean, isForce: Boolean, isOne: Boolean) {
        Log.i("wwj", "updateGiftSendStatus -> isDoubleHit=$isDoubleHit, isForce=$isForce")
        val giftSendFl = findViewById<LinearLayout>(R.id.gift_send_fl)
        val doubleHitFL = findViewById<FrameLayout>(R.id.double_hit_fl)
        if (isDoubleHit) {
            val doubleHitImg = findViewById<LottieAnimationView>(R.id.double_hit_img)
            // Without force, a second call during playback is ignored, so the running animation is
            // not restarted.
            if (!isForce && doubleHitFL.visibility == View.VISIBLE) {
                return
            }
            doubleHitImg.setAnimation(if (isOne) R.raw.lottie_double_hit_v1 else R.raw.lottie_double_hit_v2)
            giftSendFl.visibility = View.INVISIBLE
            doubleHitFL.visibility = View.VISIBLE
            // Removing old listeners first keeps one end callback per play, so the area is
            // restored only once.
            doubleHitImg.removeAllAnimatorListeners()
            doubleHitImg.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                    Log.i("wwj", "onAnimationRepeat")
                }

                override fun onAnimationEnd(animation: Animator?) {
                    Log.i("wwj", "onAnimationEnd")
                    // When the animation ends, the send button comes back and the double-hit area
                    // and count are hidden.
                    updateGiftSendStatus(false)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    Log.i("wwj", "onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator?) {
                    Log.i("wwj", "onAnimationStart")
                }
            })
            doubleHitImg.playAnimation()
        } else {
            giftSendFl.visibility = View.VISIBLE
            doubleHitFL.visibility = View.GONE
            findViewById<View>(R.id.double_hit_num_img).visibility = View.GONE
            doubleHitFL.clearAnimation()
        }
    }

    /**
     * Shows the combo count with a bounce; if the finger is still down, the animation is forced to
     * restart so it keeps running while the press is held.
     */
    override fun setGiftCount(doubleHitNum: Int) {
        findViewById<GiftNumView>(R.id.double_hit_num_img).apply {
            visibility = View.VISIBLE
            showNum(GiftGrade.DOUBLE_HIT_NUM_HIGH.value, doubleHitNum)
            mNumAnim.playBounce(this, 400L)
        }

        if (mCurrentDoubleHitPress) {
            updateGiftSendStatus(true, true)
        }
    }

    /**
     * The selection survives a refresh only if the same position still holds the adapter's userId.
     * For example, with seat 2 selected and a different user now in seat 2, lastPosition is reset
     * to -1.
     */
    override fun updateMikeList(b: String?, yd: String?, list: List<MikeListBean.MikeBean>?) {
        balance = b
        yoodo = yd
        mikeList = list
        updateMoneyViews()
        if (mikeListAdapter?.lastPosition ?: -1 != -1) {
            if (mikeList?.getOrNull(mikeListAdapter!!.lastPosition)?.userId != mikeListAdapter?.userId) {
                mikeListAdapter?.lastPosition = -1
            }
        }
        // The adapter gets the new list last, after lastPosition has been checked against it.
        mikeListAdapter?.setList(mikeList)
    }

    override fun onCreate() {
        super.onCreate()
        // The tab listener is registered before the mediator attaches, so it already sees the
        // first tab selection.
        setupTabLayout()

        mGiftPager = findViewById(R.id.gift_pager)
        // Keeps up to two pages on each side alive, so their selections stay in memory for
        // resetGiftState and getSelectedGift.
        mGiftPager.offscreenPageLimit = 2
        mGiftPager.adapter = mAdapter
        TabLayoutMediator(findViewById<TabLayout>(com.synenix.cloudgame.R.id.tab_layout), mGiftPager) { tab, position ->
            tab.customView?.findViewById<TextView>(R.id.content)?.text = mTabTexts[position]
        }.attach()

        mikeListAdapter = MikeListAdapter(R.layout.gift_mike_item_view, mikeList?.toMutableList())
        // An empty seat has no userId, so tapping it shows a warning and leaves the selection
        // unchanged.
        mikeListAdapter?.setOnItemClickListener { _, _, position: Int ->
            if (TextUtils.isEmpty(mikeListAdapter?.data?.get(position)?.userId?.toString())) {
                ToastUtils.showWarning("该麦位无人上麦")
            } else {
                mikeListAdapter?.lastPosition = position
                mikeListAdapter?.notifyDataSetChanged()
            }
        }
        findViewById<RecyclerView>(R.id.mike_recycler_view).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = mikeListAdapter
        }

        findViewById<TextView>(R.id.ayb_money_tv).text = balance ?: "0"
        findViewById<TextView>(R.id.yd_money_tv).text = yoodo ?: "0"
        findViewById<LinearLayout>(R.id.ayb_recharge_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.yd_recharge_ll).setOnClickListener(this)

        findViewById<TextView>(R.id.send_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.select_gift_num).setOnClickListener(this)

        findViewById<View>(R.id.info_img).setOnClickListener(this)

        // ACTION_DOWN sets the pressed flag and forces the animation; UP and CANCEL clear the
        // flag, which stops setGiftCount from restarting it.
        findViewById<FrameLayout>(R.id.double_hit_fl).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mCurrentDoubleHitPress = true
                    updateGiftSendStatus(true, true)
                    mOnTouchDoubleHitListener?.onActionDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mCurrentDoubleHitPress = false
                    mOnTouchDoubleHitListener?.onActionUp()
                }
            }
            // Consuming every event is needed for this view to receive the UP or CANCEL that ends
            // the press.
            true
        }
    }

    fun setupTabLayout() {
        findViewById<TabLayout>(com.synenix.cloudgame.R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Index 2 for the host and 3 otherwise is the close-friends tab in mTabTexts; only
                // that tab shows info_img and logs a click event.
                if (tab?.position == if (isHost) 2 else 3) {
                    findViewById<View>(R.id.info_img).visibility = View.VISIBLE
                    ValvaviaDataHelper.onClickEvent(
                        ActivityUtils.getTopActivity(),
                        null,
                        "亲密关系",
                        "接力房",
                        "密友"
                    )
                } else {
                    findViewById<View>(R.id.info_img).visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the pager adapter free its fragments when the popup is destroyed.
        mAdapter.release()
    }

    override fun showTip(sendText: String) {
        findViewById<TextView>(R.id.send_tv)?.let {
            it.text = sendText
            // Only the two labels for sending and for joining the fan club leave the button
            // enabled; any other text dims it to 0.4 and disables it.
            if (sendText == "赠送" || sendText == "加入粉丝团") {
                it.alpha = 1f
                it.isEnabled = true
            } else {
                it.alpha = 0.4f
                it.isEnabled = false
            }
        }
    }

    /**
     * Despite its name, this shows the fan panel and sets its tip text; refreshGiftView hides that
     * panel again.
     */
    override fun setSelectedGiftNum(tipsText: String) {
        findViewById<View>(R.id.fan_fl)?.let {
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.fan_tv).text = tipsText
    }

    /**
     * Returns null when the current page has no adapter or no gift chosen, since getOrNull turns a
     * lastPosition of -1 into null.
     */
    override fun getSelectedGift(): SectionGoodBean.GoodsBean? {
        LogUtils.iTag("wwj", "getSelectedGift:${mGiftPager.currentItem}")
        val fragment =
        mAdapter.fragments.getOrNull(mGiftPager.currentItem) as? RoomGiftFragment
        val adapter = fragment?.adapter
        val goodsBean = adapter?.data?.getOrNull(adapter.lastPosition)
        return goodsBean
    }

    /**
     * The safe calls let this run even when the balance views are not found.
     */
    fun updateMoneyViews() {
        findViewById<TextView>(R.id.ayb_money_tv)?.let {
            it.text = balance ?: "0"
        }
        findViewById<TextView>(R.id.yd_money_tv)?.let {
            it.text = yoodo ?: "0"
        }
    }

    override fun refreshGiftView() {
        findViewById<View>(R.id.fan_fl)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Works only on the first page. It drops the old free-gift entry from the front, then puts a
     * new one there when bean is not null, so at most one such entry stays at index 0.
     */
    override fun startFreeGiftCountdown(bean: FreeGiftBean?, t: Long) {
        mAdapter.fragments
            .getOrNull(0)?.let { fragment ->
                (fragment as? RoomGiftFragment)?.adapter?.let { adapter ->
                    val data = adapter.data
                    // The first page may have no data yet; an empty list gives null here.
                    val freeGift = data.getOrNull(0)
                    // Gift type 2 marks the free gift entry
                    if (freeGift?.giftType == 2) {
                        data.remove(freeGift)
                    }
                    // A null bean only removes the entry, which ends the free gift's countdown
                    // display.
                    if (bean != null) {
                        data.add(
                            0, SectionGoodBean.GoodsBean().apply {
                                // The new entry stores the free gift's remaining time t in
                                // freeGiftRemainTime.
                                code = bean.id.toString()
                                title = bean.title
                                image = bean.image
                                type = bean.status
                                freeGiftRemainTime = t
                                giftType = 2
                            }
                        )
                    }
                    // The edited list is handed back to the adapter so the page shows the change.
                    adapter.setList(data)
                }
            }
    }
}

/*
 * Shows the PK room's skill goods in a single-row grid and redeems a tapped item, either from its
 * remaining count or by spending the user's points. initData requests the goods list;
 * updateSectionGoods stores it in goods, binds the adapter and asks for remaining counts, which
 * updateRemainCounts writes back into the same items. A tap goes through sendGift, which either
 * opens a confirmation popup (parking the item in prepareSendG for the confirm button) or redeems
 * at once. refreshGoodsItem posts a RefreshUIEvent that this fragment receives in onMessageEvent,
 * so remaining counts are fetched again. The EventBus registration lasts from initViews to
 * onDestroy, and two process-wide memory-cache keys hold the room serial for which the user turned
 * confirmations off.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.adapter.room.DTPointGoodsAdapter
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.bean.room.PKGoodsPointBean
import com.valvavia.sly.android.databinding.FragmentPkroomDtPortraitSubBinding
import com.valvavia.sly.android.dialog.room.RoomPkActionPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ToastUtils
import listeners.ItemClickListener
import listeners.ViewClickListener
import app.http.callback.ApiRequests
import app.http.callback.GameApi
import logging.DebugLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * PK room sub panel that lists the skills which can be summoned with goods or points.
 */
class DTReleaseMagicSubFragment : VbBaseFragment<FragmentPkroomDtPortraitSubBinding>() {
    /**
     * Weak reference to the host; every lookup goes through get(), so a collected or unset host
     * makes those branches do nothing.
     */
    var mHostActivityIn: WeakReference<PkRoomActivity>? = null
    /**
     * Null until the first list response arrives; onMessageEvent uses that to choose between a
     * full reload and a remaining-count refresh, and updateRemainCounts mutates these items in
     * place.
     */
    private var goods: List<PKGoodsPointBean.DataBean>? = null
    /**
     * Item waiting for popup confirmation; sendGift sets it right after showing the popup, and the
     * popup's confirm button redeems it.
     */
    private var prepareSendG: PKGoodsPointBean.DataBean? = null
    companion object {
        /**
         * Cache key for item-count redemptions; its value is the host's rbSerial from when the
         * user ticked the popup's no-remind box.
         */
        val ROOM_KEY: String = "HintRbSerial"
        /**
         * Same as ROOM_KEY but for point-paid redemptions, so each payment type keeps its own
         * opt-out.
         */
        val POINT_KEY: String = "HintRbSerial_jifen"

        fun newInstance(mHostActivityIn: WeakReference<PkRoomActivity>): DTReleaseMagicSubFragment {
            val fragment = DTReleaseMagicSubFragment()
            fragment.mHostActivityIn = mHostActivityIn
            return fragment
        }
    }


    /**
     * logTag is assigned before super.onCreate so it already holds this name while the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logTag = "DTReleaseMagicSubFragment"
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Unregistering here pairs with the register call in initViews.
        EventBus.getDefault().unregister(this)
        // The memory cache is static, so both opt-outs are removed here; otherwise they would
        // outlive this fragment.
        CacheMemoryStaticUtils.remove(ROOM_KEY)
        CacheMemoryStaticUtils.remove(POINT_KEY)
        super.onDestroy()
    }

    override fun initData() {
        loadGoods()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only refresh events addressed to this class are handled, such as the one
        // refreshGoodsItem posts.
        if (messageEvent is RefreshUIEvent && DTReleaseMagicSubFragment::class.java == messageEvent.activityClass) {
            DebugLog.log("$logTag receive RefreshUIEvent")
            if (goods == null) {
                loadGoods()
            } else {
                sendGoodsCodes()
            }
        }
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentPkroomDtPortraitSubBinding {
        return FragmentPkroomDtPortraitSubBinding.inflate(inflater, container, attachToRoot);
    }

    /**请求数据显示*/
    private fun loadGoods() {
        // Requests up to 100 goods of the "rb_room" type; the list arrives through
        // updateSectionGoods.
        GameApi.getGoodsPointList(this, "rb_room", size = 100)

    }

    /**拼接：技能codes => param*/
    private fun joinGoodsCodes(goods: List<PKGoodsPointBean.DataBean>): String {
        // Joins the goods codes with commas and no trailing separator: codes A, B, C give "A,B,C",
        // and an empty list gives "".
        val codes = StringBuilder()
        for ((index, good) in goods.withIndex()) {
            if (index == 0) {
                codes.append(good.goods_code)
            } else {
                codes.append(",").append(good.goods_code)
            }
        }
        return codes.toString()
    }
    /**请求数据*/
    private fun sendGoodsCodes() {
        // Does nothing before the goods list has loaded.
        goods?.let { ApiRequests.requestGoodsRemain(this, joinGoodsCodes(it)) }
    }

    private fun sendGift(data: PKGoodsPointBean.DataBean) {
        try {
            LogUtils.d(logTag, "sendGift enter")
            // Every action requires the host to report the current user as in the PK; otherwise
            // only a warning toast is shown.
            if (mHostActivityIn?.get()?.isCurrentUserInPk() == true) {
                // The confirmation popup is skipped once the user opted out of it for the current room
                if (data.remain <= 0) {
                    val user = AppUtil.currentUser
                    val balance = user?.point
                    if (balance!! >= data.point) {
                        // The popup shows unless the stored serial equals the current rbSerial;
                        // when they match, control falls through to the direct redeem below.
                        if (CacheMemoryStaticUtils.get<Any>(POINT_KEY) != null) {
                            if (CacheMemoryStaticUtils.get<Any>(POINT_KEY) != mHostActivityIn?.get()?.rbSerial) {
                                showSummonPopup(data)
                                prepareSendG = data
                                return
                            }
                        } else {
                            showSummonPopup(data)
                            prepareSendG = data
                            return
                        }
                    } else {
                        ToastUtils.showWarning("积分不足，完成任务可获得积分")
                        return
                    }
                } else {
                    // Item-count path: the popup shows unless the user opted out for this same
                    // rbSerial.
                    if (CacheMemoryStaticUtils.get<Any>(ROOM_KEY) == null
                        || CacheMemoryStaticUtils.get<Any>(ROOM_KEY) != mHostActivityIn?.get()?.rbSerial
                    ) {
                        if (CacheMemoryStaticUtils.get<Any>(ROOM_KEY) == null || CacheMemoryStaticUtils.get<Any>(
                                ROOM_KEY
                            ) != mHostActivityIn?.get()?.rbSerial
                        ) {
                            showSummonPopup(data)
                            prepareSendG = data
                            return
                        }
                    }
                }
                // Both identifiers must be non-empty before redeeming; the !! below depends on
                // this check.
                if (!TextUtils.isEmpty(mHostActivityIn?.get()?.roomSerial)
                    && !TextUtils.isEmpty(mHostActivityIn?.get()?.sessionId)
                ) {
                    GameApi.redeemGoodsPoint(this, data.id.toString(),
                        mHostActivityIn?.get()?.roomSerial!!, mHostActivityIn?.get()?.sessionId!!,
                        data
                    )
                } else {
                    LogUtils.d(logTag, "sendGift mRoomSerial is null or mRoomDDID is null")
                    ToastUtils.showWarning("召唤失败，请稍后重试！")
                }
            } else {
                ToastUtils.showWarning("对战尚未开始，请稍后再试~")
            }
        }catch (ex: Exception){
            LogUtils.d(logTag, "sendGift exception:${ex.message}")
        }
    }

    /**
     * Nothing is shown without a live host; the popup content names the point cost only when the
     * item has no remaining count.
     */
    private fun showSummonPopup(data: PKGoodsPointBean.DataBean) {
        mHostActivityIn?.get()?.run {
            val bundle = Bundle()
            bundle.putString("title", data.title)
            if (data.remain > 0) {
                bundle.putString("content", "确认召唤此技能吗？")
            } else {
                bundle.putString("content", "确认消耗${data.point}积分，" + "召唤此技能吗？")
                bundle.putString("highLightContent", "${data.point}积分")
            }
            if (!ConvertUtils.isEmptyOrNullString(data.image)) {
                bundle.putString("iconUrl", data.image)
            }
            bundle.putInt("buttonLeft", 1)
            bundle.putInt("buttonRight", 1)
            val popup = RoomPkActionPopup(this, 1, bundle)
            popup.setMClickFastListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    // Only the right button does anything here.
                    if (v?.id == R.id.button_right) {
                        // Ticking no-remind stores the current rbSerial under the key for this
                        // payment type, which sendGift compares against on later taps.
                        if (popup.isNoRemindChecked()) {
                            if (data.remain > 0) {
                                CacheMemoryStaticUtils.put(ROOM_KEY, mHostActivityIn?.get()?.rbSerial)
                            } else {
                                CacheMemoryStaticUtils.put(POINT_KEY, mHostActivityIn?.get()?.rbSerial)
                            }
                        }
                        if (!TextUtils.isEmpty(mHostActivityIn?.get()?.roomSerial)
                            && !TextUtils.isEmpty(mHostActivityIn?.get()?.sessionId)
                        ) {
                            // Redeems prepareSendG rather than data; sendGift sets it to the same
                            // item right after opening this popup.
                            prepareSendG?.let {
                                GameApi.redeemGoodsPoint(this@DTReleaseMagicSubFragment, it.id.toString(),
                                    mHostActivityIn?.get()?.roomSerial!!, mHostActivityIn?.get()?.sessionId!!,
                                    it
                                )
                            }
                        } else {
                            LogUtils.d(this@DTReleaseMagicSubFragment.logTag, "sendGift mRoomSerial is null or mRoomDDID is null")
                            ToastUtils.showWarning("召唤失败，请稍后重试！")
                        }
                    }
                }
            })
            popup.showPopup()
        }
    }

    /**权力剩余数据 - 请求完剩余数据后调用*/
    fun updateRemainCounts(t: ResponseItem<List<CardGoodTotalBean>>?) {
        // All counts are reset to 0 first, so goods missing from the response end up at zero.
        goods?.run {
            for (good in this) {
                good.remain = 0
            }
        }
        goods?.run {
            for (good in this) {
                // Each item takes the remain of the entry with a matching code. Goods X and Y with
                // a response listing only Y with 3 give X = 0 and Y = 3.
                t?.data?.let {
                    for (remain in it) {
                        if (TextUtils.equals(good.goods_code, remain.goodsCode) ) {
                            good.remain = remain.remain
                        }
                    }
                }
            }
        }
        (binding?.recyclerView?.adapter as? DTPointGoodsAdapter)?.run {
            // Each row is refreshed because the items were changed in place and the adapter was
            // not told.
            for (i in data.indices) {
                updateRemain(i)
            }
        }
    }
    /**
     * Plays the progress animation on the matching row, then posts events: a user-info reload for
     * MainActivity and refreshes for PKOperMineFragment and this fragment.
     */
    fun refreshGoodsItem(goodsItem: PKGoodsPointBean.DataBean?) {
        LogUtils.d(logTag, "updateGoodsPointRedeem:" + goodsItem?.title)
        (binding?.recyclerView?.adapter as? DTPointGoodsAdapter)?.let { adapter ->
            val position = adapter.getItemPosition(goodsItem)
            // A negative position means the item is not in the adapter's current data, so no
            // animation plays.
            if (position >= 0) {
                LogUtils.d(logTag, "updateGoodsPointRedeem:position:$position")
                adapter.startProgressAnimation(position)
            }
        }
        //刷新积分redeem
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        EventBus.getDefault().post(RefreshUIEvent(PKOperMineFragment::class.java))
        EventBus.getDefault().post(RefreshUIEvent(DTReleaseMagicSubFragment::class.java))
    }

    fun updateSectionGoods(item: ResponseItem<PKGoodsPointBean>?) {
        // A null at any level of the response leaves the current list and adapter unchanged.
        item?.data?.data?.let {
            LogUtils.d(logTag, "updateSectionGoods,size:" + it.size)
            this.goods = it
            //请求数据完成 - 列表展示
            bindGoodsList(it)
            //请求数据
            sendGoodsCodes()
        }
    }

    /**请求数据完成 - 列表展示*/
    private fun bindGoodsList(data: List<PKGoodsPointBean.DataBean>) {
        binding?.recyclerView?.run {
            setHasFixedSize(true)
            // The span count equals the item count (at least 1), so all goods sit on a single row.
            layoutManager = GridLayoutManager(context, data.size.coerceAtLeast(1))
        }
        // The first bind creates the adapter and wires taps to sendGift; later binds only replace
        // its data, keeping the existing listener.
        if (binding?.recyclerView?.adapter == null) {
            binding?.recyclerView?.run {
                val diamondPkRvAdapter =
                    DTPointGoodsAdapter(R.layout.item_dt_goods, data)
                diamondPkRvAdapter.run {
                    setClickListener(object : ItemClickListener<PKGoodsPointBean.DataBean> {
                        override fun onItemClick(view: View?, data: PKGoodsPointBean.DataBean) {
                            sendGift(data)
                        }
                    })
                }
                adapter = diamondPkRvAdapter
            }
        } else {
            val diamondPkRvAdapter =
                binding?.recyclerView?.adapter as? DTPointGoodsAdapter
            diamondPkRvAdapter?.setNewInstance(data.toMutableList())
        }
    }

    override fun afterActivityCreated() {

    }

    override fun end(type: Int) {
        super.end(type)
    }

}

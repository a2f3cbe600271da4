/*
 * Routes a section-goods response to a handler chosen by both the target's type and the goods key
 * fixed at construction. The when runs only the first branch whose condition holds. Depending on
 * the branch, a key with no handler of its own either falls to a default handler or is dropped.
 */
package app.http.callback

import android.text.TextUtils
import ok.BaseView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.fragment.AybRedPacketFragment
import com.valvavia.sly.android.fragment.ChatGiftFragment
import com.valvavia.sly.android.fragment.GiftRedPacketFragment
import com.valvavia.sly.android.fragment.room.DTGoodsSubFragment
import com.valvavia.sly.android.fragment.room.RoomGiftFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.SharedPreferenceUtil

class SectionGoodsByKeyCallback(owner: BaseView, code: Int,private val goodsKey: String) :
    ResponseCallback<ResponseItem<SectionGoodBean>?>(owner, code) {

    override fun onSuccess(sectionGoods: ResponseItem<SectionGoodBean>?, target: BaseView?) {
        // A BaseActivity or BaseStartGameActivity whose key is not the queue detainment key skips
        // these first two branches, and the later type checks are tried instead.
        when {
            target is BaseActivity && TextUtils.equals(goodsKey, "queue_detainment_goods") -> {
                target.startSectionGoods(sectionGoods)
            }
            target is BaseStartGameActivity && TextUtils.equals(goodsKey, "queue_detainment_goods") -> {
                target.handleSectionGoods(sectionGoods)
            }
            // For a MainActivity, only the yoodo card key does anything; any other key leaves this
            // branch with no effect.
            target is MainActivity -> {
                if (TextUtils.equals(goodsKey, "shop_card_yoodo")) {
                    // Walks response, then data, then recommendDesc. A null at any step still
                    // stores a description, just an empty one.
                    var content = ""
                    if (sectionGoods != null) {
                        val info = sectionGoods.data
                        if (info != null) {
                            val desc = info.recommendDesc
                            if (desc != null) {
                                content = desc
                            }
                        }
                    }
                    SharedPreferenceUtil.setYoodoRecommendDes(content)
                }
            }
            // Each of the three named keys picks its own handler. Any other key goes to
            // handleFreeGoods.
            target is RoomGiftFragment ->{
                if (TextUtils.equals(goodsKey, "fan_group_gift_goods")) {
                    target.handleDressUpGoods(sectionGoods)
                }else if (TextUtils.equals(goodsKey, "dress_up_gift_goods")) {
                    target.handleGiftGoods(sectionGoods)
                }else if (TextUtils.equals(goodsKey, "friendship_gift_goods")){
                    target.handleRoomGoods(sectionGoods)
                }else{
                    target.handleFreeGoods(sectionGoods)
                }
            }
            // Two keys have their own handlers, and every other key loads priced goods.
            target is ChatGiftFragment->{
                if (TextUtils.equals(goodsKey, "dress_up_gift_goods")) {
                    target.onFixedTypeGoodsLoaded(sectionGoods)
                }else if (TextUtils.equals(goodsKey, "friendship_gift_goods")){
                    target.onGoodsWithRemainLoaded(sectionGoods)
                } else{
                    target.onPricedGoodsLoaded(sectionGoods)
                }
            }
            // Only the friendship key is handled; with any other key the response is ignored.
            target is InviteIntimacyActivity ->{
                if (TextUtils.equals(goodsKey, "friendship_gift_goods")){
                    target.onGoodsLoaded(sectionGoods)
                }
            }
            // This branch and the two after it pass the response on without consulting the key at
            // all.
            target is DTGoodsSubFragment->{
                target.updateSectionGoods(sectionGoods)
            }
            target is GiftRedPacketFragment ->{
                target.onSectionGoodsLoaded(sectionGoods)
            }
            target is AybRedPacketFragment->{
                target.selectFirstGoodsFromResponse(sectionGoods)
            }
        }
    }
}

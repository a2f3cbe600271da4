/*
 * Binds gift goods to grid cells inside a gift popup. Each bind sets the image, name, points, pack
 * count and relationship label, dress-up type icon, lock, exclusive tag and fans badge, plus a
 * price line whose wording depends on giftType. The cell whose layout position equals lastPosition
 * is styled as selected, gets a short scale pulse from startScaleAnimation and pushes hint text to
 * the popup through showTip. For free gifts still cooling down, a CountDownTimer stored on the
 * popup rewrites one holder's price text every second, and timerHolder records that holder so
 * rebinding it can stop the timer.
 */
package com.valvavia.sly.android.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorRes
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseGiftPopup
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.AnimViewWrapper

/**
 * nameColorRes colours every name label. With a null giftPopup, the points row, tips and countdown
 * are all skipped. fan hides the fans badge and the join-fans-group hint.
 */
class GiftGoodsAdapter(layoutResId: Int,
                       data: MutableList<SectionGoodBean.GoodsBean>?,
                       @ColorRes val nameColorRes:Int,
                       private val giftPopup: BaseGiftPopup?,
                       val fan:Boolean = false)
    : BaseQuickAdapter<SectionGoodBean.GoodsBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * The running pulse, if any. startScaleAnimation ends and replaces it, so at most one pulse
     * set is held here at a time.
     */
    var scaleAnimator: Animator? = null

    /**
     * Starts at -1 so no cell is selected until a caller sets it. convert compares it with each
     * holder's layout position to choose selected styling and tips.
     */
    var lastPosition = -1;

    // The holder whose price text the popup's free-gift countdown writes to.
    private var timerHolder: BaseViewHolder? = null

    override fun convert(holder: BaseViewHolder, item: SectionGoodBean.GoodsBean) {

        // Looked up nullably, so every later use of img tolerates a layout without item_img.
        val img = holder.getViewOrNull<AnimViewWrapper>(R.id.item_img)?.apply {
            mRelease = false
        };
        // The selected cell is pulsed for 400 ms and sends a tip. Later branches can call showTip
        // again for the same cell during this bind.
        if (holder!!.getLayoutPosition() == lastPosition) {
            holder.itemView.isSelected = true;
            startScaleAnimation(img, 400)
            giftPopup?.showTip("赠送")
        } else {
            holder.itemView.isSelected = false;
        }

        // The tag holds the URL last requested for this view, so a recycled view already showing
        // the same image skips a new load. A null image against a null tag also skips.
        if (TextUtils.equals(item.image, img?.tag as String?)) {
            //图片相同 不再请求Glide
        } else {
            // The tag is written only after the request, so the next bind with the same URL takes
            // the skip branch.
            GlideImageLoader.instance.displayImage(img,
                    context.applicationContext,
                    item.image, R.mipmap.place_holder,
                    0, options = Bundle().apply {
                putBoolean("fitCenter", true)
                putBoolean("ninepatch", false)
            })
            img?.tag = item.image
        }

        holder.setText(R.id.item_name, item.title)
        holder.setTextColorRes(R.id.item_name, nameColorRes)

        // The points row is only touched inside a popup. With a null giftPopup, item_integral
        // keeps whatever visibility the recycled holder had.
        giftPopup?.run {
            if (TextUtils.isEmpty(item.point)) {
                //没有积分
                holder.setGone(R.id.item_integral, true)
            } else {
                holder.setGone(R.id.item_integral, false)
                holder.setText(R.id.item_integral, "积分+" + item.point)
            }
        }

        //卡包数量
        if(item.remain > 0 || item.giftType == 4) {
            holder.setGone(R.id.item_pack_ll, false)
            if (item.remain > 0) {
                holder.setGone(R.id.item_remain_num, false)
                holder.setText(R.id.item_remain_num, "余${item.remain}")
            } else {
                holder.setGone(R.id.item_remain_num, true)
            }
            //卡牌标签
            val desc = when (item.faceValue) {
                1 -> {
                    "好友"
                }
                2 -> {
                    "CP"
                }
                3 -> {
                    "兄弟"
                }
                4 -> {
                    "闺蜜"
                }
                5 -> {
                    "知己"
                }
                6 -> {
                    "师徒"
                }
                else -> {
                    ""
                }
            }

            if (TextUtils.isEmpty(desc)) {
                holder!!.setGone(R.id.item_pack_label, true)
            } else {
                holder.setGone(R.id.item_pack_label, false)
                holder.setText(R.id.item_pack_label, desc)
            }
        } else {
            holder.setGone(R.id.item_pack_ll, true)
        }

        //装扮卡牌
        if (item.able > 0 && item.type != 13 && item.type != 16 && item.type != 24 && item.type != 28 && item.type != 29) {
            holder.setGone(R.id.item_top_ll, true)
        } else {
            holder.setGone(R.id.item_top_ll, false)
            // Shadows the outer image view and holds a drawable id. 0 means no icon for this type,
            // so item_type_img is hidden.
            val img = when (item.type) {
                13 -> R.drawable.icon_profile_picture
                16 -> R.drawable.icon_business_card
                24 -> R.drawable.icon_badge
                28 -> R.drawable.icon_air_bubble
                29 -> R.drawable.icon_sound_wave
                30 -> R.drawable.icon_entrance
                else -> 0
            }
            if (img > 0) {
                holder.setGone(R.id.item_type_img, false)
                holder.setImageResource(R.id.item_type_img, img)
            } else {
                holder.setGone(R.id.item_type_img, true)
            }
            // The description in the top row appears only for locked items.
            if (item.able <= 0 && !TextUtils.isEmpty(item.description)) {
                holder.setGone(R.id.item_des_tv, false)
                holder.setText(R.id.item_des_tv, item.description)
            } else {
                holder.setGone(R.id.item_des_tv, true)
            }
        }

        // Locked items show the lock. A selected locked item gets the cannot-send tip, except
        // giftType 6, whose own tip is sent in the price branch.
        if(item.able > 0) {
            holder.setGone(R.id.item_lock, true)
        } else {
           holder.setGone(R.id.item_lock, false)
            if(holder!!.getLayoutPosition() == lastPosition && item.giftType != 6) {
                giftPopup?.showTip("不可赠送")
            }
        }

        //卡牌专属
        if(item.giftType < 3) {
            if (item.friendships) {
                holder.setGone(R.id.item_exclusive_ll, false)
                if (!TextUtils.isEmpty(item.description)) {
                    holder.setGone(R.id.item_exclusive_des, false)
                    holder.setText(R.id.item_exclusive_des, item.description)
                } else {
                    holder.setGone(R.id.item_exclusive_des, true)
                }
                holder.setGone(R.id.item_exclusive_label, false)
                holder.setText(R.id.item_exclusive_label, "专属")
            } else {
                holder.setGone(R.id.item_exclusive_ll, true)
            }
        } else {
            holder.setGone(R.id.item_exclusive_ll, true)
        }
        //粉丝团标签
        if (item.external?.joinFansGroup == 1 && !fan) {
            holder.setGone(com.synenix.cloudgame.R.id.item_fans, false)
        } else {
            holder.setGone(com.synenix.cloudgame.R.id.item_fans, true)
        }

        // Resets the defaults before the price branches, because holders are recycled. The
        // giftType 3 branch can hide the price, show item_not_send and dim alpha, and without this
        // reset those states would carry over to other items.
        holder.setGone(R.id.item_not_send, true)
        holder.setGone(R.id.item_money, false)
        holder.itemView.alpha = 1f
        // If this holder is the one the popup's countdown writes to, the timer is stopped so it
        // cannot write a previous item's time into the new item.
        if (timerHolder === holder) {
            giftPopup?.mCountDownTimer?.cancel()
        }
        //价格标签
        when (item.giftType) {
            1 -> {
                holder.setText(R.id.item_money, "${item.yoodoPrice} 油豆")
            }
            2  -> {
                // Every giftType 2 bind cancels the popup's current timer, whichever holder it
                // belongs to, before any new one is created. Type 1 is free, type 2 is used up for
                // today, and any other type depends on the cached remaining time.
                giftPopup?.mCountDownTimer?.cancel()
                when (item.type) {
                    1 -> {
                        //免费
                        holder.setText(R.id.item_money, "免费")
                        if (holder!!.getLayoutPosition() == lastPosition) {
                            giftPopup?.showTip("赠送")
                        }
                    }
                    2 -> {
                        //今日已送完
                        holder.setText(R.id.item_money, "今日已送完")
                        if (holder!!.getLayoutPosition() == lastPosition) {
                            giftPopup?.showTip("今日已送完")
                        }
                    }
                    else -> {
                        //“正在获得”
                        if (CacheMemoryStaticUtils.get("free_gift_remain_time") as Long? == 0L) {
                            holder.setText(R.id.item_money, "正在获得")
                            if (holder!!.getLayoutPosition() == lastPosition) {
                                giftPopup?.showTip("正在获得")
                            }
                        } else {
                            //还差几小时可送
                            holder.setText(R.id.item_money,
                                    AppUtil.instance.formatDurationClock(((CacheMemoryStaticUtils.get("free_gift_remain_time", item.freeGiftRemainTime) as Long) / 1000).toInt()) + "后可送")

                            giftPopup?.run {
                                // Counts down from the same cached-or-default milliseconds,
                                // ticking every 1000 ms. onTick and onFinish write to the captured
                                // holder and send tips only while that holder is still at
                                // lastPosition.
                                this.mCountDownTimer = object : CountDownTimer(CacheMemoryStaticUtils.get("free_gift_remain_time", item.freeGiftRemainTime), 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        val remainTime = (millisUntilFinished / 1000).toInt()
                                        holder.setText(R.id.item_money, AppUtil.instance.formatDurationClock(remainTime) + "后可送")
                                        if (holder!!.getLayoutPosition() == lastPosition) {
                                            giftPopup?.showTip(AppUtil.instance.formatDurationClock(remainTime) + "后可送")
                                        }
                                    }

                                    override fun onFinish() {
                                        holder.setText(R.id.item_money, "正在获得")
                                        if (holder!!.getLayoutPosition() == lastPosition) {
                                            giftPopup?.showTip("正在获得")
                                        }
                                    }
                                }
                            }
                            // The timer is started, then its holder is recorded, so a later rebind
                            // of that holder cancels it at the check above.
                            giftPopup?.mCountDownTimer?.start()
                            timerHolder = holder
                        }
                    }
                }

            }
            3 -> {
                // A positive type shows the expiry date. Otherwise the cell is dimmed to 0.3
                // alpha, the price is hidden and the not-send marker is shown.
                if (item.type > 0) {
                    holder.setGone(R.id.item_money, false)
                    holder.setGone(R.id.item_not_send, true)
                    holder.setText(R.id.item_money, item.expiresAt + " 到期")
                    holder.itemView.alpha = 1f
                } else {
                    holder.setGone(R.id.item_money, true)
                    holder.setGone(R.id.item_not_send, false)
                    holder.itemView.alpha = 0.3f
                    if (holder!!.getLayoutPosition() == lastPosition) {
                        giftPopup?.showTip("不可赠送")
                    }
                }
            }
            5 -> {
                // An empty validPeriod hides the period label.
                if (TextUtils.isEmpty(item.validPeriod)) {
                    holder.setGone(R.id.item_valid_period, true)
                } else {
                    holder.setGone(R.id.item_valid_period, false)
                    holder.setText(R.id.item_valid_period, item.validPeriod)
                }
                holder.setText(R.id.item_money, "${item.retailPrice} 爱游币")
            }
            6 -> {
                holder.setText(R.id.item_money, "${item.retailPrice} 爱游币")
                if (!fan && holder!!.getLayoutPosition() == lastPosition) {
                    giftPopup?.showTip("加入粉丝团")
                }
            }
            else -> {
                // Other gift types show an empty price when retailPrice is empty.
                holder.setText(R.id.item_money, if (!TextUtils.isEmpty(item.retailPrice)) "${item.retailPrice} 爱游币" else "")
            }
        }
    }

    /**
     * The previous pulse loses its listeners, then end() jumps it to its final values, which are
     * scale 1.0, before cancel(). An interrupted pulse therefore never leaves a view shrunk.
     */
    fun startScaleAnimation(view: View?, duration: Long) {
        if (scaleAnimator != null) {
            scaleAnimator!!.removeAllListeners()
            scaleAnimator!!.end()
            scaleAnimator!!.cancel()
        }
        // The six keyframes are spread evenly, so a 400 ms pulse spends 80 ms per step, shrinking
        // to 0.8 and snapping back to 1.0 in the last step.
        val scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", *floatArrayOf(1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 1.0f))
        val scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", *floatArrayOf(1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 1.0f))
        val animatorSet = AnimatorSet()
        scaleAnimator = animatorSet
        animatorSet.duration = duration
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSet.start();
    }
}

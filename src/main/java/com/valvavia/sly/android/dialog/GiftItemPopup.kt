/*
 * Shows a centered card for one gift-order message, styled by whether the current user sent it or
 * received it. Each time the role is needed, the bean's user_id and receive_id are compared with
 * the current user's uid. onCreate uses the role to pick the background, fill the description from
 * the user repository, and set a "where to view it" hint from gotoDesc. onClick uses the same role
 * to route the confirm button. showExclusive and the shared currentPopup weak reference keep one
 * such card on screen: the reference is set after show, cleared after dismiss, and whatever it
 * holds is dismissed before a new card is shown.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MyBillActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.nimmessage.GiftItemBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDBInfo
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.enum_.OrderGiveJumpType
import com.valvavia.sly.android.util.AppUtil
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.OnUserQueryListener
import java.lang.ref.WeakReference

class GiftItemPopup(
    val hostActivity: SlyActivity,
    private val giftItemBean: GiftItemBean
) : CenterPopupView(hostActivity), View.OnClickListener {
    /**
     * Optional hook that runs with the clicked view before the popup dismisses itself; it can be
     * set directly or through setOnMyClickListener.
     */
    var clickListener: ClickListener? = null
    /**
     * Clears the shared reference on dismiss, so showExclusive does not try to dismiss a popup
     * that is already gone.
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        currentPopup = null
    }

    /**
     * Recorded only once showing has finished, and held weakly, so the static field alone does not
     * keep the popup and its activity reachable.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        currentPopup = WeakReference(this)
    }

    fun showExclusive() {
        currentPopup?.get()?.dismiss()
        XPopup.Builder(hostActivity)
            .animationDuration(200)
            .asCustom(this@GiftItemPopup)
            .show()
    }


    /**
     * The confirm button and the close icon both land here. Either one notifies the listener and
     * dismisses the popup, and only btn_ok then navigates.
     */
    override fun onClick(v: View?) {
        clickListener?.onClick(v)
        dismiss()
        if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
            // Sender branch: coupon-card goods open the coupon usage record page, other cards open
            // the card record page, and anything else opens the bill screen.
            if (giftItemBean.user_id == AppUtil.getCurrentUser()?.uid) {
                if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.COUPON_CARD) {
                    WebViewActivity.start(
                        context as SlyActivity,
                        ApiRequests.commonH5Url("/user/card/coupon/record"),
                        context.getString(R.string.my_wallet_used)
                    )
                } else if (giftItemBean.is_card) {
                    WebViewActivity.start(
                        context as SlyActivity,
                        ApiRequests.commonH5Url("/user/card/record"),
                        context.getString(R.string.my_wallet_used)
                    )
                } else {
                    MyBillActivity.start(context as SlyActivity, 2, 1)
                }
            } else if (giftItemBean.receive_id == AppUtil.getCurrentUser()?.uid) {
                AppUtil.jumpToOrderGive(
                    context as SlyActivity,
                    giftItemBean.goods_type,
                    giftItemBean.is_card,
                    giftItemBean.auto_activate
                )
            }
        }
    }

    /**
     * Recomputed on every read from the same role checks as onClick; an empty result means no hint
     * is shown.
     */
    private val gotoDesc: String
        get() {
            if (giftItemBean.user_id == AppUtil.getCurrentUser()?.uid) {
                return if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.COUPON_CARD) {
                    "我的优惠券-使用记录"
                } else if (giftItemBean.is_card) {
                    "我的背包"
                } else "礼物记录"
            } else if (giftItemBean.receive_id == AppUtil.getCurrentUser()?.uid) {
                // A receiver with coupon-card goods gets the coupon label before the card flags
                // are checked.
                if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.COUPON_CARD) {
                    return "我的优惠券"
                }
                // Non-card goods, and cards with auto_activate 1, are labelled by their jump type,
                // with a generic assets label as the fallback.
                if (!giftItemBean.is_card || giftItemBean.auto_activate == 1) {
                    return if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.MEMBER_CENTER) {
                        "会员中心-会员记录"
                    } else if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.OUTFIT_MARKET) {
                        "我的装扮"
                    } else if (AppUtil.getOrderGiveJumpType(giftItemBean.goods_type) == OrderGiveJumpType.GIFT) {
                        "小金库"
                    } else "我的资产"
                }
                // Only cards whose auto_activate is not 1 reach here. Values 0 and 2 have labels
                // and any other value falls through to empty; for example, is_card true with
                // auto_activate 3 hides the hint.
                if (giftItemBean.auto_activate == 0) {
                    return "我的背包"
                }
                if (giftItemBean.auto_activate == 2) {
                    return "会员中心-会员记录"
                }
            }
            return ""
        }

    override fun onCreate() {
        super.onCreate()
        // Sender view: the description names the receiver, so the lookup uses receive_id.
        if (giftItemBean.user_id == AppUtil.getCurrentUser()?.uid) {
            val llMainBg: LinearLayout = findViewById<LinearLayout>(R.id.ll_main_bg)
            llMainBg.setBackgroundResource(R.mipmap.share_gift_item_bg_send)
            findViewById<TextView>(R.id.tv_share_desc_sender)?.apply {
                // Truncating at the end keeps the start of the sentence and cuts the receiver's
                // name first.
                ellipsize = TextUtils.TruncateAt.END
                // The lookup answers through a callback. Until it returns at least one user, the
                // text view keeps its layout text.
                UserRepository.instance().queryUsers(lstId = listOf(
                    "${giftItemBean.receive_id}"
                ),
                    listener = object : OnUserQueryListener {
                        override fun onResult(users: List<UserProfileEntity>) {
                            LogUtils.i("GiftItemPopup OnQueryUserListener1, result.size():${users.size}")
                            if (users.isNotEmpty()) {
                                var userName = users[0].getDisplayName()
                                val remarkDBInfo: RemarkDBInfo? =
                                    RemarkDatabase.instance()
                                        ?.queryRemark(users[0].userid)
                                // A non-empty local remark for that user replaces the display
                                // name.
                                if (!TextUtils.isEmpty(remarkDBInfo?.remark)) {
                                    userName = remarkDBInfo?.remark!!
                                }

                                this@apply.text =
                                    "赠送「${giftItemBean.gift_name}」给$userName"
                            }
                        }
                    }
                )
            }
        } else if (giftItemBean.receive_id == AppUtil.getCurrentUser()?.uid) {
            // Receiver view: the background is swapped and the sender is looked up by user_id.
            findViewById<LinearLayout>(R.id.ll_main_bg).setBackgroundResource(R.mipmap.share_gift_item_bg_receive)
            findViewById<TextView>(R.id.tv_share_desc_sender)?.apply {
                // Truncating at the start keeps the gift name visible, since it ends this
                // sentence.
                ellipsize = TextUtils.TruncateAt.START
                UserRepository.instance().queryUsers(lstId = listOf("${giftItemBean.user_id}"),
                    listener = object : OnUserQueryListener {
                        override fun onResult(users: List<UserProfileEntity>) {
                            LogUtils.i("GiftItemPopup OnQueryUserListener1, result.size():${users.size}")
                            if (users.isNotEmpty()) {
                                var userName = users[0].getDisplayName()
                                val remarkDBInfo: RemarkDBInfo? =
                                    RemarkDatabase.instance()
                                        ?.queryRemark(users[0].userid)
                                if (!TextUtils.isEmpty(remarkDBInfo?.remark)) {
                                    userName = remarkDBInfo?.remark!!
                                }
                                this@apply.text =
                                    "${userName}赠送你「${giftItemBean.gift_name}」"
                            }
                        }
                    }
                )
            }
        }
        // INVISIBLE rather than GONE keeps the card's height unchanged when there is no hint.
        if (TextUtils.isEmpty(gotoDesc)) {
            findViewById<TextView>(R.id.tv_gift_goto).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_gift_goto).text = "可在\"${gotoDesc}\"中查看"
        }
        GlideImageLoader.instance().displayWithRes(
            this@GiftItemPopup.hostActivity,
            giftItemBean.gift_image,
            findViewById<ImageView>(R.id.iv_gift)
        )
        findViewById<TextView>(R.id.tv_gift_title).text = giftItemBean.gift_name
        // A missing expiry hides its row in the same space-keeping way.
        if (TextUtils.isEmpty(giftItemBean.expires_at)) {
            findViewById<TextView>(R.id.tv_gift_expire).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_gift_expire).text = "有效期至：${giftItemBean.expires_at}"
        }

        // Both views share this class's onClick, which tells them apart by id.
        findViewById<Button>(com.synenix.cloudgame.R.id.btn_ok).setOnClickListener(this)
        findViewById<ImageView>(com.synenix.cloudgame.R.id.iv_close).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_share_gift_item
    }

    /**
     * Caps the card width at 270 dp, converted to pixels for the current screen density.
     */
    override fun getMaxWidth(): Int {
        return SizeUtils.dp2px(270f)
    }

    fun setOnMyClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    companion object {
        /**
         * Shared across all instances; only showExclusive and the show and dismiss hooks above
         * read or write it.
         */
        var currentPopup: WeakReference<GiftItemPopup>? = null
    }
}

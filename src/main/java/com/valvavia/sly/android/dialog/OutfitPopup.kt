/*
 * Shows the details of one outfit item in a bottom popup, with a live preview whose kind (avatar
 * frame, badge, chat bubble, mike wave or business card) is fixed by mCurrentType. Setting mItem
 * redraws the popup through updateContent with no price map, and the host can call updateContent
 * with a map to recompute the price. onCreate caches the preview views, and updateContent reaches
 * them through safe calls, so a redraw before onCreate leaves them untouched. mCallback gets null
 * just before the popup shows and the current item just before it dismisses. Calls to
 * setVisibility are routed to showPopup or dismissPopup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Consumer
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.outfit.BadgeAdapter
import com.valvavia.sly.android.adapter.outfit.BusinessCardAdapter
import com.valvavia.sly.android.adapter.outfit.ChatBubbleAdapter
import com.valvavia.sly.android.adapter.outfit.MikeWaveAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.fragment.outfit.BaseOutfitFragment
import com.valvavia.sly.android.fragment.outfit.Type
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import java.util.Locale

/***********************************
 * desc   : 装饰 统一弹窗
 */
class OutfitPopup(private val mHostFragment: BaseOutfitFragment<*>, val mCurrentType: Type)
    : BaseBottomPopupView(mHostFragment.requireActivity(), false) {

    /**
     * Each assignment redraws at once with a null price map, so the price is recomputed without a
     * map until updateContent is called again with one.
     */
    var mItem: OutfitBean? = null
        set(value) {
            field = value
            updateContent(null)
        }

    /**
     * Receives null in beforeShow and the current mItem in beforeDismiss, and is set to null in
     * onDestroy.
     */
    var mCallback: Consumer<Any?>? = null

    var mConfirmButton: View? = null
    private var avatarView: Avatar? = null
    private var businessCardView: View? = null
    private var badgeView: ImageView? = null
    private var darkContainer: View? = null

    /**
     * These views stay null until this runs, and until then updateContent skips them through its
     * safe calls.
     */
    override fun onCreate() {
        super.onCreate()
        mConfirmButton = findViewById(R.id.outfit_confirm_button_active)
        avatarView = findViewById(R.id.user_icon)
        businessCardView = findViewById(R.id.business_card_container)
        badgeView = findViewById(R.id.user_badge)
        darkContainer = findViewById(R.id.dark_container)
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        mCallback?.accept(mItem)
        Log.i("OutfitPopup", "beforeDismiss")
    }

    override fun beforeShow() {
        super.beforeShow()
        mCallback?.accept(null)
        Log.i("OutfitPopup", "beforeShow")
    }

    override fun onDestroy() {
        super.onDestroy()
        mCallback = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_outfit
    }

    /**
     * Badge and avatar frame previews use 260dp, and every other type uses 290dp.
     */
    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(when (mCurrentType) {
            Type.BADGE, Type.AVATAR_FRAME -> 260f
            else -> 290f
        })
    }

    /**
     * Builds a new XPopup with isDestroyOnDismiss(true), so onDestroy runs after each dismiss and
     * clears mCallback, which must then be set again before the next show.
     */
    fun showPopup() {
        XPopup.Builder(mHostFragment.requireActivity())
                .shadowBgColor(resources.getColor(R.color.black_60))
                .isDestroyOnDismiss(true)
                .animationDuration(200)
                .asCustom(this)
                .show()
    }

    fun updateContent(map: Map<String, GoodsDetailBean?>?) {
        Log.i("OutfitPopup", "updateContent $mItem, $map")

        findViewById<TextView>(R.id.outfit_type)?.let { outfitType ->
            outfitType.text = mCurrentType.title
            outfitType.setBackgroundResource(
                when (mCurrentType) {
                    Type.CHAT_BUBBLE, Type.MIKE_WAVE -> R.drawable.shape_outfit_title_bg2
                    else -> R.drawable.shape_outfit_title_bg
                }
            )
            outfitType.setTextColor(
                outfitType.context.resources.getColor(when (mCurrentType) {
                    Type.CHAT_BUBBLE, Type.MIKE_WAVE -> R.color.color_999999
                    else -> R.color.color_666666
                })
            )
        }

        // This one price drives both the extend link in the duration line and the visibility of
        // the price view below.
        val price: Float = BaseOutfitFragment.PRICE_HELPER.calculatePrice(mItem?.showValue, map)

        findViewById<TextView>(R.id.outfit_duration)?.let { day ->
            day.setHighlightColor(Color.TRANSPARENT)
            val themeColor: Int = day.resources.getColor(R.color.colorAccent)
            // Only status 1 or 2 counts as an active effect that can be extended.
            val effectAvailable: Boolean = mItem?.status == 1 || mItem?.status == 2

            val spannableStringBuilder = SpanUtils.with(day)
                    .append(mItem?.validTxt ?: (mItem?.introduction ?: ""))

            // The clickable extend link is added only for an active item with showType 2, or with
            // showType 3 and a positive price; in every other case only the validity text or
            // introduction is shown.
            if (effectAvailable && ((mItem?.showType == 2) || ((mItem?.showType == 3) && price > 0f))) {
                spannableStringBuilder
                        .append("    ").append("延长有效期 ")
                        .setClickSpan(themeColor, false) { onExtendClicked() }
                        .appendImage(R.drawable.ic_arrow_right, 2)
            }
            // SpanUtils was bound to this TextView by with(day), so create() writes the built text
            // into it.
            spannableStringBuilder.create()
        }

        findViewById<TextView>(R.id.outfit_title)?.let { it.text = mItem?.name }

        var hasPrice: Boolean = false
        findViewById<DrawableText>(R.id.outfit_price)?.let { priceView ->
            if (price > 0f) {
                // hasPrice becomes true only when price > 0 and showType is 3; otherwise the price
                // view is hidden.
                hasPrice = (mItem?.showType == 3)
            }
            priceView.visibility = if (hasPrice) View.VISIBLE else View.GONE
            // Whole prices print without decimals: 12.0 becomes "12", while 12.5 stays "12.5".
            priceView.text = if (price.toInt().toFloat() == price) {
                price.toInt().toString()
            } else {
                price.toString()
            }
        }

        findViewById<TextView>(R.id.outfit_action)?.let { action ->
            val valueOrNull: Int? = mItem?.showType
            action.text = when (valueOrNull) {
                // If showType is 1 and showValue parses to 100, the label is "传说". Any other
                // value, including one that is not a number, gives "个人V" plus the value, so "7"
                // becomes "个人V7".
                1 -> mItem?.showValue?.toIntOrNull()?.takeIf { it == 100 }?.let {
                    "传说"
                } ?: run { "个人V${mItem?.showValue}" }
                5 -> "社团V" + mItem?.showValue
                2 -> mItem?.showValue?.uppercase(Locale.getDefault())
                6, 4 -> "活动"
                else -> ""
            }
            // The action label and the price never show together, and the label is also hidden
            // when no case matched and it is empty.
            action.visibility = if (hasPrice || TextUtils.isEmpty(action.text)) View.GONE else View.VISIBLE
        }

        findViewById<TextView>(R.id.outfit_des)?.let { it.text = mItem?.source }

        // Hides every preview first so that only the view chosen by the current type below is left
        // visible.
        avatarView?.visibility = View.GONE
        businessCardView?.visibility = View.GONE
        badgeView?.visibility = View.GONE
        darkContainer?.visibility = View.GONE

        when (mCurrentType) {
            Type.AVATAR_FRAME -> {
                avatarView?.visibility = View.VISIBLE
                GlideImageLoader.getInstance()
                        .loadImage(context, AppUtil.instance?.currentUser?.avatar,
                                avatarView?.getChildView(Avatar.AVATAR) as ImageView?,
                                R.drawable.place_holder_avatar)
                avatarView?.loadFrame(mItem?.url, withAnim = true)
            }
            Type.BADGE -> {
                badgeView?.visibility = View.VISIBLE
                BadgeAdapter.imageBinder.bind(badgeView, mItem)
            }
            Type.CHAT_BUBBLE -> {
                darkContainer?.visibility = View.VISIBLE
                // Chat bubble and mike wave share darkContainer, so each branch hides the other's
                // view inside it.
                findViewById<View>(R.id.mike_wave_container)?.visibility = View.GONE

                val bubble = findViewById<TextView>(R.id.chat_bubble)
                bubble?.visibility = View.VISIBLE
                ChatBubbleAdapter.binder.bindBubble(bubble, mItem)
            }
            Type.MIKE_WAVE -> {
                darkContainer?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.chat_bubble)?.visibility = View.GONE
                findViewById<View>(R.id.mike_wave_container)?.visibility = View.VISIBLE
                GlideImageLoader.getInstance()
                        .loadImage(context, AppUtil.instance?.currentUser?.avatar,
                                findViewById(R.id.mike_wave_avatar), R.drawable.place_holder_avatar)
                MikeWaveAdapter.binder.bindWave(findViewById<AnimViewWrapper>(R.id.mike_wave), mItem?.url)
            }
            Type.BUSINESS -> {
                businessCardView?.visibility = View.VISIBLE
                BusinessCardAdapter.imageBinder.bind(businessCardView?.findViewById(R.id.user_biz_card), mItem)
            }
            else -> {}
        }
    }

    /**
     * Called from the click span in the duration line, and hands the current item to the host
     * fragment.
     */
    private fun onExtendClicked() {
        mHostFragment.handleBeanAction(mItem)
    }

    /**
     * Visibility changes do not toggle the view directly. VISIBLE shows the popup, and any other
     * value dismisses it.
     */
    override fun setVisibility(visibility: Int) {
        Log.i("OutfitPopup", "setVisibility $visibility")
        if (visibility == View.VISIBLE) {
            showPopup()
        } else {
            dismissPopup()
        }
    }
}

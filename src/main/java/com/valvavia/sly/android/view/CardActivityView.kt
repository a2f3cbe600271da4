/*
 * Shows one tappable section card: the first image of a section response with its title and
 * subtitle, at a fixed aspect ratio based on screen size. initView hides the placeholder and sizes
 * the image. bindData loads the content, attaches the click listener and hides the card when there
 * are no images. The click listener reads the card's stored title when the tap happens, so a
 * setTitle call made any time before the tap is used.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.CardActivityViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ViewClickListener
import kotlin.math.min

class CardActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VbFrameLayout<CardActivityViewBinding>(context, attrs) {

    /**
     * Card-level title, read only by SectionClickListener to build the tracking key.
     */
    private var title: String? = ""

    override fun initView() {
        showPlaceHolder(false)
        updateImageHeight()
    }

    /**
     * 高度按 336:188 的比例计算
     */
    fun updateImageHeight() {
        val params = viewBinding?.ivImage?.layoutParams
        // Uses the smaller screen side so the result does not change with orientation. For
        // example, 1080 px minus two 36 px margins gives 1008, so the height is 1008*188/336 =
        // 564.
        val width = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - (context.resources.getDimensionPixelSize(R.dimen.margin_12) * 2)
        params?.height = (width * 188 / 336)
        viewBinding?.ivImage?.layoutParams = params
    }

    fun bindData(data: ResponseItem<SectionImageBean>?, sectionKey: String) {
        // 取banner列表的第一个
        data?.data?.images?.firstOrNull()?.apply {
            restorePlaceHolder()
            GlideImageLoader.getInstance().loadImage(context, image, viewBinding?.ivImage, bundle = Bundle().apply { putBoolean("asDrawable", true) })
            // Inside apply, title resolves to the bean's title, not the card's private field.
            viewBinding?.tvTitle?.setText(title)
            viewBinding?.tvSubtitle?.setText(subtitle)
            viewBinding?.layoutContent?.setOnClickListener(SectionClickListener(this, sectionKey, this@CardActivityView))
        }
        val count = data?.data?.images?.size ?: 0
        // A null data or a null image list also counts as zero, so the card is hidden.
        visibility = if (count <= 0) View.GONE else View.VISIBLE // 无数据隐藏
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): CardActivityViewBinding = CardActivityViewBinding.inflate(inflater, container, attachToParent)

    fun trackSection(sectionKey: String) {
        ApiRequests.trackSectionView(this, sectionKey)
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    private class SectionClickListener(
        private val bean: SectionImageBean.SectionBean,
        private val sectionKey: String,
        private val cardView: CardActivityView
    ) : ViewClickListener() {
        override fun onClick(view: View?) {
            val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
            // Only an explicit true in need_login requires login. When the token is also null or
            // empty, the card asks for login instead of opening the target.
            if (bean.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                activity.requestSecurityPhoneToken()
            } else {
                // A null target_type falls back to 0. A null card title becomes the text "null" in
                // the key, for example "home_null".
                AppUtil.openTarget(activity, bean.target_type?.toInt() ?: 0, bean.title, bean.target_value, sectionKey + "_" + cardView.title)
            }
        }
    }
}

/*
 * Shows two banners side by side: a carousel of group-1 images and a single, non-swipeable group-2
 * image. Heights are set from the screen size in initView. updateData binds both adapters and
 * shows the view only when both sides have content. Clicks on either side go through
 * handleSectionClick and are also sent to ValvaviaDataHelper, labelled left or right, while
 * loadSection hands the view to ApiRequests.fetchSection.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.HomeRecommendActivityBannerAdapter
import com.valvavia.sly.android.adapter.TopBannerAdapter
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.databinding.BannerTwoViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import kotlin.math.min

/**
 * 两个Banner组合在一起的view
 *
 */
class BannerTwoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : VbFrameLayout<BannerTwoViewBinding>(context, attributeSet) {

    override fun initView() {
        adjustHeights()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): BannerTwoViewBinding {
        return BannerTwoViewBinding.inflate(inflater, container, attachToParent)
    }

    fun adjustHeights() {
        // Using the shorter screen side keeps the size the same in either orientation; subtracting
        // the margin and halving gives each banner's width.
        val bannerWidth =
            (min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - context.resources.getDimensionPixelSize(R.dimen.margin_width_banner)) / 2
        //每个Banner占一半宽度，高宽比为90:164
        val bannerHeight = bannerWidth * 90 / 164
        // Assigning layoutParams back, instead of only changing the height, makes the view request
        // a new layout.
        viewBinding?.topContainer?.layoutParams = viewBinding?.topContainer?.layoutParams.apply {
            this?.height = bannerHeight
        }
        // topBanner gets the same height as its container; on the right, only the container is
        // resized here, not recommendBanner.
        viewBinding?.topBanner?.layoutParams = viewBinding?.topBanner?.layoutParams.apply {
            this?.height = bannerHeight
        }
        viewBinding?.recommendContainer?.layoutParams =
            viewBinding?.recommendContainer?.layoutParams.apply {
                this?.height = bannerHeight
            }
    }

    fun updateData(item: ResponseItem<SectionImageBean>?, sectionKey: String) {
        LogUtils.i("updateData size:${item?.data?.images?.size}")
        // Group-1 images feed the left carousel; only the first group-2 image is used on the
        // right, wrapped in a list of zero or one item.
        val listTopImages =
            item?.data?.images?.filter { it.group == 1 }
        val recommendImage =
            item?.data?.images?.firstOrNull { it.group == 2 }
        val listRecommendImages = listOfNotNull(recommendImage)

        // The left adapter is set even for an empty group-1 list; only a null images list skips
        // it.
        listTopImages?.let {
            viewBinding?.topBanner?.let { banner ->
                banner.setAdapter(TopBannerAdapter(listTopImages, 1))
                    .setOnBannerListener { data, position ->
                        val bean = data as? SectionImageBean.SectionBean
                        handleSectionClick(bean)
                        ValvaviaDataHelper
                            .onClickEvent(
                                ActivityUtils.getTopActivity(),
                                null,
                                "home","广告banner（左）",bean?.target_value)
                    }
            }

        }
        // The right banner is bound only when a group-2 image exists; setUserInputEnabled(false)
        // stops swiping on that single page.
        if (listRecommendImages.size > 0) {
            viewBinding?.recommendBanner?.let { banner ->
                banner.setAdapter(HomeRecommendActivityBannerAdapter(listRecommendImages.toMutableList<SectionImageBean.SectionBean?>()))
                    .setUserInputEnabled(false)
                    .setOnBannerListener { data, position ->
                        val bean = data as? SectionImageBean.SectionBean
                        handleSectionClick(bean)
                        ValvaviaDataHelper
                            .onClickEvent(
                                ActivityUtils.getTopActivity(),
                                null,
                                "home","广告banner（右）",bean?.target_value)
                    }
            }
        }
        // The whole view hides when either side is empty; for example, three group-1 images with
        // no group-2 image still hide it.
        if ((listTopImages?.size ?: 0) <= 0 || listRecommendImages.size <= 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }

    }

    fun handleSectionClick(data: SectionImageBean.SectionBean?) {
        val activity = ActivityUtils.getTopActivity()
        // When ActivityUtils.getTopActivity() gives null, the click does nothing.
        if (activity != null) {
            // An item that needs login, with no stored token, asks the top activity for a phone
            // token instead of navigating; the cast expects that activity to be a BaseActivity.
            if (data?.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                (activity as BaseActivity).requestSecurityPhoneToken()
            } else {
                // target_type is converted with toInt, and falls back to 0 when the bean or the
                // field is null.
                AppUtil.jumpToTarget(
                    activity,
                    data?.target_type?.toInt() ?: 0,
                    data?.title,
                    data?.target_value
                )
            }
        }
    }

    fun loadSection(sectionKey: String) {
        ApiRequests.fetchSection(this, sectionKey)
    }

}

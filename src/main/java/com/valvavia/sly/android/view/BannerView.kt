/*
 * A single full-width carousel for one section key. initView shows a placeholder, loadSection
 * hands the view to ApiRequests.fetchSection, and bindData restores the content, sizes the banner
 * and binds the images with a circle indicator. The companion's onBannerItemClick reads the top
 * activity when a click happens, checks login, and passes a label built from the section key and
 * this view's title.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.TopBannerAdapter
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.databinding.BannerViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.youth.banner.indicator.CircleIndicator
import kotlin.math.min

/**
 * Banner组件，包含Banner的样式设定及点击跳转
 */

class BannerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : VbFrameLayout<BannerViewBinding>(context, attributeSet) {
    /**
     * Used only as the second half of the click label; a null title appears as null in that label.
     */
    var title: String? = ""
    override fun initView() {
        showPlaceHolder()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): BannerViewBinding {
        return BannerViewBinding.inflate(inflater, container, attachToParent)
    }

    fun loadSection(sectionKey: String) {
        ApiRequests.fetchSection(this, sectionKey)
    }

    fun adjustHeight(){
        //高宽比为64:336
        viewBinding?.banner?.layoutParams =(viewBinding?.banner?.layoutParams).apply {
            // Example: a 1080 px short side and a 32 px margin give a width of 1048 and a height
            // of 1048*64/336 = 199.
            val width = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - context.resources.getDimensionPixelSize(
                R.dimen.margin_width
            )
            val heightNew = width * 64 / 336
            this?.height = heightNew
        }

    }

    // 更新Banner数据
    fun bindData(item: ResponseItem<SectionImageBean>?, sectionKey: String) {
        // The placeholder is restored and the adapter bound whenever images is non-null, even when
        // the list is empty; the size check below then hides an empty list.
        item?.data?.images?.let { list ->
            restorePlaceHolder()
            adjustHeight()
            viewBinding?.banner?.let {
                it.setAdapter(TopBannerAdapter(list.toList(), 1))
                    .setIndicator(CircleIndicator(it.context))
                    .setOnBannerListener { data, position ->
                        onBannerItemClick(sectionKey, this, data, position)
                    }
            }
        }
        // A null item, null data or null images count as 0 and hide the view.
        val size = item?.data?.images?.size ?: 0
        if (size <= 0) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }

    }

    companion object {
        fun onBannerItemClick(
            section: String,
            bannerView: BannerView,
            data: Any?,
            position: Int
        ) {
            val activity = ActivityUtils.getTopActivity()

            val bean = data as? SectionImageBean.SectionBean
            // Nothing happens when there is no top activity; an item that needs login, with no
            // stored token, requests a phone token instead of navigating.
            activity?.let { act ->
                if (bean?.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    (act as BaseActivity).requestSecurityPhoneToken()
                } else {
                    // The last argument joins section and title with an underscore, so section
                    // home and title Top give home_Top.
                    AppUtil.jumpToTarget(
                        act,
                        bean?.target_type?.toInt() ?: 0,
                        bean?.title,
                        bean?.target_value,
                        "${section}_${bannerView.title}"
                    )
                }
            }
        }
    }
}

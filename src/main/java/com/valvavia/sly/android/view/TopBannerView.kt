/*
 * Shows a swipeable image banner over a full-width background whose picture cross-fades with the
 * current slide. bindSection is the entry point. With a non-empty image list, it sizes the
 * background and banner from the screen, loads the first slide's background, installs the adapter,
 * indicator and transformer, and wires the scroll and click listeners. With a null or empty list,
 * the whole view is hidden. The scroll listener keeps the previous offset in lastOffset to tell
 * which way a swipe is going, and trackSection reports a view of the section separately.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.TopBannerAdapter
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.TopBannerViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.ScaleInTransformer
import app.http.callback.ApiRequests
import kotlin.math.min

class TopBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : VbFrameLayout<TopBannerViewBinding>(context, attrs) {

    /**
     * Offset from the previous onPageScrolled call; comparing it with the new offset tells which
     * page the swipe is heading toward.
     */
    private var lastOffset = 0f

    override fun initView() {
        // The root stays invisible until bindSection has images to show.
        viewBinding?.root?.visibility = View.INVISIBLE
        showPlaceHolder()
    }

    fun resizeImages() {
        val bgParams = viewBinding?.ivBg?.layoutParams
        // The background keeps a 360:239 ratio to screen width; for example, 1080 px wide gives
        // 1080*239/360 = 717 px.
        bgParams?.height = ScreenUtils.getScreenWidth() * 239 / 360
        viewBinding?.ivBg?.layoutParams = bgParams
        val bannerParams = viewBinding?.bvTopBanner?.layoutParams
        // Uses the shorter screen side minus the margin dimension, so landscape does not enlarge
        // the banner, then takes 223/336 of it. For example, with a 48 px margin,
        // (1080-48)*223/336 = 684 px with integer division.
        val height =
            min(
                ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight()
            ) - context.resources.getDimensionPixelSize(R.dimen.margin_width)
        bannerParams?.height = height * 223 / 336
        viewBinding?.bvTopBanner?.layoutParams = bannerParams
    }

    fun bindSection(item: ResponseItem<SectionImageBean>?, sectionKey: String) {
        // Everything inside runs only for a non-empty image list; otherwise only the visibility at
        // the end changes.
        item?.data?.images?.takeIf { it.isNotEmpty() }?.let {
            viewBinding?.root?.visibility = View.VISIBLE
            restorePlaceHolder()
            resizeImages()
            GlideImageLoader.getInstance().displayBackground(
                context, it[0].image_background, viewBinding?.ivBg,
                R.drawable.top_banner_bg_place
            )
            viewBinding?.bvTopBanner?.apply {
                LogUtils.iTag("TopBannerView", "TopBannerAdapter(it.toMutableList())")
                setIntercept(false)
                // A new list is handed to the adapter, while the listeners below still index the
                // original it.
                setAdapter(TopBannerAdapter(it.toMutableList()))
                setIndicator(CircleIndicator(context))
                setPageTransformer(ScaleInTransformer())
                addOnPageChangeListener(object : OnPageChangeListener {
                    // The first frame of a swipe arrives with lastOffset 0, so it only records the
                    // offset and skips the fade.
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // 根据滑动偏移切换背景图并渐变透明度
                        if (lastOffset > 0f && positionOffset > 0f) {
                            // A falling offset means the swipe is returning toward position. Past
                            // halfway, the fade just follows the offset. Below halfway, the
                            // background switches to position's image and alpha becomes 1 -
                            // offset, so 0.3 gives 0.7.
                            if (lastOffset > positionOffset) {
                                if (positionOffset >= 0.5) {
                                    viewBinding?.ivBg?.alpha = positionOffset
                                } else {
                                    GlideImageLoader.getInstance().displayBackground(
                                        context, it[position].image_background,
                                        viewBinding?.ivBg, R.drawable.top_banner_bg_place
                                    )
                                    viewBinding?.ivBg?.alpha = 1f - positionOffset
                                }
                            } else {
                                // A rising offset means moving toward the next page. From halfway,
                                // the next page's background loads (wrapping from the last page to
                                // 0) with alpha equal to the offset, for example 0.8. Below
                                // halfway, alpha is 1 - offset.
                                if (positionOffset >= 0.5) {
                                    val next = if (position == it.size - 1) 0 else position + 1
                                    GlideImageLoader.getInstance().displayBackground(
                                        context, it[next].image_background,
                                        viewBinding?.ivBg, R.drawable.top_banner_bg_place
                                    )
                                    viewBinding?.ivBg?.alpha = positionOffset
                                } else {
                                    viewBinding?.ivBg?.alpha = 1f - positionOffset
                                }
                            }
                        }
                        lastOffset = positionOffset
                        // A settled page reports offset 0, which restores full opacity and makes
                        // the next swipe's first frame skip the fade logic.
                        if (positionOffset == 0f) {
                            viewBinding?.ivBg?.alpha = 1f
                        }
                    }

                    override fun onPageSelected(position: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
                setOnBannerListener { data, position ->
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity()?.let { activity ->
                        val bean = data as? SectionImageBean.SectionBean
                        // Slides flagged need_login open nothing while no token is stored;
                        // instead, the top activity is cast to BaseActivity to request one.
                        if (bean?.need_login == true && SharedPreferenceUtil.getToken()
                                .isNullOrEmpty()
                        ) {
                            (activity as BaseActivity)
                                .requestSecurityPhoneToken()
                        } else {
                            // A missing target_type is passed as 0, and sectionKey travels along
                            // with the slide's target.
                            AppUtil.openTarget(
                                activity,
                                bean?.target_type?.toInt() ?: 0,
                                bean?.title,
                                bean?.target_value,
                                sectionKey
                            )
                        }

                    }
                }
            }
        }
        // Same non-empty test as above, so a null item, null data or an empty list hides the whole
        // view.
        visibility = if ((item != null && item.data?.images?.isEmpty() == false)) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): TopBannerViewBinding {
        return TopBannerViewBinding.inflate(inflater, container, attachToParent)
    }

    fun trackSection(sectionKey: String) {
        // Passes this view, which implements BaseView through VbFrameLayout, together with the
        // key.
        ApiRequests.reportSectionView(this,sectionKey)
    }
}

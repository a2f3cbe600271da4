/*
 * Shows one recommended game post as a card. bindData fills the texts, cover, tags and click
 * handlers from the first item of the response, and hides the whole view when there is no item.
 * The cover is loaded once as a bitmap and reused, blurred and rounded, as the card background.
 * adjustLayoutHeights sizes the card and the cover from the screen's short side, and bindData
 * calls it on every non-empty bind. The title from setTitle is read only when a click is reported,
 * so it can be set before or after binding.
 */
package com.valvavia.sly.android.view

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.Bitmap
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.MainRecommendBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.MainRecommendViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.http.callback.ApiRequests
import kotlin.math.min
import listeners.ViewClickListener

class MainRecommendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VbFrameLayout<MainRecommendViewBinding>(context, attrs) {

    /**
     * Part of the report event key game_post_<title>. It starts empty and may be set to null, in
     * which case the key holds the text null.
     */
    private var title:String? = ""

    override fun initView() {
        // The view stays in placeholder state until bindData receives a non-empty list.
        showPlaceHolder()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ) = MainRecommendViewBinding.inflate(inflater, container, attachToParent)

    /**
     * postIds is used only to build the H5 post page path on a card click. A null result or an
     * empty list leaves resultSize at 0, so the view is hidden.
     */
    fun bindData(result: ResponseItem<List<MainRecommendBean>>?, postIds: String) {
        var resultSize = 0;
        val data = result?.data
        if (data != null && data.isNotEmpty()) {
            // On every successful bind, the placeholder is undone and the heights are recalculated
            // before any data is filled in.
            restorePlaceHolder()
            adjustLayoutHeights()
            // Only the first item is shown, even when the list holds more; resultSize still counts
            // all of them.
            val mainRecommendBean = data[0]
            viewBinding?.tvLabel?.text = mainRecommendBean.label
            viewBinding?.tvTitle?.text = mainRecommendBean.title
            Glide.with(context)
                .asBitmap()
                .load(mainRecommendBean.cover)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        viewBinding?.ivCover?.setImageBitmap(resource)
                        val resources = context.resources
                        val shapeDrawable =
                            resources.getDrawable(R.drawable.shape_black_30_8)
                        // Blurs a quarter-scale copy with radius 25, then rounds its corners to
                        // the banner radius.
                        val transform = ImageUtils.fastBlur(resource, 0.25F, 25f)
                        val roundBitmap = ImageUtils.toRoundCorner(
                            transform,
                            resources.getDimension(R.dimen.banner_radius)
                        )
                        val bgDrawable = BitmapDrawable(resources, roundBitmap)
                        // LayerDrawable draws its layers in array order, so the dark shape sits
                        // over the blurred cover.
                        viewBinding?.llPost?.background =
                            LayerDrawable(arrayOf(bgDrawable, shapeDrawable))
                    }

                    // Nothing is reset on clear, so the last bitmap and background stay set.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            GlideImageLoader.getInstance()
                .display(context, mainRecommendBean.game.logo, viewBinding?.ivGameLogo)
            viewBinding?.tvGameName?.text = mainRecommendBean.game.name
            viewBinding?.rvTags?.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Tags come from one comma-separated string. An empty string still yields one
                // empty tag, because split returns a single element.
                adapter = TagAdapter(
                    R.layout.tag_item_view, mainRecommendBean.game.tags.split(",").toMutableList(),
                    R.drawable.shape_tag_bg, resources.getColor(R.color.white)
                )
            }
            // Listeners are replaced on each bind, so clicks always act on the latest bound item.
            viewBinding?.tvOpenGame?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    GameManager.getInstance()
                        .enterGame(mainRecommendBean.game.id)
                    AppUtil.reportHomeEvent(
                        ActivityUtils.getTopActivity(), "game_post_${title}",
                        mainRecommendBean.game.id.toString()
                    )
                }
            })
            viewBinding?.llPost?.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    // With no top activity, the page does not open and no event is reported.
                    ActivityUtils.getTopActivity()?.let {
                        WebViewActivity.startWebView(
                            it,
                            ApiRequests.commonH5Url(String.format("/home/gamePost/%s", postIds))
                        )
                        AppUtil.reportHomeEvent(
                            ActivityUtils.getTopActivity(), "game_post_${title}",
                            mainRecommendBean.game.id.toString()
                        )
                    }
                }
            })
            resultSize = data.size;
        }
        // The view is visible only if at least one item was bound.
        visibility = if (resultSize <= 0) GONE else VISIBLE
    }

    // 按屏幕短边宽度等比调整卡片和封面高度
    fun adjustLayoutHeights() {
        var params = viewBinding?.llPost?.layoutParams
        val w = (min(
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight()
        ) - context.resources.getDimensionPixelSize(R.dimen.margin_width))
        // Card height is w*330/336 in integer math, multiplying first to keep precision. For
        // example, a short side of 1080 and margin_width of 48 px give w=1032 and
        // h=340560/336=1013.
        var h = 330 * w
        h /= 336
        params?.height = h
        viewBinding?.llPost?.layoutParams = params
        params = viewBinding?.ivCover?.layoutParams
        // The cover subtracts the margin twice and uses a 175/312 ratio. With the same numbers,
        // 1080-96=984 and 175*984/312=551.
        h = min(
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight()
        ) - context.resources.getDimensionPixelSize(R.dimen.margin_width) * 2
        h = 175 * h
        h /= 312
        params?.height = h
        viewBinding?.ivCover?.layoutParams = params
    }

    fun openPostList(postIds: String) {
        // Passes this view and the post ids to the request helper; this method binds nothing
        // itself.
        ApiRequests.fetchCommunityTop(this, postIds)
    }

    fun setTitle(title:String?) {
        this.title = title
    }

}

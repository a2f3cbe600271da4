/*
 * Renders a single featured H5 game card from a section response. loadSection requests the section
 * with id 1. bindGame takes the first game, sizes the cover, loads images and text, fills a
 * horizontal tag row, and wires two actions. The play button starts the game and logs a click,
 * while the card opens a target screen through the current BaseActivity. The placeholder shown in
 * initView stays until a non-empty list is bound, and with no games the view is hidden.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.TagAdapter
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.H5RecommendViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ViewClickListener
import kotlin.math.min

/**
 * 首页H5游戏-->一行一卡片
 */
class H5RecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VbFrameLayout<H5RecommendViewBinding>(context, attrs) {

    var title: String? = ""

    fun updateCoverHeight() {
        val img = viewBinding?.coverImage
        val lp = img?.layoutParams
        lp?.let {
            // The width is the short screen side minus two margin_12 paddings, so rotation does
            // not change it. For example, 1080 px wide with a 36 px margin gives 1008, and 1008 *
            // 188 / 336 = 564 px high; integer division truncates any fraction.
            val width = min(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()) -
                    context.resources.getDimensionPixelSize(R.dimen.margin_12) * 2
            // 封面按 336:188 的宽高比缩放
            lp.height = width * 188 / 336
        }
        // Assigning the params back makes the view lay itself out again with the new height.
        viewBinding?.coverImage?.layoutParams = lp
    }

    override fun initView() {
        showPlaceHolder()
    }

    fun bindGame(item: ResponseItem<SectionGameBean>?) {
        val games = item?.data?.games
        if (!games.isNullOrEmpty()) {
            restorePlaceHolder()

            updateCoverHeight()

            // Only the first game is shown; any others in the list are ignored.
            val game = games[0]
            GlideImageLoader.getInstance().loadImage(context,
                game.image,
                viewBinding?.coverImage,
                bundle = Bundle().apply {
                    putBoolean("asDrawable", true)
                })

            viewBinding?.infoText?.text = game.info
            GlideImageLoader.getInstance().loadImage(context, game.logo, viewBinding?.logoImage)
            viewBinding?.nameText?.text = game.name

            viewBinding?.tagList?.run {

                setHasFixedSize(true)

                val lm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                layoutManager = lm

                // Tags arrive as one comma-separated string. Null tags pass a null list to the
                // adapter, and an empty string yields a single empty tag.
                val texts: MutableList<String>? = game.tags?.split(",")?.toMutableList()
                val textColor = resources.getColor(R.color.color_666666)
                val adapter: TagAdapter =
                    TagAdapter(
                        R.layout.tag_item_view,
                        texts,
                        R.drawable.shape_black_4_4,
                        textColor)

                setAdapter(adapter)
            }

            // Both listeners are replaced on each bind and capture this call's game, so a re-bind
            // switches what they start or open.
            viewBinding?.playButton?.setOnClickListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    GameManager.getInstance().playGame(game.id,2)

                    ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(),null,"home","一行一卡片（H5游戏）_${this@H5RecommendView.title}", game.id.toString())
                }
            })

            viewBinding?.cardLayout?.setOnClickListener(object : ViewClickListener() {
                override fun onClick(v: View?) {
                    // Does nothing unless the top activity is a BaseActivity; dispatchTarget gets
                    // 1 and a bundle that marks an H5 game and carries its id.
                    val activity = ActivityUtils.getTopActivity() as? BaseActivity ?: return
                    activity.dispatchTarget(1, Bundle().apply {
                        this.putBoolean("h5Game",true)
                        this.putLong("gameId",game.id)
                    })
                }
            })

        }

        // A null or empty response hides the view with GONE, and the placeholder is left in place.
        setVisibility(if ((games?.size ?: 0 )<= 0) GONE else VISIBLE)
    }

    fun loadSection(sectionKey: String) {
        // Passes id = 1 explicitly, unlike H5HotView.loadSection, which leaves it at the default.
        ApiRequests.fetchSection(this@H5RecommendView, sectionKey, id = 1)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): H5RecommendViewBinding = H5RecommendViewBinding.inflate(inflater, container, attachToParent)
}

/*
 * Binds each joined fan group row to a list item and sizes the item once it is attached. convert
 * looks up every view with getViewOrNull, so a view missing from the layout just skips its part of
 * the binding. From one JoinedFansGroup.Row it fills the title, avatar, member count, fan badge,
 * live indicator, intimacy value and worn-badge tag. A non-empty ddRid is the one switch for the
 * live state: it starts both Lottie animations and shows the live container. Sizing goes through
 * the shared adjustItemSize, posted from onViewAttachedToWindow.
 */
package com.valvavia.sly.android.fragment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.fans.JoinedFansGroup
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.widget.Avatar

class FansGroupAdapter:StBaseAdapter<JoinedFansGroup.Row, BaseViewHolder>(R.layout.item_view_fans_group_list, null) {
    override fun convert(holder: BaseViewHolder, item: JoinedFansGroup.Row) {
            holder.getViewOrNull<View>(R.id.fans_group_title)?.let {
                (it as TextView).text=item.desc
            }
        holder.getViewOrNull<View>(CloudGameR.id.avatar)?.let {
            ((it as Avatar).getChildView(Avatar.AVATAR) as ImageView?)?.let { imageView ->
                GlideImageLoader.getInstance().loadImage(
                    context,
                    item.avatar,
                    imageView,
                    R.drawable.place_holder_avatar
                )
            }
        }
            holder.getViewOrNull<View>(R.id.fans_group_count)?.let {
                (it as TextView).text ="团成员：${AppUtil.formatWanCount(item.fansCnt)} 人"
            }
            holder.getViewOrNull<View>(R.id.user_fan_level)?.let {
                (it as ViewGroup).apply {
                    // An empty fansCard hides the badge with INVISIBLE rather than GONE, so the
                    // row keeps the badge's space.
                    if(TextUtils.isEmpty(item.fansCard)){
                        visibility= View.INVISIBLE
                    }else{
                        // The clamped level drives both the name background's drawable level and
                        // the level icon, so the two always show the same step.
                        val level=AppUtil.clampLevel(item.level)
                        visibility= View.VISIBLE
                        (findViewById<View>(R.id.user_fan_team_name) as TextView).apply {
                            text=item.fansCard
                            background.level=level
                        }
                        (findViewById<View>(R.id.user_fan_team_level) as ImageView).setImageLevel(level)

                    }
                }
            }
            holder.getViewOrNull<View>(CloudGameR.id.lottie_person_living)?.let {
                (it as LottieAnimationView).apply {
                    // Animations are only started when ddRid is non-empty; otherwise the container
                    // below is hidden.
                    if(!TextUtils.isEmpty(item.ddRid)){
                        AppUtil.loopLottieAnimation(this)
                    }
                }
            }
            holder.getViewOrNull<View>(CloudGameR.id.lottie_person_living_frame)?.let {
                (it as LottieAnimationView).apply {
                    if(!TextUtils.isEmpty(item.ddRid)){
                        AppUtil.loopLottieAnimation(this)
                    }
                }
            }
            holder.getViewOrNull<View>(CloudGameR.id.ll_person_living)?.apply {
                visibility=if(!TextUtils.isEmpty(item.ddRid))View.VISIBLE else View.GONE
            }
            holder.getViewOrNull<View>(R.id.fans_group_intimate)?.let {
                (it as TextView).let {
                    // Builds one styled text: the label, then val in the accent color, then
                    // "/nextVal" uncolored. For val 30 and nextVal 100 it reads the label followed
                    // by 30/100, with only 30 colored.
                    SpanUtils.with(it)
                        .append("我与Ta的亲密值 ")
                        .append(item.`val`.toString())
                        .setForegroundColor(it.context.resources.getColor(R.color.colorAccent))
                        .append("/${item.nextVal}")
                        .create()
                }
            }
            // Only isWear equal to 1 shows the badge-in-use tag; any other value hides it.
            holder.getViewOrNull<View>(R.id.fans_badge_using)?.let {
                (it as TextView).visibility=if(item.isWear==1) View.VISIBLE else View.GONE
            }
    }
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.itemView
        // Posting defers the resize to a later message on the view's queue, so adjustItemSize runs
        // after attachment has finished.
        itemView.post { adjustItemSize(itemView) }
    }
    companion object {
        /**
         * Sizes a view through ViewUtils.setViewSizeByAspect, based on the smaller screen side;
         * the empty view in FansManageFragment uses the same call with only the last value
         * different.
         */
        fun adjustItemSize(view:View){

                ViewUtils.setViewSizeByAspect(
                    view,
                    0.87777776f,
                    ViewUtils.getMinScreenSide(),
                    0.3386076f
                )

        }
    }
}

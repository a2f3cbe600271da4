/*
 * Binds each guessed game's name and cover image. The cover goes through GlideImageLoader's
 * display call, not loadImage, and no placeholder is passed.
 */
package com.valvavia.sly.android.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.GuessLikeListBean
import com.valvavia.sly.android.common.GlideImageLoader

/** The home "guess you like" row: each game's cover and name. */
class HomeGuessLikeAdapter(layoutResId: Int, data: MutableList<GuessLikeListBean.GuessGame>?) :
    BaseQuickAdapter<GuessLikeListBean.GuessGame, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: GuessLikeListBean.GuessGame) {
        holder.setText(R.id.tv_guess_like_name, item.name)
        // display is the same call the chat face grid uses for its images.
        GlideImageLoader.getInstance().display(context, item.image, holder.getView<ImageView>(R.id.iv_guess_like_game))
    }
}

/*
 * Binds mic-wave outfit rows: title rows show only their description, and other rows get the base
 * binding, a name and a wave preview inside an AnimViewWrapper. bindWave branches on url. A null
 * url hides every cached child view, an all-digit url is played as a Lottie raw resource, and
 * anything else goes to GlideImageLoader. convert stores the url in the wrapper's tag, and
 * onViewAttachedToWindow reads it back to bind again when a row is attached.
 */
package com.valvavia.sly.android.adapter.outfit

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.view.widget.AnimViewWrapper

class MikeWaveAdapter(layouts: SparseIntArray, data: MutableList<OutfitBean>?) :
    BaseOutfitAdapter(layouts, data) {

    companion object binder {
        fun bindWave(wrapper: AnimViewWrapper?, url: String?) {
            if (wrapper != null) {
                if (url == null) {
                    // Hides every child so a recycled wrapper shows nothing from the row it held
                    // before.
                    wrapper.viewCache.forEach { (_, view) ->
                        view?.visibility = View.GONE
                    }
                } else if (TextUtils.isDigitsOnly(url)) {
                    // 纯数字表示 Lottie 动画的 raw 资源 id
                    url.toIntOrNull()?.let { value ->
                        wrapper.viewCache.forEach { (_, view) ->
                            view?.visibility = View.GONE
                        }
                        (wrapper.getView(AnimViewWrapper.Location.ANIM_VIEW_LOTTIE) as LottieAnimationView?)?.apply {
                            visibility = View.VISIBLE
                            imageAssetsFolder = "images/"
                            val composition =
                                LottieCompositionFactory.fromRawResSync(wrapper.getContext(), value).value
                            if (composition != null) {
                                setComposition(composition)
                                playAnimation()
                            }
                        }
                    }
                } else {
                    // 加载图片
                    GlideImageLoader.getInstance()
                        .displayImage(wrapper, wrapper.getContext(), url, 0, 4)
                }
            }
        }
    }

    init {
        type = com.valvavia.sly.android.fragment.outfit.Type.MIKE_WAVE
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        if (item.itemType == StBaseAdapter.Type.TITLE.ordinal) {
            baseViewHolder.getViewOrNull<TextView>(R.id.mike_wave_title)?.text = item.itemDes
            return
        }
        super.convert(baseViewHolder, item)
        baseViewHolder.getViewOrNull<TextView>(R.id.mike_wave_name)?.text = item.name
        val waveView = baseViewHolder.getViewOrNull<AnimViewWrapper>(R.id.mike_wave)
        waveView?.apply {
            setBackgroundResource(R.drawable.bg_chat_bubble)
            // The url kept in tag is the only input onViewAttachedToWindow has for binding again.
            tag = item.url
            bindWave(this, item.url)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val waveView = holder.getViewOrNull<AnimViewWrapper>(R.id.mike_wave)
        waveView?.apply {
            // A tag that is not a String becomes null through as?, which hides all the wrapper's
            // views.
            bindWave(this, tag as? String)
        }
    }
}

/*
 * Binds chat-bubble outfit rows: title rows show only their description, and other rows get the
 * base binding, a name and a bubble preview. The public companion method bindBubble styles any
 * TextView from an OutfitBean. It uses either a local drawable id held in url or an image plus
 * font color read from url. Creating the adapter sets type to CHAT_BUBBLE.
 */
package com.valvavia.sly.android.adapter.outfit

import android.graphics.Color
import android.text.TextUtils
import android.util.SparseIntArray
import android.widget.TextView
import com.blankj.utilcode.util.JsonUtils
import com.bumptech.glide.Priority
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * 语聊气泡适配器
 */
class ChatBubbleAdapter(layouts: SparseIntArray, data: MutableList<OutfitBean>?) :
    BaseOutfitAdapter(layouts, data) {
    init {
        type = com.valvavia.sly.android.fragment.outfit.Type.CHAT_BUBBLE
    }

    companion object binder {
        fun bindBubble(view: TextView?, bean: OutfitBean?) {
            if (view != null) {
                // A null bean removes the background but leaves the text color as it was.
                if (bean == null) {
                    view.background = null
                } else {
                    val url = bean.url
                    // 纯数字表示本地资源 id，否则为带 img / fontColor 参数的地址
                    if (url != null && TextUtils.isDigitsOnly(url)) {
                        val textColor = Color.WHITE
                        view.setTextColor(textColor)
                        // A digit string too long for Int gives null from toIntOrNull, so 0 is
                        // passed and the view ends up with no background resource.
                        view.setBackgroundResource(url?.toIntOrNull() ?: 0)
                    } else {
                        // url is read as JSON text here, and img and fontColor are taken from its
                        // fields.
                        val img = JsonUtils.getString(url, "img")
                        val color = JsonUtils.getString(url, "fontColor")
                        // A missing or malformed fontColor makes parseColor throw, and the text
                        // falls back to white.
                        val textColor = try {
                            Color.parseColor(color)
                        } catch (e: Exception) {
                            Color.WHITE
                        }
                        val imageLoader = GlideImageLoader.getInstance()
                        view.setTextColor(textColor)
                        imageLoader.loadNinePatch(view.context, img, view, Priority.HIGH, true)
                    }
                }
            }
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: OutfitBean) {
        // Title rows return before super.convert, so they get none of the base binding.
        if (item.itemType == StBaseAdapter.Type.TITLE.ordinal) {
            baseViewHolder.getViewOrNull<TextView>(R.id.chat_bubble_title)?.text = item.itemDes
            return
        }
        super.convert(baseViewHolder, item)
        baseViewHolder.getViewOrNull<TextView>(R.id.chat_bubble_name)?.text = item.name
        bindBubble(baseViewHolder.getViewOrNull(R.id.chat_bubble), item)

    }
}

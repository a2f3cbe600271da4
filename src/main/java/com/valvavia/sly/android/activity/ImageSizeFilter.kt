/*
 * Filter for the Matisse picker, applied to JPEG, PNG, BMP and WebP items: it rejects an item
 * larger than 10 * 1024 * 1024 = 10,485,760 bytes with a warning cause and accepts everything
 * else, including a null item.
 */
package com.valvavia.sly.android.activity

import android.content.Context

import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

class ImageSizeFilter : Filter() {
    override fun constraintTypes(): MutableSet<MimeType> {
        return mutableSetOf(
            MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP
        )
    }

    override fun filter(context: Context?, item: Item?): IncapableCause? {
        if (item != null && item.size > 10 * 1024 * 1024) {
            return IncapableCause("图片最大支持10M！")
        }
        return null
    }

}

/*
 * Describes one outfit item for an StBaseAdapter list, with text, image links, purchase status and
 * usage state. The row type goes to BaseItem through the constructor. copy(), equals() and
 * hashCode() all work over the same field set, so a copy compares equal to its source and hashes
 * the same.
 */
package com.valvavia.sly.android.bean.outfit

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.annotation.Keep

import com.valvavia.sly.android.adapter.StBaseAdapter

@Keep
@SuppressLint("ParcelCreator")
class OutfitBean(type: Int = StBaseAdapter.Type.DEFAULT.ordinal) : StBaseAdapter.BaseItem(type) {

    var id: Int = 0
    var name: String? = null//名称
    var url: String? = null//图片链接
    var demoUrl: String? = null//动态图
    var introduction: String? = null//描述语
    var validTxt: String? = null//有效时间描述语
    var showType: Int = 0
    var showValue: String? = null
    var status: Int? = null // 1购买，0未购买
    var source: String? = null//1=素材中心，2=商城
    var useType = 0//0 未选，1使用中
    /** Text of a title row ("我的…" / "推荐…"). */
    var itemDes: String? = null

    /**
     * Copies every field that equals() compares, so the result equals this bean. itemDes stays
     * null, and the copy is built with the default type argument instead of this item's type.
     */
    fun copy(): OutfitBean {
        val bean = OutfitBean()
        bean.id = id
        bean.name = name
        bean.url = url
        bean.demoUrl = demoUrl
        bean.introduction = introduction
        bean.validTxt = validTxt
        bean.showType = showType
        bean.status = status
        bean.useType = useType
        bean.showValue = showValue
        bean.source = source

        return bean
    }


    /**
     * Holds a target's type, title and value; target_type defaults to 0.
     */
    class ShowValueBean {
        var target_type: Int = 0
        var target_title: String? = null
        var target_value: String? = null
    }


    /**
     * Two beans are equal when id, showType, status and useType match and every string field
     * except itemDes matches, with null equal to null. The row type is not compared, so a copy()
     * result equals its source.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OutfitBean) {
            return id == other.id && (name == other.name || TextUtils.equals(name, other.name)) && (url == other.url
                    || TextUtils.equals(url, other.url)) && (demoUrl == other.demoUrl || TextUtils.equals(demoUrl, other.demoUrl)) && (introduction == other.introduction
                    || TextUtils.equals(introduction, other.introduction)) && (source == other.source || TextUtils.equals(
                source,
                other.source
            )) && (validTxt == other.validTxt || TextUtils.equals(
                validTxt,
                other.validTxt
            )) && showType == other.showType && status == other.status && useType == other.useType && (showValue == other.showValue
                    || TextUtils.equals(showValue, other.showValue))
        }
        return false
    }

    /**
     * Mixes the same fields as equals() with the multiplier 31, so equal beans give equal hashes.
     * Null fields add 0, which makes a null status hash like status 0. Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (demoUrl?.hashCode() ?: 0)
        result = 31 * result + (introduction?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (validTxt?.hashCode() ?: 0)
        result = 31 * result + showType
        result = 31 * result + (status ?: 0)
        result = 31 * result + useType
        result = 31 * result + (showValue?.hashCode() ?: 0)
        return result
    }

    /**
     * LOCAL_STATUS_MASK is 65536, the single bit at position LOCAL_STATUS_SHIFT (16).
     */
    companion object {
        const val LOCAL_STATUS_MASK = 1 shl 16
        const val LOCAL_STATUS_SHIFT = 16
    }
}

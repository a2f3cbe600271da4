/*
 * Shop goods entry, which can nest through children, carrying its prices as strings and optional
 * effect settings in External and AnimationRules. Equality and hashing compare values over id,
 * code, image, title and the four price strings, so beans built separately for the same item match
 * in sets and maps.
 */
package com.valvavia.sly.android.bean

import android.text.TextUtils

class GoodsDetailBean {
    var id: Int = 0
    var image: String? = null//图标url
    var title: String? = null//名称
    var children: List<GoodsDetailBean>? = null//子商品列表
    var type: Int = 0//商品类型（1-新商城 2-周边 3-积分 4-充值）
    var code: String? = null//商品标识
    var goods_num: Int = 0//选择的数量（用于礼物传参）
    var is_card: Boolean = false//新商城不可购买的虚拟礼物卡片
    var external: External? = null//外部配置
    //商品价格
    var crossed_price: String? = null//划线价
    var retail_price: String? = null//零售价
    var member_price: String? = null//会员价
    var month_price: String? = null//月度价

    class External {
        var animation: String? = null//特效大图（texture纹理的103特效可以为2帧）
        var animation_eft: Int = 1//无特效 1:无特效 2:横向过程帧动画
        var combo_interval: Long = 1//连击的循环间隔，[1,]
        var animation_rules : List<AnimationRules>? = null//特效规则
    }
    class AnimationRules {
        var ani_enable : Boolean = false//是否启用
        var give_method : Int = 1//投送方式：1-点选 2-长按
        var give_num : Int = 1//长按投送时，是否启用复选
        var banner_eft : Int = 1//特效样式： 1-冲击横幅 2-文字条幅
        var num_eft : Int = 1//连击样式：1-标准连击 2-实时显示底层达到个数
        var show_times : Int = 1//展示多少次
        var show_duration : Long = 0//展示时长（单位s）
    }

    /**
     * Type, children, goods_num, is_card and external are ignored, so two beans with id 7 and the
     * same texts but goods_num 1 and 3 compare equal; for each string, null against null counts as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other is GoodsDetailBean && id == other.id
                && (code == other.code || TextUtils.equals(code,other.code))
                && (image == other.image || TextUtils.equals(image,other.image))
                && (title == other.title || TextUtils.equals(title,other.title))
                && (retail_price == other.retail_price || TextUtils.equals(retail_price,other.retail_price))
                && (crossed_price == other.crossed_price || TextUtils.equals(crossed_price,other.crossed_price))
                && (member_price == other.member_price || TextUtils.equals(member_price,other.member_price))
                && (month_price == other.month_price || TextUtils.equals(month_price,other.month_price))){
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses exactly the fields that equals compares, so equal beans always hash alike; a null
        // string adds 0, so id 5 with every string null gives 5·31⁷ wrapped into the Int range.
        var result = id
        result = 31 * result + code.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + retail_price.hashCode()
        result = 31 * result + crossed_price.hashCode()
        result = 31 * result + member_price.hashCode()
        result = 31 * result + month_price.hashCode()
        return result
    }

}

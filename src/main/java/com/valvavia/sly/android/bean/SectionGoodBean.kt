/*
 * Holds one goods section parsed from JSON by Gson, with each field tied to its JSON key by
 * @SerializedName. The section carries paging counts and a list of GoodsBean items, and each item
 * may hold an ExternalBean with extra fields. All three classes are mutable holders with no logic,
 * so every check and conversion happens in the code that reads them.
 */
package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

class SectionGoodBean {
    /**
     * Stays null when the key is missing or null, so callers must check it before iterating.
     */
    @SerializedName("goods")
    var goods: List<GoodsBean>? = null

    @SerializedName("instruction")
    var instruction: String? = null

    @SerializedName("name")
    var name: String? = null

    /**
     * Gson builds this class through its no-argument constructor, so numeric fields keep their 0
     * initializer when the JSON lacks the key.
     */
    @SerializedName("per_page")
    var perPage = 0

    @SerializedName("position")
    var position = 0

    @SerializedName("recommend_desc")
    var recommendDesc: String? = null

    @SerializedName("section_key")
    var sectionKey: String? = null

    @SerializedName("total")
    var total = 0

    @SerializedName("type")
    var type: String? = null

    class GoodsBean {
        @SerializedName("type")
        var type = 0

        var expiresAt: String? = null

        /**
         * 限免平台
         */
        @SerializedName("code")
        var code: String? = null

        /**
         * Holds the nested JSON object mapped to ExternalBean, which is declared on
         * SectionGoodBean rather than on GoodsBean. It is null when the object is absent.
         */
        @SerializedName("external")
        var external //外部大字段
                : ExternalBean? = null

        @SerializedName("face_value")
        var faceValue = 0
        var freeGiftRemainTime: Long = 0
        @SerializedName("give_goods_name")
        var giveGoodsName: String? = null

        /**
         * 悠点商品是否允许连购
         */
        @SerializedName("friendships")
        var friendships: Boolean = false

        var giftType: Int = 0

        @SerializedName("image")
        var image: String? = null

        @SerializedName("introduction")
        var introduction: String? = null

        @SerializedName("label")
        var label: String? = null

        @SerializedName("max_buy_num")
        var maxBuyNum = 0

        @SerializedName("point")
        var point: String? = null

        /**
         * The property keeps the snake_case spelling of its key, unlike the camelCase fields
         * around it.
         */
        @SerializedName("point_price")
        var point_price: String? = null

        @SerializedName("title")
        var title: String? = null

        /**
         * 促销价格,
         */
        @SerializedName("crossed_price")
        var crossedPrice: String? = null

        /**
         * 成员价格
         */
        @SerializedName("member_price")
        var memberPrice: String? = null

        @SerializedName("month_price")
        var monthPrice: String? = null

        /**
         * 是否还能购买
         */
        @SerializedName("able")
        var able = 1

        /**
         * 余额
         */
        var remain = 0

        /**
         * 零售价格
         */
        @SerializedName("retail_price")
        var retailPrice: String? = null

        /**
         * 留存库存id
         */
        var remainId = 0

        @SerializedName("description")
        var description: String? = null

        /**
         * 有效期
         */
        @SerializedName("valid_period")
        var validPeriod: String? = null

        /**
         * 优点价格
         */
        @SerializedName("yoodo_price")
        var yoodoPrice: String? = null

        /**
         * Defaults to 1f and is matched by the key "cd", so a response without that key leaves it
         * at 1f.
         */
        var cd = 1f

        /**
         * 允许购买次数
         */
        @SerializedName("buy_times")
        var buyTimes = 0

        /**
         * 剩余购买可购买
         */
        @SerializedName("remain_buy_times")
        var remainBuyTimes = 0
    }

    /**
     * Extra per-item fields nested under "external". All of them are nullable, so a missing key
     * stays null.
     */
    class ExternalBean {
        /**
         * Typed as String rather than Boolean, so readers must compare it as text.
         */
        @SerializedName("cycleable")
        var cycleable //是否周期购
                : String? = null

        @SerializedName("first_price")
        var firstPrice //首周优惠价格
                : String? = null

        /**
         * Nullable Int, so a missing key gives null rather than 0.
         */
        @SerializedName("join_fans_group")
        var joinFansGroup //是否加群 0=不需要 1=需要加群，
                : Int? = null
    }
}

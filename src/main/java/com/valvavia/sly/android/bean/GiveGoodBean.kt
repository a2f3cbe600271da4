/*
 * Gson-mapped gift item where snake_case JSON keys map to camelCase properties through
 * SerializedName, with numbers defaulting to 0 and texts to null.
 */
package com.valvavia.sly.android.bean

import com.google.gson.annotations.SerializedName

class GiveGoodBean {

    /**
     * name :
     * card_type : 1
     * type : 1
     * face_value : 20
     * face_value_txt :
     * expire_txt :
     * goods_num : 1
     * source_type_txt :
     */
    @SerializedName("name")
    var name: String? = null
    @SerializedName("card_type")
    var cardType: Int = 0
    @SerializedName("type")
    var type: Int = 0
    /**
     * faceValue is an Int, so it cannot hold fractional amounts; faceValueTxt carries its text
     * form separately.
     */
    @SerializedName("face_value")
    var faceValue: Int = 0//面值（单位：元）
    @SerializedName("face_value_txt")
    var faceValueTxt: String? = null
    @SerializedName("expire_txt")
    var expireTxt: String? = null
    @SerializedName("goods_num")
    var goodsNum: Int = 0
    @SerializedName("source_type_txt")
    var sourceTypeTxt: String? = null
}

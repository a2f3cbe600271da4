/*
 * Groups a list of OutfitBean items under an optional type.
 */
package com.valvavia.sly.android.bean.outfit

class ShopOutfitBean {
    var type: Int? = null
    var dressItems: List<OutfitBean>? = null
}

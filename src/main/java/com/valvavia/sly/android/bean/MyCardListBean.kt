package com.valvavia.sly.android.bean

import com.valvavia.sly.android.adapter.StBaseAdapter

class MyCardListBean {
    var total: Int = 0

    var data: List<CardList>? = null


    /**
     * Extends StBaseAdapter.BaseItem so each card can be handed to that adapter.
     */
    class CardList : StBaseAdapter.BaseItem() {
        var id: Int = 0
        var goods_type: Int = 0
        var goods_code: String? = null
        var goods_title: String? = null
        var goods_image: String? = null
        var face_value: Int = 0
        var remain: Int = 0
        var remain_give_times: Int = 0
        var expires_at: String? = null
        var cd: Float = 1f
    }
}

/*
 * Models a paged list result holding the total count, page size and DataItem entries, each with
 * game info, videos, images, title and content. Every setter is private, so outside code can read
 * these values but cannot assign them.
 */
package com.valvavia.sly.android.bean

import com.valvavia.sly.android.adapter.StBaseAdapter

class AlWallListBean {
    var data: List<DataItem>? = null
        private set
    var total: Int? = null
        private set
    var perPage: Int? = null
        private set

    class VideoItem(val src: String? = null, val cover: String? = null)

    class Game(val name: String? = null, val logo: String? = null, val image_vertical: String? = null,val id: Long = 0,val tags: String? = null,val status:Int? = null)

    /**
     * Subclasses StBaseAdapter.BaseItem, so each entry can be used wherever that base item type is
     * expected.
     */
    class DataItem : StBaseAdapter.BaseItem() {
        var id: Long? = null
            private set
        //游戏信息
        var game: Game? = null
            private set
        var video: List<VideoItem>? = null
            private set
        var images: List<String>? = null
            private set
        var title: String? = null
            private set
        var content: String? = null
            private set

    }

}

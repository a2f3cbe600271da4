package com.valvavia.sly.android.bean.society

/** A page of the society square: recruit posts and rows of hot societies (by type). */
class SocietyRecruitsListBean {
    var totalRows: Int = 0
    var rows: List<RecruitsRows>? = null

    class RecruitsRows {
        var type: Int = 0
        var societyNo: String? = null
        var societyRecruit: SocietyRecruit? = null
        var societyList: MutableList<SocietyBean>? = null

        /** A society, of a recruit post or of a hot-societies row. */
        class SocietyBean {
            var societyNo: String? = null
            var name: String? = null
            var level: Int = -1
            var nameplate: String? = null
            var showAvatar: String? = null
            var createUserName: String? = null
            var createUserAvatar: String? = null
            var categories: List<String>? = null
        }
    }

    /** A recruit post; editable when it is the user's own society's. */
    class SocietyRecruit {
        var societyNo: String? = null
        var content: String? = null
        var updateTime: String? = null
        var editable: Boolean = false
        var society: RecruitsRows.SocietyBean? = null
    }
}

package com.valvavia.sly.android.bean.room

/** A quick-match PK: serialNo once matched, the opponents (users) and the viewer's own entry. */
class PKGameMetaBean {
    var serialNo: String? = null
    var users: List<PKUserBean>? = null
    var my: PKUserBean? = null
}

/*
 * Tells whether a recruit post may be created, with optional content.
 */
package com.valvavia.sly.android.bean.society

class MySocietyRecruitsBean {
    /**
     * data : {"canCreateRecruit":可以发布招人帖(true:可以 false:否)}
     */
    var canCreateRecruit = false
    var content: String? = null
}

/*
 * Holds a card payload, editor trigger flag and type (default 1), with three nested value-holder
 * classes.
 */
package com.valvavia.sly.android.bean.community.h5

class CustomCardBean {
    var payload:String? = ""
    var triggerByEditor:Int = 0

    var type:Int? = 1

    class IDBean {
        var id:Long = 0L
    }
    class SocietyBean {
        var society_no:Long = 0L
    }
    class TopicBean {
        var id:Long = 0L
        var name:String? = ""
    }
}

package com.valvavia.sly.android.bean.community.h5

/** A topic card inserted in a post. */
class TopicCardBeanV2 {
    class TopicBean {
        var id: Long = 0
    }
}

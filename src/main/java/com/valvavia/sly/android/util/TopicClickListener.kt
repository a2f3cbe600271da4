/*
 * Opens the topic group screen for the bound topic's id on click. It launches from whichever
 * activity is on top at that moment, not from the clicked view's context.
 */
package com.valvavia.sly.android.util

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.activity.community.TopicGroupActivity
import com.valvavia.sly.android.bean.community.h5.TopicCardBeanV2
import listeners.ViewClickListener

class TopicClickListener(private val topic: TopicCardBeanV2.TopicBean) : ViewClickListener() {
    override fun onClick(view: View?) {
        val activity = ActivityUtils.getTopActivity()
        TopicGroupActivity.start(activity, topic.id)
    }

}

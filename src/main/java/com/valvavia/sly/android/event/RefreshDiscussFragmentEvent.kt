/*
 * Message event with a comment string, its Long id and an optional activity class.
 */
package com.valvavia.sly.android.event

open class RefreshDiscussFragmentEvent(

    var activityClass: Class<*>? = null,
    var commentBean: String,
    var commentID:Long
) : MessageEvent() {
}

/*
 * Carries a groupId defaulting to 0 and a follow flag defaulting to false.
 */
package com.valvavia.sly.android.event.community

import com.valvavia.sly.android.event.MessageEvent

open class CommunityGroupFollowEvent(var groupId: Long = 0L, var follow: Boolean = false) : MessageEvent()

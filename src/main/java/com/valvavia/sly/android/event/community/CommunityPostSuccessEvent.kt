/*
 * Carries one untyped args value of any kind, null by default.
 */
package com.valvavia.sly.android.event.community

import com.valvavia.sly.android.event.MessageEvent

open class CommunityPostSuccessEvent(var args: Any? = null) : MessageEvent()

package com.valvavia.sly.android.event.outfit

import android.os.Bundle

import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.outfit.Type

/**
 * 更新当前时装信息事件
 */
open class OutfitUpdateEvent(val type: Type? = null, val args: Bundle? = null) : MessageEvent()

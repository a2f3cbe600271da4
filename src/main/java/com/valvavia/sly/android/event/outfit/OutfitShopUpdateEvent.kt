/*
 * Carries no data; subscribers tell it apart only by its type.
 */
package com.valvavia.sly.android.event.outfit

import com.valvavia.sly.android.event.MessageEvent

open class OutfitShopUpdateEvent : MessageEvent()

/*
 * Carries no data; subscribers tell it apart only by its type.
 */
package com.valvavia.sly.android.event

open class GameStatusEvent : MessageEvent()

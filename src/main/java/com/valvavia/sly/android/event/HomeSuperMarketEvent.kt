/*
 * An empty MessageEvent subtype; its class alone distinguishes it.
 */
package com.valvavia.sly.android.event

open class HomeSuperMarketEvent : MessageEvent()

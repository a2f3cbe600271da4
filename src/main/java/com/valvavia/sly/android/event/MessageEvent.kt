package com.valvavia.sly.android.event

/**
 * Base of the events posted on the EventBus; subscribers take a MessageEvent and check its subtype.
 */
open class MessageEvent

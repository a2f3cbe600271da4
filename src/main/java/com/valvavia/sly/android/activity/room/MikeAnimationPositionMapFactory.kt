/*
 * A function object that returns a new, empty, mutable String-to-Int map on each call.
 */
package com.valvavia.sly.android.activity.room

object MikeAnimationPositionMapFactory : () -> MutableMap<String, Int> {
    override fun invoke(): MutableMap<String, Int> = mutableMapOf()
}

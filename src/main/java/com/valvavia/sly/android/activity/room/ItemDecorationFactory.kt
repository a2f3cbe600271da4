/*
 * A singleton function object that returns a new FiveDpItemDecoration on every invoke.
 */
package com.valvavia.sly.android.activity.room

object ItemDecorationFactory : () -> FiveDpItemDecoration {
    override fun invoke(): FiveDpItemDecoration = FiveDpItemDecoration()
}

/*
 * Turns an AppBarLayout's raw vertical offsets into three states. onStateChanged is called only
 * when the new state differs from the last one seen, so subclasses get one call per transition
 * instead of one per scroll step.
 */
package com.valvavia.sly.android.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 *appbar折叠状态监听
 */
abstract class AppBarStateChangeListener:AppBarLayout.OnOffsetChangedListener{

    enum class State{
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle range gives no callback, while a first
     * offset at 0 or at the full range does.
     */
    private var state = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            verticalOffset == 0 -> {
                if (state!=State.EXPANDED){
                    onStateChanged(appBarLayout,State.EXPANDED)
                }
                state = State.EXPANDED
            }
            // abs covers the negative offsets used while collapsing: with totalScrollRange 300,
            // -300 gives COLLAPSED and -150 gives IDLE.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (state!=State.COLLAPSED){
                    onStateChanged(appBarLayout,State.COLLAPSED)
                }
                state = State.COLLAPSED
            }
            else ->{
                if (state!=State.IDLE){
                    onStateChanged(appBarLayout,State.IDLE)
                }
                state = State.IDLE
            }
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?,state:State?)
}

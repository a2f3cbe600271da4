/*
 * Builds a Lottie drawable for a bottom navigation tab from an asset named in LottieAnimation. It
 * also exposes the tab animations in HOME, ROOM, COMMUNITY, MY order.
 */
package com.valvavia.sly.android.common

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieResult
import com.google.android.material.bottomnavigation.BottomNavigationView

val tabAnimations = arrayListOf(
    LottieAnimation.HOME,
    LottieAnimation.ROOM,
    LottieAnimation.COMMUNITY,
    LottieAnimation.MY
)

fun createTabDrawable(
    animation: LottieAnimation,
    bottomNavigationView: BottomNavigationView
): LottieDrawable {
    val drawable = LottieDrawable()
    val result: LottieResult<LottieComposition> =
        LottieCompositionFactory.fromAssetSync(bottomNavigationView.context.applicationContext, animation.value)
    drawable.apply {
        // The navigation view becomes the drawable callback, so frame updates invalidate that
        // view.
        callback = bottomNavigationView
        setComposition(result.value)
    }
    return drawable
}

/**
 * Returns the shared list itself, so changes made by one caller are seen by all later callers.
 */
fun getAllTabAnimations(): ArrayList<LottieAnimation> = tabAnimations

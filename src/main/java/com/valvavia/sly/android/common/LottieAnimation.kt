/*
 * Each constant holds an asset-relative JSON path that createTabDrawable loads through
 * LottieCompositionFactory.
 */
package com.valvavia.sly.android.common

enum class LottieAnimation(val value: String) {
    HOME("lottie/lottie_tab_home.json"),
    ROOM("lottie/lottie_tab_room_play.json"),
    COMMUNITY("lottie/lottie_tab_community.json"),
    MY("lottie/lottie_tab_my.json");
}

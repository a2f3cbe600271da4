/*
 * Returns a new NoviceGuide on every call; no guide is cached or shared.
 */
package com.valvavia.sly.android.common

import android.app.Activity

object NoviceGuideFactory {
    fun createNoviceGuide(activity: Activity): NoviceGuide {
        return NoviceGuide(activity)
    }
}

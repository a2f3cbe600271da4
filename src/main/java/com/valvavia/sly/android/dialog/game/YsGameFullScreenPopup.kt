/*
 * Embeds a YsGameFragment in a full-screen popup, owned by the host activity's fragment manager.
 * onCreate commits it into the layout's container under TAG, and onDismiss finds it by that tag
 * and removes it. The fragment therefore lives only while the popup is open.
 */
package com.valvavia.sly.android.dialog.game

import android.os.Bundle
import android.widget.FrameLayout
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.fragment.home.YsGameFragment

/**
 * 全屏弹窗，内嵌 YsGameFragment: the page of [YsGamePopup] over the whole window.
 */
class YsGameFullScreenPopup(private val mHostActivity: SlyActivity, val url: String) :
    FullScreenPopupView(mHostActivity) {

    override fun getImplLayoutId(): Int = R.layout.popup_ys_game

    override fun onCreate() {
        super.onCreate()
        findViewById<FrameLayout>(R.id.container)?.let { container ->
            val fragment = YsGameFragment.newInstance(Bundle().apply {
                putString("url", url)
                putBoolean("disableLoading", true)
            })
            // commitNow attaches the fragment before onCreate returns. AllowingStateLoss lets this
            // run even after the activity has saved its state, though the change is then lost on
            // restore.
            mHostActivity.supportFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(container.id, fragment, TAG)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        val fragmentManager = mHostActivity.supportFragmentManager
        // If no fragment carries TAG, for example because it was already removed, nothing is done.
        fragmentManager.findFragmentByTag(TAG)?.let { fragment ->
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "YsGameFullScreenPopup"
    }
}

/*
 * Shows three tab labels above a frame. Each tap builds a new fragment and replaces whatever the
 * frame holds, so no tab keeps its state between taps. initView opens the week ranking first, as
 * SocietyRankingFragment.newInstance(1).
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.fragment.society.SocietyPersonalRankingFragment
import com.valvavia.sly.android.fragment.society.SocietyRankingFragment

/** 排行榜: the clubs' week and month rankings and the members' ranking of the user's club. */
class SocietyRankingActivity : BaseActivity() {

    companion object {
        /**
         * Generated once, when the companion is first used, and shared by every instance of this
         * screen for the rest of the process.
         */
        private val CONTAINER_ID = View.generateViewId()

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SocietyRankingActivity::class.java))
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val tabs = LinearLayout(this)
        // 1 and 2 are the week and month arguments. The personal tab takes no argument.
        tabs.addView(tab("周榜") { SocietyRankingFragment.newInstance(1) })
        tabs.addView(tab("月榜") { SocietyRankingFragment.newInstance(2) })
        tabs.addView(tab("个人榜") { SocietyPersonalRankingFragment() })
        root.addView(tabs)
        // The frame fills the rest of the layout and is the target of every replace.
        root.addView(FrameLayout(this).apply { id = CONTAINER_ID }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        container.addView(root)
    }

    /**
     * The factory runs on each click, so every tap creates a new fragment instead of reusing the
     * old one.
     */
    private fun tab(text: String, fragment: () -> Fragment) = TextView(this).apply {
        this.text = text
        setPadding(24, 24, 24, 24)
        setOnClickListener { show(fragment()) }
    }

    override fun initView() {
        setUpToolbarWithDefaults("排行榜")
        // Week ranking is the default tab.
        show(SocietyRankingFragment.newInstance(1))
    }

    private fun show(fragment: Fragment) {
        // replace removes the current fragment. commitAllowingStateLoss does not throw after state
        // is saved, but such a change may be lost when the screen is restored.
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss()
    }
}

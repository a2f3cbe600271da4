/*
 * Hosts two pages in a ViewPager2, the club archive and the user's own archive, with tab titles
 * taken from a fixed array in the same order as the fragments. The starting tab comes from the
 * index extra, and onNewIntent uses the same extra to switch tabs, reloading the second page first
 * when the index is 1. A RefreshClubArchiveEvent aimed at this activity's class makes the first
 * page reload from its first page. The toolbar icon opens a popup showing an explanation text read
 * from stored preferences.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPStaticUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.databinding.ActivityClubArchiveBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshClubArchiveEvent
import com.valvavia.sly.android.fragment.MyArchiveFragment
import com.valvavia.sly.android.fragment.society.ClubArchiveFragment
import listeners.ViewClickListener

/**
 * 社团存档
 */
class ClubArchiveActivity : VbBaseActivity<ActivityClubArchiveBinding>() {

    /**
     * Titles are looked up by tab position, so their order must match the fragments array.
     */
    private val mTabTexts by lazy {
        arrayOf("社团存档", "我的存档")
    }

    /**
     * Built once. Elsewhere, index 0 is cast to ClubArchiveFragment and index 1 to
     * MyArchiveFragment, so this order must not change.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(this).apply {
            setFragments(arrayOf<Fragment>(ClubArchiveFragment.newInstance(), MyArchiveFragment.newInstance()))
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults(
            resources.getString(R.string.archive_text),
            true, showDivider = true
        )

        binding?.viewPager?.let { viewPager ->

            viewPager.adapter = mAdapter
            // A missing extra falls back to tab 0; false skips the scroll animation.
            viewPager.setCurrentItem(intent?.getIntExtra(EXTRA_INDEX, 0) ?: 0, false)

            binding?.tabLayout?.let { tabLayout ->
                //连接tabLayout与ViewPager2
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    val textView = tab.customView?.findViewById<TextView>(R.id.content)
                    // If a tab has no custom view, its title is left unset.
                    textView?.text = mTabTexts[position]
                }.attach()

                // Runs after attach() so the tabs exist; returning true consumes long presses, so
                // the default long-press handling on tabs does not run.
                for (j in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(j)
                    if (tab != null) {
                        val customView = tab.view
                        if (customView != null) {
                            customView.setOnLongClickListener {
                                return@setOnLongClickListener true
                            }
                        }
                    }
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityClubArchiveBinding =
        ActivityClubArchiveBinding.inflate(inflater, container, true)

    override fun getFallbackLayoutId(): Int {
        return R.layout.toolbar_right_view_03
    }

    override fun onToolbarCreated(toolbar: View?) {

        toolbar?.findViewById<ImageView>(R.id.item_img)?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                CommonPopupV2(
                    this@ClubArchiveActivity,
                    "存档说明",
                    SPStaticUtils.getString("society_archive_explain"),
                    "",
                    getString(R.string.i_know)
                ).showPopup()
            }
        })
    }

    /**
     * Only requests tagged -3 show the loading indicator.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == LOADING_REQUEST_ID
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is RefreshClubArchiveEvent) {
            // Events name a target class, so refresh events meant for other screens are ignored.
            if (ClubArchiveActivity::class.java == messageEvent.activityClass) {
                refreshArchiveFragment()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val index = intent?.getIntExtra(EXTRA_INDEX, 0) ?: 0

        // For index 1, MyArchiveFragment is reloaded with false before the pager switches; other
        // indexes only switch the page.
        if (index == 1) {
            val fragment = mAdapter.getFragments()[1]
            (fragment as MyArchiveFragment).reloadData(false)
        }

        binding?.viewPager?.currentItem = index
    }

    fun refreshArchiveFragment() {
        // Relies on position 0 holding ClubArchiveFragment.
        val fragment = mAdapter.getFragments()[0]
        (fragment as ClubArchiveFragment).reloadFirstPage()
    }

    companion object {
        const val EXTRA_INDEX = "index"
        const val LOADING_REQUEST_ID = -3
        /**
         * index defaults to 0, the club archive tab.
         */
        fun start(activity: Activity, index: Int = 0) {
            val intent = Intent(activity, ClubArchiveActivity::class.java)
            intent.putExtra(EXTRA_INDEX, index)
            activity.startActivity(intent)
        }
    }
}

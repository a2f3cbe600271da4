/*
 * Builds a two-tab pager in initViews: the ViewPager2 gets its pages from a FragmentStateAdapter
 * that creates a list fragment for each position, and TabLayoutMediator labels each tab from
 * titles. Page count and labels both come from titles, so the two stay in step.
 */
package com.valvavia.sly.android.fragment.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.fragment.BaseFragment

/**
 * 邀请记录: the received (index 0) and sent (index 1) intimacy invitations, one
 * [IntimateHistoryListFragment] per tab.
 */
class IntimateHistoryFragment : BaseFragment() {
    companion object {
        fun newInstance(bundle: Bundle? = null): IntimateHistoryFragment {
            val fragment = IntimateHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val titles = arrayOf("收到的邀请", "发出的邀请")

    override fun getLayoutId(): Int = R.layout.fragment_intimate_history

    override fun initViews() {
        val root = view ?: return
        val pager = root.findViewById<ViewPager2>(R.id.view_pager)
        // Passing this ties the pages to this fragment's child fragment manager and lifecycle.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // The position is passed straight on, so 0 gives the received list and 1 the sent
            // list.
            override fun createFragment(position: Int): Fragment = IntimateHistoryListFragment.newInstance(position)
        }
        // attach() must come after the pager has its adapter; TabLayoutMediator throws if it is
        // attached to a pager with no adapter.
        TabLayoutMediator(root.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    /**
     * This screen sends no request of its own.
     */
    override fun initData() {}
}

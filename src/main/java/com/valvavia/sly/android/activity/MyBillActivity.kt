/*
 * Builds three fragment pages and three tab views in the same order, so index i ties tab i to page
 * i. A tab tap moves the pager, and a page change marks only its own tab as selected. The start
 * tab comes from the "tab" extra, and the gift page receives "subTab" when it is created.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valvavia.sly.android.R
import com.valvavia.sly.android.fragment.GiftRecordFragment
import com.valvavia.sly.android.fragment.OrderRecordsFragment
import com.valvavia.sly.android.fragment.SubscriptionFragment

/**
 * Bills: orders, subscriptions, and gift records. Opened on a tab; on the gift tab subTab 0 shows
 * gifts received and any other value gifts sent.
 */
class MyBillActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, tab: Int = 0, subTab: Int = 0) {
            val intent = Intent(activity, MyBillActivity::class.java)
            intent.putExtra("tab", tab)
            intent.putExtra("subTab", subTab)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_bill

    override fun initData() {
        setUpToolbar("我的账单", true)
        val pages = listOf<Fragment>(
            OrderRecordsFragment.newInstance(),
            SubscriptionFragment(),
            GiftRecordFragment.newInstance(intent.getIntExtra("subTab", 0))
        )
        val tabs = listOf<TextView>(findViewById(R.id.tab_order), findViewById(R.id.tab_subscription), findViewById(R.id.tab_gift))
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // With the limit equal to the page count, every page stays attached while the user
        // switches tabs.
        pager.offscreenPageLimit = pages.size
        // Only the visible page is resumed; the other pages stay created.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { pager.currentItem = i } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
            }
        })
        // Out-of-range values are clamped: tab 5 opens the gift tab (2), and -1 opens the order
        // tab (0).
        val tab = intent.getIntExtra("tab", 0).coerceIn(0, pages.size - 1)
        pager.currentItem = tab
        tabs[tab].isSelected = true
    }
}

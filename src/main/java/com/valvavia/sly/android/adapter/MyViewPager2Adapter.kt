package com.valvavia.sly.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A ViewPager2 adapter over a list of ready-made fragments, one page each, in the order given.
 */
class MyViewPager2Adapter : FragmentStateAdapter {

    constructor(activity: FragmentActivity) : super(activity)

    constructor(fragment: Fragment) : super(fragment)

    val fragments: MutableList<Fragment> = ArrayList()
        @JvmName("fragmentList") get

    fun getFragments(): MutableList<Fragment> = fragments

    /** Replaces the pages. */
    fun setFragments(list: Array<out Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    @JvmName("setFragmentsVararg")
    fun setFragments(vararg list: Fragment) = setFragments(list)

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    fun add(fragment: Fragment) = addFragment(fragment)

    fun addFragments(list: Array<out Fragment>) {
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    @JvmName("addFragmentsVararg")
    fun addFragments(vararg list: Fragment) = addFragments(list)

    /** Drops the pages when the host goes away. */
    fun release() = clear()

    fun clear() {
        fragments.clear()
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    /** Ids follow the fragment objects, so a replaced page gets a fresh fragment. */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}

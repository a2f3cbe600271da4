/*
 * Getters for the outfit screen's Material TabLayout and ViewPager2, each a fresh findViewById per
 * read.
 */
package kotlinx.android.synthetic.main.activity_outfit_setting

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valvavia.sly.android.R

val Activity.tab get() = findViewById<TabLayout>(R.id.tab)
val Activity.view_pager get() = findViewById<ViewPager2>(R.id.view_pager)

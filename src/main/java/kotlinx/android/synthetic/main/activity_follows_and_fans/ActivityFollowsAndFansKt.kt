/*
 * Extension properties for the follows and fans screen's back, sort and more icons, its TabLayout
 * and its ViewPager2, each looked up by id on every read.
 */
package kotlinx.android.synthetic.main.activity_follows_and_fans

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valvavia.sly.android.R

val Activity.iv_follows_back get() = findViewById<ImageView>(R.id.iv_follows_back)
val Activity.tab_follows get() = findViewById<TabLayout>(R.id.tab_follows)
val Activity.iv_follow_sort get() = findViewById<ImageView>(R.id.iv_follow_sort)
val Activity.iv_more get() = findViewById<ImageView>(R.id.iv_more)
val Activity.view_pager_follows get() = findViewById<ViewPager2>(R.id.view_pager_follows)

/*
 * Activity getters for the room rank list's main LinearLayout and Material TabLayout, each read
 * going through SyntheticViews.find with its id.
 */
package kotlinx.android.synthetic.main.activity_room_rank_list

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.valvavia.sly.android.R

val Activity.ll_main get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_main)
val Activity.tab_layout get() = SyntheticViews.find<TabLayout>(this, R.id.tab_layout)

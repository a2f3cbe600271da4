package kotlinx.android.synthetic.main.activity_room_rank_list

import android.app.Activity
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.valvavia.sly.android.R

val Activity.ll_main get() = findViewById<LinearLayout>(R.id.ll_main)
val Activity.tab_layout get() = findViewById<TabLayout>(R.id.tab_layout)

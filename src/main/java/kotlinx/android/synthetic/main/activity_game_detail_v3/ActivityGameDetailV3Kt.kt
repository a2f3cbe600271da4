package kotlinx.android.synthetic.main.activity_game_detail_v3

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

val Activity.collect_img get() = findViewById<ImageView>(R.id.collect_img)
val Activity.rl_start_game get() = findViewById<RelativeLayout>(R.id.rl_start_game)
val Activity.recycler_view_recommend get() = findViewById<RecyclerView>(R.id.recycler_view_recommend)
val Activity.le_content get() = findViewById<FrameLayout>(R.id.le_content)

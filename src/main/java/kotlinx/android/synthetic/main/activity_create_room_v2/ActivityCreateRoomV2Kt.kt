/*
 * Extension properties for the room-creation screen. Each looks up its view through SyntheticViews
 * on every read and gives a platform type. iv_clean and recycler_view share names with properties
 * in other screen packages, so a file importing more than one package must choose one.
 */
package kotlinx.android.synthetic.main.activity_create_room_v2

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

val Activity.iv_back get() = SyntheticViews.find<ImageView>(this, R.id.iv_back)
val Activity.et_room_name get() = SyntheticViews.find<EditText>(this, R.id.et_room_name)
val Activity.iv_clean get() = SyntheticViews.find<ImageView>(this, R.id.iv_clean)
val Activity.ll_choose_game get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_choose_game)
val Activity.tv_choose_name get() = SyntheticViews.find<TextView>(this, R.id.tv_choose_name)
val Activity.tv_switch get() = SyntheticViews.find<TextView>(this, R.id.tv_switch)
val Activity.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Activity.start_relay get() = SyntheticViews.find<TextView>(this, R.id.start_relay)

/*
 * Extension properties for the game banner screen's back icon, index text and ViewPagerFixed photo
 * pager, each resolved by findViewById on every read.
 */
package kotlinx.android.synthetic.main.activity_game_banner

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.photoview.ViewPagerFixed

val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)
val Activity.tv_index get() = findViewById<TextView>(R.id.tv_index)
val Activity.vpf_photo get() = findViewById<ViewPagerFixed>(R.id.vpf_photo)

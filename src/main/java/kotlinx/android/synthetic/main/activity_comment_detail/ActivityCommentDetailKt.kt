/*
 * Extension properties on Activity for the comment detail screen: header icons, refresh layout,
 * author row with Avatar and member badge, rating, rich editor, game card, two star counters and
 * the reply list with its empty view. Each read calls findViewById again, so nothing is cached and
 * an id missing from the layout gives null.
 */
package kotlinx.android.synthetic.main.activity_comment_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.UserMemberSVGA
import per.wsj.library.AndRatingBar

/**
 * Several names here, such as back_img and recycler_view, are also declared in other screens'
 * packages, so the import decides which screen's lookup a caller gets.
 */
val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)
val Activity.iv_more_oper get() = findViewById<ImageView>(R.id.iv_more_oper)
val Activity.swipeRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
/**
 * The layout must hold an Avatar under this id for the typed property to be usable, since callers
 * reach its frame and image helpers through it.
 */
val Activity.avatar get() = findViewById<Avatar>(R.id.avatar)
val Activity.tv_user_name get() = findViewById<TextView>(R.id.tv_user_name)
val Activity.user_member get() = findViewById<UserMemberSVGA>(R.id.user_member)
val Activity.tv_play_time get() = findViewById<TextView>(R.id.tv_play_time)
val Activity.tv_create_time get() = findViewById<TextView>(R.id.tv_create_time)
val Activity.ratingBar get() = findViewById<AndRatingBar>(R.id.ratingBar)
val Activity.tv_comment get() = findViewById<TextView>(R.id.tv_comment)
val Activity.rich_Editor get() = findViewById<RichEditor>(R.id.rich_Editor)
val Activity.riv_game_img get() = findViewById<RoundedImageView>(R.id.riv_game_img)
val Activity.tv_game_name get() = findViewById<TextView>(R.id.tv_game_name)
val Activity.tv_game_score get() = findViewById<TextView>(R.id.tv_game_score)
val Activity.btn_play get() = findViewById<TextView>(R.id.btn_play)
/**
 * The top and bottom star groups are separate views with their own ids, so updating one leaves the
 * other unchanged.
 */
val Activity.vg_star get() = findViewById<LinearLayout>(R.id.vg_star)
val Activity.tv_star_num get() = findViewById<TextView>(R.id.tv_star_num)
val Activity.iv_star_status get() = findViewById<ImageView>(R.id.iv_star_status)
val Activity.tv_reply_title get() = findViewById<TextView>(R.id.tv_reply_title)
val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
/**
 * Typed as a plain View, so callers use only visibility and other View calls on it without a cast.
 */
val Activity.empty_view get() = findViewById<View>(R.id.empty_view)
val Activity.tv_comment_reply get() = findViewById<TextView>(R.id.tv_comment_reply)
val Activity.vg_star_bottom get() = findViewById<LinearLayout>(R.id.vg_star_bottom)
val Activity.tv_star_num_bottom get() = findViewById<TextView>(R.id.tv_star_num_bottom)
val Activity.iv_star_status_bottom get() = findViewById<ImageView>(R.id.iv_star_status_bottom)

/*
 * Activity getters for the reply list screen: the title bar, one comment's views, and the reply
 * RecyclerView with its empty view and hint. The comment's views are its avatar, user name and
 * status, member badge, flags, time, text, image, star count and animation, and more button. Each
 * read calls findViewById again and returns null if the inflated layout lacks the id.
 */
package kotlinx.android.synthetic.main.activity_reply_list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.UserMemberSVGA

val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)
val Activity.tv_title_main get() = findViewById<TextView>(R.id.tv_title_main)
val Activity.swipeRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
val Activity.avatar get() = findViewById<Avatar>(R.id.avatar)
val Activity.tv_user_name get() = findViewById<TextView>(R.id.tv_user_name)
val Activity.user_status get() = findViewById<TextView>(R.id.user_status)
val Activity.user_member get() = findViewById<UserMemberSVGA>(R.id.user_member)
val Activity.iv_self get() = findViewById<ImageView>(R.id.iv_self)
val Activity.iv_flag get() = findViewById<ImageView>(R.id.iv_flag)
val Activity.iv_top_tag get() = findViewById<ImageView>(R.id.iv_top_tag)
val Activity.tv_create_time get() = findViewById<TextView>(R.id.tv_create_time)
val Activity.tv_comment get() = findViewById<TextView>(R.id.tv_comment)
val Activity.iv_comment_image get() = findViewById<ImageView>(R.id.iv_comment_image)
val Activity.vg_star get() = findViewById<LinearLayout>(R.id.vg_star)
/**
 * lav_star and iv_star_status are separate getters, a LottieAnimationView and an ImageView, so
 * state set on one is not seen by the other.
 */
val Activity.lav_star get() = findViewById<LottieAnimationView>(R.id.lav_star)
val Activity.iv_star_status get() = findViewById<ImageView>(R.id.iv_star_status)
val Activity.tv_star_num get() = findViewById<TextView>(R.id.tv_star_num)
val Activity.iv_more_oper get() = findViewById<ImageView>(R.id.iv_more_oper)
val Activity.tv_check_detail get() = findViewById<TextView>(R.id.tv_check_detail)
val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
/**
 * A plain View, so only View members such as visibility are reachable without a cast.
 */
val Activity.empty_view get() = findViewById<View>(R.id.empty_view)
val Activity.tv_reply_hint get() = findViewById<TextView>(R.id.tv_reply_hint)

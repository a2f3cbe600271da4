/*
 * Activity extension getters for the comment-writing layout's views, from the game header through
 * the rating bar, title and body editors, to the draft and commit buttons. Each read runs
 * findViewById afresh and yields null before setContentView or when the layout lacks the id.
 */
package kotlinx.android.synthetic.main.activity_i_want_comment_test

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.CommEditText
import com.valvavia.sly.android.view.RichEditor
import per.wsj.library.AndRatingBar

val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)
val Activity.riv_game_img get() = findViewById<RoundedImageView>(R.id.riv_game_img)
val Activity.tv_game_name get() = findViewById<TextView>(R.id.tv_game_name)
val Activity.tv_game_time get() = findViewById<TextView>(R.id.tv_game_time)
val Activity.ratingBar get() = findViewById<AndRatingBar>(R.id.ratingBar)
val Activity.tv_score_desc get() = findViewById<TextView>(R.id.tv_score_desc)
val Activity.edit_title get() = findViewById<EditText>(R.id.edit_title)
/**
 * CommEditText and RichEditor are the app's own classes. The id must name that class or a
 * subclass, or the getter throws ClassCastException.
 */
val Activity.et_comment get() = findViewById<CommEditText>(R.id.et_comment)
val Activity.rich_Editor get() = findViewById<RichEditor>(R.id.rich_Editor)
val Activity.tv_comment_input_sum get() = findViewById<TextView>(R.id.tv_comment_input_sum)
val Activity.iv_input_at get() = findViewById<ImageView>(R.id.iv_input_at)
val Activity.btn_draft get() = findViewById<TextView>(R.id.btn_draft)
val Activity.btn_commit get() = findViewById<TextView>(R.id.btn_commit)

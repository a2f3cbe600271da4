/*
 * Activity extension getters for the login screen's views, from the close button and tab titles
 * through the phone and code fields to the third-party login buttons. Unlike the findViewById
 * getters elsewhere, each one hands the activity and an R.id to SyntheticViews.find with the view
 * class as its type argument, so any caching or null handling comes from that helper. The getters
 * hold no state and can be read in any order.
 */
package kotlinx.android.synthetic.main.activity_login

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvavia.sly.android.R

val Activity.close_img get() = SyntheticViews.find<ImageView>(this, R.id.close_img)
val Activity.customer_icon get() = SyntheticViews.find<ImageView>(this, R.id.customer_icon)
/**
 * title_tv and title_tv_image, like password_login and password_login_image, are separate ids for
 * a text and an image, so changing one does not touch the other.
 */
val Activity.title_tv get() = SyntheticViews.find<TextView>(this, R.id.title_tv)
val Activity.title_tv_image get() = SyntheticViews.find<ImageView>(this, R.id.title_tv_image)
val Activity.password_login get() = SyntheticViews.find<TextView>(this, R.id.password_login)
val Activity.password_login_image get() = SyntheticViews.find<ImageView>(this, R.id.password_login_image)
val Activity.phone_et get() = SyntheticViews.find<EditText>(this, R.id.phone_et)
val Activity.vcode_et get() = SyntheticViews.find<EditText>(this, R.id.vcode_et)
val Activity.get_vcode_tv get() = SyntheticViews.find<TextView>(this, R.id.get_vcode_tv)
val Activity.forget_password get() = SyntheticViews.find<TextView>(this, R.id.forget_password)
val Activity.login_tv get() = SyntheticViews.find<TextView>(this, R.id.login_tv)
val Activity.iv_agreement_level get() = SyntheticViews.find<ImageView>(this, R.id.iv_agreement_level)
val Activity.remark_tv get() = SyntheticViews.find<TextView>(this, R.id.remark_tv)
val Activity.cl_account_login get() = SyntheticViews.find<ConstraintLayout>(this, R.id.cl_account_login)
val Activity.account_iv get() = SyntheticViews.find<ImageView>(this, R.id.account_iv)
val Activity.ll_third_login get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_third_login)
val Activity.third_login_wx_fl get() = SyntheticViews.find<FrameLayout>(this, R.id.third_login_wx_fl)
val Activity.wx_iv get() = SyntheticViews.find<ImageView>(this, R.id.wx_iv)
val Activity.third_login_qq_fl get() = SyntheticViews.find<FrameLayout>(this, R.id.third_login_qq_fl)
val Activity.qq_iv get() = SyntheticViews.find<ImageView>(this, R.id.qq_iv)
val Activity.ll_bottom_third_login get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_bottom_third_login)

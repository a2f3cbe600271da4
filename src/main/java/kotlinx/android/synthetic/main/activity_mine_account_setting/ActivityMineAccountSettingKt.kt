/*
 * Activity getters for the account settings rows, each passing the activity and an R.id to
 * SyntheticViews.find. The rows come in pairs: a RelativeLayout for the row and a TextView ending
 * in _sub for its second line. iv_new_account_phone is an extra image, and account_logout is a row
 * without a _sub line.
 */
package kotlinx.android.synthetic.main.activity_mine_account_setting

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.account_phone get() = SyntheticViews.find<RelativeLayout>(this, R.id.account_phone)
val Activity.account_phone_sub get() = SyntheticViews.find<TextView>(this, R.id.account_phone_sub)
val Activity.iv_new_account_phone get() = SyntheticViews.find<ImageView>(this, R.id.iv_new_account_phone)
val Activity.account_password get() = SyntheticViews.find<RelativeLayout>(this, R.id.account_password)
val Activity.account_password_sub get() = SyntheticViews.find<TextView>(this, R.id.account_password_sub)
val Activity.account_weixin get() = SyntheticViews.find<RelativeLayout>(this, R.id.account_weixin)
val Activity.account_weixin_sub get() = SyntheticViews.find<TextView>(this, R.id.account_weixin_sub)
val Activity.account_qq get() = SyntheticViews.find<RelativeLayout>(this, R.id.account_qq)
val Activity.account_qq_sub get() = SyntheticViews.find<TextView>(this, R.id.account_qq_sub)
val Activity.account_logout get() = SyntheticViews.find<RelativeLayout>(this, R.id.account_logout)

package kotlinx.android.synthetic.main.activity_mine_account_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.account_phone get() = findViewById<RelativeLayout>(R.id.account_phone)
val Activity.account_phone_sub get() = findViewById<TextView>(R.id.account_phone_sub)
val Activity.iv_new_account_phone get() = findViewById<ImageView>(R.id.iv_new_account_phone)
val Activity.account_password get() = findViewById<RelativeLayout>(R.id.account_password)
val Activity.account_password_sub get() = findViewById<TextView>(R.id.account_password_sub)
val Activity.account_weixin get() = findViewById<RelativeLayout>(R.id.account_weixin)
val Activity.account_weixin_sub get() = findViewById<TextView>(R.id.account_weixin_sub)
val Activity.account_qq get() = findViewById<RelativeLayout>(R.id.account_qq)
val Activity.account_qq_sub get() = findViewById<TextView>(R.id.account_qq_sub)
val Activity.account_logout get() = findViewById<RelativeLayout>(R.id.account_logout)

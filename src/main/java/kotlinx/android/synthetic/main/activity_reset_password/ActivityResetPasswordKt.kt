/*
 * Activity getters for the reset-password screen's title and confirm-password field, each going
 * through SyntheticViews.find with the activity and id.
 */
package kotlinx.android.synthetic.main.activity_reset_password

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.title_tv get() = SyntheticViews.find<TextView>(this, R.id.title_tv)
val Activity.sure_password_et get() = SyntheticViews.find<EditText>(this, R.id.sure_password_et)

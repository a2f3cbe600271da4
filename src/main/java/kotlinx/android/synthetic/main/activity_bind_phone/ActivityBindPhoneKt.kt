/*
 * Extension properties for this screen's fields and texts. Each read goes through SyntheticViews
 * with no caching, so every value reaches Kotlin as a platform type usable with or without safe
 * calls.
 */
package kotlinx.android.synthetic.main.activity_bind_phone

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.phone_et get() = SyntheticViews.find<EditText>(this, R.id.phone_et)
val Activity.vcode_et get() = SyntheticViews.find<EditText>(this, R.id.vcode_et)
val Activity.get_vcode_tv get() = SyntheticViews.find<TextView>(this, R.id.get_vcode_tv)
val Activity.bind_phone_tv get() = SyntheticViews.find<TextView>(this, R.id.bind_phone_tv)
val Activity.tv_protocal get() = SyntheticViews.find<TextView>(this, R.id.tv_protocal)
val Activity.tv_can_not_bind get() = SyntheticViews.find<TextView>(this, R.id.tv_can_not_bind)

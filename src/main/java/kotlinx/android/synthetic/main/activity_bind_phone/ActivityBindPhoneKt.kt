package kotlinx.android.synthetic.main.activity_bind_phone

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.phone_et get() = findViewById<EditText>(R.id.phone_et)
val Activity.vcode_et get() = findViewById<EditText>(R.id.vcode_et)
val Activity.get_vcode_tv get() = findViewById<TextView>(R.id.get_vcode_tv)
val Activity.bind_phone_tv get() = findViewById<TextView>(R.id.bind_phone_tv)
val Activity.tv_protocal get() = findViewById<TextView>(R.id.tv_protocal)
val Activity.tv_can_not_bind get() = findViewById<TextView>(R.id.tv_can_not_bind)

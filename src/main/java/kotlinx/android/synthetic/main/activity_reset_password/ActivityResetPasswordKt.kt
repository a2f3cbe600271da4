package kotlinx.android.synthetic.main.activity_reset_password

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.title_tv get() = findViewById<TextView>(R.id.title_tv)
val Activity.sure_password_et get() = findViewById<EditText>(R.id.sure_password_et)

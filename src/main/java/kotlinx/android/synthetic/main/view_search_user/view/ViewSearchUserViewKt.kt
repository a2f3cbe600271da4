/*
 * View getters for the search input and clear icon, each a findViewById on the receiver per read.
 */
package kotlinx.android.synthetic.main.view_search_user.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.valvavia.sly.android.R

val View.et_input get() = findViewById<EditText>(R.id.et_input)
val View.iv_clean get() = findViewById<ImageView>(R.id.iv_clean)

/*
 * Extension properties for the at-list screen's search field, clear icon and list. Each read calls
 * findViewById anew, and an absent id gives null.
 */
package kotlinx.android.synthetic.main.activity_at_list

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

val Activity.et_search get() = findViewById<EditText>(R.id.et_search)
val Activity.iv_clean get() = findViewById<ImageView>(R.id.iv_clean)
val Activity.recycler_view_full get() = findViewById<RecyclerView>(R.id.recycler_view_full)

/*
 * View extension getters for the insert-society-card popup. Each one searches the receiver view
 * and its descendants by id on every read and gives null if the id is absent.
 */
package kotlinx.android.synthetic.main.popup_insert_society_card

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

val View.title get() = findViewById<TextView>(R.id.title)
val View.et_search get() = findViewById<EditText>(R.id.et_search)
val View.society_list get() = findViewById<RecyclerView>(R.id.society_list)

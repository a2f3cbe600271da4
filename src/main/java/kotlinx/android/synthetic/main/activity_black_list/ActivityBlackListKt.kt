/*
 * Extension property that fetches the black-list RecyclerView by id on every read.
 */
package kotlinx.android.synthetic.main.activity_black_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R

val Activity.rv_black_list get() = findViewById<RecyclerView>(R.id.rv_black_list)

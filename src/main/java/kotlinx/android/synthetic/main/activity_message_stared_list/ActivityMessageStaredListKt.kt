/*
 * Activity getters for the starred message list's SmartRefreshLayout and RecyclerView, each a
 * findViewById call on every read and null if the id is absent.
 */
package kotlinx.android.synthetic.main.activity_message_stared_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R

val Activity.swipeRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)
val Activity.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)

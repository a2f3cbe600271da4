/*
 * Fragment getters for the gift wall's RecyclerView and its empty state, a LinearLayout with a
 * TextView, each looked up through SyntheticViews.find on every read.
 */
package kotlinx.android.synthetic.main.fragment_person_giftwall

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.empty_view get() = SyntheticViews.find<LinearLayout>(this, R.id.empty_view)
val Fragment.empty_view_text get() = SyntheticViews.find<TextView>(this, R.id.empty_view_text)

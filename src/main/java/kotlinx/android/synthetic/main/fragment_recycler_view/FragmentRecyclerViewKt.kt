/*
 * Fragment getters for a list layout, a RecyclerView and its SmartRefreshLayout, each read through
 * SyntheticViews.find with the fragment and id.
 */
package kotlinx.android.synthetic.main.fragment_recycler_view

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)

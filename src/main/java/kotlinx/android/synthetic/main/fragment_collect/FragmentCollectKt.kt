/*
 * Fragment getters for the collect list's refresh layout, RecyclerView and empty view, each
 * handing the fragment and an R.id to SyntheticViews.find on every read; the empty view is typed
 * as plain View.
 */
package kotlinx.android.synthetic.main.fragment_collect

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.empty_view get() = SyntheticViews.find<View>(this, R.id.empty_view)

/*
 * Fragment getters for the recent list page, read through SyntheticViews.find on each access. They
 * cover two refresh layouts, a count text with a clear row and its click text, the main
 * RecyclerView, a change-list text with a second RecyclerView of liked items, and FrameLayouts for
 * the not-logged-in and no-network states.
 */
package kotlinx.android.synthetic.main.fragment_recent_recycler_view

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)
/**
 * swipeRefreshLayoutAll is a second SmartRefreshLayout with its own id, so refresh state set on
 * swipeRefreshLayout does not apply to it.
 */
val Fragment.swipeRefreshLayoutAll get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayoutAll)
val Fragment.recent_text_count get() = SyntheticViews.find<TextView>(this, R.id.recent_text_count)
val Fragment.recent_clean_line get() = SyntheticViews.find<LinearLayout>(this, R.id.recent_clean_line)
val Fragment.recent_clean_click get() = SyntheticViews.find<TextView>(this, R.id.recent_clean_click)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
val Fragment.recent_change_like_list get() = SyntheticViews.find<TextView>(this, R.id.recent_change_like_list)
val Fragment.recycler_view_like get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view_like)
val Fragment.no_login_view get() = SyntheticViews.find<FrameLayout>(this, R.id.no_login_view)
val Fragment.no_network_ll_recent get() = SyntheticViews.find<FrameLayout>(this, R.id.no_network_ll_recent)

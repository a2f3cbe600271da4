/*
 * Fragment getters for the search results page: the app's SearchUserView, a refresh layout, a list
 * and an empty stub.
 */
package kotlinx.android.synthetic.main.fragment_search_recycler_view

import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.SearchUserView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.search_view get() = SyntheticViews.find<SearchUserView>(this, R.id.search_view)
val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)
val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)
/**
 * A ViewStub leaves the hierarchy once inflated, so after inflate() this id no longer finds a
 * stub; keep the view that inflate() returns.
 */
val Fragment.search_empty_view get() = SyntheticViews.find<ViewStub>(this, R.id.search_empty_view)

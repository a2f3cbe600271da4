/*
 * Fragment getters for the gift record page: a RadioGroup for the type choice, a refresh layout,
 * and separate RecyclerViews for received and sent items, each read through SyntheticViews.find.
 */
package kotlinx.android.synthetic.main.fragment_gift_record

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.rg_type get() = SyntheticViews.find<RadioGroup>(this, R.id.rg_type)
val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)
val Fragment.recycler_my_received get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_my_received)
val Fragment.recycler_my_send get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_my_send)

/*
 * Fragment getters for the follows page, read through SyntheticViews.find with the fragment and
 * id. They cover a SmartRefreshLayout, two titled RecyclerViews (default and special) and an empty
 * state made of a LinearLayout with an image, a message and a button.
 */
package kotlinx.android.synthetic.main.fragment_follows_recycler_view

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.swipeRefreshLayout get() = SyntheticViews.find<SmartRefreshLayout>(this, R.id.swipeRefreshLayout)
val Fragment.follows_title_default get() = SyntheticViews.find<TextView>(this, R.id.follows_title_default)
val Fragment.recycler_view_default get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view_default)
val Fragment.follows_title_special get() = SyntheticViews.find<TextView>(this, R.id.follows_title_special)
val Fragment.recycler_view_special get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view_special)
/**
 * Here empty_view is a LinearLayout, whereas fragment_collect types the same name as View; the two
 * getters live in separate packages.
 */
val Fragment.empty_view get() = SyntheticViews.find<LinearLayout>(this, R.id.empty_view)
val Fragment.empty_img get() = SyntheticViews.find<ImageView>(this, R.id.empty_img)
val Fragment.empty_message get() = SyntheticViews.find<TextView>(this, R.id.empty_message)
val Fragment.empty_btn get() = SyntheticViews.find<TextView>(this, R.id.empty_btn)

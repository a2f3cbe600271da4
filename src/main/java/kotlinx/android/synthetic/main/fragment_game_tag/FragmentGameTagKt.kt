/*
 * Gives any Fragment its tag list RecyclerView through SyntheticViews.find, looked up on every
 * read.
 */
package kotlinx.android.synthetic.main.fragment_game_tag

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.recycler_view get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler_view)

/*
 * Extension properties give any Activity typed getters for the game detail screen's views. Each
 * getter calls Activity.findViewById with an R.id every time it is read, and no field keeps the
 * result. The lookup works only after the activity has set a content view that holds these ids.
 * Before that, or on a layout without the id, the getter yields null. The activity_game_detail_v3
 * package declares the same names, so a file that imports both packages with wildcards gets
 * ambiguous references.
 */
package kotlinx.android.synthetic.main.activity_game_detail

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.widget.TabLayout
import com.youth.banner.Banner

val Activity.view_pager get() = findViewById<ViewPager2>(R.id.view_pager)
val Activity.tab_detail get() = findViewById<TabLayout>(R.id.tab_detail)
/**
 * Banner is star-projected, so calls that need its type arguments, such as handing it a typed
 * adapter, require a cast at the call site.
 */
val Activity.riv_market_ad get() = findViewById<Banner<*, *>>(R.id.riv_market_ad)
val Activity.iv_game_head get() = findViewById<ImageView>(R.id.iv_game_head)
val Activity.back_game_tv get() = findViewById<TextView>(R.id.back_game_tv)
val Activity.sly_container get() = findViewById<FrameLayout>(R.id.sly_container)
val Activity.tv_start_game get() = findViewById<TextView>(R.id.tv_start_game)
val Activity.tab_detail_two get() = findViewById<TabLayout>(R.id.tab_detail_two)
/**
 * This is declared as a TextView whatever its prefix suggests. The id in the layout must name a
 * view of that class, or the read fails with a ClassCastException.
 */
val Activity.rl_game_account_bind get() = findViewById<TextView>(R.id.rl_game_account_bind)
val Activity.rl_game_account_bind_short get() = findViewById<TextView>(R.id.rl_game_account_bind_short)
val Activity.appbar_layout get() = findViewById<AppBarLayout>(R.id.appbar_layout)
val Activity.tab_detail_container_two get() = findViewById<FrameLayout>(R.id.tab_detail_container_two)
val Activity.game_detail_comment_count get() = findViewById<TextView>(R.id.game_detail_comment_count)
val Activity.game_detail_comment_view get() = findViewById<LinearLayout>(R.id.game_detail_comment_view)
val Activity.ll_changelog get() = findViewById<LinearLayout>(R.id.ll_changelog)
val Activity.tv_changelog_date get() = findViewById<TextView>(R.id.tv_changelog_date)
val Activity.tv_changelog get() = findViewById<TextView>(R.id.tv_changelog)
val Activity.rl_game_versions get() = findViewById<RelativeLayout>(R.id.rl_game_versions)
val Activity.rl_game_account_help get() = findViewById<RelativeLayout>(R.id.rl_game_account_help)
/**
 * Typed as plain View, as are le_wan, le_more, le_title, le_explanation and game_detail_empty, so
 * only View members are reachable without a cast.
 */
val Activity.rl_game_versions_account get() = findViewById<View>(R.id.rl_game_versions_account)
val Activity.rl_start_game get() = findViewById<RelativeLayout>(R.id.rl_start_game)
val Activity.rl_start_game_after get() = findViewById<LinearLayout>(R.id.rl_start_game_after)
val Activity.rl_reserve_game get() = findViewById<TextView>(R.id.rl_reserve_game)
val Activity.rl_maintain_game get() = findViewById<TextView>(R.id.rl_maintain_game)
val Activity.title_start_game get() = findViewById<Button>(R.id.title_start_game)
val Activity.recycler_view_detail get() = findViewById<HorizontalRecyclerView>(R.id.recycler_view_detail)
val Activity.background get() = findViewById<FrameLayout>(R.id.background)
val Activity.iv_market_title get() = findViewById<ImageView>(R.id.iv_market_title)
val Activity.le_wan get() = findViewById<View>(R.id.le_wan)
val Activity.le_count get() = findViewById<TextView>(R.id.le_count)
val Activity.le_more get() = findViewById<View>(R.id.le_more)
val Activity.le_title get() = findViewById<View>(R.id.le_title)
val Activity.le_explanation get() = findViewById<View>(R.id.le_explanation)
val Activity.tv_sort_value get() = findViewById<TextView>(R.id.tv_sort_value)
val Activity.game_detail_empty get() = findViewById<View>(R.id.game_detail_empty)
val Activity.detail_ll get() = findViewById<LinearLayout>(R.id.detail_ll)

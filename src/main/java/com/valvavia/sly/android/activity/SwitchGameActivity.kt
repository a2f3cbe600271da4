package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.GameTagBean
import com.valvavia.sly.android.event.StartRoomSwitchGameEvent
import com.valvavia.sly.android.fragment.SwitchGameTagFragment
import com.valvavia.sly.android.http.ResponseItem
import org.greenrobot.eventbus.EventBus

/**
 * Picks another game for a room: one tab per game tag (an "all" tab first), each a
 * SwitchGameTagFragment, plus a search entry. The pick is left in CacheMemoryStaticUtils under
 * "SWITCH_GAME_SEARCH_ITEM" and announced by the result and a StartRoomSwitchGameEvent.
 */
class SwitchGameActivity : BaseActivity() {

    companion object starter {
        const val REQUEST_SWITCH_GAME = 4097
        const val START_MODE_KEY = "start_mode"

        fun start(activity: Activity, startMode: Int? = 0) {
            activity.startActivityForResult(
                Intent(activity, SwitchGameActivity::class.java).putExtra(START_MODE_KEY, startMode ?: 0),
                REQUEST_SWITCH_GAME
            )
        }
    }

    private val startMode by lazy { intent.getIntExtra(START_MODE_KEY, 0) }

    private val pagerAdapter by lazy { MyViewPager2Adapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_switch_game

    override fun initView() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            SwitchGameSearchActivity.start(this, startMode)
        }
        findViewById<ViewPager2>(R.id.view_pager)?.adapter = pagerAdapter
    }

    override fun initData() {
        ApiRequests.requestGameTags(this)
    }

    /** The tags arrive: an "all" tag (id -1) is put first and each tag gets a page. */
    fun showGameTags(item: ResponseItem<MutableList<GameTagBean>>?) {
        val tags = ArrayList<GameTagBean>()
        tags.add(GameTagBean().apply { id = -1; name = "全部分类" })
        item?.data?.let { tags.addAll(it) }
        pagerAdapter.setFragments(tags.map { SwitchGameTagFragment.newInstance(it.id, startMode) }.toTypedArray())
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return
        val viewPager = findViewById<ViewPager2>(R.id.view_pager) ?: return
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = tags[position].name }.attach()
    }

    /** A game was picked in a tag page or in the search. */
    fun exitWithResult() {
        EventBus.getDefault().post(StartRoomSwitchGameEvent(BaseStartGameActivity::class.java))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SWITCH_GAME && resultCode == Activity.RESULT_OK) {
            exitWithResult()
        }
    }
}

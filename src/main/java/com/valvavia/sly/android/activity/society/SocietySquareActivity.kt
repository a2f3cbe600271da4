/*
 * The club square: an action row, a scrolling tag bar and a frame for club lists. initView shows
 * the list for the empty key. initData sends the my-club, game-tag and growth requests, and their
 * results come back through onMySocietyLoaded, handleGameTags and handleSquareResult.
 * mySocietyBean decides whether the first action opens the user's club or the creation screen. A
 * club created there is opened through onActivityResult.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.bean.GameTagBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.fragment.society.SocietySquareFragment
import com.valvavia.sly.android.http.ResponseItem

/**
 * 社团广场: clubs by game tag, with entries to the user's own club (or creating one), the ranking
 * and the recruits.
 */
class SocietySquareActivity : BaseActivity() {

    /**
     * Null until onMySocietyLoaded. While null, the first action opens the creation screen.
     */
    var mySocietyBean: MySocietyBean? = null

    /** 成长等级 (from the growth info); null until loaded. */
    var growthLevel: Int? = null

    /**
     * Emptied and refilled on every handleGameTags.
     */
    private lateinit var tagBar: LinearLayout

    private lateinit var mySocietyButton: TextView

    companion object {
        /**
         * Generated once per process and shared by every instance.
         */
        private val CONTAINER_ID = View.generateViewId()
        private const val REQUEST_CREATE = 1

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SocietySquareActivity::class.java))
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val actions = LinearLayout(this)
        // Reads 创建社团 until onMySocietyLoaded says a club exists.
        mySocietyButton = actionText("创建社团") { openMySociety() }
        actions.addView(mySocietyButton)
        actions.addView(actionText("排行榜") { SocietyRankingActivity.start(this) })
        actions.addView(actionText("社团招募") { SocietyRecruitActivity.start(this) })
        root.addView(actions)
        tagBar = LinearLayout(this)
        root.addView(HorizontalScrollView(this).apply { addView(tagBar) })
        root.addView(FrameLayout(this).apply { id = CONTAINER_ID }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        container.addView(root)
    }

    private fun actionText(text: String, onClick: () -> Unit) = TextView(this).apply {
        this.text = text
        setPadding(24, 24, 24, 24)
        setOnClickListener { onClick() }
    }

    override fun initView() {
        setUpToolbarWithDefaults("社团广场")
        // The empty key is also what the "全部" tag uses.
        showTag("")
    }

    override fun initData() {
        ApiRequests.requestMySociety(this)
        ApiRequests.requestGameTags(this)
        ApiRequests.loadGrowthInfo(this, null)
    }

    /**
     * Null if any step of the chain is null.
     */
    fun getCurrentSocietyNo(): String? = mySocietyBean?.societyInfoResult?.society?.societyNo

    private fun openMySociety() {
        val no = getCurrentSocietyNo()
        // Needs both existSociety true and a number. existSociety true without a number still
        // opens creation.
        if (mySocietyBean?.existSociety == true && no != null) {
            SocietyMainActivity.start(this, no)
        } else {
            SocietyCreationActivity.start(this, REQUEST_CREATE)
        }
    }

    /** A club created from here opens its home. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three must hold: RESULT_OK, the creation request, and a "societyNo" extra. A
        // canceled creation does nothing.
        val societyNo = data?.getStringExtra("societyNo")
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE && societyNo != null) {
            SocietyMainActivity.start(this, societyNo)
        }
    }

    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?) {
        mySocietyBean = item?.data
        // Only the label changes; openMySociety reads mySocietyBean when tapped.
        mySocietyButton.text = if (mySocietyBean?.existSociety == true) "我的社团" else "创建社团"
    }

    /** The tags of the square: "全部" first, then one per game tag. */
    fun handleGameTags(item: ResponseItem<MutableList<GameTagBean>>?) {
        tagBar.removeAllViews()
        // "全部" comes first and uses the empty key, like the first load.
        tagBar.addView(actionText("全部") { showTag("") })
        // A tag with a null name shows an empty label and uses the same empty key as "全部".
        item?.data?.forEach { tag -> tagBar.addView(actionText(tag.name ?: "") { showTag(tag.name ?: "") }) }
    }

    fun handleSquareResult(item: ResponseItem<JsonObject?>?) {
        // A missing key or a JSON null gives null. takeIf keeps asInt from being called on
        // JsonNull, which would throw.
        growthLevel = item?.data?.get("growthLevel")?.takeIf { !it.isJsonNull }?.asInt
    }

    private fun showTag(key: String) {
        // Each tag builds a new fragment and replaces the one before it.
        supportFragmentManager.beginTransaction()
            .replace(CONTAINER_ID, SocietySquareFragment.newInstance(key))
            .commitAllowingStateLoss()
    }
}

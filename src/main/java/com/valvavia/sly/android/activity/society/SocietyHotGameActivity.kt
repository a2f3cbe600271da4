/*
 * Lists a club's hot games. initData requests them for the club number in the intent, and
 * updateHotGames fills the RecyclerView's adapter, dropping null entries.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.SocietyHotGameCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.society.SocietyHotGameAdapter
import com.valvavia.sly.android.bean.society.SocietyHotGameBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/** 热门游戏: the games a club's members play most. */
class SocietyHotGameActivity : BaseActivity() {

    /**
     * Starts with no data; updateHotGames fills it once the callback answers.
     */
    private val adapter = SocietyHotGameAdapter(R.layout.item_view_society_hot_game, null)

    companion object {
        const val EXTRA_SOCIETY_NO = "societyNo"

        fun start(activity: Activity, societyNo: String) {
            // societyNo is non-null here, so initData always finds the extra when the screen is
            // opened this way.
            activity.startActivity(Intent(activity, SocietyHotGameActivity::class.java).putExtra(EXTRA_SOCIETY_NO, societyNo))
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        // The list uses the same adapter instance that updateHotGames later fills.
        container.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SocietyHotGameActivity)
            adapter = this@SocietyHotGameActivity.adapter
        })
    }

    override fun initView() {
        setUpToolbarWithDefaults("热门游戏")
    }

    override fun initData() {
        // No extra means no request and an empty list.
        val no = intent.getStringExtra(EXTRA_SOCIETY_NO) ?: return
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/game/hot"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no), true),
            SocietyHotGameCallback(this, 0)
        )
    }

    fun updateHotGames(item: ResponseItem<List<SocietyHotGameBean?>?>?) {
        // Null items are dropped, so [g1, null, g2] shows two rows. Null data passes null to
        // setList.
        adapter.setList(item?.data?.filterNotNull())
    }
}

/*
 * Lists a club's member ranking. initData posts the rankList request for the intent's club number,
 * and onMemberRankingLoaded gives the returned list to the RecyclerView's adapter.
 */
package com.valvavia.sly.android.activity.society

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.SocietyMemberRankingCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.society.SocietyMemberRankingAdapter
import com.valvavia.sly.android.bean.society.SocietyMemberLevelBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/** 成员排行: a club's members by level and active value. */
class SocietyMemberRankingActivity : BaseActivity() {

    /**
     * Starts with no data and is filled only by onMemberRankingLoaded.
     */
    private val adapter = SocietyMemberRankingAdapter(R.layout.item_view_society_member_ranking, null)

    companion object {
        const val EXTRA_SOCIETY_NO = "societyNo"

        // societyNo may be null, as SocietyHonorActivity passes it. initData then sends nothing
        // and the list stays empty.
        fun start(activity: Activity, societyNo: String?) {
            activity.startActivity(Intent(activity, SocietyMemberRankingActivity::class.java).putExtra(EXTRA_SOCIETY_NO, societyNo))
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        container.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SocietyMemberRankingActivity)
            adapter = this@SocietyMemberRankingActivity.adapter
        })
    }

    override fun initView() {
        setUpToolbarWithDefaults("成员排行")
    }

    override fun initData() {
        // With no club number, nothing is requested.
        val no = intent.getStringExtra(EXTRA_SOCIETY_NO) ?: return
        // Sent with post, unlike the hot-game list, with the token flag set.
        HttpClient.post(
            ApiRequests.apiUrl("/japi/social/society/member/rankList"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no), true),
            SocietyMemberRankingCallback(this, 0)
        )
    }

    fun onMemberRankingLoaded(item: ResponseItem<MutableList<SocietyMemberLevelBean>>?) {
        // Null data passes null to setList.
        adapter.setList(item?.data)
    }
}

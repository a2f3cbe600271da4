/*
 * Lists the members of the user's own club, ranked by active value, using two requests made one
 * after the other. initData asks for the user's club. onMySocietyLoaded then takes the club's
 * societyNo and requests the personal ranking with it. updateRanking fills the adapter from that
 * answer. Without a club number the second request is never sent, and the list stays empty.
 */
package com.valvavia.sly.android.fragment.society

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import app.http.callback.SocietyPersonalRankingCallback
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.society.SocietyMemberRankingAdapter
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.SocietyPersonalRankingBean
import com.valvavia.sly.android.databinding.FragmentRecyclerViewV3Binding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/**
 * 个人排行榜: the members of the user's club by active value; loaded once the user's club is known.
 */
class SocietyPersonalRankingFragment : VbBaseFragment<FragmentRecyclerViewV3Binding>() {

    private val adapter = SocietyMemberRankingAdapter(R.layout.item_view_society_member_ranking, null)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewV3Binding =
        FragmentRecyclerViewV3Binding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        super.initViews()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
    }

    override fun initData() {
        ApiRequests.requestMySociety(this)
    }

    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        // A null at any step of the chain, whether no response or no club, returns here without a
        // request.
        val no = item?.data?.societyInfoResult?.society?.societyNo ?: return
        // The club number goes out with the common parameters ParamSigner adds, and the callback
        // gets request code 0.
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/personal/ranking"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no), true),
            SocietyPersonalRankingCallback(this, 0)
        )
    }

    fun updateRanking(result: ResponseItem<SocietyPersonalRankingBean?>?, requestCode: Int) {
        // A null result or list clears the rows.
        adapter.setList(result?.data?.list)
    }
}

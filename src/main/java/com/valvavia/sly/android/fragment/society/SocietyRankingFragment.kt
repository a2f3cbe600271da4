/*
 * Lists clubs ranked by active value for one period, taken from the "type" argument (default 1).
 * initData sends two requests at once. The first fetches the user's own club, and
 * onMySocietyLoaded keeps its number in mySocietyNo. The second fetches the ranking, which
 * handleResponse puts into the adapter. A tap compares the row's club number with mySocietyNo to
 * open either the club main screen or the detail screen. Until the club answer arrives,
 * mySocietyNo is null and every tap opens the detail screen.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import app.http.callback.SocietyActiveRankingCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.bean.society.SocietyRankingBean
import com.valvavia.sly.android.databinding.FragmentRecyclerViewV3Binding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/**
 * 社团排行榜: the clubs by active value, for one period ("type": 1 week, 2 month). A tap opens the
 * user's own club home, or another club's detail.
 */
class SocietyRankingFragment : VbBaseFragment<FragmentRecyclerViewV3Binding>() {

    /**
     * Ranking period sent as the "type" parameter; it stays 1 unless the arguments say otherwise.
     */
    private var type = 1

    /**
     * Null until onMySocietyLoaded runs, and still null after it when the user has no club.
     */
    private var mySocietyNo: String? = null

    private val adapter = object : BaseQuickAdapter<Society, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: Society) {
            // The rank is the row position plus one: the row at position 0 reads "1. " followed by
            // the club name.
            holder.setText(android.R.id.text1, "${holder.layoutPosition + 1}. ${item.name}")
            holder.setText(android.R.id.text2, "活跃值：${item.currentActiveVal}")
        }
    }

    companion object {
        fun newInstance(type: Int): SocietyRankingFragment {
            return SocietyRankingFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewV3Binding =
        FragmentRecyclerViewV3Binding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        super.initViews()
        type = arguments?.getInt("type", 1) ?: 1
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        // A row without a societyNo does nothing when tapped.
        adapter.setOnItemClickListener { _, _, position ->
            val no = adapter.getItemOrNull(position)?.societyNo ?: return@setOnItemClickListener
            // TextUtils.equals treats two nulls as equal, but no is never null here, so a null
            // mySocietyNo always leads to the detail screen.
            if (TextUtils.equals(no, mySocietyNo)) {
                SocietyMainActivity.start(requireActivity(), no)
            } else {
                SocietyDetailActivity.start(requireActivity(), no)
            }
        }
    }

    override fun initData() {
        ApiRequests.requestMySociety(this, null, type)
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/ranking"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("type" to type.toString()), true),
            SocietyActiveRankingCallback(this, type)
        )
    }

    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        mySocietyNo = item?.data?.societyInfoResult?.society?.societyNo
    }

    /**
     * On the JVM this method is named handleRankingResponse, which keeps it apart from the
     * handleResponse of the base class.
     */
    @JvmName("handleRankingResponse")
    fun handleResponse(response: ResponseItem<SocietyRankingBean?>?, requestCode: Int) {
        // A null response or list clears the ranking.
        adapter.setList(response?.data?.list)
    }
}

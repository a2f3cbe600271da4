/*
 * Lists the members of a club who signed in today, as rows of avatar and name. The club number
 * comes from the "societyNo" argument. initData requests the sign-in list with it, and
 * showSignList replaces the rows with the rows of that answer. Without the argument nothing is
 * requested, and the list stays empty.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import app.http.callback.SocietySignListCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.society.SocietySignListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentRecyclerViewV3Binding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import ok.HttpClient

/** 今日签到: who of the club ("societyNo" in the arguments) signed in today. */
class SocietySignListFragment : VbBaseFragment<FragmentRecyclerViewV3Binding>() {

    private val adapter = object : BaseQuickAdapter<UserProfile, BaseViewHolder>(R.layout.item_society_sign_list) {
        override fun convert(holder: BaseViewHolder, item: UserProfile) {
            // No placeholder drawable is passed here, unlike in the search result rows.
            GlideImageLoader.getInstance().loadImage(context, item.avatar, holder.getView(R.id.iv_avatar))
            holder.setText(R.id.tv_name, item.displayName)
        }
    }

    companion object {
        /**
         * The arguments must carry "societyNo" for anything to load; newInstance does not check
         * that.
         */
        fun newInstance(args: Bundle? = null): SocietySignListFragment = SocietySignListFragment().apply { arguments = args }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentRecyclerViewV3Binding =
        FragmentRecyclerViewV3Binding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        super.initViews()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
    }

    override fun initData() {
        // A missing club number ends initData with no request sent.
        val no = arguments?.getString("societyNo") ?: return
        // The club number goes out with ParamSigner's common parameters, and the callback gets
        // request code 0.
        HttpClient.request(
            ApiRequests.apiUrl("/japi/social/society/sign/list"),
            ParamSigner.addCommonParamsOptionalToken(hashMapOf("societyNo" to no), true),
            SocietySignListCallback(this, 0)
        )
    }

    fun showSignList(item: ResponseItem<SocietySignListBean>?) {
        // Null data or null rows leave the list empty.
        adapter.setList(item?.data?.rows)
    }
}

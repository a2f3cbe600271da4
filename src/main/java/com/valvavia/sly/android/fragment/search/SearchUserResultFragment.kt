/*
 * Shows the users a keyword search returns, as rows of avatar and name. initData hides
 * searchUserView, attaches the adapter to the list and runs a search for the keyword the fragment
 * already holds. onSearch ignores a null or empty keyword, stores any other one and asks
 * ApiRequests for page 1. The answer arrives in updateSearchData, which replaces the whole list.
 */
package com.valvavia.sly.android.fragment.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SearchUserBean
import com.valvavia.sly.android.bean.search.UserListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentSearchRecyclerViewBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * The users found for the keyword (name or number); a tapped user opens the person page.
 */
class SearchUserResultFragment : BaseSearchFragment<FragmentSearchRecyclerViewBinding>() {

    companion object {
        /**
         * A plain factory that sets no arguments, so the keyword comes only through onSearch or
         * the base class.
         */
        fun get() = SearchUserResultFragment()
    }

    /**
     * Built lazily, so userClickListener is attached once, when initData first reads the adapter.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<SearchUserBean, BaseViewHolder>(R.layout.item_search_user) {
            override fun convert(holder: BaseViewHolder, item: SearchUserBean) {
                GlideImageLoader.getInstance().loadImage(context, item.avatar, holder.getView<ImageView>(R.id.item_img), R.drawable.place_holder_avatar)
                holder.setText(R.id.item_name, item.display_name)
            }
        }.apply { setOnItemClickListener(userClickListener) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
        FragmentSearchRecyclerViewBinding.inflate(inflater, container, attachToRoot)

    override fun initData() {
        binding?.searchUserView?.visibility = View.GONE
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        onSearch(keyword)
    }

    override fun onSearch(keyword: String?) {
        // An empty keyword leaves both the stored keyword and the shown list unchanged.
        if (TextUtils.isEmpty(keyword)) return
        this.keyword = keyword
        ApiRequests.searchUsers(this, keyword, 1)
    }

    override fun <T> updateSearchData(response: ResponseItem<T>?, tab: Int) {
        // A null response or data that is not a UserListBean gives setList null, which empties the
        // list.
        adapter.setList((response?.data as? UserListBean)?.data)
    }
}

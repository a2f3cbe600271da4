/*
 * Shows the user's collected games as a paged list, requesting pages through ApiRequests and
 * filling a MyCollectAdapter from the responses handed to handleCollectData. First setup and
 * pull-to-refresh both reset to page 1. A page-1 response either shows the empty view or fills the
 * list; later pages are appended without duplicates. The page counter is shared by reload, the
 * load-more listener and handleCollectData, which reads it to choose between replacing and
 * appending. A long press stores the item in selectedBean and opens a cancel popup; confirming
 * sends a delete request, and onCollectionCancelled then removes the stored item.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.adapter.MyCollectAdapter
import com.valvavia.sly.android.bean.CollectBean
import com.valvavia.sly.android.dialog.CommonCollectionCancelPopup
import com.valvavia.sly.android.http.ResponseItem
import kotlinx.android.synthetic.main.fragment_collect.*
import listeners.ClickListener

class CollectFragment : BaseFragment() {

    var collectAdapter: MyCollectAdapter? = null

    /**
     * Item picked by the most recent long press. A second long press before the delete response
     * arrives replaces it, so onCollectionCancelled removes whichever item is stored at that
     * moment.
     */
    var selectedBean: CollectBean.DataBean? = null

    var cancelPopup: CommonCollectionCancelPopup? = null

    //当前的页码
    private var page: Int = 1

    /**每页显示多少*/
    private val pageSize: Int = 20

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect
    }

    companion object {
        fun create(): CollectFragment {
            return CollectFragment()
        }
    }

    override fun afterActivityCreated() {
        // Refreshing always restarts from page 1, so the next response replaces the list instead
        // of adding to it.
        swipeRefreshLayout?.setOnRefreshListener {
            reload()
        }
    }

    override fun initData() {
        recycler_view.layoutManager =
            LinearLayoutManager(context)
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        //加载数据
        reload()
    }

    private fun reload() {
        page = 1
        loadPage()
    }

    private fun loadPage() {
        ApiRequests.loadCollectedGames(this, page, pageSize, 0)
    }

    /**
     * The loading UI is enabled only for request id 1.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
       return  requestId == 1
    }

    fun handleCollectData(item: ResponseItem<CollectBean?>?) {
        if (page == 1) {

            // The empty view appears only when the list is present and empty. A null list falls
            // through to the else branch; if the adapter already exists, the run block is then
            // skipped and the old items stay.
            if (item?.data?.data?.isEmpty() == true) {
                recycler_view.visibility = View.GONE
                empty_view.visibility = View.VISIBLE


            } else {

                recycler_view.visibility = View.VISIBLE
                empty_view.visibility = View.GONE

                // The adapter and its click listeners are created once; later page-1 responses
                // only swap in new data.
                if (collectAdapter == null) {
                    collectAdapter =
                        MyCollectAdapter(R.layout.item_view_collect, item?.data?.data)
                    collectAdapter?.setOnItemClickListener { _, _, position ->

                        val gameBean = collectAdapter?.data?.get(position)
                        if (gameBean != null) {
                            // only games that are not deleted and have status 0 or 1 can be opened
                            if (!gameBean.deleted && (gameBean.status == 1 || gameBean.status == 0)) {
                                (activity as? BaseActivity)?.run {
                                    // Opens dispatch target 1 with the game id and an h5Game flag,
                                    // which is true when associated_type is 2.
                                    dispatchTarget(1, Bundle().apply {
                                        putBoolean(
                                            "h5Game",
                                            gameBean.associated_type == 2
                                        )
                                        putLong("gameId", gameBean.id)
                                    })
                                }
                            }
                        }


                    }

                    collectAdapter?.setOnItemLongClickListener { _, _, position ->

                        selectedBean = collectAdapter?.data?.get(position)
                        showCancelPopup()
                        // Returning true consumes the long press so no normal click follows it.
                        true
                    }

                    recycler_view.adapter = collectAdapter

                } else {
                    item?.data?.data?.run {
                        // The footer added when the end of the list was reached is dropped before
                        // fresh data is shown.
                        collectAdapter?.removeAllFooterView()
                        collectAdapter?.setNewInstance(this)
                    }
                }
            }

        } else {
            item?.data?.data?.run {
                val newData = ArrayList<CollectBean.DataBean>()
                // Keeps only items whose id is not already shown. For example, if page 2 returns
                // 20 items and 1 is already listed, 19 are appended.
                this.forEach { new ->
                    val findOne =
                        collectAdapter?.data?.firstOrNull { current -> current.id == new.id }
                    if (findOne == null) {
                        newData.add(new)
                    }
                }
                collectAdapter?.addData(newData)

            }
            collectAdapter?.loadMoreModule?.loadMoreComplete()
        }

        //设置加载更多
        if ((item?.data?.total ?: 0) > pageSize) {
            // Registered only when total exceeds pageSize. The listener captures this response's
            // item, so its total comes from the latest response that registered it.
            collectAdapter?.loadMoreModule?.setOnLoadMoreListener {
                val dataSize = collectAdapter?.data?.size ?: 0
                val total = item?.data?.total ?: 0
                if (dataSize >= total) {
                    // Once every item is loaded, load-more is ended and an end-of-list footer is
                    // added.
                    collectAdapter?.loadMoreModule?.loadMoreEnd(true)
                    collectAdapter?.run {
                        val footerView = LayoutInflater.from(requireActivity())
                            .inflate(R.layout.footer_view_v2, recycler_view, false)
                        this.addFooterView(footerView)
                    }

                } else {
                    // The next page is derived from the item count. For example, 40 items gives 40
                    // / 20 + 1 = 3, while 39 items gives 1 + 1 = 2.
                    page = (collectAdapter?.data?.size ?: 0) / pageSize + 1
                    loadPage()
                }

            }


        }
    }

    private fun showCancelPopup() {
        // A new popup is built on each long press.
        cancelPopup = CommonCollectionCancelPopup(activity as BaseActivity)
        cancelPopup?.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    com.synenix.cloudgame.R.id.collection_cancel -> {
                        cancelCollection()
                    }
                }
            }
        })

        XPopup.Builder(activity as BaseActivity).dismissOnBackPressed(true).dismissOnTouchOutside(true)
            .asCustom(cancelPopup).show()

    }

    private fun cancelCollection() {
        selectedBean?.run {
            // Sends the stored item's id as a string.
            ApiRequests.deleteCollectedGames(this@CollectFragment, this.id.toString(), 1)
        }
    }


    /**
     * The response body is not read; only the stored selectedBean is removed.
     */
    fun onCollectionCancelled(item: ResponseItem<JsonObject>?) {
        selectedBean?.run {
            collectAdapter?.removeItem(this)

            selectedBean = null
            updateEmptyView()
        }
    }

    override fun end(requestId: Int) {
        super.end(requestId)
        // Runs at the end of every request, so the refresh spinner stops whether or not data
        // arrived.
        swipeRefreshLayout?.finishRefresh()
    }


    private fun updateEmptyView() {
        // This only shows the empty view and never hides it again.
        if (collectAdapter?.data?.isEmpty() == true) {
            recycler_view.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        }
    }


}

/*
 * Shows the user's archive list and lets each entry be made public or private, have its
 * description edited, or be removed. Loading goes through ApiRequests.getMyArchive with this
 * fragment as the caller, and showArchives builds the list from the response. Each row's more
 * button opens a bottom list, and handleOption turns the chosen label into an API call or opens
 * the edit screen. When the edit screen returns editResultCode, the list reloads and the host
 * activity is asked to refresh as well.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.ChooseGameActivity
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.activity.society.ClubEditActivity
import com.valvavia.sly.android.adapter.MyArchiveAdapter
import com.valvavia.sly.android.bean.society.MyArchiveBean
import com.valvavia.sly.android.databinding.FragmentMyArchiveBinding
import com.valvavia.sly.android.http.ResponseItem
import listeners.ViewClickListener

class MyArchiveFragment : VbBaseFragment<FragmentMyArchiveBinding>() {
    companion object {
        /**
         * Pull-to-refresh passes this as the page argument, and end() checks for it again, so one
         * value both starts the refresh request and identifies it when it finishes.
         */
        const val refreshCode = 0x101
        /**
         * Sent as the type argument of every delete, share and unshare call.
         */
        const val defaultType = -3
        /**
         * Handed to ClubEditActivity.start and compared in editLauncher, so only a result carrying
         * exactly this code triggers a reload.
         */
        const val editResultCode = 0x201

        fun newInstance(): MyArchiveFragment = MyArchiveFragment()
    }

    /**
     * Registered in a property initializer so it exists before the fragment is created, as
     * registerForActivityResult requires. Any other result code, including a cancel, leaves the
     * list unchanged.
     */
    val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == editResultCode) {
                reloadData()
            }
        }

    override fun afterActivityCreated() {
        super.afterActivityCreated()

        binding?.run {
            // pull to refresh reloads the archive list
            refreshLayout.setOnRefreshListener { requestData(refreshCode) }
            commendFl.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(v: View?) {
                    ChooseGameActivity.start(requireActivity())
                }
            })
        }

    }

    override fun initData() {
        requestData()
    }

    /**
     * Only refreshCode has a branch here; the initial load uses page 0 and gets only the base
     * handling.
     */
    override fun end(requestCode: Int) {
        super.end(requestCode)
        when (requestCode) {
            refreshCode -> {
                // stop the refresh animation
                binding?.refreshLayout?.finishRefresh()
            }
        }
    }


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentMyArchiveBinding = FragmentMyArchiveBinding.inflate(inflater, container, attachToRoot)

    /**
     * A null result or null data returns early and keeps whatever list is already shown. Otherwise
     * each call builds a new adapter that replaces the old one, and an empty list shows the empty
     * view.
     */
    fun showArchives(result: ResponseItem<List<MyArchiveBean>>?) {
        val data = result?.data ?: return
        binding?.rv?.layoutManager = LinearLayoutManager(context)
        binding?.rv?.setHasFixedSize(true)
        val adapter = MyArchiveAdapter(R.layout.my_archive_item_view, data.toMutableList())
        adapter.addChildClickViewIds(R.id.more_img)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.more_img -> {
                    val data = adapter.data[position]
                    showOptions(data)
                }
                else -> {}
            }
        }
        // The host activity must be a BaseActivity or this cast throws; the text says there are no
        // archive records yet.
        adapter.setEmptyView(
            (activity as BaseActivity).getEmptyViewWithDefaults(
                R.mipmap.empty_icon, "暂无存档记录"
            )
        )
        binding?.rv?.adapter = adapter
    }

    fun showOptions(item: MyArchiveBean) {
        // Type 2 is treated as already public, so its first option makes it private, and every
        // other type is offered the option to become public. The choice is dispatched by its text,
        // not its index, so these labels must match the strings in handleOption exactly.
        val options = if (item.type == 2) {
            arrayOf(
                "设为私密",
                "编辑存档说明",
                "移除",
                "取消"
            )
        } else {
            arrayOf(
                "设为公开",
                "编辑存档说明",
                "移除",
                "取消"
            )
        }
        XPopup.Builder(context)
            .isLightStatusBar(true)
            .asBottomList(
                item.gameName, options,
                null, -1, { position, text ->
                    handleOption(text, item)
                },
                R.layout.bottom_list_view,
                R.layout.bottom_list_item_view
            ).show()
    }

    /**
     * The cancel label has no branch, so choosing it only closes the list. For example, choosing
     * the set-public label on an item with id 7 calls shareArchive(this, 7, -3).
     */
    fun handleOption(text: String, item: MyArchiveBean) {
        when (text) {
            "编辑存档说明" -> {
                editLauncher.launch(
                    ClubEditActivity.start(
                        requireActivity(), item, "存档说明",
                        "设置存档说明，让你的存档巴拉巴拉~~", 30, editResultCode
                    )
                )
            }

            "移除" -> {
                removeArchive(item.id)
            }

            "设为公开" -> {
                setPublic(item.id)
            }

            "设为私密" -> {
                setPrivate(item.id)
            }
        }
    }

    fun removeArchive(archivedId: Int) {
        ApiRequests.deleteArchive(this, archivedId, defaultType)
    }

    fun setPublic(archivedId: Int) {
        ApiRequests.shareArchive(this, archivedId, defaultType)
    }

    fun setPrivate(archivedId: Int) {
        ApiRequests.unshareArchive(this, archivedId, defaultType)
    }

    fun requestData(page: Int = 0) {
        ApiRequests.getMyArchive(this, page)
    }

    /**
     * The edit result uses the default of true, so in that case the host activity must be a
     * ClubArchiveActivity or the cast throws.
     */
    fun reloadData(isFromArchiveList: Boolean = true) {
        requestData()
        if (isFromArchiveList) {
            (activity as ClubArchiveActivity).refreshArchiveFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Lists the virtual key layouts for one game and passes the user's choices back through the
 * listener of a GameToolPopup. newInstance stores the game id, an optional config id and a
 * handle-support flag in the arguments. initData uses the game id for two default-setting
 * requests. showKeyList builds the list from the returned layouts plus built-in entries. Row taps,
 * settings taps and edit taps all report through popup, which is assigned from outside.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyKeyListAdapter
import com.valvavia.sly.android.bean.RecommendShareVk
import com.valvavia.sly.android.databinding.FragmentMyVirtualKeyBinding
import com.valvavia.sly.android.dialog.GameToolPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.valvavia.sly.android.util.ValvaviaDataHelper

class MyVirtualKeyFragment : VbBaseFragment<FragmentMyVirtualKeyBinding>() {
    companion object {
        const val gameIdKey = "game_id"
        const val configIdKey = "config_id"
        const val supportHandleKey = "support_handle"

        fun newInstance(gameId: Long, configId: Long?, supportHandle: Boolean): MyVirtualKeyFragment {
            return MyVirtualKeyFragment().apply {
                arguments = Bundle().apply {
                    putLong(gameIdKey, gameId)
                    // A null config id is not stored, so the key is left absent.
                    configId?.let { putLong(configIdKey, it) }
                    putBoolean(supportHandleKey, supportHandle)
                }
            }
        }
    }

    /**
     * Every callback here uses safe calls, so while this is null, taps only change the local
     * highlight.
     */
    var popup: GameToolPopup? = null

    override fun initData() {
        binding?.rv?.layoutManager = LinearLayoutManager(context)
        binding?.rv?.setHasFixedSize(true)

        // The elvis return covers only a null arguments bundle, because Bundle.getLong returns 0
        // for a missing key.
        val gameId = arguments?.getLong(gameIdKey) ?: return
        ApiRequests.setUserNightPlayDefaults(this, gameId)
        ApiRequests.setDurationDefaults(this, gameId)
    }

    fun showKeyList(result: ResponseItem<List<VbBean>>?) {
        val mVkBeans = result?.data ?: return
        // Copying the list means the entries added below never change the response data.
        val vkBeans = ArrayList<VbBean>(mVkBeans.toMutableList())

        // The ids -1 and -2 mark the built-in keyboard-mouse and handle entries, which are told
        // apart by mode 1 and 2 and always come after the server layouts.
        vkBeans.add(
            VbBean(
                -1L,
                mode = 1,
                name = getString(R.string.app_keyboard_mouse)
            )
        )

        if (arguments?.getBoolean(supportHandleKey) == true) {
            vkBeans.add(
                VbBean(
                    -2L,
                    mode = 2,
                    name = getString(R.string.app_handle)
                )
            )
        }

        val adapter = MyKeyListAdapter(R.layout.item_my_key_view, vkBeans)
        adapter.addChildClickViewIds(R.id.item_set_fl)
        // Tapping the row that is already highlighted neither redraws nor notifies the listener,
        // but the analytics event below fires on every tap.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.lastPosition != position) {
                adapter.lastPosition = position
                adapter.notifyDataSetChanged()
                popup?.mOnGameToolClickListener?.onVbItemLongClick(
                    data = adapter.data[position]
                )
            }
            ValvaviaDataHelper.onClickEvent(activity, null, "按键分享", "按键", "")
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            popup?.mOnGameToolClickListener?.onVbItemClick(
                data = adapter.data[position]
            )
            popup?.dismiss()
        }
        binding?.rv?.adapter = adapter

        // The loop has no break, so if several items share the config id, the last one ends up
        // highlighted.
        arguments?.getLong(configIdKey)?.let { id ->
            for ((index, item) in vkBeans.withIndex()) {
                if (item.configId == id) {
                    adapter.lastPosition = index
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    fun updateShareVisibility(result: ResponseItem<List<RecommendShareVk>>?) {
        // This only ever shows the edit text; a null or empty result leaves its visibility as it
        // was.
        if (result != null && !result.data.isNullOrEmpty()) {
            binding?.tvEdit?.visibility = View.VISIBLE
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentMyVirtualKeyBinding {
        return FragmentMyVirtualKeyBinding.inflate(inflater, container, attachToRoot)
    }

    override fun afterActivityCreated() {
        binding?.tvEdit?.setOnClickListener {
            val gameId = arguments?.getLong(gameIdKey) ?: return@setOnClickListener
            popup?.mOnGameToolClickListener?.onGameSelected(gameId)
            popup?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

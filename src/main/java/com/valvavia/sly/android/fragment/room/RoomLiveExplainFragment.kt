/*
 * Shows the room rank rules text stored in SPUtils under room_rank_rules_explain in a scrollable
 * TextView of the bound layout.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.databinding.FragmentSocietyRankExplanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

class RoomLiveExplainFragment : VbBaseFragment<FragmentSocietyRankExplanBinding>() {
    override fun initData() {
        logTag = "RoomLiveExplainFragment"

        // The text is read each time initData runs, so a newer stored value shows only after it
        // runs again.
        val string = SPUtils.getInstance().getString("room_rank_rules_explain", "")
        binding?.let {
            it.tvContent?.run {
                // ScrollingMovementMethod lets the TextView scroll long rules text by itself,
                // without a surrounding ScrollView.
                movementMethod = ScrollingMovementMethod()
                text = string
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentSocietyRankExplanBinding = FragmentSocietyRankExplanBinding.inflate(inflater, container, attachToParent)

    companion object {
        // The optional bundle is set as the fragment arguments as given; initData does not read
        // them.
        fun newInstance(bundle: Bundle? = null) = RoomLiveExplainFragment().apply {
            this.arguments = bundle
        }
    }
}

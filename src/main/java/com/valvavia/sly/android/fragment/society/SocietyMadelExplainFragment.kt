/*
 * Shows the society medal explanation text stored under the "society_madel_explain" key of the
 * default SPUtils store in a TextView that scrolls on its own.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.databinding.FragmentSocietyRankExplanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

class SocietyMadelExplainFragment : VbBaseFragment<FragmentSocietyRankExplanBinding>() {
    companion object {
        fun newInstance(bundle: Bundle? = null): SocietyMadelExplainFragment {
            val fragment = SocietyMadelExplainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        logTag = "SocietyMadelExplain"
        // 社团勋章说明
        val socEx = SPUtils.getInstance().getString("society_madel_explain", "")
        Log.i(logTag, "societyMadelExplain= $socEx")

        // ScrollingMovementMethod lets long text scroll inside the TextView itself, without a
        // surrounding ScrollView.
        binding?.tvMadelExplain?.movementMethod = ScrollingMovementMethod()
        binding?.tvMadelExplain?.text = socEx
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentSocietyRankExplanBinding {
        return FragmentSocietyRankExplanBinding.inflate(inflater, parent, attachToParent)
    }
}

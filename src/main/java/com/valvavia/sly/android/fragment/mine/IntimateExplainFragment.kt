/*
 * Shows a scrollable explanation text read from the default SPUtils preferences, with an empty
 * text when nothing is stored. No request is made, so whatever wrote "intimate_explain" earlier
 * decides what appears.
 */
package com.valvavia.sly.android.fragment.mine

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.databinding.FragmentSocietyRankExplanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

/** 亲密好友说明: the text stored under "intimate_explain", shown in [com.valvavia.sly.android.activity.CommonActivity]. */
class IntimateExplainFragment : VbBaseFragment<FragmentSocietyRankExplanBinding>() {
    companion object {
        fun newInstance(bundle: Bundle? = null): IntimateExplainFragment {
            val fragment = IntimateExplainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // ScrollingMovementMethod lets the TextView scroll long text by itself, without a
        // surrounding ScrollView.
        binding?.tvContent?.movementMethod = ScrollingMovementMethod()
        binding?.tvContent?.text = SPUtils.getInstance().getString("intimate_explain", "")
    }

    /**
     * The binding of the society rank explanation layout is reused; only its tvContent is touched.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSocietyRankExplanBinding =
        FragmentSocietyRankExplanBinding.inflate(inflater, parent, attachToParent)
}

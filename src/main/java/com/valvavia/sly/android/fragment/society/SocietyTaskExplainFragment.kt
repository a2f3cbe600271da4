/*
 * Shows the club task explanation, read from SPUtils under "society_task_explain", in a TextView
 * that scrolls on its own. A missing value shows an empty text. newInstance only stores the given
 * bundle as arguments, and the fragment never reads them.
 */
package com.valvavia.sly.android.fragment.society

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.databinding.FragmentSocietyRankExplanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

/** 社团任务说明: the text stored under "society_task_explain", shown in [com.valvavia.sly.android.activity.CommonActivity]. */
class SocietyTaskExplainFragment : VbBaseFragment<FragmentSocietyRankExplanBinding>() {
    companion object {
        fun newInstance(bundle: Bundle? = null): SocietyTaskExplainFragment {
            val fragment = SocietyTaskExplainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // ScrollingMovementMethod makes a long explanation scroll within the view instead of being
        // clipped.
        binding?.tvContent?.movementMethod = ScrollingMovementMethod()
        binding?.tvContent?.text = SPUtils.getInstance().getString("society_task_explain", "")
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSocietyRankExplanBinding =
        FragmentSocietyRankExplanBinding.inflate(inflater, parent, attachToParent)
}

/*
 * Shows the text saved in SharedPreferences under "game_mod_explain" in a scrollable text view, or
 * an empty text when nothing is stored; newInstance sets the fragment arguments only when a bundle
 * is passed.
 */
package com.valvavia.sly.android.fragment.game

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.valvavia.sly.android.databinding.FragmentSocietyRankExplanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

class GameModExplainFragment : VbBaseFragment<FragmentSocietyRankExplanBinding>() {

    override fun initData() {
        logTag = "GameModExplain"
        val gameModExplain = SPUtils.getInstance().getString("game_mod_explain", "")
        Log.i(logTag, "game_mod_explain= $gameModExplain")
        binding?.tvContent?.apply {
            // The scrolling movement method lets a long explanation scroll inside the text view
            // itself.
            movementMethod = ScrollingMovementMethod()
            text = gameModExplain
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) = FragmentSocietyRankExplanBinding.inflate(inflater, container, attachToRoot)

    companion object {
        fun newInstance(args: Bundle? = null) =
            GameModExplainFragment().apply {
                args?.let {
                    arguments = it
                }
            }
    }
}

package com.valvavia.sly.android.fragment.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.AlWallListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.fragment.BaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.CommentTextUtils

/**
 * One entry of the recommendation wall (安利墙), opened from AlWallFragment through CommonActivity
 * ("AlWallDetail", args "id"): the picture or video cover, the reason, the game and its start button.
 */
class AlWallDetailFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle? = null): AlWallDetailFragment {
            val fragment = AlWallDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mySociety: MySocietyBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_al_wall_detail

    override fun initViews() {
        // CommonActivity hides its toolbar for this screen, so the page has its own back button.
        view?.findViewById<View>(R.id.al_detail_back)?.setOnClickListener { activity?.finish() }
    }

    override fun initData() {
        ApiRequests.getAlWallDetail(this, arguments?.getLong("id") ?: 0L)
    }

    fun onDetailResult(item: ResponseItem<AlWallListBean.DataItem>?) {
        val detail = item?.data ?: return
        val root = view ?: return
        val picture = detail.images?.firstOrNull() ?: detail.video?.firstOrNull()?.cover ?: detail.game?.image_vertical
        GlideImageLoader.getInstance().loadImage(context, picture, root.findViewById<ImageView>(R.id.al_detail_image), R.mipmap.place_holder)
        root.findViewById<TextView>(R.id.al_recommend_reason)?.text = detail.title
        root.findViewById<TextView>(R.id.al_game_name)?.text = detail.game?.name
        root.findViewById<TextView>(R.id.al_game_recommend_des)?.apply {
            visibility = if (TextUtils.isEmpty(detail.content)) View.GONE else View.VISIBLE
            text = CommentTextUtils.parse(detail.content)
        }
        root.findViewById<TextView>(R.id.al_game_start)?.apply {
            val gameId = detail.game?.id ?: 0L
            visibility = if (gameId > 0) View.VISIBLE else View.GONE
            setOnClickListener { GameDetailActivity.start(requireActivity(), gameId, callPlay = true) }
        }
    }

    /** The user's society, kept for this page when MySocietyCallback answers it. */
    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        mySociety = item?.data
    }
}

/*
 * Shows a horizontal strip of popular H5 games plus an entry area that opens an H5 page. On setup
 * the root is hidden, a placeholder is shown, and image group 1 of section "home_tab_h5" is
 * requested; a tap on the entry requests group 2. showBanner re-enables the entry on any result
 * and, for id 2, launches the H5 page from the first image. error with id 1 disables the entry,
 * and showGames builds the list, reveals the root and hides the whole view when there are no
 * games.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.databinding.H5HotViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import listeners.ViewClickListener

/**
 * 首页H5游戏-->热门H5游戏
 */
class H5HotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VbFrameLayout<H5HotViewBinding>(context, attrs) {

    /**
     * Goes into the analytics event name on game clicks through a string template, so a null title
     * appears there as "null".
     */
    var title: String? = ""

    override fun initView() {
        // INVISIBLE keeps the layout's space while content loads; showGames switches the root to
        // VISIBLE once games arrive.
        viewBinding?.root?.visibility = View.INVISIBLE
        showPlaceHolder()

        selectTab(1)

        // 点击后请求第2组图片，结果在showBanner中打开H5页面
        viewBinding?.entryLayout?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(v: View?) {
                selectTab(2)
            }
        })
    }

    fun selectTab(id: Int) {
        ApiRequests.fetchSectionImages(this@H5HotView,"home_tab_h5", id)
    }

    fun showGames(item: ResponseItem<SectionGameBean>?) {
        item?.data?.games?.let { games->
            viewBinding?.gameList?.run {
                    val lm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                    layoutManager = lm
                    setHasFixedSize(true)
                    this.isNestedScrollingEnabled = false
                    val adapter = HotGameAdapter(games.toMutableList())
                    // Reads the game from the adapter's own list by position, then starts it and
                    // logs the click with the title in the event name.
                    adapter.setOnItemClickListener { _, _, position ->
                        val game = adapter.data[position]
                        GameManager.getInstance().playGame(game.id,2)

                        ValvaviaDataHelper.onClickEvent(ActivityUtils.getTopActivity(),null,"home","免排专区_$title",game.id.toString())
                    }
                    setAdapter(adapter)
            }
            viewBinding?.root?.visibility = View.VISIBLE
            restorePlaceHolder()
        }

        // Runs even when item is null, so a null response or an empty list hides the view with
        // GONE and it takes no space.
        setVisibility(if ((item?.data?.games?.size?:0) <= 0) GONE else VISIBLE)
    }

    override fun error(e: Throwable?, id: Int) {
        if (id == 1) {
            // Only a failure of request 1 disables the entry; failures with other ids leave its
            // clickable state unchanged.
            viewBinding?.entryLayout?.isClickable = false
        }
    }

    fun loadSection(sectionKey: String) {
        ApiRequests.fetchSection(this,sectionKey)
    }

    fun showBanner(item: ResponseItem<SectionImageBean>?, sectionKey: String, id: Int) {
        // Re-enabled for every result, whatever id it carries, which undoes the lock set by error.
        viewBinding?.entryLayout?.isClickable = true
        when (id) {
            2 -> {
                // Returns quietly when there is no image or no top activity, and nothing is
                // launched.
                val image = item?.data?.images?.firstOrNull() ?: return
                val activity = ActivityUtils.getTopActivity() ?: return
                CommonActivity2.launch(activity, "H5Game",Bundle().apply {
                    this.putString("url",image.target_value)
                    this.putString("title", image.title)
                })
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): H5HotViewBinding = H5HotViewBinding.inflate(inflater, container, attachToParent)
}

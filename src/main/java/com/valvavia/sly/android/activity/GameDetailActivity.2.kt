package com.valvavia.sly.android.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.DetailPreview
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.bean.GameModBean
import com.valvavia.sly.android.bean.RoomRelayListBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.bean.Video
import com.valvavia.sly.android.event.SwitchGameEvent
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HorizontalRecyclerView
import com.valvavia.sly.android.view.player.VideoPlayer
import kotlinx.android.synthetic.main.activity_game_detail.*
import org.greenrobot.eventbus.EventBus

class GameDetailActivity : BaseStartGameActivity() {
    /**
     * -1 means no pending tab; restorePendingPage then falls back to tab 0.
     */
    private var pendingPageIndex: Int = -1

    // Click, long-press and page-restore handlers for the detail list, tabs, sections and related games.
    companion object {
        private const val PREVIEW_TYPE_VIDEO = 2
        private const val PREVIEW_TYPE_PICTURE = 1
        private const val PREVIEW_TYPE_ROOM = 3

        private fun GameDetailActivity.handleDetailItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (adapter.getItemViewType(position)) {
                PREVIEW_TYPE_PICTURE -> {
                    // Without banner URLs the click is ignored.
                    val images = getBannerUrls() ?: return
                    // Maps the adapter position to an index in images, assuming pictures fill the
                    // last images.size rows. E.g. 6 rows and 4 images: position 2 gives 0,
                    // position 5 gives 3.
                    AppUtil.showImagePreview(
                        this,
                        view.findViewById<ImageView>(R.id.item_img),
                        position - adapter.data.size + images.size,
                        images
                    )
                }

                PREVIEW_TYPE_VIDEO -> {
                    val item = (adapter.data[position] as DetailPreview).pre as? Video
                        ?: return
                    VideoPlayerActivity.start(this, item.src, item.cover)
                }

                PREVIEW_TYPE_ROOM -> {
                    val item =
                        (adapter.data[position] as DetailPreview).pre as? RoomRelayListBean.Rows
                            ?: return
                    this.openRoom3(item.ddRid, "2")
                }
            }
        }

        private fun GameDetailActivity.restorePendingPage() {
            if (pendingPageIndex != -1) {
                view_pager.setCurrentItem(pendingPageIndex)
            } else {
                view_pager.setCurrentItem(0)
            }
        }

        private fun GameDetailActivity.autoPlayFirstVideo(gdecklist: HorizontalRecyclerView) {
            Log.i(className, "lifecycle.currentState = ${lifecycle.currentState}")

            // Autoplay is skipped unless the activity is at least STARTED, so playback never
            // starts while it is in the background.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            val layoutManager = gdecklist.layoutManager as LinearLayoutManager

            GSYVideoManager.instance().setNeedMute(true)
            // Only row 0 is tried. findViewByPosition returns null when that row is not laid out,
            // and then nothing plays.
            val topView = layoutManager.findViewByPosition(0)

            if (topView != null) {
                GSYVideoType.setShowType(4)

                val videoPlayer = topView.findViewById<VideoPlayer>(R.id.video_player)
                // Does nothing if the player is already playing, so repeated calls do not restart
                // it.
                if (videoPlayer != null && !videoPlayer.isInPlayingState) {
                    videoPlayer.startPlayLogic()
                }
            }
        }

        private fun GameDetailActivity.bindTabLongClick() {
            for (i in 0 until tab_detail.tabCount) {
                tab_detail.getTabAt(i)?.view?.setOnLongClickListener {
                    lambdaTrueLongClick(it)
                }
            }
        }

        private fun GameDetailActivity.openModList(bean: GameModBean?) {
            // A null bean counts as 0, and the full list opens only above 3 mods.
            if ((bean?.total ?: 0) > 3) {
                CommonActivity.launch(this, "GameMod", Bundle().apply {
                    putString("title", "${gameDetail?.name}")
                    putLong("gameId", gameId)
                })
            }
        }

        private fun GameDetailActivity.openModExplanation() {
            CommonActivity.launch(this, "GameModExplanation", Bundle().apply {
                putString("title", "MOD说明")
            })
        }

        private fun GameDetailActivity.handleSectionBannerClick(
            data: Any?,
            position: Int
        ) {
            val item = data as SectionImageBean.SectionBean
            // A null need_login counts as not required. A login redirect skips both the report and
            // the navigation.
            if (item.need_login == true && TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                goToLogin()
                return
            }
            ValvaviaDataHelper.onClickEvent(
                this,
                riv_market_ad,
                "游戏详情页",
                "banner广告",
                gameId.toString()
            )
            AppUtil.openTarget(
                this,
                item.target_type?.toInt() ?: 0,
                item.title,
                item.target_value
            )
        }

        private fun GameDetailActivity.onRelatedGameClick(
            list: List<GameLibraryBean.DataBean>,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val gameId = list[position].id
            // Type 2 opens through dispatchTarget as H5; any other type switches this page in
            // place.
            if (list[position].associated_type == 2) {//H5
                dispatchTarget(1, Bundle().apply {
                    putBoolean("h5Game", true)
                    putLong("gameId", gameId)
                })
            } else {
                // Clears any pending tab so the switched-to game opens on the first page.
                pendingPageIndex = -1
                EventBus.getDefault()
                    .post(SwitchGameEvent(GameDetailActivity::class.java, gameId))
            }
            // The report is tagged with this page's gameId, not the clicked game's id, which the
            // local val shadows.
            ValvaviaDataHelper.onClickEvent(
                activity = null,
                targetView = null,
                pageTitle = "游戏详情页",
                eventTitle = "相关推荐",
                eventTag = this.gameId.toString()
            )
        }
    }

}

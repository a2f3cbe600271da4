/*
 * Shows the viewer's own fan team as a bottom popup: the owner avatar, the member count, the badge
 * name with a review marker, a help link and a one-page ViewPager2 holding the member list.
 * Tapping a member sends that member's user id to the listener set by setOnMyClickListener. The
 * badge row opens an input popup whose OK button checks the text, lets the input close only when
 * the text is valid, and then sends it through ApiRequests.setNickname with this popup as the
 * RequestListener. onFansCardUpdated applies a result to the bean and views, or shows the server
 * message.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.bean.FanTeamMemberBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.fragment.room.FanTeamMemberFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.RequestListener
import listeners.ClickListener
import listeners.ItemClickListener
import listeners.UserClickListener
import listeners.ViewClickListener

class FanTeamMyPopup(
    private val hostActivity: MyBaseActivity,
    private val fanTeamInfo: FanTeamInfoBean,
    private val ownerId: Long,
    private val ownerAvatar: String? = null // 直接接收房主头像
) : BottomPopupView(hostActivity), View.OnClickListener, RequestListener {

    /**
     * Holds the most recent input popup. showNicknameInput replaces it each time, so checkNickname
     * and submitNickname always read the latest input.
     */
    private var inputPopup: CommonInputPopup? = null

    /**
     * Stays null until setOnMyClickListener is called, and member taps are dropped while it is
     * null.
     */
    private var clickListener: UserClickListener? = null

    // 延迟初始化适配器
    private val mAdapter by lazy {
        // Built lazily on first access, which happens in initViewPager during onCreate. The single
        // member fragment receives the "isMySelf" flag set to true.
        FanTeamMemberFragment.newInstance(
            ownerId,
            Bundle().apply {
                putBoolean("isMySelf", true)
            },
        ).apply {
            setMemberClickListener(object : ItemClickListener<FanTeamMemberBean.MemberBean> {
                override fun onItemClick(itemView: View?, data: FanTeamMemberBean.MemberBean) {
                    // A tap is forwarded only when a listener is set and the member has a user
                    // profile. Otherwise it is ignored without any message.
                    if (this@FanTeamMyPopup.clickListener != null) {
                        val userProfile = data.getUserProfile()
                        if (userProfile != null) {
                            val userId = userProfile.id
                            this@FanTeamMyPopup.clickListener?.onUserClick(userId)
                        }
                    }
                }
            })
        }.let { fragment ->
            MyViewPager2Adapter(hostActivity).apply {
                setFragments(arrayOf(fragment))
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_fan_team_my

    override fun onCreate() {
        super.onCreate()
        // Both steps look up views inflated by super.onCreate, so they must run after it.
        initViewPager()
        bindTeamInfo()
    }

    private fun initViewPager() {
        findViewById<ViewPager2>(R.id.fan_view_pager)?.adapter = mAdapter
    }

    private fun bindTeamInfo() {
        GlideImageLoader.getInstance()
            .loadAvatar(hostActivity, ownerAvatar, findViewById<ImageView>(R.id.fan_avatar))

        findViewById<TextView>(R.id.fan_count).text =
            "团成员：" + AppUtil.formatWanCount(fanTeamInfo.fansCnt) + " 人"
        findViewById<TextView>(R.id.fan_name_plate).text = fanTeamInfo.fansCard
        // The review marker shows only when isReviewing() returns exactly 1. Any other value hides
        // it.
        findViewById<TextView>(R.id.fan_name_plate_review).visibility =  if (fanTeamInfo.isReviewing() == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_fan_team_help).setOnClickListener(
            object :
                ViewClickListener() {
                override fun onViewClick(view: View?) {
                    WebViewActivity.startWebView(
                        hostActivity,
                        ApiRequests.commonH5Url("/rules?key=rules_fans"),
                        resources.getString(R.string.fan_team_rule),
                        showTitleBar = true
                    )
                }

            }
        )
        findViewById<LinearLayout>(R.id.fan_change_plate).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                showNicknameInput()
            }
        })
    }

    private fun showNicknameInput() {
        // A new input is created each time, prefilled with the current fansCard, which
        // onFansCardUpdated keeps up to date.
        inputPopup = CommonInputPopup(
            hostActivity,
            "修改粉丝团徽章",
            fanTeamInfo.fansCard,
            true,
            "粉丝徽章每7天可修改1次"
        ).apply {
            setOnMyClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    // Only the OK button id from com.synenix.cloudgame.R is handled here. Other
                    // clicks leave the dismiss state unchanged.
                    if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                        if (checkNickname()) {
                            // 昵称合法时才允许弹窗关闭
                            inputPopup?.setShouldDismiss(true)
                            submitNickname()
                        } else {
                            // 不合法时阻止弹窗关闭
                            inputPopup?.setShouldDismiss(false)
                        }
                    }
                }
            })
        }

        // Touching outside or pressing back does not close the input.
        XPopup.Builder(hostActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(inputPopup)
            .show()
    }

    private fun checkNickname(): Boolean {
        val nickname = inputPopup?.getMessagetext()
        return when {
            // The text is checked after trimming, so null, "" and whitespace-only text such as "
            // " are all rejected.
            TextUtils.isEmpty(nickname?.trim()) -> {
                hostActivity.showToast("请输入昵称")
                false
            }

            // 过滤包含无效字符的昵称
            nickname != ConvertUtils.filterInvalidChars(nickname) -> {
                hostActivity.showToast("昵称包含无效字符")
                false
            }

            else -> true
        }
    }

    private fun submitNickname() {
        // Sends the text untrimmed, exactly as it was checked. Nothing is sent if no input popup
        // exists.
        val nickname = inputPopup?.getMessagetext() ?: return
        ApiRequests.setNickname(this, nickname)
    }

    fun showPopupView() {
        // isDestroyOnDismiss(false) keeps this instance intact after dismissal, so showPopupView
        // can show it again.
        XPopup.Builder(hostActivity)
            .enableDrag(false)
            .isDestroyOnDismiss(false)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .asCustom(this@FanTeamMyPopup)
            .show()
    }

    /**
     * Empty, so clicks routed to this listener do nothing.
     */
    override fun onClick(v: View?) {
    }

    /**
     * 修改粉丝卡片后的处理
     */
    fun onFansCardUpdated(response: ResponseItem<FanTeamInfoBean?>?, fansCard: String) {
        // On success the new name is also written into fanTeamInfo, which prefills the next input.
        // The review state comes from response.data, and null data hides the marker.
        if (response?.isSuccess() == true) {
            // 更新 bean 中的值，保持数据一致性
            fanTeamInfo.fansCard = fansCard

            // 更新主 Popup UI
            findViewById<TextView>(R.id.fan_name_plate).text = fansCard

            // 更新审核状态显示
            findViewById<TextView>(R.id.fan_name_plate_review).visibility =  if (response.data?.isReviewing() == 1)  View.VISIBLE else View.GONE

        } else {
            // A failure with an empty or null message shows no toast.
            if (!TextUtils.isEmpty(response?.message)) {
                hostActivity.showToast(response?.message)
            }
        }
    }

    /**
     * 设置点击回调
     * @param onClickListener 点击回调
     */
    fun setOnMyClickListener(onClickListener: UserClickListener) {
        // Replaces any earlier listener. Only one receives member taps.
        this.clickListener = onClickListener
    }
}

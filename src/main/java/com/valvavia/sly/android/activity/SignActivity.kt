/*
 * Shows the daily sign-in screen and the sign-plan task list, and turns server replies into view
 * updates. initData asks ApiRequests for the sign info and the task list. Replies come back
 * through updateSignInfo, updateSignSuccess, updateSignPlanList and updateSignPlanReceiveSuccess,
 * which store data and redraw. signInfo and signedToday are shared between the sign button,
 * refreshSignView and the success popup, and signedToday must be false before requestSignIn sends
 * anything. The task list is rebuilt from scratch on each load: taskExpanded carries each group's
 * expanded state across rebuilds, and scheduleRefresh debounces reloads after a task is acted on
 * or claimed.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.util.XPopupUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SignPlanListAdapter
import com.valvavia.sly.android.bean.SignInfoBean
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.bean.SignSuccessBean
import com.valvavia.sly.android.common.GameFloatBallManager
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.SignInSuccessPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.SignPlanActionSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.view.widget.DrawableText
import com.valvavia.sly.android.view.widget.PersonGrowthLevel
import listeners.ClickListener
import listeners.TaskClickListener
import listeners.ViewClickListener

/**
 * 类描述：签到
 */
class SignActivity : BaseActivity() {

    /**
     * Last sign info from the server; refreshSignView draws from it and does nothing while it is
     * null.
     */
    private var signInfo: SignInfoBean? = null
    /**
     * Three states: null until refreshSignView has run or initData forces it, false when today is
     * unsigned, and true once signed. requestSignIn only sends when it is exactly false, so a tap
     * before the sign info arrives does nothing.
     */
    private var signedToday: Boolean? = null
    /**
     * Keyed by taskClass, with a null taskClass using the key "". A true value means the group
     * shows all its tasks; false means it is cut to maxCount.
     */
    private val taskExpanded = HashMap<String, Boolean>()// 记录默认第一次view是展开还是不展开的map
    /**
     * This is only the floor: addPlanView raises it to the number of unfinished tasks when that is
     * larger.
     */
    private val maxVisibleTasks: Int = 3  // 任务可见的最大个数
    /**
     * Cleared after the first updateSignPlanList, so only the first build resets every group to
     * collapsed and later rebuilds keep what the user chose.
     */
    private var firstLoad: Boolean = true // 第一次加载数据

    /**
     * Wires the three click handlers once the layout is ready; the data requests are started
     * separately in initData.
     */
    override fun onPrepared() {
        super.onPrepared()
        //返回键
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
            finish()
        }
        findViewById<TextView>(R.id.sign_btn).setOnClickListener {
            // The sign-in request goes first and the click is then reported as an analytics event;
            // requestSignIn may send nothing, but the event is logged either way.
            requestSignIn()
            ValvaviaDataHelper.onClickEvent(this, findViewById<TextView>(R.id.sign_btn), "我的", "签到", "")
        }
        findViewById<ImageView>(R.id.iv_rule_icon).setOnClickListener {
            // Opens the sign rules page, built from the mobile H5 base, in the in-app web view.
            WebViewActivity.startWebView(this, ApiRequests.mobileH5Url("/rulsPage/sign"), "签到规则")
        }
    }

    /**
     * Redraws the header and the seven day slots from signInfo, and copies sign_in_today into
     * signedToday so the sign button knows whether to send. Each of indexes 0 to 5 updates two
     * widgets: a progress-row slot (sign_day_*) and a card (dN). Index 6 updates only the seventh
     * card with its gift box, and items beyond index 6 are ignored.
     */
    private fun refreshSignView() {
        signInfo?.run {
            findViewById<TextView>(R.id.sign_title).text = title
            findViewById<TextView>(R.id.sign_title_meessage).text = sub_title
            findViewById<TextView>(R.id.sign_day_count).text = count.toString()
            // This is where loaded sign info sets signedToday; until it runs, sign-in taps send
            // nothing unless initData forced the flag.
            signedToday = sign_in_today
            // Only the button background shows the signed state; the click handler stays attached
            // and relies on signedToday to do nothing.
            if (sign_in_today == true) { //已签到
                findViewById<TextView>(R.id.sign_message).text = "明日签到可获赠时长 $reward_play_time" + "分钟"
                findViewById<TextView>(R.id.sign_btn).setBackgroundResource(R.mipmap.sign_btn_unclick)
            } else { //未签到
                findViewById<TextView>(R.id.sign_message).text = "今日签到可获赠时长 $reward_play_time" + "分钟"
                findViewById<TextView>(R.id.sign_btn).setBackgroundResource(R.mipmap.sign_btn_click)
            }
            // Items are drawn in list order, so the progress bar ends at calcProgress of the last
            // signed index among 0 to 5. An unsigned first item sets it to 0, while unsigned later
            // items leave whatever an earlier item set.
            sign_items?.forEachIndexed { index, times ->
                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.sign_day_text_one).text = times.formatDayLabel()
                        // Signed slot: shows the reward actually granted, hides the gift marker
                        // and rate badge, and moves the progress bar up to this slot.
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_one).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_one).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(0)
                            findViewById<ImageView>(R.id.sign_day_message_rate_one).visibility = View.GONE
                            // play_time differing from origin_play_time marks a boosted day, drawn
                            // with the gift point. Two nulls compare equal and count as a plain
                            // day.
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_one).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_one).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            // Unsigned slot: a plain day shows play_time with no gift marker. A
                            // boosted day shows origin_play_time with the gift icon and rate badge
                            // visible; for example, play_time 20 and origin_play_time 10 shows
                            // "+10" with the gift.
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_one).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_one).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_one).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_one).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_one).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_one).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_one).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_one).visibility = View.VISIBLE
                            }
                            // Only the first slot resets the bar to 0, so a cycle with nothing
                            // signed starts empty.
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = 0
                        }

                        findViewById<TextView>(R.id.d1_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d1_des).text = "+${times.reward?.play_time}分钟"
                        // The card row uses the same signed flag: an activated card gets white
                        // text and the activated icon, otherwise dark text and the plain point
                        // icon.
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d1).isActivated = activated
                        findViewById<DrawableText>(R.id.d1_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d1_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d1_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    // Same steps as index 0 for the second slot, except that an unsigned day
                    // leaves the progress bar as earlier items set it; indexes 2 to 5 follow the
                    // same pattern.
                    1 -> {
                        findViewById<TextView>(R.id.sign_day_text_two).text = times.formatDayLabel()
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_two).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_two).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(1)
                            findViewById<ImageView>(R.id.sign_day_message_rate_two).visibility = View.GONE
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_two).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_two).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_two).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_two).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_two).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_two).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_two).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_two).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_two).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_two).visibility = View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.d2_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d2_des).text = "+${times.reward?.play_time}分钟"
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d2).isActivated = activated
                        findViewById<DrawableText>(R.id.d2_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d2_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d2_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    2 -> {
                        findViewById<TextView>(R.id.sign_day_text_three).text = times.formatDayLabel()
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_three).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_three).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(2)
                            findViewById<ImageView>(R.id.sign_day_message_rate_three).visibility = View.GONE
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_three).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_three).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_three).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_three).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_three).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_three).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_three).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_three).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_three).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_three).visibility = View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.d3_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d3_des).text = "+${times.reward?.play_time}分钟"
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d3).isActivated = activated
                        findViewById<DrawableText>(R.id.d3_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d3_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d3_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    3 -> {
                        findViewById<TextView>(R.id.sign_day_text_four).text = times.formatDayLabel()
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_four).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_four).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(3)
                            findViewById<ImageView>(R.id.sign_day_message_rate_four).visibility = View.GONE
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_four).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_four).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_four).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_four).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_four).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_four).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_four).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_four).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_four).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_four).visibility = View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.d4_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d4_des).text = "+${times.reward?.play_time}分钟"
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d4).isActivated = activated
                        findViewById<DrawableText>(R.id.d4_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d4_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d4_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    4 -> {
                        findViewById<TextView>(R.id.sign_day_text_five).text = times.formatDayLabel()
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_five).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_five).visibility = View.INVISIBLE
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(4)
                            findViewById<ImageView>(R.id.sign_day_message_rate_five).visibility = View.GONE
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_five).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_five).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_five).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_five).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_five).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_five).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_five).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_five).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_five).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_five).visibility = View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.d5_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d5_des).text = "+${times.reward?.play_time}分钟"
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d5).isActivated = activated
                        findViewById<DrawableText>(R.id.d5_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d5_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d5_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    5 -> {
                        findViewById<TextView>(R.id.sign_day_text_six).text = times.formatDayLabel()
                        if (times.sign == true) {
                            findViewById<TextView>(R.id.sign_day_message_six).text = "+${times.reward?.play_time}"
                            findViewById<ImageView>(R.id.sign_day_gift_six).visibility = View.INVISIBLE
                            // calcProgress(5) returns 100, so signing the sixth slot fills the bar
                            // completely.
                            findViewById<ProgressBar>(R.id.sign_progress_bar).progress = calcProgress(5)
                            findViewById<ImageView>(R.id.sign_day_message_rate_six).visibility = View.GONE
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<ImageView>(R.id.sign_point_six).setImageResource(R.mipmap.sign_point_selected_new)
                            } else {
                                findViewById<ImageView>(R.id.sign_point_six).setImageResource(R.mipmap.sign_point_selected_gift)
                            }
                        } else {
                            if (times.reward?.play_time == times.reward?.origin_play_time) {
                                findViewById<TextView>(R.id.sign_day_message_six).text = "+${times.reward?.play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_six).visibility = View.INVISIBLE
                                findViewById<ImageView>(R.id.sign_point_six).setImageResource(R.mipmap.sign_point_unselected_new)
                                findViewById<ImageView>(R.id.sign_day_message_rate_six).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.sign_day_message_six).text = "+${times.reward?.origin_play_time}"
                                findViewById<ImageView>(R.id.sign_day_gift_six).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.sign_point_six).setImageResource(R.mipmap.sign_point_unselected_gift)
                                findViewById<ImageView>(R.id.sign_day_message_rate_six).visibility = View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.d6_time).text = times.formatDayLabel()
                        findViewById<DrawableText>(R.id.d6_des).text = "+${times.reward?.play_time}分钟"
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d6).isActivated = activated
                        findViewById<DrawableText>(R.id.d6_des).setLeftDrawable(AppCompatResources.getDrawable(applicationContext, if (activated) R.mipmap.sign_day_activated else R.mipmap.sign_point_selected_new))
                        findViewById<DrawableText>(R.id.d6_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.color_333333))
                        findViewById<TextView>(R.id.d6_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                    // The seventh day has no progress-row slot and no progress update; its card
                    // swaps the gift box image and uses the accent color while not yet signed.
                    6 -> {
                        findViewById<DrawableText>(R.id.d7_des).text = "+${times.reward?.play_time}分钟"
                        findViewById<TextView>(R.id.d7_time).text = times.formatDayLabel()
                        val activated = times.sign == true
                        findViewById<LinearLayout>(R.id.d7).isActivated = activated
                        findViewById<ImageView>(R.id.d7_sign_gift_box).setImageResource(if (activated) R.mipmap.ic_sign_gift_box_activated else R.mipmap.ic_sign_gift_box)
                        findViewById<DrawableText>(R.id.d7_des).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.colorAccent))
                        findViewById<TextView>(R.id.d7_time).setTextColor(if (activated) Color.WHITE else resources.getColor(R.color.sign_gray_color))
                    }
                }
            }
        }
    }

    /** 计算进度条 进度 */
    private fun calcProgress(pos: Int): Int {
        // Maps a slot index to a bar value on a 0 to 100 scale. It takes the bar to span the
        // screen width less 10dp on each side, with six equal slots. A slot's centre sits at pos *
        // itemOneWidth + itemOneWidth / 2, shifted back by one 12dp item width to match the bar's
        // inset.
        val itemWidth = XPopupUtils.dp2px(this, 12f)
        val padding = XPopupUtils.dp2px(this, 10f)
        val totalWidth = XPopupUtils.getAppWidth(this) - (2 * padding)
        val itemOneWidth = totalWidth / 6
        val progressWidth = totalWidth - (2 * itemWidth)

        var currentProgress = 100
        // Index 5 is pinned to 100 so the last slot fills the bar. Worked example, 1080px wide at
        // density 3: itemWidth 36, padding 30, totalWidth 1020, itemOneWidth 170, progressWidth
        // 948. pos 0 gives (0 + 85 - 36) * 100 / 948 = 5 and pos 2 gives (340 + 85 - 36) * 100 /
        // 948 = 41, with integer division truncating.
        if (pos != 5) {
            currentProgress = ((pos * itemOneWidth + itemOneWidth / 2 - itemWidth) * 100) / progressWidth
        }
        LogUtils.i("currentProgress == $currentProgress")
        return currentProgress
    }

    /**
     * Sends the sign-in request with request id 2 only when a token is stored and signedToday is
     * exactly false; null or true sends nothing. Request id 2 is the one isLoadingEnable shows a
     * loading view for and the one error checks for the already-signed reply.
     */
    private fun requestSignIn() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            if (signedToday == false) {
                ApiRequests.loadLatestSignin(this, 2)
            }
        }
    }

    /**
     * Asks for the sign info when a token is stored. The type defaults to 1, the value for which
     * updateSignInfo redraws the view; without a token nothing is requested and the screen keeps
     * its layout defaults.
     */
    private fun requestSignInfo(type: Int = 1) {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            ApiRequests.getLatestSignInfo(this, type)
        }
    }

    /**
     * Loads the sign-plan task list with request id 0, so no loading view is shown; unlike the
     * sign calls, it runs without a token check.
     */
    private fun loadSignPlan() {
        ApiRequests.requestTaskList(this, 0)
    }

    /**
     * Starts both loads, then handles the auto-sign flag.
     */
    override fun initData() {
        requestSignInfo()
        loadSignPlan()
        val bundle = intent?.extras
        // extras must be non-null here; start always adds the isAutoSign extra.
        if (bundle!!.getBoolean("isAutoSign", false)) {
            // Forces signedToday to false so the sign-in goes out at once without waiting for the
            // sign info. If today is already signed, the server's reply reaches error, which
            // re-requests the info.
            signedToday = false
            requestSignIn()
        }
    }

    override fun getLayoutId() = R.layout.activity_sign_view

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults()
    }

    override fun initStatusBar() {
        setStatusBar(R.color.transparent, 0, false, false)
    }

    /**
     * Only request id 2, used for sign-in and reward claims, shows a loading view; the info and
     * list loads run silently.
     */
    override fun isLoadingEnable(requestId: Int) = requestId == 2

    /**
     * Keeps the base handling. On the already-signed reply to request 2, it then reloads the sign
     * info with type 1 so the view and signedToday catch up with the server.
     */
    override fun error(e: Throwable?, code: Int) {
        super.error(e, code)
        if (code == 2 && e?.message == "今日已签") {
            requestSignInfo()
        }
    }

    /**
     * Stores the data for every type but redraws only for type 1. After a successful sign-in,
     * requestSignInfo(3) refreshes signInfo without redrawing, and the redraw waits for the
     * success popup's OK button. A null item or data clears signInfo, and refreshSignView then
     * draws nothing.
     */
    fun updateSignInfo(item: ResponseItem<SignInfoBean>?, type: Int) {
        signInfo = item?.data
        if (type == 1) {
            refreshSignView()
        }
    }

    /**
     * Marks today signed at once so further taps send nothing, refreshes the stored sign info in
     * the background and shows the reward popup.
     */
    fun updateSignSuccess(item: ResponseItem<SignSuccessBean>?) {
        signedToday = true
        //签到一次，刷新下 签到信息
        requestSignInfo(3)

        SignInSuccessPopup(this@SignActivity, item?.data).run {
            setOnMyClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    // Only the OK button redraws, using whatever signInfo holds at that moment; if
                    // the type-3 reply has not arrived yet, the earlier data is drawn.
                    if (view?.id == com.synenix.cloudgame.R.id.sign_item_ok) {
                        refreshSignView()
                    }
                }
            })
            // Back presses and outside taps do not dismiss this popup.
            XPopup.Builder(this@SignActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(this)
                    .show()
        }
    }

    /**
     * Rebuilds the task groups from scratch. All existing views are removed first so repeated
     * loads do not stack, then one group view is added per entry; a null item or data leaves the
     * area empty.
     */
    fun updateSignPlanList(item: ResponseItem<List<SignPlanListBean>>?) {
        findViewById<LinearLayout>(R.id.content_plan).removeAllViews()

        item?.data?.run {
            for (x in this) {
                addPlanView(x)
            }
        }
        // Set after the first build so later rebuilds keep each group's expanded state.
        firstLoad = false
    }

    /**
     * Handles a claim reply: any non-null data schedules a list reload, and a non-empty notice is
     * shown as a toast.
     */
    fun updateSignPlanReceiveSuccess(item: ResponseItem<SignPlanListBean.Tasks>?) {
        if (item?.data != null) {
            LogUtils.i("SignActivity -> updateSignPlanReceiveSuccess")
            scheduleRefresh()
        }
        if (!TextUtils.isEmpty(item?.data?.notice)) {
            showToast(item?.data?.notice, 0)
        }
    }

    //签到计划

    @Suppress("INVISIBLE_SETTER")
    fun addPlanView(bean: SignPlanListBean?) {
        // Inflates one group view, fills its header and task list, and appends it to content_plan.
        // On the first build every group starts collapsed; later builds read the stored state.
        if (firstLoad) taskExpanded[bean?.taskClass ?: ""] = false// 设置默认第一次显示是否展开

        val view = LayoutInflater.from(this).inflate(R.layout.item_sign_plan_list, null)
        view.findViewById<TextView>(R.id.item_name).text = bean?.name
        view.findViewById<TextView>(R.id.item_finish_count).text = "${bean?.finish}"
        view.findViewById<TextView>(R.id.item_total).text = "/${bean?.total}"

        val listVew = view.findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        val moreView = view.findViewById<LinearLayout>(R.id.item_more_view)
        val moreText = view.findViewById<TextView>(R.id.item_more_text)
        val moreIcon = view.findViewById<ImageView>(R.id.item_more_icon)
        // Collapsed groups show max(3, total - finish) tasks. For example, total 10 and finish 4
        // gives 6, so a group with 8 tasks is cut to its first 6; total 5 and finish 4 gives 3.
        val maxCount = Math.max(maxVisibleTasks, ((bean?.total ?: 0)-(bean?.finish ?: 0)))//根据未完成任务个数，动态计算最长的

        listVew.setHasFixedSize(true)
        // Lets the pool keep as many view-type-0 holders as the group has tasks, or 10 when total
        // is null.
        listVew.recycledViewPool.setMaxRecycledViews(0, (bean?.total ?: 10))
        listVew.isNestedScrollingEnabled = false
        listVew.layoutManager = LinearLayoutManager(listVew.context)// 构建recyclerview的布局管理器
        // True here means expanded, despite the name.
        val showLess = taskExpanded[bean?.taskClass ?: ""] ?: false
        // The toggle appears only when the group has more tasks than maxCount, so every subList(0,
        // maxCount) taken here and in the click handler stays within the list's range.
        val list = if ((bean?.tasks?.size ?: 0) > maxCount) {// 实际数量比显示数量大的时候
            moreView.visibility = View.VISIBLE
            if (showLess) {// 展开
                moreText.text = listVew.resources.getString(R.string.plan_bottom_less)
                moreIcon.setImageResource(R.mipmap.sign_plan_list_less)
                (bean?.tasks)
            } else {// 缩起来
                moreText.text = listVew.resources.getString(R.string.plan_bottom_more)
                moreIcon.setImageResource(R.mipmap.sign_plan_list_more)
                (bean?.tasks?.subList(0, maxCount))
            }
        } else {
            moreView.visibility = View.GONE
            (bean?.tasks)
        }
        // The adapter gets taskClass and name along with the list. A task click goes to
        // handleTaskClick and, when the adapter supplies a module name, is also logged as an
        // analytics event.
        listVew.adapter = SignPlanListAdapter(R.layout.item_view_plan_list, list, bean?.taskClass, bean?.name)// 绑定适配器
        (listVew.adapter as SignPlanListAdapter).run {// 重写接口方法
            setOnMyClickListener(object : TaskClickListener {
                override fun onTaskClick(dataBean: SignPlanListBean.Tasks, moduleName: String?) {
                    handleTaskClick(dataBean)
                    moduleName?.let {
                        ValvaviaDataHelper.onClickEvent(this@SignActivity, null, "我的", it, "")
                    }
                }
            })
        }
        // 以下是点击展开的时候
        moreView.setOnClickListener {
            // Reads the stored state at click time rather than the value captured at build time,
            // so repeated taps alternate. Expanded switches to the first maxCount tasks with the
            // more label; collapsed switches to the full list with the less label. The flipped
            // state is stored for the next rebuild.
            val isLess = taskExpanded[bean?.taskClass ?: ""] ?: false //展开状态
            val sublist = if (isLess) bean?.tasks?.subList(0, maxCount) else bean?.tasks
            if (isLess) {
                moreText.text = resources.getString(R.string.plan_bottom_more)
                moreIcon.setImageResource(R.mipmap.sign_plan_list_more)
            } else {
                moreText.text = resources.getString(R.string.plan_bottom_less)
                moreIcon.setImageResource(R.mipmap.sign_plan_list_less)
            }
            taskExpanded[bean?.taskClass ?: ""] = !isLess
            // The adapter's data is swapped in place and the whole list redrawn; a null tasks list
            // skips this.
            if (sublist != null) {
                (listVew.adapter as SignPlanListAdapter).data = sublist
                listVew.adapter?.notifyDataSetChanged()
            }
        }

        // The growth block is filled only when a user is present. Its frame is shown only for the
        // growthTask group, though avatar, growth value and nameplate are set on every group's
        // view.
        AppUtil.currentUser?.let {
            view.findViewById<FrameLayout>(R.id.gv_fl).apply {
                visibility = if (bean?.taskClass ?: "" == "growthTask") {
                    View.VISIBLE
                } else View.GONE
                //我的成长等级
                setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(view: View?) {
                        WebViewActivity.startWebView(this@SignActivity, ApiRequests.commonH5Url("/myGrowth"), "我的成长等级")
                    }
                })
            }
            view.findViewById<PersonGrowthLevel>(com.synenix.cloudgame.R.id.user_nameplate)?.apply {
                // The nameplate shows only for a non-negative level with a non-empty nameplate
                // string; otherwise it is hidden.
                it.growth_level.let { level ->
                    if (level >= 0 && !TextUtils.isEmpty(it.nameplate)) {
                        visibility = View.VISIBLE
                        setImageLevel(level)
                    } else {
                        visibility = View.GONE
                    }
                }
            }
            view.findViewById<TextView>(R.id.growth_value_tv).text = "我的成长值 ${it.growth_value}"
            GlideImageLoader.getInstance().loadImage(this, it.avatar, view.findViewById<ImageView>(R.id.head_img))//加载头像
        }
        // Groups are appended in the order the list response gives them.
        findViewById<LinearLayout>(R.id.content_plan).addView(view)
    }

    /**
     * Reloads the task list only for a SignPlanActionSuccessEvent whose target class is this
     * activity; other events go only to the base handler.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        when (messageEvent) {
            is SignPlanActionSuccessEvent -> {
                if (SignActivity::class.java == messageEvent.getActivityClass()) {
                    LogUtils.i("SignActivity -> SignPlanActionSuccessEvent")
                    scheduleRefresh()
                }
            }
        }
    }

    /**
     * Main-looper handler, so the delayed reload runs on the UI thread where the list views are
     * rebuilt.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_REFRESH -> {
                    loadSignPlan()
                }
            }
        }
    }

    /**
     * Debounces reloads: a pending refresh is dropped and a new one posted 150 ms out, so several
     * triggers within that window lead to one loadSignPlan call.
     */
    fun scheduleRefresh() {
        handler.removeMessages(MSG_REFRESH)
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 150)
    }

    /** 处理签到计划点击 */
    fun handleTaskClick(tasks: SignPlanListBean.Tasks) {
        // Status 0 sends the user to where the task can be done, chosen by a case-insensitive
        // match on taskType; a null or unlisted type does nothing. Status 1 claims the reward with
        // request id 2, which shows the loading view, and any other status is ignored.
        if (tasks.status == 0) {
            when {
                (tasks.taskType ?: "").equals("bindWx", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("bindQq", ignoreCase = true) -> {
                    MineAccountSettingActivity.start(this@SignActivity)
                }
                (tasks.taskType ?: "").equals("upAvatar", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("upNickname", ignoreCase = true) -> {
                    MinePersonSettingActivity.launch(this@SignActivity)
                }
                (tasks.taskType ?: "").equals("collectGame", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("share", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("userStars", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("comment", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("discuss", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("gamePlay", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("gameStart", ignoreCase = true) -> {
                    MainActivity.start(this@SignActivity, false, true)
                }
                (tasks.taskType ?: "").equals("order", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("orderSuccess", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("pay", ignoreCase = true) -> {
                    WebViewActivity.startWebView(this@SignActivity, ApiRequests.commonH5Url("/vipCenter"))
                }
                (tasks.taskType ?: "").equals("signIn", ignoreCase = true) -> {
                    // The signIn task goes through the same check as the button, so it sends
                    // nothing unless signedToday is false.
                    requestSignIn()
                }
                (tasks.taskType ?: "").equals("userIdAuthed", ignoreCase = true) -> {
                    // The popup is shown on the top activity, which need not be this one.
                    RealNameAuthPopup(ActivityUtils.getTopActivity()).showPopup()
                }
                (tasks.taskType ?: "").equals("gameRelay", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("gameLive", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("barrageInteractive", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("relayInteractive", ignoreCase = true)
                        || (tasks.taskType ?: "").equals("giveGift", ignoreCase = true) -> {
                    // All five live types first return to an open room. Only when none is open do
                    // they differ: gameRelay opens a relay, while the others open the main screen.
                    if ((tasks.taskType ?: "").equals("gameRelay", ignoreCase = true)) {
                        if (GameFloatBallManager.getInstance().isRoomOnAndroid()) {
                            GameFloatBallManager.getInstance().returnToRoom()
                        } else {
                            GameManager.getInstance().openRelay(0L, 262)
                        }
                    } else {
                        if (GameFloatBallManager.getInstance().isRoomOnAndroid()) {
                            GameFloatBallManager.getInstance().returnToRoom()
                        } else MainActivity.start(this, false, false, true)
                    }
                }
            }
        } else if (tasks.status == 1) {
            // Claims the finished task's reward, identified by its taskClass and taskCode.
            ApiRequests.receiveTask(this@SignActivity, tasks.taskClass, tasks.taskCode, 2)
        }
    }

    /**
     * 将天数格式化
     *
     */
    private fun SignInfoBean.SignTimes.formatDayLabel(): String {
        // Today's slot gets the today label; every other slot shows its day count from the server,
        // not its list position.
        return if (is_today() == true) {
            "今日"
        } else {
            "第${count}天"
        }
    }

    companion object {
        /**
         * The Handler message code that triggers loadSignPlan; scheduleRefresh both removes and
         * posts it.
         */
        private val MSG_REFRESH = 1

        /**
         * Launches the screen; isAutoSign true makes initData sign in at once without waiting for
         * the sign info.
         */
        fun start(activity: Activity, isAutoSign: Boolean = false) {
            activity.startActivity(Intent(activity, SignActivity::class.java).apply {
                putExtra("isAutoSign", isAutoSign)
            })
        }
    }
}

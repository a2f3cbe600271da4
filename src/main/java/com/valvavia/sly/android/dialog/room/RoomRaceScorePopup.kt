/*
 * Lets the user set a red score and a blue score in a centered popup, then confirm or cancel. The
 * starting scores come from args and default to 0. setMRedScore and setMBlueScore are the only
 * writers of the scores: they store the value, show it, and enable the minus and plus buttons
 * according to the limits. The step buttons call them with plus or minus one. While the popup is
 * attached to a window, race status events also call them to overwrite the scores, or close the
 * popup. After the user confirms, the caller reads the chosen values through score.
 */
package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.dialog.BaseCenterPopupView
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.room.RaceRoomStatusChangedEvent
import com.valvavia.sly.android.util.RequestListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * 房间比分获取框
 *
 * @property hostActivity SlyActivity
 * @property args Bundle?
 */
class RoomRaceScorePopup(
    val hostActivity: SlyActivity,
    val args: Bundle? = null
) : BaseCenterPopupView(hostActivity, true), RequestListener {
    private var redScore = 0
    private var blueScore = 0
    fun showWithCallback(popupCallback: XPopupCallback? = null): RoomRaceScorePopup {
        XPopup.Builder(hostActivity)
            .setPopupCallback(popupCallback)
            .enableDrag(false)
            .shadowBgColor(resources.getColor(R.color.black_60))
            .isLightStatusBar( false)
            .asCustom(this)
            .show()
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // The view fields are still null at this point, so the setters only store the numbers. The
        // apply blocks below then show the text and set the button states themselves.
        setMRedScore(args?.getInt("redScore") ?: 0)
        setMBlueScore(args?.getInt("blueScore") ?: 0)
        redMinusButton = findViewById<View>(R.id.room_race_red_score_minus)?.apply {
            // Minus is disabled at 0, so clicks cannot make a score negative. For example, at 1
            // one click gives 0, and the setter then disables minus.
            isEnabled = redScore > 0
            setOnClickListener(::onRedMinusClick)
        }
        redPlusButton = findViewById<View>(R.id.room_race_red_score_plus)?.apply {
            // Plus is disabled at Int.MAX_VALUE, so adding 1 can never wrap around to
            // Int.MIN_VALUE.
            isEnabled = redScore < Int.MAX_VALUE
            setOnClickListener(::onRedPlusClick)
        }
        // text1 shows the red score and text3 shows the blue score.
        redScoreView = findViewById<TextView>(R.id.text1)?.apply { text = redScore.toString() }
        blueMinusButton = findViewById<View>(R.id.room_race_blue_score_minus)?.apply {
            isEnabled = blueScore > 0
            setOnClickListener(::onBlueMinusClick)
        }
        bluePlusButton = findViewById<View>(R.id.room_race_blue_score_plus)?.apply {
            isEnabled = blueScore < Int.MAX_VALUE
            setOnClickListener(::onBluePlusClick)
        }
        blueScoreView = findViewById<TextView>(R.id.text3)?.apply { text = blueScore.toString() }
        findViewById<View>(R.id.room_race_no)?.setOnClickListener(this)
        findViewById<View>(R.id.room_race_yes)?.setOnClickListener(this)
    }

    /**
     * Every change to the red score goes through this method. That keeps the shown text and both
     * button states in step with redScore.
     */
    private fun setMRedScore(score: Int) {
        redScore = score
        redScoreView?.text = score.toString()
        redMinusButton?.isEnabled = score > 0
        redPlusButton?.isEnabled = score < Int.MAX_VALUE
    }

    private fun setMBlueScore(score: Int) {
        blueScore = score
        blueScoreView?.text = score.toString()
        blueMinusButton?.isEnabled = score > 0
        bluePlusButton?.isEnabled = score < Int.MAX_VALUE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment and removed again on detach, so events reach the
        // popup only while it is on screen. The register and unregister calls must stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because the handler updates views and may dismiss the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RaceRoomStatusChangedEvent) {
            val detailBean = messageEvent.raceDetailBean
            if (detailBean != null) {
                // 状态为 0 或 1 时同步比分，其余状态关闭弹窗
                if (detailBean.status == 0 || detailBean.status == 1) {
                    // A server update replaces any scores the user has edited locally, and a null
                    // score counts as 0.
                    setMRedScore(detailBean.redScore ?: 0)
                    setMBlueScore(detailBean.blueScore ?: 0)
                } else {
                    dismiss()
                }
            }
        }
    }

    private fun onRedMinusClick(@Suppress("UNUSED_PARAMETER") v: View) {
        setMRedScore(redScore - 1)
    }

    private fun onRedPlusClick(@Suppress("UNUSED_PARAMETER") v: View) {
        setMRedScore(redScore + 1)
    }

    private fun onBlueMinusClick(@Suppress("UNUSED_PARAMETER") v: View) {
        setMBlueScore(blueScore - 1)
    }

    private fun onBluePlusClick(@Suppress("UNUSED_PARAMETER") v: View) {
        setMBlueScore(blueScore + 1)
    }

    /**
     * View references are null until onCreate assigns them. The setters use safe calls, so calling
     * them earlier only changes the numbers.
     */
    private var redScoreView: TextView? = null

    private var redMinusButton: View? = null

    private var redPlusButton: View? = null

    private var blueScoreView: TextView? = null

    private var blueMinusButton: View? = null

    private var bluePlusButton: View? = null

    /**
     * Gives the red score first and the blue score second, as they stand at the moment it is read.
     */
    val score: Pair<Int, Int>
        get() = redScore to blueScore

    override fun getImplLayoutId(): Int {
        return if (args?.getBoolean("dark") == true) {
            R.layout.popup_room_race_score_dark
        } else {
            R.layout.popup_room_race_score
        }
    }

    /**
     * The size is fixed at 320 by 317 dp, converted to pixels.
     */
    override fun getPopupHeight(): Int {
        return SizeUtils.dp2px(317f)
    }

    override fun getPopupWidth(): Int {
        return SizeUtils.dp2px(320f)
    }
}

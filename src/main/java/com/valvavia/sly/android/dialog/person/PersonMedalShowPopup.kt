/*
 * Shows a full-screen popup centred on one medal: a lit logo with a Lottie glow when earned, or a
 * grey logo with a progress bar when not. An action button either opens a share popup or navigates
 * to where the medal can be earned. The integer type decides which parts are visible, and only
 * types 3 and 4 show a horizontal strip of all medals. Tapping a strip item re-runs
 * updateMedalInfo for that medal and then updateMedalLogos. updateMedalLogos compares the new id
 * with the id stored on the centre logo under tag key Int.MAX_VALUE to pick a slide direction.
 * Each logo's running AnimatorSet is kept in its plain tag, so resetLogoView can cancel it before
 * a new one starts.
 */
package com.valvavia.sly.android.dialog.person

import com.lxj.xpopup.XPopup
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.angcyo.behavior.setHeight
import com.angcyo.behavior.setWidth
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietySquareActivity
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseFullScreenPopupView
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AnimUtil
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ViewUtils

import app.http.callback.ApiRequests

class PersonMedalShowPopup(
    val hostActivity: SlyActivity,
    val type: Int,
    val targetUserId: Long?,
    val currentMedal: MedalBean?,
    var medals: List<MedalBean>?
) : BaseFullScreenPopupView(hostActivity), RequestListener {

    private val logTag = "PersonMedalShow"

    override fun getImplLayoutId(): Int = R.layout.popup_person_medal_show

    override fun onCreate() {
        super.onCreate()

        Log.i(logTag, "type=$type, targetUserId=$targetUserId, currentMedal=${currentMedal?.id}, medals=${medals?.size}")

        findViewById<TextView>(R.id.medal_title)?.apply {
            // The title shows for every type except 0, which shows medal_got here and the medal
            // name inside updateMedalInfo instead.
            visibility = if (type != 0) View.VISIBLE else View.GONE
            text = currentMedal?.name
        }

        findViewById<ImageView>(R.id.medal_got)?.apply {
            visibility = if (type == 0) View.VISIBLE else View.GONE
        }

        findViewById<ImageView>(R.id.ic_close)?.apply {
            setOnClickListener(this@PersonMedalShowPopup)
        }

        findViewById<RecyclerView>(R.id.medal_list)?.run {
            // The strip and its adapter are set up for every type but are only visible for types 3
            // and 4.
            visibility = if (type == 3 || type == 4) View.VISIBLE else View.GONE
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
            val medalAdapter = MedalAdapter(this@PersonMedalShowPopup, medals)
            // getOrNull makes an out-of-range tap yield a null medal, and makes the first and last
            // positions yield null neighbours, e.g. position 0 asks for index -1 and gets null.
            medalAdapter.setOnItemClickListener { _, _, position ->
                val medalBean = medalAdapter.data.getOrNull(position)
                // 重置
                medalAdapter.logoView?.let {
                    // 60dp is the normal icon size, matching MedalLogoPreDrawAction, while 84dp
                    // marks the selected icon.
                    val size = SizeUtils.dp2px(60f)
                    it.setWidth(size)
                    it.setHeight(size)
                }

                // 放大选中项
                findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.medal_icon)
                    ?.apply {
                        val size = SizeUtils.dp2px(84f)
                        setWidth(size)
                        setHeight(size)
                        // Recorded so the next tap can shrink this view. If the tapped holder is
                        // not laid out, logoView keeps pointing at the old, now shrunk icon.
                        medalAdapter.logoView = this
                    }

                // 更新中间选中状态
                updateMedalInfo(medalBean, !TextUtils.isEmpty(medalBean?.done_at))
                // 更新左右
                this@PersonMedalShowPopup.updateMedalLogos(
                    medalAdapter.data.getOrNull(position - 1),
                    medalBean,
                    medalAdapter.data.getOrNull(position + 1)
                )
            }
            adapter = medalAdapter
        }

        findViewById<Button>(R.id.action_medal_wall)?.apply {
            visibility = if (type == 0) View.VISIBLE else View.GONE
            setOnClickListener(this@PersonMedalShowPopup)
        }

        // Draws the initial state for currentMedal, where earned means done_at is non-empty.
        updateMedalInfo(currentMedal, !TextUtils.isEmpty(currentMedal?.done_at))
        // Seeds the id that updateMedalLogos subtracts from to pick a slide direction. Key
        // Int.MAX_VALUE keeps it apart from the plain tag that holds the AnimatorSet.
        findViewById<ImageFilterView>(R.id.medal_logo)?.setTag(Int.MAX_VALUE, currentMedal?.id)
    }

    override fun onShow() {
        super.onShow()

        // 选中勋章特效
        findViewById<ImageFilterView>(R.id.medal_logo)?.let {
            // onCreate has already set saturation, so only an earned logo gets the entry effect: a
            // scale bounce with zero translation.
            if (it.saturation > 0) {
                // 重置
                resetLogoView(it)
                generateAnim(it, 0f).apply {
                    start()
                    // Stored in the plain tag so resetLogoView can cancel it later.
                    it.tag = this
                }
            }
        }

    }

    /**
     * Presents this same instance as a custom XPopup with no shadow background.
     */
    fun showSharePopup() {
        XPopup.Builder(hostActivity)
            .isLightStatusBar(false)
            .hasShadowBg(false)
            .asCustom(this)
            .show()
    }

    /**
     * For action_container, the tag holds the displayed medal and isActivated marks it earned;
     * updateMedalInfo sets both.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.action_container -> {
                val medalBean = v.tag as? MedalBean
                // When earned, opens a share popup holding just this medal.
                if (v.isActivated) {
                    medalBean?.let {
                        PersonMedalSharePopup(hostActivity, targetUserId, mutableListOf(it), 1).apply {
                            showShareDialog()
                        }
                    }
                } else {
                    // When not earned, kind picks the destination. Kinds 1 to 11 are handled, and
                    // any other kind, or a null medal, does nothing.
                    when (medalBean?.kind) {
                        1, 10 -> hostActivity.jumpTo(
                            5,
                            Bundle().apply {
                                putString("title", "全部游戏")
                            }
                        )
                        2, 11 -> (activity as BaseActivity).showWebViewPopupWithDefaults("/newFastPay?key=shop_card_yoodo")
                        3 -> {
                            MainActivity.start(hostActivity, clearTop = true)
                        }
                        4 -> hostActivity.jumpTo(10002)
                        5 -> hostActivity.jumpTo(10002)
                        6 -> WebViewActivity.startWebView(activity, ApiRequests.commonH5Url("/welfareCenter"))
                        7 -> WebViewActivity.startWebView(activity as BaseActivity, ApiRequests.commonH5Url("/point/task"))
                        8 -> WebViewActivity.startWebView(hostActivity, ApiRequests.commonH5Url("/vipCenter"))
                        9 -> hostActivity.jumpTo(6, Bundle().apply {
                            // isSelf decides both the title prefix and the userSelf flag. If
                            // targetUserId is null, the userId extra becomes the string "null".
                            val isSelf: Boolean = targetUserId == AppUtil.getCurrentUser()?.uid
                            putString("title", (if (isSelf) "我" else "Ta") + "的亲密好友")
                            putString("userId", targetUserId.toString())
                            putBoolean("userSelf", isSelf)
                        })
                    }
                }
            }
            // A null targetUserId is sent as -1.
            R.id.action_medal_wall -> hostActivity.jumpTo(4, Bundle().apply {
                putLong("targetUserId", targetUserId ?: -1L)
            })
        }
    }

    /**
     * Redraws the centre area for bean. b means earned and switches between the lit look (full
     * colour, Lottie glow, date, share action) and the locked look (grey logo, static glow image,
     * progress bar, unlock action). A null bean leaves the texts empty.
     */
    private fun updateMedalInfo(bean: MedalBean?, b: Boolean) {
        Log.i(logTag, "updateMedalInfo $b, ${bean?.id}")
        // 勋章logo
        findViewById<ImageFilterView>(R.id.medal_logo)?.let {
            it.saturation = if (b) 1f else 0f
            GlideImageLoader.getInstance().displayWithRes(hostActivity, bean?.image, it)
        }
        // 背景特效
        findViewById<LottieAnimationView>(R.id.medal_share_bg2)?.let {
            // Stops the running glow and clears its drawable before choosing the new one, so the
            // previous medal's glow does not carry over.
            it.cancelAnimation()
            it.setImageDrawable(null)
            if (b) {
                AnimUtil.playLottie(it, R.raw.lottie_person_medal_light)
            } else {
                it.setImageResource(R.drawable.bg_person_medal_light)
            }
        }
        // 勋章名称
        findViewById<TextView>(R.id.medal_name)?.let {
            it.visibility = if (type == 0) View.VISIBLE else View.GONE
            it.text = bean?.name
        }
        // 勋章描述
        findViewById<TextView>(R.id.medal_intro)?.let {
            it.text = bean?.condition
        }
        // 勋章获得
        findViewById<TextView>(R.id.medal_des)?.let {
            // The date line is visible when earned and type is not 0, and gone for type 0. For
            // unearned non-zero types it stays invisible but keeps its space.
            it.visibility = if (b && type != 0) View.VISIBLE else if (type == 0) View.GONE else View.INVISIBLE
            it.text = "${AppUtil.formatUpdateDate(bean?.done_at)} 获得"
        }

        // 勋章进度
        findViewById<View>(R.id.progress_container)?.let {
            it.visibility = if (!b) View.VISIBLE else View.GONE
            it.findViewById<AppCompatSeekBar>(R.id.personal_level_progress)?.let { sb ->
                sb.max = (bean?.quota?.toInt() ?: 1) * 100
                sb.progress = (bean?.progress?.toInt() ?: 0) * 100
            }

            it.findViewById<TextView>(R.id.medal_type_tip)?.let { tv ->
                SpanUtils.with(tv)
                    .append("已完成")
                    .append((if (bean?.kind == 1 || bean?.kind == 3) ((bean?.progress ?: 0f) / 60).toInt() else bean?.progress?.toInt()).toString())
                    .setForegroundColor(Color.WHITE)
                    .append("/${if (bean?.kind == 1 || bean?.kind == 3) ((bean?.quota ?: 0f) / 60).toInt() else bean?.quota?.toInt()}")
                    .create()
            }
        }

        findViewById<View>(R.id.none1)?.let {
            it.visibility = if (b) View.VISIBLE else View.GONE
        }

        // 操作
        findViewById<View>(R.id.action_container)?.let {
            // onClick reads this tag and activation state to choose between sharing and
            // navigating. The button shows only for types 0, 1 and 3.
            it.tag = bean
            it.isActivated = b
            it.visibility = if (type == 0 || type == 1 || type == 3) View.VISIBLE else View.GONE
            it.setOnClickListener(this@PersonMedalShowPopup)
        }
        findViewById<ImageView>(R.id.action_icon)?.let {
            it.visibility = if (b) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.action_des)?.let {
            it.text = if (b) "炫耀一下" else "去解锁"
        }

    }

    /**
     * Animates the three-logo carousel after a strip tap. The sign of diff, not the strip
     * position, decides which way the logos slide and which images they get.
     */
    private fun updateMedalLogos(leftBean: MedalBean?, centerBean: MedalBean?, rightBean: MedalBean?) {
        // 左侧
        val left = findViewById<ImageFilterView>(R.id.medal_logo_left)
        left?.apply {
            resetLogoView(this)
        }
        // 中间
        val center = findViewById<ImageFilterView>(R.id.medal_logo)
        center?.apply {
            resetLogoView(this)
        }
        // 与上次选中勋章的 id 差值，决定移动方向
        val diff = if (center == null) 0L else (centerBean?.id ?: 0L) - ((center.getTag(Int.MAX_VALUE) as? Long) ?: 0L)
        center?.setTag(Int.MAX_VALUE, centerBean?.id)
        // 右侧
        val right = findViewById<ImageFilterView>(R.id.medal_logo_right)
        right?.apply {
            resetLogoView(this)
        }

        // When diff is positive, the right logo shows the new medal and the centre shows the left
        // neighbour. When negative, this is mirrored. When zero, only the centre is redrawn.
        if (diff > 0) {
            GlideImageLoader.getInstance().displayWithRes(context, centerBean?.image, right)
            right?.saturation = if (TextUtils.isEmpty(centerBean?.done_at)) 0f else 1f
            GlideImageLoader.getInstance().displayWithRes(context, leftBean?.image, center)
            center?.saturation = if (TextUtils.isEmpty(leftBean?.done_at)) 0f else 1f
        } else if (diff < 0) {
            GlideImageLoader.getInstance().displayWithRes(context, centerBean?.image, left)
            left?.saturation = if (TextUtils.isEmpty(centerBean?.done_at)) 0f else 1f
            GlideImageLoader.getInstance().displayWithRes(context, rightBean?.image, center)
            center?.saturation = if (TextUtils.isEmpty(rightBean?.done_at)) 0f else 1f
        } else {
            center?.saturation = if (TextUtils.isEmpty(centerBean?.done_at)) 0f else 1f
            GlideImageLoader.getInstance().displayWithRes(context, centerBean?.image, center)
        }

        // 视觉位移
        var toTranslationX = 0f
        val centerLeft = IntArray(2)
        center?.getLocationOnScreen(centerLeft)
        if (diff > 0) {
            // Slides left by getMinScreenSide() minus the centre's screen x, plus 4dp. For
            // example, 1080px, 400px and 12px give -692px.
            toTranslationX = (ViewUtils.getMinScreenSide() - centerLeft[0] + SizeUtils.dp2px(4f)) * -1f
        } else if (diff < 0) {
            // Slides right by the centre's screen x plus 184dp in pixels.
            toTranslationX = centerLeft[0] * 1f + SizeUtils.dp2px(184f)
        }
        // The side logos move only when diff is non-zero. The centre always bounces, with zero
        // translation when diff is 0.
        if (diff != 0L) {
            left?.apply {
                generateAnim(this, toTranslationX).apply {
                    start()
                    tag = this
                }
            }
        }

        center?.apply {
            generateAnim(this, toTranslationX).apply {
                start()
                tag = this
            }
        }

        if (diff != 0L) {
            right?.apply {
                generateAnim(this, toTranslationX).apply {
                    start()
                    tag = this
                }
            }
        }

    }

    /**
     * Cancelling an AnimatorSet leaves the values where they stopped. So scale and translation are
     * restored explicitly, and each new animation starts from rest. A null view is ignored.
     */
    private fun resetLogoView(view: View?) {
        if (view == null) return
        (view.tag as? AnimatorSet)?.apply {
            cancel()
        }
        view.animate()?.cancel()
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
    }

    /**
     * Builds a 280ms effect. Scale drops from 1.1 to 0.9 while translationX runs from 0 to the
     * given offset over 200ms, then scale returns to 1.0 over 80ms. Callers start the set and keep
     * it in the view's tag.
     */
    private fun generateAnim(view: View, translationX: Float): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                // 0-200, 1.1-0.9
                ValueAnimator.ofFloat(1.1f, 0.9f).apply {
                    duration = 200
                    addUpdateListener {
                        view.scaleX = it.animatedValue as Float
                        view.scaleY = it.animatedValue as Float
                    }
                },
                // 0～200, 移动
                ValueAnimator.ofFloat(0f, translationX).apply {
                    duration = 200
                    addUpdateListener {
                        view.translationX = it.animatedValue as Float
                    }
                },
                // 200～280 0.9, 1.0
                ValueAnimator.ofFloat(0.9f, 1.0f).apply {
                    // playTogether starts all three at once, so this delay makes the final scale
                    // step begin as the first two end.
                    startDelay = 200
                    duration = 80
                    addUpdateListener {
                        view.scaleX = it.animatedValue as Float
                        view.scaleY = it.animatedValue as Float
                    }
                },
            )
        }
    }

    /**
     * Only request number 1 is handled. An existing society opens its main page by society number.
     * Otherwise, or when the payload is null or not a MySocietyBean, the society square opens.
     */
    override fun <T> handleResponse(item: ResponseItem<T>?, requestNo: Int) {
        super.handleResponse(item, requestNo)
        if (requestNo == 1) {
            // 跳转进入家族首页，或进入家族广场
            val mySocietyBean = item?.data as? MySocietyBean
            if (mySocietyBean?.existSociety == true) {
                SocietyMainActivity.start(hostActivity, mySocietyBean.societyInfoResult?.society?.societyNo)
            } else {
                SocietySquareActivity.start(hostActivity)
            }
        }
    }

}

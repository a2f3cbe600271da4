/*
 * Runs a screen for inviting another user into an intimate-friend relationship by sending a gift.
 * A friend is chosen through a portrait popup or passed in by the caller, and a face-value tier
 * from 1 to 6 is chosen from six tabs. The path runs from the section-goods request to
 * onGoodsLoaded, then a remaining-count query by joined goods codes, then onCardGoodsLoaded, which
 * merges each `remain` into the goods and binds the tier's goods. The fields `goods`, `faceValue`
 * and `userProfile` are shared by all handlers, and `selectedGoods` is recomputed from them on
 * each read. Pressing invite either opens a pay popup or a confirm dialog that ends in sendInvite.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.CardGoodTotalBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.bean.SectionGoodBean.GoodsBean
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityInviteIntimacyBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.dialog.CloseFriendInvitePopup
import com.valvavia.sly.android.event.UserInfoRequestEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.AppUtil
import listeners.ClickListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests as RequestHelper
import java.math.BigDecimal

class InviteIntimacyActivity : VbBaseActivity<ActivityInviteIntimacyBinding>() {

    companion object {
        const val ARGS_KEY = "args"

        // 1-6
        const val FACE_VALUE_KEY = "face_value"

        /**
         * The bundle is attached only when non-null, and the face value only when non-empty. With
         * the default "" no face-value extra is sent, so initData leaves tab 1 as selected by
         * initView.
         */
        fun start(activity: Activity, bundle: Bundle? = null, faceValue: String? = "") {
            val intent = Intent(activity, InviteIntimacyActivity::class.java)
            if (bundle != null) {
                intent.putExtra(ARGS_KEY, bundle)
            }
            if (!TextUtils.isEmpty(faceValue)) {
                intent.putExtra(FACE_VALUE_KEY, faceValue)
            }
            activity.startActivity(intent)
        }
    }

    private var userProfile: UserProfile? = null
    private var goods: List<GoodsBean>? = null
    /**
     * Holds the current tier and is matched against `GoodsBean.faceValue`. It starts at 1 to agree
     * with the tab that initView marks selected.
     */
    private var faceValue = 1


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityInviteIntimacyBinding {
        return ActivityInviteIntimacyBinding.inflate(inflater, container, true)
    }

    override fun initImmersionBar() {
        setImmersionBar(R.color.transparent, statusBarDarkFont = true, fitsSystemWindows = false)
    }

    override fun onPrepared() {
        binding?.apply {
            ivBack.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    onBackPressed()
                    finish()
                }
            })
            ivHelp.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    CommonActivity.launch(this@InviteIntimacyActivity, "IntimateExplan", Bundle().apply {
                        putString("title", "亲密好友说明")
                    })
                }
            })
            llSelectUser.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    showFollowPortraitPopup()
                }
            })
            // This button stays disabled until refreshUserInfo enables it, so a receiver is set
            // before this handler can run.
            btnInvite.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    if (selectedGoods == null) {
                        return
                    }
                    val remain = selectedGoods?.remain!!
                    // The pay popup appears only when no remaining card is left and the balance is
                    // below the retail price. For example, remain 0, balance 80 and price 100
                    // opens the pay popup, while remain 2 goes straight to the dialog whatever the
                    // balance.
                    if (remain <= 0
                        && BigDecimal(AppUtil.getLoginUser()?.balance) < BigDecimal(selectedGoods?.retailPrice)
                    ) {
                        showWebViewPopup("/roomPay?key=room_gift_coin", type = 1)
                        ToastUtils.show("爱游币余额不足")
                    } else {
                        showShipDialog()
                    }
                }
            })

            // Each tab handler follows the same steps: clear all tabs, mark itself, set
            // `faceValue`, then rebind. If goods have not loaded yet, `selectedGoods` is null and
            // the rebind does nothing.
            tvFaceValue1.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue1.isSelected = true
                    faceValue = 1
                    bindSelectedGoods()
                }
            })

            tvFaceValue2.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue2.isSelected = true
                    faceValue = 2
                    bindSelectedGoods()
                }
            })

            tvFaceValue3.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue3.isSelected = true
                    faceValue = 3
                    bindSelectedGoods()
                }
            })

            tvFaceValue4.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue4.isSelected = true
                    faceValue = 4
                    bindSelectedGoods()
                }
            })

            tvFaceValue5.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue5.isSelected = true
                    faceValue = 5
                    bindSelectedGoods()
                }
            })

            tvFaceValue6.setOnClickListener(object : ViewClickListener() {
                override fun onViewClick(view: View?) {
                    clearTabSelection()
                    tvFaceValue6.isSelected = true
                    faceValue = 6
                    bindSelectedGoods()
                }
            })
        }
    }

    /**
     * The goods request is sent first, and the passed-in user is read after it. A user is built
     * only when "user_id" is non-empty, so without it the invite button stays disabled.
     */
    override fun initData() {
        openFriendshipGoods()
        intent?.getBundleExtra(ARGS_KEY)?.let { bundle ->
            if (!TextUtils.isEmpty(bundle.getString("user_id"))) {
                userProfile = UserProfile().apply {
                    id = bundle.getString("user_id")?.toLong() ?: 0L
                    avatar = bundle.getString("user_avatar")
                    displayName = bundle.getString("user_name") ?: ""
                }
                refreshUserInfo()
            }
        }

        // Instead of setting state directly, a click on the tab is posted 200 ms later so the tab
        // listener's clear, select and rebind steps run. For a value outside 1-6, `faceValue`
        // briefly holds the parsed number until the posted click on tab 1 resets it to 1.
        intent.getStringExtra(FACE_VALUE_KEY)?.let {
            faceValue = it.toInt()
            when (faceValue) {
                1 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue1?.callOnClick()
                    }, 200)
                }

                2 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue2?.callOnClick()
                    }, 200)
                }

                3 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue3?.callOnClick()
                    }, 200)
                }

                4 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue4?.callOnClick()
                    }, 200)
                }

                5 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue5?.callOnClick()
                    }, 200)
                }

                6 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue6?.callOnClick()
                    }, 200)
                }

                else -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.tvFaceValue1?.callOnClick()
                    }, 200)
                }
            }
        }

    }

    /**
     * Sets the visual defaults: tab 1 selected and invite disabled.
     */
    override fun initView() {
        super.initView()
        clearTabSelection()
        binding?.tvFaceValue1?.isSelected = true
        binding?.btnInvite?.isEnabled = false
    }

    private fun clearTabSelection() {
        binding?.tvFaceValue1?.isSelected = false
        binding?.tvFaceValue2?.isSelected = false
        binding?.tvFaceValue3?.isSelected = false
        binding?.tvFaceValue4?.isSelected = false
        binding?.tvFaceValue5?.isSelected = false
        binding?.tvFaceValue6?.isSelected = false
    }

    /**
     * Joins the goods codes with commas and no trailing separator. For example, codes A, B and C
     * give "A,B,C", and an empty list gives "".
     */
    private fun joinGoodsCodes(
        goods: List<GoodsBean>,
    ): String {
        val stringBuilder = StringBuilder()
        goods.forEachIndexed { index, goodsBean ->
            if (index == 0) {
                stringBuilder.append(goodsBean.code)
            } else {
                stringBuilder.append(",${goodsBean.code}")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * For tiers up to 4 the invite is sent with -1. Above tier 4 the popup's `mShipReverse` must
     * be something other than -2. While it is -2, a toast is shown and the early return skips
     * dismiss, so the popup stays open. Any other click, including confirm, dismisses it.
     */
    private fun  showShipDialog() {
        val popup = CloseFriendInvitePopup(this, faceValue, userProfile)
        popup.setOnMyClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (view?.id == R.id.ok_tv) {
                    if (faceValue <= 4) {
                        sendInvite(selectedGoods, -1)
                    } else {
                        if (popup.mShipReverse == -2) {
                            ToastUtils.show("请选择亲密关系类型")
                            return
                        }
                        sendInvite(selectedGoods, popup.mShipReverse)
                    }
                    // The click event is recorded only after a confirm that actually calls
                    // sendInvite.
                    ValvaviaDataHelper.onClickEvent(
                        activity = this@InviteIntimacyActivity,
                        view = view,
                        category = "亲密关系",
                        label = "个人中心-亲密好友",
                        href = "邀请弹窗-确定按钮"
                    )
                }
                popup.dismiss()
            }
        })
        popup.showPopup()

    }

    fun onInviteSuccess() {
        ToastUtils.showSuccess("邀请发送成功，请耐心等待对方回应哦~")
        // Posts an event naming MainActivity so the user info is requested again, then leaves this
        // screen.
        EventBus.getDefault().post(UserInfoRequestEvent(MainActivity::class.java))
        onBackPressed()
    }

    /**
     * Updates only when the response carries a goods list, replacing `goods` and querying
     * remaining counts for all its codes. Binding waits for onCardGoodsLoaded so the `remain`
     * values are filled in first.
     */
    fun onGoodsLoaded(
        item: ResponseItem<SectionGoodBean>?,
    ) {
        if (item?.data?.goods != null) {
            goods = item.data?.goods
            sendTextMessage(joinGoodsCodes(goods!!))
        }
    }

    fun onCardGoodsLoaded(
        item: ResponseItem<List<CardGoodTotalBean>>?,
    ) {
        // Matches by code. A goods item with several matching totals keeps the last one, and one
        // with no match keeps its current `remain`. A null response merges nothing but still
        // rebinds.
        for (goodBean in goods.orEmpty()) {
            for (cardTotalBean in item?.data.orEmpty()) {
                if (TextUtils.equals(goodBean.code, cardTotalBean.goodsCode)) {
                    goodBean.remain = cardTotalBean.remain
                }
            }
        }
        bindSelectedGoods()
    }

    /**
     * Gives the first goods whose tier equals `faceValue`. It is null before goods load or when no
     * goods match the tier, and in that case binding is skipped and the invite click returns.
     */
    private val selectedGoods: GoodsBean?
        get() =
            goods?.firstOrNull { it.faceValue == faceValue }

    private fun bindSelectedGoods() {
        selectedGoods?.let { goods ->
            GlideImageLoader.getInstance().loadImage(
                this,
                goods.image,
                binding?.ivGoods
            )

            binding?.apply {
                // INVISIBLE, not GONE, keeps the label's space in the layout when nothing remains.
                if (goods.remain > 0) {
                    tvRemain.visibility = View.VISIBLE
                    tvRemain.text = "余${goods.remain}"
                } else {
                    tvRemain.visibility = View.INVISIBLE
                }
                tvGoodsTitle.text = goods.title
                tvGoodsPrice.text = "${goods.retailPrice}爱游币"
            }

        }
    }

    /**
     * A non-empty remark stored in the local database replaces the display name. This is the only
     * place the invite button is enabled, so a user must be set before inviting.
     */
    private fun refreshUserInfo() {
        userProfile?.let {
            GlideImageLoader.getInstance().loadImage(this, it.avatar, binding?.ivAvatar)
            var remark = it.displayName

            val db = RemarkDatabase.getInstance()
            val remarkDbInfo = db?.queryRemark(it.id) //id就是uid
            if (!remarkDbInfo?.remark.isNullOrEmpty()) {
                remark = remarkDbInfo?.remark ?: remark
            }

            binding?.tvUserName?.text = remark
            binding?.btnInvite?.isEnabled = true
            binding?.llSelectUser?.setBackgroundResource(R.mipmap.icon_circle_dash_yellow)
        }
    }

    /**
     * Queries remaining card counts for the comma-joined codes built by joinGoodsCodes.
     */
    private fun sendTextMessage(text: String) {
        RequestHelper.queryCardGoodsTotal(this, text)
    }

    private fun openFriendshipGoods() {
        RequestHelper.querySectionGoods(this, "friendship_gift_goods", pageSize = 50)
    }

    /**
     * With null goods nothing is sent. `giftType` 1 passes 15 and any other type passes 7, and the
     * receiver id is sent as text, with `mShipReverse` passed as `showParam`.
     */
    private fun sendInvite(goods: GoodsBean?, mShipReverse: Int = -2) {
        goods?.let {
            RequestHelper.sendGift(
                this,
                it.code ?: "",
                "1",
                if (it.giftType == 1) {
                    15
                } else {
                   7
                },
                "${userProfile?.id}", showParam = mShipReverse, goodsBean = it
            )
        }
    }

    private fun showFollowPortraitPopup() {
        // The variable is declared before construction so the click listener below can read the
        // popup's chosen user.
        var popup: ChooseFollowPortraitPopup? = null
        popup = ChooseFollowPortraitPopup(this, 5)
        popup.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.synenix.cloudgame.R.id.btn_send) {
                    // With no user picked, the earlier userProfile is kept, and refreshUserInfo
                    // shows it again.
                    userProfile = if (popup?.clickUserData == null) {
                        userProfile
                    } else {
                        popup?.clickUserData?.userProfile
                    }
                    refreshUserInfo()
                }
            }
        })
        // The popup is destroyed on dismiss, so each open builds a new ChooseFollowPortraitPopup
        // with no earlier selection.
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .moveUpToKeyboard(false)
            .enableDrag(false)
            .asCustom(popup).show()
    }

}

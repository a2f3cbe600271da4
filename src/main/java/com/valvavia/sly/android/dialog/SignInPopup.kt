/*
 * Builds a seven-slot check-in popup from a SignBean and reports taps to a ClickListener. onCreate
 * fills each slot's reward and ordinal labels, then divides signInTimes by singleAward to get the
 * number of check-ins already done. It disables those slots and, unless today's check-in is
 * recorded, highlights the next slot and makes it tappable through activateItem. Taps on the info
 * text, the sign button, the close button and the highlighted slot all go through onClick. Each
 * tap is forwarded to the listener, and every tap except sign_info then dismisses the popup.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SignBean
import listeners.ClickListener

/**
@Description: 签到弹窗
 */
class SignInPopup(context: Context, private val signBean: SignBean?) : CenterPopupView(context)
    , View.OnClickListener {
    /**
     * Stays null until setOnMyClickListener is called; taps still dismiss the popup while it is
     * null.
     */
    private var clickListener: ClickListener? = null
    override fun getImplLayoutId(): Int = R.layout.popup_sign_in
    /**
     * Limits the popup width to the sign_in_popup_width dimension.
     */
    override fun getMaxWidth() = resources.getDimensionPixelSize(R.dimen.sign_in_popup_width)

    override fun onCreate() {
        super.onCreate()
        val itemLl1 = findViewById<View>(R.id.item_01).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon1 = findViewById<View>(R.id.item_01).findViewById<ImageView>(R.id.item_icon)
        val itemHour1 = findViewById<View>(R.id.item_01).findViewById<TextView>(R.id.item_hour)
        val itemTime1 = findViewById<View>(R.id.item_01).findViewById<TextView>(R.id.item_times)

        val itemLl2 = findViewById<View>(R.id.item_02).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon2 = findViewById<View>(R.id.item_02).findViewById<ImageView>(R.id.item_icon)
        val itemHour2 = findViewById<View>(R.id.item_02).findViewById<TextView>(R.id.item_hour)
        val itemTime2 = findViewById<View>(R.id.item_02).findViewById<TextView>(R.id.item_times)

        val itemLl3 = findViewById<View>(R.id.item_03).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon3 = findViewById<View>(R.id.item_03).findViewById<ImageView>(R.id.item_icon)
        val itemHour3 = findViewById<View>(R.id.item_03).findViewById<TextView>(R.id.item_hour)
        val itemTime3 = findViewById<View>(R.id.item_03).findViewById<TextView>(R.id.item_times)

        val itemLl4 = findViewById<View>(R.id.item_04).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon4 = findViewById<View>(R.id.item_04).findViewById<ImageView>(R.id.item_icon)
        val itemHour4 = findViewById<View>(R.id.item_04).findViewById<TextView>(R.id.item_hour)
        val itemTime4 = findViewById<View>(R.id.item_04).findViewById<TextView>(R.id.item_times)

        val itemLl5 = findViewById<View>(R.id.item_05).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon5 = findViewById<View>(R.id.item_05).findViewById<ImageView>(R.id.item_icon)
        val itemHour5 = findViewById<View>(R.id.item_05).findViewById<TextView>(R.id.item_hour)
        val itemTime5 = findViewById<View>(R.id.item_05).findViewById<TextView>(R.id.item_times)

        val itemLl6 = findViewById<View>(R.id.item_06).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon6 = findViewById<View>(R.id.item_06).findViewById<ImageView>(R.id.item_icon)
        val itemHour6 = findViewById<View>(R.id.item_06).findViewById<TextView>(R.id.item_hour)
        val itemTime6 = findViewById<View>(R.id.item_06).findViewById<TextView>(R.id.item_times)

        val itemLl7 = findViewById<View>(R.id.item_07).findViewById<LinearLayout>(R.id.item_ll)
        val itemIcon7 = findViewById<View>(R.id.item_07).findViewById<ImageView>(R.id.item_icon)
        val itemHour7 = findViewById<View>(R.id.item_07).findViewById<TextView>(R.id.item_hour)
        val itemTime7 = findViewById<View>(R.id.item_07).findViewById<TextView>(R.id.item_times)

        val signImage = findViewById<ImageView>(R.id.sign_img)

        // Removing ".0" drops a whole-number float's fraction, so an award of 2.0 shows as "2小时".
        itemHour1.text = "${signBean?.singleAward}小时".replace(".0","")
        itemHour2.text = "${signBean?.singleAward}小时".replace(".0","")
        itemHour3.text = "${signBean?.singleAward}小时".replace(".0","")
        itemHour4.text = "${signBean?.singleAward}小时".replace(".0","")
        itemHour5.text = "${signBean?.singleAward}小时".replace(".0","")
        itemHour6.text = "${signBean?.singleAward}小时".replace(".0","")
        // The seventh slot shows continuityAward instead of singleAward.
        itemHour7.text = "${signBean?.continuityAward}小时".replace(".0","")

        itemTime1.text = "第一次"
        itemTime2.text = "第二次"
        itemTime3.text = "第三次"
        itemTime4.text = "第四次"
        itemTime5.text = "第五次"
        itemTime6.text = "第六次"
        itemTime7.text = "第七次"
        // Only the seventh slot swaps in its own selector, so its icon follows the same enabled
        // and selected states as the other slots.
        itemIcon7.setImageResource(R.drawable.sign_in_7_selector)

        // For example, signInTimes 3 and singleAward 1 give 3, so slots 1–3 are disabled and slot
        // 4 is highlighted. A null bean or null signInTimes gives null, and a non-null signInTimes
        // with a null singleAward throws at the !! operator. Results outside 0–7 match no branch
        // and leave every slot untouched.
        val times = signBean?.signInTimes?.div(signBean.singleAward!!)?.toInt()
        when(times) {
            0 -> {
                // With no check-ins, slot 1 is highlighted without checking isSignIn.
                activateItem(itemLl1, itemTime1)
            }
            1 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                // The comparison with false means a null isSignIn highlights nothing, as does
                // true.
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl2, itemTime2)
                }
            }
            2 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl3, itemTime3)
                }
            }
            3 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                disableItem(itemLl3, itemIcon3, itemHour3)
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl4, itemTime4)
                }
            }
            4 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                disableItem(itemLl3, itemIcon3, itemHour3)
                disableItem(itemLl4, itemIcon4, itemHour4)
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl5, itemTime5)
                }
            }
            5 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                disableItem(itemLl3, itemIcon3, itemHour3)
                disableItem(itemLl4, itemIcon4, itemHour4)
                disableItem(itemLl5, itemIcon5, itemHour5)
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl6, itemTime6)
                }
            }
            6 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                disableItem(itemLl3, itemIcon3, itemHour3)
                disableItem(itemLl4, itemIcon4, itemHour4)
                disableItem(itemLl5, itemIcon5, itemHour5)
                disableItem(itemLl6, itemIcon6, itemHour6)
                if (signBean?.isSignIn == false) {
                    activateItem(itemLl7, itemTime7)
                }
            }
            7 -> {
                disableItem(itemLl1, itemIcon1, itemHour1)
                disableItem(itemLl2, itemIcon2, itemHour2)
                disableItem(itemLl3, itemIcon3, itemHour3)
                disableItem(itemLl4, itemIcon4, itemHour4)
                disableItem(itemLl5, itemIcon5, itemHour5)
                disableItem(itemLl6, itemIcon6, itemHour6)
                // After seven check-ins every slot is disabled and none is highlighted.
                disableItem(itemLl7, itemIcon7, itemHour7)
            }
        }

        // Only a bean whose isSignIn is true counts as signed in. Once
        // signed in, the sign button is disabled.
        if (signBean?.isSignIn == true) {
            signImage.isEnabled = false
        }

        findViewById<TextView>(R.id.sign_info).setOnClickListener(this)
        signImage.setOnClickListener(this)
        findViewById<ImageView>(R.id.sign_close).setOnClickListener(this)
    }

    /**
     * Marks a completed slot by disabling its container, icon and reward label; the ordinal label
     * is left unchanged.
     */
    fun disableItem(itemLl: LinearLayout, itemIcon: ImageView, itemHour: TextView) {
        itemLl.isEnabled = false
        itemIcon.isEnabled = false
        itemHour.isEnabled = false
    }

    /**
     * Only slots passed here get a click listener, so the highlighted slot is the only one that
     * can be tapped.
     */
    fun activateItem(itemLl: LinearLayout, itemTime: TextView) {
        itemLl.isSelected= true
        itemTime.isEnabled = true
        itemLl.setOnClickListener(this)
    }

    fun setOnMyClickListener(listener: ClickListener) {
        clickListener = listener
    }

    override fun onClick(v: View?) {
        // 除 sign_info 外，点击后关闭弹窗
        clickListener?.onClick(v)
        // sign_info returns before dismiss, so the popup stays open after the listener has handled
        // it.
        if (v?.id == R.id.sign_info) {
            return
        }
        dismiss()
    }

}

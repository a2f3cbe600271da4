/*
 * Runs the form for a coin red packet, where etCount holds the total amount and etValue holds the
 * number of packets. Watchers installed in afterActivityCreated keep the amount within 1 to 200
 * and cap the count so that each packet is at least 0.01. Valid amount edits and send taps are
 * passed to redPacketPopup's listener. The caller reads the raw text through amount and count, and
 * reads receiveTimeType, sendType and selectedGoods from the fields.
 */
package com.valvavia.sly.android.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.http.callback.ApiRequests
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.databinding.FragmentAybRedPacketBinding
import com.valvavia.sly.android.dialog.SendRedPacketPopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

/**
 * 爱游币红包
 */
class AybRedPacketFragment : VbBaseFragment<FragmentAybRedPacketBinding>() {

    /**
     * Either 1 or 2, set from the receive-time radio group; it starts at 1 until the user picks
     * the other option.
     */
    var receiveTimeType: Int = 1

    /**
     * Passed unchanged to onSendRedPacket when the send button is tapped.
     */
    var sendType = 0

    /** How the red packet is grabbed: 0 by anyone, 3 by sending [remark] as a message. */
    var receiveMethod: Int = 0
    /**
     * Also shown in tvBalance; if the binding is not ready, the value is only stored.
     */
    var message: String? = null
        set(value) {
            field = value
            binding?.tvBalance?.text = value
        }

    var remark: String? = null

    var selectedGoods: SectionGoodBean.GoodsBean? = null

    /**
     * Supplies the listener for amount and send events; while it is null, those events are
     * dropped.
     */
    var redPacketPopup: SendRedPacketPopup? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentAybRedPacketBinding {
        return FragmentAybRedPacketBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initData() {

    }

    override fun afterActivityCreated() {
        binding?.etCount?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable.toString())) {
                    return
                }
                // An out-of-range amount is replaced by the nearest limit, and the cursor moves to
                // the end; for example, 350 becomes 200.
                if (editable.toString().toInt() < 1) {
                    ToastUtils.showWarning("红包金额最小为1爱游币")
                    binding?.etCount?.setText("1")
                    binding?.etCount?.setSelection(binding?.etCount?.length() ?: 0)
                } else if (editable.toString().toInt() > 200) {
                    ToastUtils.showWarning("红包金额最大为200爱游币")
                    binding?.etCount?.setText("200")
                    binding?.etCount?.setSelection(binding?.etCount?.length() ?: 0)
                } else {
                    // The count is cleared so that it must be entered again and checked against
                    // the new amount; the listener is told only about in-range amounts.
                    binding?.etValue?.setText(null)


                    redPacketPopup?.mOnSendRedPacketListener?.onAmountChanged(editable.toString())
                }
            }
        })
        //红包数量
        binding?.etValue?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable.toString())) {
                    return
                }
                // A count cannot be checked without an amount, so it is rejected until etCount
                // holds a value.
                if (TextUtils.isEmpty(binding?.etCount?.text)) {
                    ToastUtils.showWarning("请输入红包金额")
                    binding?.etValue?.setText(null)
                    return
                }
                if (editable.toString().toInt() < 1) {
                    ToastUtils.showWarning("红包个数至少为1个")
                    binding?.etValue?.setText("1")
                    binding?.etValue?.setSelection(binding?.etValue?.length() ?: 0)
                } else {
                    // Count times 0.01 must not exceed the amount; for example, with an amount of
                    // 5, a count of 600 gives 6 > 5, so the count is reset to 5 / 0.01 = 500.
                    if (editable.toString()
                            .toInt() * 0.01 > (binding?.etCount?.text?.toString()?.toInt() ?: 1)
                    ) {
                        ToastUtils.showWarning("单个红包不可低于0.01爱游币")
                        binding?.etValue?.setText(
                            (((binding?.etCount?.text?.toString()
                                ?.toInt()
                                ?: 1) / 0.01).toInt()).toString()
                        )
                        binding?.etValue?.setSelection(binding?.etValue?.length() ?: 0)
                    }
                }
            }
        })



        // Uses the single-click listener so that repeated taps are filtered before the send is
        // forwarded.
        binding?.tvSend?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                redPacketPopup?.mOnSendRedPacketListener?.onSendRedPacket(sendType)
            }
        })

        // 红包可领取时间修改监听
        binding?.rgType?.setOnCheckedChangeListener { radioGroup: RadioGroup?, checkId: Int ->
            when (checkId) {
                R.id.rb_receive_time_01 -> receiveTimeType = 1
                R.id.rb_receive_time_02 -> receiveTimeType = 2
            }
        }
    }

    /**
     * Requests the room coin red packets with this fragment and the "room_coin_red_packets" key.
     */
    fun showRoomRedPackets() {
        ApiRequests.fetchRoomCoinRedPackets(this, "room_coin_red_packets")
    }

    /**
     * A null or empty goods list leaves the previous selection unchanged.
     */
    fun selectFirstGoods(it: SectionGoodBean?) {
        if (it?.goods?.isNotEmpty() == true) {
            selectedGoods = it?.goods?.get(0)
        }
    }

    fun selectFirstGoodsFromResponse(result: ResponseItem<SectionGoodBean>?) {
        if (result?.data?.goods?.isNotEmpty() == true) {
            selectedGoods = result.data?.goods?.get(0)
        }
    }

    /**
     * Raw text of the amount field; it is null before the binding exists and may be empty.
     */
    val amount: String? get() {
        return binding?.etCount?.text?.toString()
    }

    val count: String? get() {
        return binding?.etValue?.text?.toString()
    }

    companion object {
        /**
         * Builds the fragment without arguments, so all state comes from the fields set after
         * creation.
         */
        fun create(): AybRedPacketFragment {
            val fragment = AybRedPacketFragment()
            return fragment
        }
    }
}

/*
 * Shows a request notice at the bottom of the activity's content view, with the message, a decline
 * button and one or two approve buttons, and removes it automatically after five seconds. Any of
 * the three buttons reports to the PopupActions listener and then removes the notice. The listener
 * can be set through either setCallback or setcallback, which do the same thing.
 */
package com.valvavia.sly.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.room.ControlApplyListBean
import listeners.PopupActions

class RequestControlView constructor(
    var activity: Activity, val message: String, val people: Int, val applyBean:ControlApplyListBean
) :
    View.OnClickListener {

    var contentView: FrameLayout? = null
    var dialogView: View? = null
    var listener: PopupActions<Pair<ControlApplyListBean, Int>>?=null

    fun setCallback(callback: PopupActions<Pair<ControlApplyListBean, Int>>?) {
        listener = callback
    }
    init {
        initView()
        bindButtons()
    }

    private fun bindButtons() {
        dialogView?.findViewById<TextView>(R.id.nrc_no)?.setOnClickListener(this)
        dialogView?.findViewById<TextView>(R.id.nrc_yes_z)?.setOnClickListener(this)
        dialogView?.findViewById<TextView>(R.id.nrc_yes_f)?.setOnClickListener(this)
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        // Attaches to android.R.id.content rather than to the decor view, so the notice is placed
        // within the activity's content area.
        contentView = activity.findViewById(android.R.id.content)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        dialogView =
            inflater.inflate(R.layout.notify_request_control, null)
        val nrcText = dialogView?.findViewById<TextView>(R.id.nrc_text)
        nrcText?.text = message
        // With more than one person, the two approve buttons get the two room string labels; with
        // one, only the first approve button is shown, restyled as a single agree button, and the
        // second is hidden.
        if (people > 1) {
            val yesZ = dialogView?.findViewById<TextView>(R.id.nrc_yes_z)
            yesZ?.text = yesZ?.resources?.getString(R.string.relay_room_1p)
            val yesF = dialogView?.findViewById<TextView>(R.id.nrc_yes_f)
            yesF?.text = yesF?.resources?.getString(R.string.relay_room_2p)
            yesF?.visibility = View.VISIBLE
        } else {
            val yesZ = dialogView?.findViewById<TextView>(R.id.nrc_yes_z)
            yesZ?.setTextColor(yesZ.resources.getColor(R.color.room_control_agree))
            yesZ?.text = yesZ?.resources?.getString(R.string.relay_room_agree)
            yesZ?.setBackgroundResource(R.drawable.shape_nrc_yes)
            val yesF = dialogView?.findViewById<TextView>(R.id.nrc_yes_f)
            yesF?.visibility = View.GONE
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        params.bottomMargin =
            activity.getResources().getDimensionPixelOffset(R.dimen.fb_top_margin)
        contentView?.addView(dialogView, params)
        // Schedules the five-second auto-dismiss through the dialog view's own message queue.
        dialogView?.postDelayed({
            dismissView()
        }, 5 * 1000)
    }

    fun dismissView() {
        contentView?.removeView(dialogView)
    }

    override fun onClick(v: View?) {
        // Every button sends the same pair, the apply bean with -1, so the listener must tell the
        // buttons apart by the view it receives.
        listener?.onAction(v,Pair(applyBean,-1))
        contentView?.removeView(dialogView)
    }

    fun setcallback(listener:PopupActions<Pair<ControlApplyListBean, Int>>?){
        this.listener = listener
    }
}

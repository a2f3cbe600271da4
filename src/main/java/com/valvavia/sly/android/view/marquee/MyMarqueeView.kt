package com.valvavia.sly.android.view.marquee

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.sunfusheng.marqueeview.MarqueeView
import com.valvavia.sly.android.bean.TaskAwardBean

/** The reward-notice marquee: flips through task awards and reports a tap on the one showing. */
class MyMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MarqueeView<TaskAwardBean>(context, attrs) {

    fun setOnItemClickListener(listener: (position: Int, textView: TextView) -> Unit) {
        setOnClickListener { (currentView as? TextView)?.let { listener(displayedChild, it) } }
    }
}

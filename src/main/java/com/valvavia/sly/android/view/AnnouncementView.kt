/*
 * A frame layout that starts hidden and asks ApiRequests for notices while its view is set up.
 * updateNotices shows the notices joined into one scrolling line, and the close icon hides the
 * view again.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.http.callback.ApiRequests
import com.valvavia.sly.android.bean.MessageNoticesBean
import com.valvavia.sly.android.databinding.AnnouncementViewBinding
import com.valvavia.sly.android.http.ResponseItem

// 系统公告
class AnnouncementView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : VbFrameLayout<AnnouncementViewBinding>(context, attributeSet) {

    override fun initView() {
        // Hidden until updateNotices receives at least one notice; the close icon below returns it
        // to this state.
        visibility = GONE
        viewBinding?.closeIcon?.setOnClickListener {
            visibility = GONE
        }

        startMarquee()
    }

    fun updateNotices(item: ResponseItem<List<MessageNoticesBean>>?) {
        // A null item, null data or an empty list all hide the view and leave the previous text
        // untouched.
        if (item?.data.isNullOrEmpty()) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }
        restorePlaceHolder()

        var strNotice = ""
        item?.data?.forEach {
            // Each content is followed by ten spaces, so notices A and B become "A          B
            // " and scroll as one line.
            strNotice += "${it.content}          "
        }
        viewBinding?.noticeText?.text = strNotice
        // A TextView that ellipsizes as a marquee only scrolls while selected, so this starts the
        // scrolling.
        viewBinding?.noticeText?.isSelected = true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): AnnouncementViewBinding {
        return AnnouncementViewBinding.inflate(inflater, container, attachToParent)
    }

    fun startMarquee() {
        ApiRequests.fetchNotices(this)
    }
}

package com.valvavia.sly.android.adapter.society

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.adapter.room.RoomRelayListAdapter
import com.valvavia.sly.android.bean.community.group.Data
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

/*
 * The small listeners and pre-draw steps of SocietyPostAdapter's rows: the relay-room card, the
 * game name and summary that are fitted once measured, and the one, two or three post images.
 */

/** "全部": all rooms are on the main screen's room list. */
class RoomAllClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MainActivity.start(v?.context ?: return, isHintVideo = true)
    }
}

/** A relay room of the card: the user joins it. */
class RoomItemClickListener(private val adapter: RoomRelayListAdapter) : OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val room = adapter.data.getOrNull(position) ?: return
        (ActivityUtils.getTopActivity() as? BaseActivity)?.checkEnterRoomWithDefaults(room.gameMode.toString(), room.ddRid)
    }
}

/** Once [textView] has its width, [text] ("《name》") is shortened with an ellipsis to fit it. */
class GameNamePreDraw(
    private val view: View,
    private val textView: TextView,
    private val text: String,
    private val adapter: SocietyPostAdapter
) : Runnable {
    override fun run() {
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        if (width <= 0) return
        textView.text = TextUtils.ellipsize(text, textView.paint, width.toFloat(), TextUtils.TruncateAt.MIDDLE)
    }
}

/** Once measured, a summary longer than three lines ends in an ellipsis at the third. */
class CommentPreDraw(private val view: View, private val textView: TextView) : Runnable {
    override fun run() {
        if (textView.lineCount > 3) {
            textView.maxLines = 3
            textView.ellipsize = TextUtils.TruncateAt.END
        }
    }
}

/** Opens the big preview of the post's images at [index]. */
open class PostImagePreviewListener(private val images: List<String>, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppUtil.showImagePreview(v?.context, v as? ImageView, index, images)
    }
}

class SinglePreviewListener(images: List<String>) : PostImagePreviewListener(images, 0)
class DoublePreviewLeftListener(images: List<String>) : PostImagePreviewListener(images, 0)
class DoublePreviewRightListener(images: List<String>) : PostImagePreviewListener(images, 1)
class ThreeLeftPreviewListener(images: List<String>) : PostImagePreviewListener(images, 0)
class ThreeTopPreviewListener(images: List<String>) : PostImagePreviewListener(images, 1)
class ThreeDownPreviewListener(images: List<String>) : PostImagePreviewListener(images, 2)

/** Loads the post's image at [index] into [imageView] once it is laid out (so Glide sizes it). */
open class PostImagePreDraw(
    private val view: View,
    private val adapter: SocietyPostAdapter,
    private val imageView: ImageView,
    private val images: List<String>,
    private val index: Int
) : Runnable {
    override fun run() {
        GlideImageLoader.getInstance().loadImage(imageView.context, images.getOrNull(index), imageView, R.drawable.ic_community_default_v2)
    }
}

class ThreeLeftPreDraw(view: View, adapter: SocietyPostAdapter, imageView: ImageView, images: List<String>) :
    PostImagePreDraw(view, adapter, imageView, images, 0)
class ThreeTopPreDraw(view: View, adapter: SocietyPostAdapter, imageView: ImageView, images: List<String>) :
    PostImagePreDraw(view, adapter, imageView, images, 1)
class ThreeDownPreDraw(view: View, adapter: SocietyPostAdapter, imageView: ImageView, images: List<String>) :
    PostImagePreDraw(view, adapter, imageView, images, 2)

/** Follows the post's author through the adapter's post listener. */
class FollowClickListener(
    private val comment: Data,
    private val adapter: SocietyPostAdapter,
    private val position: Int
) : ViewClickListener() {
    override fun onViewClick(v: View?) {
        val userId = comment.user?.id ?: return
        adapter.mOnPostClickListener?.onFollowClick(userId, comment, position, v)
    }
}

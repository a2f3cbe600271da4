/*
 * Handles the three ways to share a post from the detail screen: as a custom message into the
 * post's society team chat, as a card attachment, or as a requested share link. The URL, title and
 * description come in as Ref.ObjectRef holders and are read through element only when a share
 * actually happens, so whatever the holders contain at that moment is what gets sent. The society
 * and card paths build the same CardGiveBean and a ShareGameAttachment of type "post", using the
 * post author's avatar as the image. The society path also shows a confirm popup and checks the IM
 * login before sending.
 */
package com.valvavia.sly.android.activity.community

import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.LogUtils
import com.synenix.cloudgame.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import kotlin.jvm.internal.Ref
import listeners.MessageShareListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * Type: PostShareActionListener.kt
 */
class PostShareActionListener(
    private val url: Ref.ObjectRef<String>,
    private val title: Ref.ObjectRef<String>,
    private val postItem: PostItemBean,
    private val description: Ref.ObjectRef<String>,
    private val activity: PostDetailActivity
): MessageShareListener {

    // 分享至社群
    override fun onShareToSociety() {
        // The popup is built only when every step down to the society name is non-null. Otherwise
        // popup stays null, and both the listener setup and showPopup below are skipped, so
        // nothing appears.
        val popup = PostDetailActivity.getSocietyInfo(activity)?.societyInfoResult?.society?.name?.let {
            ShareSocietyConfirmPopup(
                activity,
                "帖子",
                it
            )
        }
        popup?.setOnMyClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                when (view?.id) {
                    R.id.btn_ok -> {
                        // When the IM client is not logged in, a toast is shown and a
                        // DoNimLoginEvent carrying MainActivity's class is posted on the default
                        // EventBus. The share is then abandoned, so the user has to confirm again
                        // after logging in.
                        if (NIMClient.getStatus() != StatusCode.LOGINED) {
                            LogUtils.i("PostDetailActivity -> onShareTeam NIMClient.getStatus() is not login")
                            activity.showToast(
                                activity.getString(com.valvavia.sly.android.R.string.nim_not_login))
                            EventBus.getDefault().post(
                                DoNimLoginEvent(
                                    MainActivity::class.java
                                )
                            )
                            return
                        }
                        val bean = CardGiveBean()
                        bean.url = url.element
                        bean.title = title.element
                        bean.image = postItem.user?.avatar
                        bean.description = description.element
                        bean.postID = PostDetailActivity.getPostId(activity)
                        val attachment =
                            ShareGameAttachment(bean.title, bean.description, bean.image, bean.postID.toString(), "post")
                        // The society info is read again at click time rather than reused from
                        // when the popup was built.
                        val societyNo = PostDetailActivity.getSocietyInfo(activity)?.societyInfoResult?.society?.societyNo
                        val message = MessageBuilder.createCustomMessage(
                            societyNo,
                            SessionTypeEnum.Team,
                            bean.title,
                            attachment
                        )
                        val team = PostDetailActivity.getSocietyInfo(
                            activity)?.societyInfoResult?.society
                        // Hands the team id, the message, the society object and true to the
                        // activity, which does the actual sending.
                        activity.sendMessageByNimWithDefaults(societyNo, message, team, true)
                    }
                }
            }
        })
        popup?.showPopup()
    }

    // 分享至卡片
    override fun onShareToCard() {
        // Fills the same fields as the society path but skips the login check; the card popup
        // receives both the bean and the attachment.
        val bean = CardGiveBean()
        bean.url = url.element
        bean.title = title.element
        bean.image = postItem.user?.avatar
        bean.description = description.element
        bean.postID = PostDetailActivity.getPostId(activity)
        val attachment = ShareGameAttachment(bean.title, bean.description, bean.image, bean.postID.toString(), "post")
        activity.showCardAttachPopup(bean, attachment)
    }

    // 分享帖子链接
    override fun onSharePostLink() {
        // Only the post id is sent; the URL, title and description holders are not used here.
        ApiRequests.sharePostLink(activity, PostDetailActivity.getPostId(activity))
    }
}

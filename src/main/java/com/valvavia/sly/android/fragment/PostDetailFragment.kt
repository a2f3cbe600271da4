/*
 * Shows one community post: a header of native views about the author and the post, with the post
 * body rendered as HTML inside a RichEditor WebView that runs JavaScript. initData reads the post
 * id, registers JsBridge under the name "android", loads the article page in view-only mode and
 * requests the post and its top comments. Results come back through the public handlers that take
 * ResponseItem values. The post and the htmlReady flag are shared between onPostLoaded and
 * JsBridge.isReady, so the HTML is set whichever of the two happens last. Sharing a virtual key
 * passes its share id, name and game id between getVirtualKey, showGameSelector and
 * handleFollowResult through CacheMemoryStaticUtils under fixed keys.
 */
package com.valvavia.sly.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentPostDetailBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.SaveVbToGamePopup
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.sdk.bean.VbBean
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.WebJsBridge
import com.valvavia.sly.android.view.RichEditor
import app.http.callback.ApiRequests
import com.valvavia.sly.android.view.widget.Avatar
import listeners.ViewClickListener

class PostDetailFragment : VbBaseFragment<FragmentPostDetailBinding>() {

    companion object {
        const val ARG_POST_ID = "post_id"

        /**
         * The post id travels in the arguments Bundle, so it survives the fragment being
         * recreated; initData reads it back.
         */
        fun newInstance(postId: Long): PostDetailFragment = PostDetailFragment().apply {
            arguments = Bundle().apply { putLong(ARG_POST_ID, postId) }
        }
    }

    private var postId: Long = -1
    private var postItem: PostItemBean? = null
    /**
     * Tracks the author relation from the last follow response; the follow click reads it to
     * choose between follow and unfollow.
     */
    private var followed: Boolean? = false
    private var mySociety: MySocietyBean? = null
    /**
     * Holds the society id from the page's openSociety call until onSocietyInfo answers and
     * consumes it.
     */
    private var pendingSocietyId: String = ""
    /**
     * Set by JsBridge.isReady once the page's script can accept content; updatePostUI only pushes
     * HTML after this.
     */
    private var htmlReady: Boolean = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentPostDetailBinding {
        return FragmentPostDetailBinding.inflate(inflater, container, attachToRoot)
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.tvFollow?.setOnClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                // A user without a login token is sent back to the activity instead of calling the
                // follow API.
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    callActivityBack()
                    return
                }
                val user = postItem?.user ?: return
                // When already followed, this sends 1 and 2 (unfollow); otherwise it sends 0 and 1
                // (follow).
                ApiRequests.saveFollower(this@PostDetailFragment, if (followed == true) 1 else 0, user.id.toString(), if (followed == true) 2 else 1)
            }
        })
    }

    override fun initData() {
        postId = arguments?.getLong(ARG_POST_ID, 0L) ?: 0L
        // The interface must be registered before the page loads so its script can call the
        // JsBridge methods.
        binding?.richEditor?.addJavascriptInterface(JsBridge(binding?.richEditor), "android")
        binding?.richEditor?.setLoadURL(ApiRequests.articleDetailUrl() + "?viewOnly=1")
        loadDetail()
    }

    fun setLayoutVisible(visible: Boolean = false) {
        binding?.loadingLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun loadDetail() {
        requestDetail()

        // Loads the top comments separately from the post, with 19 as the request argument.
        ApiRequests.loadTopComments(this, postId, 19)
    }

    fun requestDetail() {
        ApiRequests.fetchPostItem(this, postId, PostDetailActivity.REQUEST_POST)
    }

    fun updatePostUI() {
        val item = postItem ?: run {
            LogUtils.i("PostDetailActivity-->updatePostItemUI,mPostItemBean is null, return")
            return
        }
        // An author status of 1 counts as VIP: it shows tvStatus, hides the member badge and picks
        // colour level 4 for the nickname instead of 1.
        val isVip = item.user?.status == 1
        binding?.tvStatus?.visibility = if (isVip) View.VISIBLE else View.GONE
        binding?.avatar?.apply {
            GlideImageLoader.instance.loadImage(context, postItem?.user?.avatar, findViewById<ImageView>(Avatar.AVATAR), R.drawable.place_holder_avatar)
            setAvatarFrame(postItem?.user?.avatar_frame, postItem?.user?.status)
        }
        postItem?.user?.nickname?.let { nick ->
            var text = nick
            // Prefer the remark the current user saved for this author
            RemarkDatabase.instance?.let { db ->
                val remark = db.getRemark(postItem?.user?.id, nick)
                if (remark != null) text = remark
            }
            SpanUtils.with(binding?.tvNickname)
                .append(text)
                .setForegroundColor(AppUtil.getMemberColor(requireContext().applicationContext, postItem?.user?.member_using, if (isVip) 4 else 1, R.color.color_333333))
                .create()
        }
        // A null or empty member_using hides the badge. Otherwise the badge is shown unless the
        // author is VIP, and the image level is chosen from the tier name.
        if (postItem?.user?.member_using == null || TextUtils.isEmpty(postItem?.user?.member_using)) {
            binding?.memberBadge?.visibility = View.GONE
        } else {
            binding?.memberBadge?.visibility = if (isVip) View.GONE else View.VISIBLE
            // The comparison ignores case. hvip, vvip and tyvip map to level 2, while vip and
            // tyschvip map to level 1. Any other value leaves the badge's level as it was.
            if ((postItem?.user?.member_using).equals("hvip", ignoreCase = true) ||
                (postItem?.user?.member_using).equals("vvip", ignoreCase = true)
            ) {
                binding?.memberBadge?.setImageLevel(2)
            } else if ((postItem?.user?.member_using).equals("vip", ignoreCase = true)) {
                binding?.memberBadge?.setImageLevel(1)
            } else if ((postItem?.user?.member_using).equals("tyvip", ignoreCase = true)) {
                binding?.memberBadge?.setImageLevel(2)
            } else if ((postItem?.user?.member_using).equals("tyschvip", ignoreCase = true)) {
                binding?.memberBadge?.setImageLevel(1)
            }
        }
        val isSelf = item.self!!
        // On your own post the more button replaces the follow button. On another user's post,
        // follow is hidden when the author is flagged invalid.
        if (isSelf) {
            binding?.ivMore?.visibility = View.VISIBLE
            binding?.tvFollow?.visibility = View.INVISIBLE
        } else {
            binding?.ivMore?.visibility = View.GONE
            binding?.tvFollow?.visibility = if (item.user?.valid == false) View.INVISIBLE else View.VISIBLE
        }
        // Flag 2 shows the cream tag, flag 3 shows the high-quality tag, and any other flag hides
        // the tag.
        if (postItem?.flag == 2 || postItem?.flag == 3) {
            binding?.ivQualityTag?.visibility = View.VISIBLE
            if (postItem?.flag == 2) {
                binding?.ivQualityTag?.setImageResource(R.mipmap.iv_comment_cream_tag)
            } else {
                binding?.ivQualityTag?.setImageResource(R.mipmap.iv_comment_high_quality_tag)
            }
        } else {
            binding?.ivQualityTag?.visibility = View.GONE
        }
        binding?.ivTop?.visibility = if (postItem?.top == 1) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(postItem?.title)) {
            binding?.tvTitle?.visibility = View.GONE
        } else {
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.tvTitle?.text = postItem?.title
        }
        // If the page is not ready yet, the content is left for isReady to set later.
        if (htmlReady) {
            LogUtils.i("PostDetailActivity -> sethtml")
            binding?.richEditor?.setHtml(postItem?.content)
        }
        // Builds the time line. With both times present and different, it gives "发布于A  更新于B". With
        // only an update time, it gives "更新于B" with no leading spaces. With neither time, tvTime
        // is left unchanged; the region is appended only when some text exists.
        var s = if (!TextUtils.isEmpty(postItem?.created_at))
            "发布于" + AppUtil.formatTime(postItem?.created_at)
        else ""
        if (!TextUtils.isEmpty(postItem?.updated_at)
            && postItem?.created_at != postItem?.updated_at
        ) {
            s = if (TextUtils.isEmpty(s)) {
                s + "更新于" + AppUtil.formatTime(postItem?.updated_at)
            } else {
                s + "  更新于" + AppUtil.formatTime(postItem?.updated_at)
            }
        }
        if (TextUtils.isEmpty(s) == false) {
            binding?.tvTime?.text = s + AppUtil.formatRegion(postItem?.region)
        }
        binding?.tvViewNum?.text = postItem?.view_num.toString()
        // The target row is only ever made visible here. A later post without a target does not
        // hide it again.
        val target = postItem?.target
        if (target != null) {
            binding?.llTarget?.visibility = View.VISIBLE
            binding?.tvTargetName?.text = "《" + target.name + "》"
        }
    }

    /**
     * Runs from isReady on the UI thread. It styles the WebView, turns off input so the post is
     * read-only, and routes image taps.
     */
    private fun initEditor() {
        binding?.richEditor?.setEditorFontSize(16)
        binding?.richEditor?.setEditorFontColor(resources.getColor(R.color.color_333333))
        binding?.richEditor?.setEditorBackgroundColor(Color.WHITE)
        binding?.richEditor?.setPadding(0, 10, 0, 10)
        binding?.richEditor?.settings?.setAllowFileAccess(true)
        binding?.richEditor?.settings?.setAllowFileAccessFromFileURLs(true)
        binding?.richEditor?.settings?.setJavaScriptEnabled(true)
        binding?.richEditor?.setInputEnabled(false)
        binding?.richEditor?.setImageClickListener { item ->
            postItem?.let { bean ->
                val images = bean.images
                if (images.isNullOrEmpty()) {
                    return@let
                }

                // A tapped image that is not in the post's images list gives -1, which max() turns
                // into 0, so the preview opens at the first image.
                val index = images.indexOf(item)
                AppUtil.previewImages(activity as FragmentActivity, null, Math.max(index, 0), images)

            }
        }
    }

    /**
     * Does nothing without a login token. Otherwise it calls requestFollow with 1 and the author's
     * id.
     */
    fun openAuthorProfile() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.token)) return

        postItem?.let { bean ->
            ApiRequests.requestFollow(this@PostDetailFragment, 1, bean.user!!.id.toString())
        }
    }

    fun updateFollowState(item: ResponseItem<RoomAvatarInfoBean?>?) {
        item?.data?.let { d ->
            if (d.relation > 1) {
                followed = true
                binding?.tvFollow?.apply {
                    text = "已关注"
                    isSelected = true
                }
            } else {
                followed = false
                binding?.tvFollow?.apply {
                    text = resources.getString(R.string.add_follow)
                    isSelected = false
                }
            }
        }
    }

    fun handleFollowResult(item: ResponseItem<RoomAvatarInfoBean?>?, type: Int = 0) {
        // 21 is the request code the game selector passes to loadShare
        if (type == 21) {
            // Retries the share with the id, name and game that getVirtualKey and showGameSelector
            // stored. A missing share id becomes 0.
            val shareId = CacheMemoryStaticUtils.get("get_share_id") as String?
            val id = shareId?.toInt() ?: 0
            val vbName = CacheMemoryStaticUtils.get("share_vb_name") as String
            val gameId = CacheMemoryStaticUtils.get("share_game_id") as Long?
            ApiRequests.loadShare(this, gameId, id, vbName, type)
            return
        }
        // Any type above 0 shows the unfollow toast, and type 0 shows the follow toast. The button
        // state still comes from the returned relation.
        if (type > 0) ToastUtils.showSuccess("已取消关注") else ToastUtils.showSuccess("已关注")
        item?.data?.let { d ->
            if (d.relation > 1) {
                followed = true
                binding?.tvFollow?.apply {
                    text = "已关注"
                    isSelected = true
                }
            } else {
                followed = false
                binding?.tvFollow?.apply {
                    text = resources.getString(R.string.add_follow)
                    isSelected = false
                }
            }
        }
    }

    fun openVbDetail(item: ResponseItem<VbBean?>?) {
        val bean = item?.data
        // No data means the shared key no longer exists, so a warning is shown and no game starts.
        if (bean == null) {
            ToastUtils.showWarning("该按键已删除")
            return
        }

        val version = bean.version
        // The key config is "personal_mode_configId_version"; for example, mode 1, configId 5 and
        // version 3 give "personal_1_5_3".
        val vkKey = String.format("%s_%s_%s_%s", "personal", bean.mode, bean.configId, version)
        GameManager.instance.startGame(bean.gameId, keyConfig = vkKey)
    }

    fun showSavedVbPopup(item: ResponseItem<VbBean?>?, position: Int, vkName: String) {
        val saveVbTips = CommonPopupV2(requireContext(), "按键已保存", vkName + "已保存到我的按键", "好的", "立即使用")
        saveVbTips.setOnPopupClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                // Only the confirm button acts: it starts the game with the saved key, built in
                // the same format as openVbDetail. The other button just closes the popup.
                when (view?.id) {
                    com.synenix.cloudgame.R.id.btn_ok -> {
                        item?.data?.let { bean ->
                            val version = bean.version
                            val vkKey = String.format("%s_%s_%s_%s", "personal", bean.mode, bean.configId, version)
                            GameManager.instance.startGame(bean.gameId, keyConfig = vkKey)
                        }
                    }
                }
            }
        })
        saveVbTips.showPopup()
    }

    fun showGameSelector(item: ResponseItem<List<Category>?>?) {
        item?.data?.let { bean ->
            if (bean.isEmpty()) return@let

            val size = bean.size
            // When the target offers more than one game, the user picks one in a popup. With
            // exactly one game, it is used straight away.
            if (size > 1) {
                val saveTo = SaveVbToGamePopup(requireContext(), bean)
                saveTo.setOnMyClickListener(object : ViewClickListener() {
                    override fun onClick(view: View?) {
                        when (view?.id) {
                            com.synenix.cloudgame.R.id.btn_ok -> {
                                saveTo.selectGame?.let { game ->
                                    CacheMemoryStaticUtils.put("share_game_id", game.id.toLong())
                                    val shareId = CacheMemoryStaticUtils.get("get_share_id") as String?
                                    val id = shareId?.toInt() ?: 0
                                    val vbName = CacheMemoryStaticUtils.get("share_vb_name") as String
                                    ApiRequests.loadShare(this@PostDetailFragment, game.id.toLong(), id, vbName, 21)
                                }
                            }
                        }
                    }
                })
                saveTo.showPopup()

                return@let
            }
            bean[0]?.let { game ->
                CacheMemoryStaticUtils.put("share_game_id", game.id.toLong())
                val shareId = CacheMemoryStaticUtils.get("get_share_id") as String?
                val id = shareId?.toInt() ?: 0
                val vbName = CacheMemoryStaticUtils.get("share_vb_name") as String
                ApiRequests.loadShare(this@PostDetailFragment, game.id.toLong(), id, vbName, 21)
            }
        }
    }

    fun onPostLoaded(item: ResponseItem<PostItemBean>?, type: Int) {
        when (type) {
            PostDetailActivity.REQUEST_POST -> {
                // The loading layout is hidden on every REQUEST_POST result, even when the
                // response has no data.
                setLayoutVisible()
                item?.data?.let { post ->
                    postItem = post
                    // The post must be stored before these calls, because both read postItem.
                    openAuthorProfile()
                    updatePostUI()
                }
            }
        }
    }

    fun onSocietyInfo(item: ResponseItem<MySocietyBean?>?, type: Int) {
        mySociety = item?.data
        val existSociety = mySociety?.existSociety == true
        when (type) {
            // Type 2 is the request openSociety issues. If the user's own society number matches
            // the pending id, the society's main screen opens; otherwise its detail screen opens.
            2 -> {
                var opened = false
                if (existSociety) {
                    val id = mySociety?.societyInfoResult?.society?.societyNo
                    if (id == pendingSocietyId) {
                        SocietyMainActivity.start(requireActivity(), pendingSocietyId)
                        opened = true
                    }
                }
                if (opened == false) {
                    SocietyDetailActivity.start(requireActivity(), pendingSocietyId)
                }
                // Cleared so a later society response does not act on a stale id.
                pendingSocietyId = ""
            }
        }
    }

    /**
     * Its methods are called from page JavaScript off the main thread. Each one hands its view and
     * request work to runOnUiThread.
     */
    inner class JsBridge(private val richEditor: RichEditor?) : WebJsBridge(this@PostDetailFragment.activity as SlyActivity, richEditor) {

        override val editor: RichEditor?
            get() = richEditor

        @JavascriptInterface
        fun useVirtualKey(json: String) {
            LogUtils.iTag("PostDetailActivity", "useVirtualKey json=$json")
            // Bad JSON that yields null ends the call here. The map is then read for string fields
            // by key.
            val result = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            val activity = this.activity
            @Suppress("UNCHECKED_CAST")
            val data = result as Map<String, Any>
            activity.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    callActivityBack()
                    return@runOnUiThread
                }
                (data["shareId"] as String?)?.let { shareId ->
                    ApiRequests.fetchSharedVb(this@PostDetailFragment, shareId.toInt())
                }
            }
        }

        @JavascriptInterface
        fun getVirtualKey(json: String) {
            LogUtils.iTag("PostDetailActivity", "getVirtualKey json=$json")
            val result = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            val activity = this.activity
            @Suppress("UNCHECKED_CAST")
            val data = result as Map<String, Any>
            activity.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    callActivityBack()
                    return@runOnUiThread
                }
                // Caches the share id, name and user id under fixed keys for showGameSelector and
                // handleFollowResult, then asks for the games of the post's target.
                postItem?.let { bean ->
                    val id = bean.target_id
                    CacheMemoryStaticUtils.put("get_share_id", data["shareId"])
                    CacheMemoryStaticUtils.put("share_vb_name", data["name"])
                    CacheMemoryStaticUtils.put("share_user_id", data["userId"])
                    ApiRequests.fetchTargetGames(this@PostDetailFragment, id)
                }
            }
        }

        @JavascriptInterface
        fun openSociety(json: String) {
            val result = GsonUtils.fromJson(json, MutableMap::class.java) ?: return
            val activity = this.activity
            @Suppress("UNCHECKED_CAST")
            val data = result as Map<String, Any>
            activity.runOnUiThread {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    callActivityBack()
                    return@runOnUiThread
                }

                (data["societyId"] as String?)?.let { id ->
                    pendingSocietyId = id
                    ApiRequests.getMySociety(this@PostDetailFragment, 2)
                }
            }
        }

        @JavascriptInterface
        fun showBigImagePreview(json: String) {
            activity.runOnUiThread {
                // Unlike the other bridge methods, the JSON is parsed on the UI thread, and there
                // is no login check before the preview opens.
                val result = GsonUtils.fromJson(json, MutableMap::class.java) ?: return@runOnUiThread
                @Suppress("UNCHECKED_CAST")
                val data = result as Map<String, Any>
                (data["url"] as String?)?.let { url ->
                    AppUtil.previewImages(activity, images = mutableListOf(url))
                }
            }
        }

        @JavascriptInterface
        fun isReady() {
            // The flag is set on the bridge thread before the UI work is posted, so an
            // updatePostUI that runs after this will set the HTML itself.
            htmlReady = true
            activity.runOnUiThread {
                initEditor()
                // Covers the case where the post arrived before the page was ready.
                postItem?.let { binding?.richEditor?.setHtml(it.content) }
            }
        }
    }
}

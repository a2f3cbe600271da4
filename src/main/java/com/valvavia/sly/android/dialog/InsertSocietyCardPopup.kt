/*
 * Shows a bottom sheet from which a society can be picked. With an empty search box it lists
 * recommended societies; typing a keyword switches it to a paged search. Text changes in the
 * search field drive both modes. Each list request takes a new number from listRequestSeq, and
 * results are applied only when they match the latest number. Tapping a row passes that Society to
 * the listener set through setOnMyClickListener and closes the popup.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.cloudgame.R
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.bean.society.Society
import com.valvavia.sly.android.bean.society.SocietyListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity as UserDBInfo
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ParamSigner
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.HotSocietyView
import listeners.ItemClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call

class InsertSocietyCardPopup(context: Context) : BottomPopupView(context), View.OnClickListener, RequestListener {
    /**
     * 点击事件
     */
    private var clickListener: ItemClickListener<Society>? = null
    /**
     * 搜索关键词
     */
    private var searchKeyword: String? = null
    /**
     * One-based page of the current keyword search. afterTextChanged resets it to 1 for each new
     * keyword, and onLoadMore increments it. handleSocietyList uses it to choose between replacing
     * the list and appending to it.
     */
    private var pageNum = 1
    /**
     * Rows asked for per search page. It is also the threshold for load-more: a first page
     * reporting 20 total rows or fewer never wires a load-more listener.
     */
    private val pageSize = 20
    /**
     * Numbers the latest list request (search page or recommendations); an answer to an earlier
     * one is stale and dropped, so it cannot replace or extend the list of the current keyword.
     */
    private var listRequestSeq = 0
    /**
     * Built lazily on first use, so initRecyclerView and any result handler share this one adapter
     * instance.
     */
    private val mAdapter by lazy {
        object : StBaseAdapter<Society, BaseViewHolder>(com.valvavia.sly.android.R.layout.item_view_insert_society_card, null) {
            override fun convert(holder: BaseViewHolder, item: Society) {
                // Rows are recycled, so every view below is set on each bind, including hiding and
                // clearing, rather than only when a value is present.
                GlideImageLoader.instance.displayWithRes(context, item.showAvatar, holder.getViewOrNull(R.id.society_ic))
                holder.getViewOrNull<View>(R.id.user_society)?.apply {
                    // Inside this block, this@with is the society level. It selects the shadow
                    // colour, the drawable level of the nameplate background and the image level
                    // of the level icon.
                    with(item.level) {
                        visibility = View.VISIBLE
                        findViewById<TextView>(R.id.user_society_nameplate)?.apply {
                            visibility = if (TextUtils.isEmpty(item.nameplate)) View.GONE else View.VISIBLE
                            // getOrNull returns null for a negative level or one past the end of
                            // the colour array, so no index exception is thrown here.
                            val shadowColor = resources.getStringArray(com.valvavia.sly.android.R.array.ic_society_level_shadow_color).getOrNull(this@with)
                            // Color.parseColor throws on a null or malformed string. The catch
                            // turns that into null, so the previous shadow is left as it was, not
                            // changed.
                            try { Color.parseColor(shadowColor) } catch (e: Exception) { null }?.let { setShadowLayer(1F, 0F, 0.5F, it) }
                            text = item.nameplate
                            background?.level = this@with
                        }
                        findViewById<ImageView>(R.id.user_society_level)?.apply {
                            setImageLevel(this@with)
                            // Negative levels hide the icon. Level 0 and above show it.
                            visibility = if (this@with >= 0) View.VISIBLE else View.GONE
                        }
                    }
                }
                holder.getViewOrNull<TextView>(R.id.society_name)?.apply {
                    text = item.name
                    // The name gets fewer ems when the nameplate is showing, so the name and the
                    // plate share the row width. This reads the visibility set a few lines above,
                    // so the nameplate must be bound first.
                    maxEms = if (holder.getViewOrNull<View>(R.id.user_society_nameplate)?.visibility == View.VISIBLE) 7 else 10
                }
                holder.getViewOrNull<TextView>(R.id.society_member)?.apply {
                    text = context.getString(com.valvavia.sly.android.R.string.society_member_count, item.memberCount, item.memberLimit)
                }

                val createUserProfile: UserProfile? = item.createUserProfile
                val userProfile: UserProfile? = item.userProfile
                // The creator's profile wins over userProfile for both the nickname and the id.
                // With neither, the id falls back to 0 in the remark lookup.
                val nickName: String? = createUserProfile?.displayName ?: userProfile?.displayName
                val userId = if (createUserProfile != null) createUserProfile.id else userProfile?.id
                var name = if (!nickName.isNullOrEmpty()) nickName else null
                // A non-empty remark stored for the user replaces the nickname. An empty remark
                // keeps the nickname.
                RemarkDatabase.instance?.queryRemark(userId ?: 0L)?.let { info ->
                    name = if (info.remark.isNullOrEmpty()) name else info.remark
                }

                // The header is fetched by createUser only when no nickname is available and
                // createUser is positive. Otherwise it is cleared here.
                if (TextUtils.isEmpty(nickName)) {
                    val createUser = item.createUser
                    holder.getViewOrNull<TextView>(R.id.society_header)?.apply {
                        text = ""
                        // Clearing the tag makes any lookup still pending for this recycled view
                        // fail the tag check in bindSocietyHeader, so it cannot overwrite the new
                        // row.
                        tag = null
                    }
                    if (createUser > 0) {
                        holder.getViewOrNull<TextView>(R.id.society_header)?.apply {
                            bindSocietyHeader(createUser.toLong(), this)
                        }
                    }
                } else {
                    val text = context.getString(com.valvavia.sly.android.R.string.society_header, name)
                    holder.getViewOrNull<TextView>(R.id.society_header)?.apply {
                        this.text = text
                        tag = null
                    }
                }
            }
        }.apply {
            // 列表点击
            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The listener gets a null view and the tapped Society. Without a listener the
                    // tap only closes the popup.
                    clickListener?.onItemClick(null, data[position])
                    dismiss()
                }
            })
            // 空布局
            val activity = context as? BaseActivity
            // The empty view is set only when the popup's context is a BaseActivity. In any other
            // context an empty list shows nothing.
            activity?.createEmptyView(com.valvavia.sly.android.R.mipmap.empty_icon, "暂无数据")?.let {
                setEmptyView(it)
            }
        }
    }

    /**
     * Layout that BottomPopupView inflates as the popup content. The ids looked up in onCreate
     * come from it.
     */
    override fun getImplLayoutId(): Int = com.valvavia.sly.android.R.layout.popup_insert_society_card

    override fun onClick(v: View?) {
        // Clearing the text fires afterTextChanged, which hides this button and loads
        // recommendations again. Every other view wired here, which is close_img, dismisses the
        // popup.
        if (v?.id == R.id.iv_clean) {
            findViewById<EditText>(com.valvavia.sly.android.R.id.et_search).setText("")
        } else {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Attaches the adapter before the first recommendation request, so its result has a list
        // to fill.
        initRecyclerView()
        findViewById<EditText>(com.valvavia.sly.android.R.id.et_search).hint = "请输入社团名称"
        requestRecommend(requestCode = 0)
        findViewById<ImageView>(com.valvavia.sly.android.R.id.close_img).setOnClickListener(this)
        findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean).setOnClickListener(this)
        findViewById<EditText>(com.valvavia.sly.android.R.id.et_search)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(findViewById<EditText>(com.valvavia.sly.android.R.id.et_search)?.text.toString())) {
                    findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean)?.visibility = View.GONE
                    // An emptied box always goes back to recommendations. searchKeyword keeps the
                    // old value, but nothing reads it until the next non-empty text replaces it.
                    requestRecommend(0)
                } else if (!TextUtils.isEmpty(findViewById<EditText>(com.valvavia.sly.android.R.id.et_search)?.text.toString())) {
                    findViewById<ImageView>(com.valvavia.sly.android.R.id.iv_clean)?.visibility = View.VISIBLE
                    pageNum = 1
                    // Only spaces are trimmed. Text made only of spaces leaves an empty keyword,
                    // so loadSocieties sends nothing while the clean button still shows.
                    searchKeyword = findViewById<EditText>(com.valvavia.sly.android.R.id.et_search)?.text.toString().trim(' ')
                    loadSocieties()
                }
            }
        })
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(com.valvavia.sly.android.R.id.society_list)?.apply {
            // With state saving off, the list's scroll state is not restored when the view
            // hierarchy is rebuilt.
            isSaveEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    /**
     * isRequested marks the second pass after a repository query. That pass skips the tag update
     * and never queries again, so at most one query is made per bind.
     */
    private fun bindSocietyHeader(uid: Long, tvHeader: TextView, isRequested: Boolean = false) {
        if (!isRequested) tvHeader.tag = uid
        var userProfile: UserDBInfo? = UserRepository.instance.getUser(uid)
        if (userProfile == null && !isRequested) {
            UserRepository.instance.queryUsers(mutableListOf(uid.toString()), object : OnUserQueryListener {
                override fun onUsersLoaded(result: List<UserDBInfo>) {
                    // The tag still equals uid only if the row was not rebound in the meantime.
                    // For example, rows whose tag was reset to null or to another creator id are
                    // skipped.
                    if (tvHeader.tag == uid) bindSocietyHeader(uid, tvHeader, true)
                }
            })
        } else {
            var name: String? = userProfile?.displayName
            // The remark is looked up by the cached profile's userid, or 0 when there is no
            // profile. A non-empty remark overrides displayName.
            name = RemarkDatabase.instance?.queryRemark(userProfile?.userid ?: 0L)?.let {
                if (it.remark.isNullOrEmpty()) name else it.remark
            } ?: name
            tvHeader.text = context.getString(com.valvavia.sly.android.R.string.society_header, name)
        }
    }

    /**
     * 拉取数据
     */
    private fun loadSocieties() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            // The pre-incremented listRequestSeq goes with the request. handleSocietyList drops
            // any answer whose requestCode differs, so typing quickly cannot mix pages of two
            // keywords.
            ApiRequests.searchSociety(this, pageNum, pageSize, searchKeyword!!, ++listRequestSeq)
            // Search results never show the "more" footer that handleRecommendResult adds to
            // recommendations.
            mAdapter.removeAllFooterView()
        }
    }

    private fun requestRecommend(requestCode: Int) {
        val url = ApiRequests.apiUrl("/japi/social/society/recommend")
        // The request has no parameters of its own. Only the signer's common parameters are sent,
        // and the flag passed tells it whether a token is saved.
        val params: HashMap<String, String> = HashMap()
        Log.i("requestData", "onSuccess begin ${List::class.java}")
        val requestView: BaseView = this
        // Captured by the callback and compared with listRequestSeq at delivery. Any later search,
        // recommendation or load-more request makes this answer stale.
        val seq = ++listRequestSeq
        // Dispatch depends on the runtime type of the view. This popup hits its own branch before
        // the RequestListener branch, so success calls handleRecommendResult, unless a later list
        // request was sent meanwhile. On failure there is no popup branch, so it ends in
        // onResult(null, requestCode).
        HttpClient.request(url, ParamSigner.addCommonParamsOptionalToken(params, !SharedPreferenceUtil.token.isNullOrEmpty()), object : ResponseCallback<ResponseItem<List<Society>>?>(requestView, requestCode) {
            override fun onSuccess(item: ResponseItem<List<Society>>?, baseView: BaseView?) {
                Log.i("requestData", "onSuccess after ${List::class.java}")
                if (baseView is VbBaseActivity<*>) {
                    baseView.handleResponse(item, requestCode)
                } else if (baseView is BaseSearchFragment<*>) {
                    baseView.updateSocietyRecommendation(item, requestCode)
                } else if (baseView is InsertSocietyCardPopup) {
                    if (seq == listRequestSeq) baseView.handleRecommendResult(item)
                } else if (baseView is HotSocietyView) {
                    baseView.updateData(item, requestCode)
                } else if (baseView is SocietyPostBase) {
                    baseView.handleResponse(item, requestCode)
                } else if (baseView is VbBaseFragment<*>) {
                    baseView.handleResponse(item, requestCode)
                } else if (baseView is TeamMessageActivity) {
                    baseView.onMemberLevelsLoaded(item, requestCode)
                } else if (baseView is PersonMainActivity) {
                    baseView.handleResponse(item, requestCode)
                } else if (baseView is RequestListener) {
                    baseView.onResult(item, requestCode)
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, e: Throwable?) {
                super.onFailure(call, e)
                if (requestView is VbBaseActivity<*>) {
                    requestView.handleResponse<List<Society>>(null, requestCode  )
                } else if (requestView is BaseSearchFragment<*>) {
                    requestView.updateSocietyRecommendation<List<Society>>(null, requestCode  )
                } else if (requestView is VbBaseFragment<*>) {
                    requestView.handleResponse<List<Society>>(null, requestCode  )
                } else if (requestView is RequestListener) {
                    (requestView as RequestListener?)?.onResult<List<Society>>(null,requestCode  )
                }
            }
        })
    }

    /**
     * Replaces the whole list with the recommended societies. A null response or null data leaves
     * the list unchanged.
     */
    fun <T> handleRecommendResult(item: ResponseItem<T>?) {
        item?.data?.let {
            mAdapter.setList(it as? MutableList<Society>)

            // 添加查看更多
            if (mAdapter.footerLayoutCount == 0) {
                val footerView = LayoutInflater.from(context).inflate(com.valvavia.sly.android.R.layout.footer_more, null)
                footerView.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View?) {
                        requestRecommend(0)
                    }
                })
                mAdapter.addFooterView(footerView)
            }
        }
    }

    /**
     * 处理社团列表数据
     * @param item 数据
     */
    fun <T> handleSocietyList(item: ResponseItem<T>?, requestCode: Int) {
        // Stale pages are dropped. Only the answer numbered with the latest listRequestSeq reaches
        // the list.
        if (requestCode != listRequestSeq) return
        val societyListBean = item?.data as? SocietyListBean
        if (pageNum == 1) {
            // On the first page a missing bean or missing rows clears the list, and totalRows
            // falls back to 0.
            mAdapter.setList(societyListBean?.rows)
            val count = societyListBean?.totalRows ?: 0
            if (count > pageSize) {
                // Load-more is wired only when the first page reports more than pageSize rows.
                // Otherwise any earlier listener is cleared. The lambda keeps this first-page bean
                // for the end check.
                mAdapter.loadMoreModule?.setOnLoadMoreListener { onLoadMore(societyListBean) }
            } else {
                mAdapter.loadMoreModule?.setOnLoadMoreListener(null)
            }
        } else {
            // On later pages the rows are appended and the load-more spinner is stopped. A null
            // page appends nothing.
            societyListBean?.rows?.let { mAdapter.addData(it) }
            mAdapter.loadMoreModule?.loadMoreComplete()
        }
    }

    private fun onLoadMore(societyListBean: SocietyListBean?) {
        // Compares against the first page's totalRows. For example, with 45 total rows the loaded
        // size is 20, then 40, then 45, so the third load-more call ends loading instead of asking
        // for page 4.
        if (mAdapter.data?.size == societyListBean?.totalRows) {
            mAdapter.loadMoreModule?.loadMoreEnd(true)
        } else {
            pageNum++
            loadSocieties()
        }
    }

    /**
     * Sets the single receiver of picked societies. A later call replaces the earlier listener.
     */
    fun setOnMyClickListener(onClickListener: ItemClickListener<Society>) {
        clickListener = onClickListener
    }
}

/*
 * Shows the user's own fan group header and a paged list of the fan groups they joined, and runs
 * the actions on those groups. Every load goes through loadData, which calls showLoading to send
 * ApiRequests.loadFans with the current pageIndex and pageSize. handleResponse then replaces the
 * header and list when pageIndex is 1, or appends rows for later pages. Pull-to-refresh and
 * successful badge changes reset pageIndex to 1 before loading, and end stops the refresh spinner.
 * A tap on a row's action button records selectedPosition, which showItemMenu uses to anchor the
 * option menu; handleOption matches the chosen label and sends the matching request.
 */
package com.valvavia.sly.android.fragment

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.synenix.cloudgame.R as CloudGameR
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.bean.fans.FansTeamManageBean
import com.valvavia.sly.android.bean.fans.JoinedFansGroup
import com.valvavia.sly.android.bean.fans.MyFansGroup
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentFansManageBinding
import com.valvavia.sly.android.dialog.CommonInputPopup
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.view.widget.Avatar
import listeners.ClickListener
import listeners.ViewClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshCallback

/**
 * 粉丝团管理界面
 */
class FansManageFragment : VbBaseFragment<FragmentFansManageBinding>() {

    /** 当前用户的粉丝团信息，供弹窗填充 */
    private var myFansGroup: MyFansGroup? = null

    /** 修改粉丝团徽章的输入弹窗 */
    private var inputPopup: CommonInputPopup? = null
    /**
     * Adapter position of the row whose action button was last tapped; showItemMenu reads it to
     * find both the anchor view and the item.
     */
    private var selectedPosition:Int=0
    /**
     * 1-based page number; a value of 1 makes the next response replace the header and list
     * instead of appending.
     */
    private var pageIndex:Int=1
    private var pageSize:Int=10
    private val adapter: FansGroupAdapter by lazy {
        FansGroupAdapter().apply {
            setHasStableIds(true)
            // Only these two child views report clicks to the listener below.
            addChildClickViewIds(CloudGameR.id.avatar,R.id.fans_group_action)
            setOnItemChildClickListener { adapter, view, position ->
                val item=adapter.getItemOrNull(position) as? JoinedFansGroup.Row
                    ?: return@setOnItemChildClickListener
                when(view.id){
                    CloudGameR.id.avatar->{
                        // A non-empty ddRid opens the room with that id; otherwise the group
                        // owner's profile page opens.
                        if(!TextUtils.isEmpty(item.ddRid)){
                            (activity as? BaseActivity)?.checkEnterRoom("2",item.ddRid)
                        }else{
                            PersonMainActivity.start(requireActivity(),item.ownerId.toString())
                        }
                    }
                    R.id.fans_group_action->{
                        // Stored before the request so that a menu shown later is built for this
                        // row.
                        selectedPosition=position
                        ApiRequests.setTime(this@FansManageFragment,item.ownerId)
                    }
                }
            }
        }
    }
    companion object {
        /**
         * 创建粉丝团管理界面
         */
        fun newInstance(args: Bundle? = null): FansManageFragment {
            val fragment = FansManageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentFansManageBinding {
        return FragmentFansManageBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initViews() {
        super.initViews()
        logTag = "FansManage"
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val space = SizeUtils.dp2px( 10f)
            // Adds the same space around every row, plus below the last one.
            addItemDecoration(ListSpaceDecoration(this,space))
            adapter = this@FansManageFragment.adapter
        }
    }
    /**
     * Restarts paging from page 1; the refresh callback itself is not used.
     */
    private fun onRefresh(it: RefreshCallback){
        pageIndex=1
        loadData()
    }
    override fun initData() {
        loadData()
    }

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.refreshLayout?.setOnRefreshListener {
            onRefresh(it)
        }
        // Opens the member list of the user's own group; ownerId is only added once a first-page
        // response has filled myFansGroup.
        binding?.fansCount?.setOnClickListener {
            CommonActivity.launch(
                requireActivity(),
                "FansGroupMember",
                Bundle().apply {
                    putString("title", "我的粉丝团成员")

                    putBoolean("isMySelf", true)
                    putBoolean("isManage", true)
                    myFansGroup?.let { putLong("ownerId", it.ownerId) }
                })
        }


        binding?.editFansCard?.setOnClickListener(object:ViewClickListener(){
            override fun onViewClick(view: View?) {
                showEditCardPopup()
            }

        })

    }
    /**
     * Opens a modal edit popup prefilled with the current badge text; back and outside touches do
     * not close it, only its own buttons do.
     */
    private fun showEditCardPopup(){
        inputPopup = CommonInputPopup(
            requireActivity(),
            "修改粉丝团徽章",
            myFansGroup?.fansCard,
            true,
            "粉丝徽章每7天可修改1次"
        ).apply {
            setOnMyClickListener(object : ClickListener {
                override fun onClick(v: View?) {
                    // Only the OK button is handled: valid text marks the popup to dismiss and
                    // submits it, while invalid text keeps it open with the warning from
                    // isNicknameValid.
                    if (v?.id == CloudGameR.id.btn_ok) {
                        if (isNicknameValid()) {
                            inputPopup?.shouldDismiss = true
                            submitFansCard()
                        } else {
                            inputPopup?.shouldDismiss = false
                        }
                    }
                }
            })
        }
        XPopup.Builder(requireActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(inputPopup)
            .show()
    }
    /**
     * On success, stores and shows the given card, which may be null since it defaults to null,
     * and shows the reviewing tag only when the response data has isReviewing 1. On failure, a
     * non-empty message is shown as a warning.
     */
    fun onFansCardUpdated(response: ResponseItem<FanTeamInfoBean>?,card:String?=null) {
        if (response?.isSuccess == true) {
            myFansGroup?.fansCard = card
            binding?.fansCard?.text = card
            binding?.fansCardReviewing?.visibility=if(response.data?.isReviewing==1) View.VISIBLE else View.GONE
        } else if (!TextUtils.isEmpty(response?.message)) {
            ToastUtils.showWarning(response?.message)
        }
    }
    fun onWearBadgeResult(response: ResponseItem<JsonObject>?, type: Int) {
        // Success with type 1 reports wearing and any other type reports removal; both reload from
        // page 1, so the worn flag is refreshed on every listed row.
        if (response?.isSuccess == true) {
            ToastUtils.showSuccess(if (type == 1) "佩戴徽章成功" else "已取消佩戴")
            pageIndex=1
            loadData()
        }
    }
    /** Answer of wearing (type 1) or taking off (type 0) a fan badge. */
    fun onFansActionResult(item: ResponseItem<JsonObject>?, type: Int) = onWearBadgeResult(item, type)

    /**
     * Failures are ignored; success reloads from page 1 without a toast.
     */
    fun onCancelBadgeResult(response: ResponseItem<JsonObject>?,type:Int){
        if(response?.isSuccess==true){
            pageIndex=1
            loadData()
        }
    }
    override fun <T> handleResponse(
        response: ResponseItem<T>?,
        requestMethod: Int
    ) {
        super.handleResponse(response, requestMethod)
        // Data that is not a FansTeamManageBean gives a null result: the header stays unchanged
        // and the first page counts as having 0 rows.
        val result=(response?.data as? FansTeamManageBean)
        // pageIndex still holds the page that was requested, because loadData leaves it unchanged
        // after sending.
        if(pageIndex==1){
            result?.myFansGroup?.let {
                this.myFansGroup = it
                (binding?.avatar?.getChildView(Avatar.AVATAR) as ImageView?)?.let { imageView ->
                    context?.let { ctx ->
                        GlideImageLoader.getInstance().loadImage(
                            ctx,
                            it.avatar,
                            imageView,
                            R.drawable.place_holder_avatar
                        )
                    }
                }
                binding?.fansCount?.text = "团成员：${AppUtil.formatWanCount(it.fansCnt)} 人"
                binding?.fansCard?.text = it.fansCard
                binding?.fansCardReviewing?.visibility = if (it.isReviewing == 1) View.VISIBLE else View.GONE
                binding?.joinedCount?.text=result.joinedFansGroup?.totalRows.toString()
                // hasFansGroup 1 shows the badge editor, its label and the badge; any other value
                // hides all three.
                if(it.hasFansGroup==1){
                    binding?.editFansCard?.visibility=View.VISIBLE
                    binding?.root?.findViewById<View>(android.R.id.text1)?.visibility=View.VISIBLE
                    binding?.fansCard?.visibility=View.VISIBLE
                }else{
                    binding?.editFansCard?.visibility=View.GONE
                    binding?.root?.findViewById<View>(android.R.id.text1)?.visibility=View.GONE
                    binding?.fansCard?.visibility=View.GONE
                }
            }
            adapter.setList(result?.joinedFansGroup?.rows)
            // A missing total counts as 0, which shows the empty view with a button to the home
            // page.
            val total =result?.joinedFansGroup?.totalRows?:0
            binding?.recyclerView?.visibility=View.VISIBLE
            binding?.emptyView?.root?.visibility=View.GONE
            if(total<=0){
                binding?.recyclerView?.visibility=View.GONE
                binding?.emptyView?.root?.let { emptyRoot ->
                    emptyRoot.visibility=View.VISIBLE
                    emptyRoot.findViewById<View>(CloudGameR.id.empty_btn)?.setOnClickListener {
                        openHomePage()
                    }
                    ViewUtils.setViewSizeByAspect(
                        emptyRoot,
                        0.87777776f,
                        ViewUtils.getMinScreenSide(),
                        0.71202534f
                    )
                }
            }else if(total>pageSize){
                // A load-more listener is only installed when the total exceeds one page. With
                // totalRows 25 and pageSize 10: after page 1, current is 10, which is not above
                // 25, so page 2 loads; then 20 loads page 3; then 30 exceeds 25 and loading ends.
                adapter.loadMoreModule.setOnLoadMoreListener {
                    val current=pageIndex*pageSize

                    // The total comes from the first-page result captured by this listener, not
                    // from later pages.
                    if(current>(result?.joinedFansGroup?.totalRows?:0)){

                        adapter.loadMoreModule.loadMoreEnd(true)
                    }else{
                        pageIndex++
                        loadData()
                    }
                }
            }
        }else{

            // Later pages append their rows and mark the load-more step complete, even when no
            // rows came back.
            result?.joinedFansGroup?.rows?.let {
                adapter.addData(it)
            }
            adapter.loadMoreModule.loadMoreComplete()

        }

    }

    /** Loads the first step (step 0). */
    private fun loadData() = showLoading(0)

    /** 请求当前页的粉丝团数据 */
    override fun showLoading(requestMethod: Int) {
        super.showLoading(requestMethod)
        // Sends the request for the current pageIndex, so callers set pageIndex before calling.
        ApiRequests.loadFans(this,pageIndex,pageSize)
    }

    override fun end(requestMethod: Int) {
        super.end(requestMethod)
        // Stops the pull-to-refresh spinner after each finished request.
        binding?.refreshLayout?.finishRefresh()
    }

    private fun openHomePage(){
        MainActivity.start(requireActivity(), showHome = true)
    }

    /**
     * 校验弹窗输入框昵称内容，保证非空且不包含非法字符
     */
    private fun isNicknameValid(): Boolean {
        val input = inputPopup?.messagetext
        // Blank or whitespace-only input is rejected before the character check.
        if (TextUtils.isEmpty(input?.trim())) {
            ToastUtils.showWarning("请输入昵称")
            return false
        }
        val filtered = ConvertUtils.removeMatches(input)
        // If the filtered text differs from the input, ConvertUtils.removeMatches took something
        // out, so the input is rejected.
        return if (TextUtils.equals(input, filtered)) {
            true
        } else {
            ToastUtils.showWarning("昵称包含无效字符")
            false
        }
    }


    private fun submitFansCard() {
        // Returns without a request when the popup or its text is missing.
        val newValue = inputPopup?.messagetext ?: return
        ApiRequests.changeFansCard(this, newValue)
    }

    fun showItemMenu(isReminding:Boolean){
        // Returns without a menu when no view is found for the selected row's action button.
        val selectedButton =adapter.getViewByPosition(selectedPosition,R.id.fans_group_action)?:return
        val item=adapter.getItem(selectedPosition)
        val remindAction = if (isReminding) {
            context?.getString(R.string.str_close_remind)
        } else {
            context?.getString(R.string.str_open_remind)
        }

        // The first label depends on isWear and the second on isReminding; handleOption recognises
        // the choice by comparing these same strings.
        val options = arrayOf(
            if(item.isWear==1)"取消佩戴" else "佩戴徽章",
            remindAction,
            "查看团成员",
            "退出粉丝团"
        )
        XPopup.Builder(requireActivity())
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .atView(selectedButton)
            .offsetX(SizeUtils.dp2px(40f))
            .offsetY(-SizeUtils.dp2px(12f))
            .asAttachList(
                (options),
                null,
                { position, opt ->
                    onActionSelected(item,position,opt)
                },
                R.layout.attach_room_list_view,
                R.layout.attach_room_list_item_view
            ).show()
    }
    /**
     * Packs the row's ownerId, its desc as title and the manage flag into the bundle that
     * handleOption and the member list read.
     */
    private fun onActionSelected(item:JoinedFansGroup.Row,position: Int, opt: String){
        val bundle = Bundle()
        bundle.putLong("ownerId", item.ownerId)
        bundle.putString("title", item.desc)
        bundle.putBoolean("isManage", true)
        handleOption(opt, bundle)
    }
    fun handleOption(opt: String, bundle: Bundle?) {
        // Wearing sends 1,1 and removal sends 0,0 to wearFansCard for the row owner; a null bundle
        // sends nothing.
        if (opt == "佩戴徽章") {
            bundle?.let { ApiRequests.wearFansCard(this,it.getLong("ownerId"),1,1) }
        } else if(opt=="取消佩戴"){
            bundle?.let { ApiRequests.wearFansCard(this,it.getLong("ownerId"),0,0) }
        } else if (opt == "查看团成员") {
            CommonActivity.launch(
                requireActivity(),
                "FansGroupMember",
                bundle
            )
        } else if (opt == "退出粉丝团") {
            // Quitting needs confirmation; QuitGroupClickListener sends the request only when the
            // popup's OK button is pressed.
            val popup = CommonPopupCenter(
                requireActivity(),
                "退出粉丝团",
                "退出粉丝团后，你在团内的亲密值会被清空，是否确定退出粉丝团？",
                "取消",
                "立即退出"
            )
            popup.setOnMyClickListener(QuitGroupClickListener(bundle,this))
            XPopup.Builder(requireActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show()
        } else {
            // The remind labels come from string resources, so they are matched against the same
            // resources: closing sends 0 and opening sends 1.
            if (opt == context?.getString(R.string.str_close_remind)) {
                bundle?.let { ApiRequests.setRemind(this, it.getLong("ownerId"), 0) }
            } else if (opt == context?.getString(R.string.str_open_remind)) {
                bundle?.let { ApiRequests.setRemind(this, it.getLong("ownerId"), 1) }
            }
        }
    }
}

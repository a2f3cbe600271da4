/*
 * Shows the detail of a sent red packet or gift. requestRedDetail, called from initViews, requests
 * the detail using the id that start put into the intent. onRedDetailLoaded fills in the sender
 * header, the summary and the claim records, plus an owner panel that only the sender sees. It
 * also keeps the response's record in redRecord, and the goods link reads that record to request
 * goods detail. onGoodsDetailLoaded passes a goods response to AppUtil.showGoodsDetail. Going back
 * notifies the room screen when the page was opened from a room.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.adapter.ReceiveRedDetailAdapter
import com.valvavia.sly.android.adapter.ReceiveRedRecordAdapter
import com.valvavia.sly.android.bean.GoodsDetailBean
import com.valvavia.sly.android.bean.ReceiveRedDetail
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityRedPacketsDetailBinding
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import listeners.OnUserQueryListener
import listeners.ViewClickListener

/**
 * 送礼物/送红包详情页
 */
class RedPacketsDetailActivity : VbBaseActivity<ActivityRedPacketsDetailBinding>() {

    companion object {
        const val EXTRA_RED_ID = "red_id"
        const val EXTRA_IS_FROM_ROOM = "is_from_room"

        /**
         * Both extras are always written, so a caller passing only the id gets fromRoom false, and
         * a back press then posts no room event.
         */
        fun start(activity: Activity, id: Int, fromRoom: Boolean = false) {
            val intent = Intent(activity, RedPacketsDetailActivity::class.java)
            intent.putExtra(EXTRA_RED_ID, id)
            intent.putExtra(EXTRA_IS_FROM_ROOM, fromRoom)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays null until onRedDetailLoaded finds a record, so tapping the goods link before that, or
     * after a response without a record, does nothing.
     */
    var redRecord: ReceiveRedDetail.Record? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup) =
        ActivityRedPacketsDetailBinding.inflate(inflater, container, true)


    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }
        })

        binding?.ivMore?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(view: View?) {
                // The popup's single entry hands its text to onBillMenuSelected, which matches on
                // that same string; changing one without the other silently disables the menu.
                XPopup.Builder(this@RedPacketsDetailActivity).
                        hasShadowBg(false).
                        isDestroyOnDismiss(true).
                        atView(view).
                        asAttachList(
                            arrayOf("红包记录"),
                            null,
                            { _, text -> onBillMenuSelected(text) },
                            R.layout.attach_list_view,
                            R.layout.attach_list_item_view
                        ).
                        show()
            }
        })
        binding?.tvGoodsDetail?.setOnClickListener(object : ViewClickListener(){
            override fun onSingleClick(view: View?) {
                jumpToGoodsDetail()
            }
        })
    }


    override fun initViews() {
        setImmersionBar(R.color.transparent, fitsSystemWindows = false)

        binding?.rvRecords?.layoutManager = LinearLayoutManager(this)
        binding?.rvRecords?.setHasFixedSize(true)

        requestRedDetail()
    }

    override fun onBackPressed() {
        try {
            // The room event is posted before the default back handling runs; if posting throws,
            // the catch still runs the default handling so the page closes.
            if (intent.getBooleanExtra(EXTRA_IS_FROM_ROOM, false)) {
                EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
            }
            super.onBackPressed()
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    fun onBillMenuSelected(s: String) {
        if (s == "红包记录") {
            MyBillActivity.start(this@RedPacketsDetailActivity, 2)
        }
    }

    /**
     * If the user is not cached locally, it fetches them and calls this method again only once the
     * repository holds them.
     */
    fun loadUserInfo(uid: Long){
        val profile = UserRepository.getInstance().getUser(uid)
        if(profile != null){
            GlideImageLoader.getInstance().displayWithRes(this, profile.avatar, binding?.ivAvatar)
            val name = RemarkDatabase.getInstance()?.getRemarkName(profile.userid, profile.displayName)
            binding?.tvSenderName?.setText("${name}的红包")
        }else{
            // 本地没有该用户时先拉取，拉取完成后重新加载
            UserRepository.getInstance().fetchUsers(listOf(uid.toString()), object : OnUserQueryListener {
                override fun onResult(result: List<UserProfileEntity>) {
                    // If the fetch returns without storing this uid, the avatar and name stay
                    // unset, and there is no further retry.
                    if (UserRepository.getInstance().getUser(uid) != null) {
                        loadUserInfo(uid)
                    }
                }
            })
        }
    }

    fun jumpToGoodsDetail(){
        redRecord?.let {
            // A record without a goods code sends no request.
            it.goodsCode?.let { goodsCode ->
                ApiRequests.requestGoodsDetail(this, goodsCode)
            }
        }
    }

    fun onGoodsDetailLoaded(responseItem: ResponseItem<GoodsDetailBean>?){
        responseItem?.let {
            it.data?.let {
                AppUtil.showGoodsDetail(this, it.type, it.is_card)
            }
        }
    }

    /**
     * 设置红包状态
     */
    fun onRedDetailLoaded(responseItem: ResponseItem<ReceiveRedDetail>?) {
        responseItem?.let {
            it.data?.let {
                // A missing sender id becomes 0 and still goes through the repository lookup and
                // fetch.
                loadUserInfo(it.userId?:0L)

                it.record?.let {
                    redRecord = it
                    // The goods link is made visible only when a record exists, which matches the
                    // null checks in jumpToGoodsDetail.
                    binding?.tvGoodsDetail?.visibility = View.VISIBLE
                    // Here `it` is the record, so this is the record's type: 1 shows its image, 2
                    // shows its value, and any other value leaves both hidden.
                    if(it.type == 1){
                        binding?.ivGiftImage?.visibility = View.VISIBLE
                        GlideImageLoader.getInstance().displayWithRes(this, it.image, binding?.ivGiftImage)
                    }else if(it.type == 2){
                        binding?.llValue?.visibility = View.VISIBLE
                        binding?.tvValue?.setText(it.valX.toString())
                    }
                }


                // Here `it` is the detail data again. Example: with cunt 5, getCunt 5 and times 45
                // the summary reads "5个红包，45秒被抢光", while times 90 goes through secondsToMinutes
                // instead. With getCunt 3 it reads "已领取3/5个".
                if (it.cunt == it.getCunt) { //全都领取了
                    binding?.tvSummary?.setText(if ((it.times?:0) < 60) "${it.cunt}个红包，${it.times}秒被抢光" else "${it.cunt}个红包，${AppUtil.secondsToMinutes(it.times?.toLong() ?: 0L)}分钟被抢光")
                    binding?.tvReceiveLabel?.setText("总计")
                } else {
                    binding?.tvSummary?.setText("已领取" + it.getCunt + "/" + it.cunt + "个")
                    binding?.tvReceiveLabel?.setText("已领取")
                }

                binding?.rvRecords?.let { recomBinding ->
                    recomBinding.setHasFixedSize(true)
                    // This replaces the layout manager set in initViews with a new vertical one
                    // each time a response is applied; the adapter gets a new list built by
                    // toList.
                    val layoutManager = LinearLayoutManager(this)
                    recomBinding.layoutManager = layoutManager
                    recomBinding.adapter = ReceiveRedRecordAdapter(R.layout.rpd_item_view, it.recordList?.toList())
                }

                val uid = AppUtil.getCurrentUser()?.uid
                // The owner panel appears only when the logged-in uid equals the sender id. Both
                // values are nullable, and this type check uses the detail's type, not the
                // record's.
                if (uid == it.userId) {
                    binding?.llOwnerPanel?.visibility = View.VISIBLE
                    // Statuses 3 and 4 both reveal the expired notice; its wording is picked below
                    // by type.
                    if (it.status == 3 || it.status == 4) {
                        binding?.llExpired?.visibility = View.VISIBLE
                    }
                    if(it.type == 1) {
                        binding?.rvDetails?.let { mRecommendBinding ->
                            mRecommendBinding.visibility = View.VISIBLE
                            mRecommendBinding.setHasFixedSize(true)
                            val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                            mRecommendBinding.layoutManager = layoutManager
                            // The third argument tells the adapter whether every packet was
                            // claimed.
                            mRecommendBinding.adapter = ReceiveRedDetailAdapter(R.layout.item_rpd_receive_view, it.details?.toList(), it.cunt == it.getCunt)
                        }
                        binding?.tvExpiredTip?.setText("该红包已超过领取时效，未领取完的礼物将自动退回至你的背包，请注意查收，如有疑问，请联系在线客服")
                    }else if(it.type == 2){
                        binding?.tvTotalValue?.let { textView ->
                            textView.visibility = View.VISIBLE
                            // Example: valX 100 and getVal 30 with packets left shows "30/100";
                            // once all packets are claimed, only "100" shows.
                            textView.setText(if(it.cunt == it.getCunt) it.valX.toString() else "${it.getVal}/${it.valX}")
                        }
                        binding?.tvExpiredTip?.setText("该红包已超过领取时效，未领取完的礼物将自动退回至你的余额，请注意查收，如有疑问，请联系在线客服")
                    }
                }
            }
        }
    }

    fun requestRedDetail() {
        // If the id extra is missing, the request is still sent, with id 0.
        ApiRequests.requestRedPacketDetail(
            this,
            intent.getIntExtra(EXTRA_RED_ID, 0)
        )
    }

}

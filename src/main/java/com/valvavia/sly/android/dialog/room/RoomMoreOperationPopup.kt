package com.valvavia.sly.android.dialog.room

import com.lxj.xpopup.XPopup
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BlackListActivity
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.dialog.BaseBottomPopupView
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ImagesUtil
import listeners.ClickListener

/**
 * Bottom sheet listing room actions in a four-column grid; which actions appear depends on whether
 * the host activity reports the current user as room owner and on roomPk.
 */
class RoomMoreOperationPopup(val hostActivity: BaseRoomActivity) : BaseBottomPopupView(hostActivity, true) {

    companion object {
        const val TAG = "RoomMoreOperationPopup"
    }

    /**
     * Read only when mData is first built, so it must be set before onCreate attaches the adapter;
     * later changes do not alter the already-built list.
     */
    var roomPk : Boolean  = false

    // Room owners get settings and blacklist entries, everyone else gets a report entry
    private val mData: List<RoomOperation> by lazy {
        // The list is built once, on first access from mAdapter, and isRoomOwner() is evaluated
        // only at that moment.
        mutableListOf<RoomOperation>().apply {
            if (hostActivity.isRoomOwner()) {
                // With roomPk true the owner gets four entries instead of five, dropping only the
                // settings entry.
                if (!roomPk) {
                    val setting = RoomOperation(R.drawable.ic_room_setting)
                    setting.itemDes = resources.getString(R.string.room_setting)
                    add(setting)
                }
                val playType = RoomOperation(R.drawable.ic_room_special_effect)
                playType.itemDes = resources.getString(R.string.room_special_effect)
                add(playType)

                val share = RoomOperation(R.drawable.ic_room_share)
                share.itemDes = resources.getString(R.string.room_share)
                add(share)

                val contact = RoomOperation(R.drawable.ic_room_contact)
                contact.itemDes = resources.getString(R.string.room_contact)
                add(contact)

                val blacklist = RoomOperation(R.drawable.ic_room_blacklist)
                blacklist.itemDes = resources.getString(R.string.room_blacklist)
                add(blacklist)

            } else {
                val playType = RoomOperation(R.drawable.ic_room_special_effect)
                playType.itemDes = resources.getString(R.string.room_special_effect)
                add(playType)

                val share = RoomOperation(R.drawable.ic_room_share)
                share.itemDes = resources.getString(R.string.room_share)
                add(share)

                // Non-owners get four entries, so one grid row, while owners get five when roomPk
                // is false, which wraps to two rows.
                val report = RoomOperation(R.drawable.ic_room_report)
                report.itemDes = resources.getString(R.string.room_report)
                add(report)

                val contact = RoomOperation(R.drawable.ic_room_contact)
                contact.itemDes = resources.getString(R.string.room_contact)
                add(contact)
            }
        }
    }

    override fun getPopupHeight(): Int {
        // The height follows ownership only, not roomPk, so an owner with four entries still gets
        // 230dp; dp2px scales by screen density, for example 230dp becomes 690 px at density 3.0.
        return SizeUtils.dp2px(if (hostActivity.isRoomOwner()) 230f else 160f).also {
            LogUtils.i("RoomMoreOperationPopup -> height:$it")
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The safe call skips setup silently if the layout has no such RecyclerView, leaving an
        // empty sheet.
        findViewById<RecyclerView>(R.id.popup_room_operations)?.also {
            // Only a left inset is applied, shifting the whole grid right by 36dp.
            it.setPadding(SizeUtils.dp2px(36f), 0, 0, 0)
            it.layoutManager = GridLayoutManager(hostActivity, 4)
            it.adapter = mAdapter
        }

    }

    /**
     * Created lazily on first use in onCreate, which in turn forces mData to be built at that
     * point.
     */
    private val mAdapter by lazy {
        object : StBaseAdapter<RoomOperation, BaseViewHolder>(R.layout.item_room_operation, mData) {
            override fun convert(holder: BaseViewHolder, item: RoomOperation) {
                // Each cell shows the entry's drawable and its localized label.
                holder.setImageResource(R.id.item_icon, item.icon)
                    .setText(R.id.item_des, item.itemDes)
            }
        }.apply {
            setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onFastClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // getItemOrNull returns null for an out-of-range position, which the type
                    // check below turns into an early return.
                    val item = adapter.getItemOrNull(position)
                    if (item !is RoomOperation) {
                        return
                    }
                    val itemDes = item.itemDes
                    // Actions are chosen by comparing the label text with the same string
                    // resources used to build mData, so the labels must stay distinct; a null or
                    // unmatched label falls through to the logging branch.
                    when {
                        itemDes == resources.getString(R.string.room_setting) -> {
                            hostActivity.showRoomSetting()
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u623f\u95f4\u8bbe\u7f6e")
                        }
                        itemDes == resources.getString(R.string.room_share) -> {
                            hostActivity.sendMikeCancel()
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u5206\u4eab")
                        }
                        itemDes == resources.getString(R.string.room_contact) -> {
                            ApiRequests.contactCustomerService(hostActivity)
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u8054\u7cfb\u5ba2\u670d")
                        }
                        itemDes == resources.getString(R.string.room_blacklist) -> {
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u9ed1\u540d\u5355")
                            // The analytics event is sent before the activity starts here, unlike
                            // the other branches, which act first.
                            BlackListActivity.start(hostActivity, true)
                        }
                        itemDes == resources.getString(R.string.room_report) -> {
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u4e3e\u62a5")
                            // The report sheet is a separate popup shown on top and is not closed
                            // by the dismissPopup call below.
                            ReportBottomPopup(hostActivity).apply {
                                darkTheme = 1
                                setOnMyClickListener(object : ClickListener {
                                    override fun onClick(v: View?) {
                                        val id = v?.id
                                        if (id == R.id.report_btn) {
                                            (hostActivity as? SlyActivity)?.also {
                                                // Copies the report popup's selected images before
                                                // the asynchronous conversion to files begins.
                                                val uploadImages = uploadImages
                                                ImagesUtil.getImageFiles(hostActivity, uploadImages, { files ->
                                                    it.verifyGeetest {
                                                        ApiRequests.submitReport(hostActivity, hostActivity.getSessionId(),
                                                                reportType, 1, reportContent, files, "", it.geetestChallenge,
                                                                it.geetestValidate, it.geetestSeccode, it.geetestStatus)
                                                    }
                                                })
                                                // Runs right after the image request is started, not
                                                // after submission, so the keyboard hides even while
                                                // verification is still pending.
                                                KeyboardUtils.hideSoftInput(this@apply)
                                            }
                                        }
                                    }
                                })
                                XPopup.Builder(hostActivity).asCustom(this).show()
                            }
                        }
                        itemDes == resources.getString(R.string.room_special_effect) -> {
                            hostActivity.showSpecialEffect()
                            ValvaviaDataHelper
                                    .onClickEvent(hostActivity,null,"\u63a5\u529b\u623f", "\u66f4\u591a\u529f\u80fd", "\u623f\u95f4\u7279\u6548")
                        }
                        else -> {
                            Log.e(logTag(), "unknown click on $itemDes")
                        }
                    }
                    // Runs after every branch, including the unknown-label case, so any tap on a
                    // cell closes this sheet.
                    dismissPopup()
                }
            })
        }
    }

    /**
     * Supplies the layout that must contain popup_room_operations for onCreate to find the grid.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_more_operation
    }

    /**
     * Only icon is in the primary constructor, so equals and hashCode compare icons alone and
     * ignore itemDes.
     */
    data class RoomOperation(@DrawableRes val icon: Int) : StBaseAdapter.BaseItem() {
        var itemDes: String? = null
    }
}

/*
 * Shows the PK room's task list as a horizontal row and handles signing in and claiming task
 * rewards. initData calls refreshTasks, and updateTasks rebuilds the adapter from the returned
 * list and reports the count of status-1 tasks to the host activity. A click on an item's receive
 * icon starts either a sign-in or a reward claim. Their result handlers, onSignInResult and
 * onTaskReceiveResult, reload the list again. The fragment is on EventBus from initViews until
 * onDestroy, so a RefreshUIEvent aimed at this class also reloads it.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.adapter.room.DTTasksAdapter
import com.valvavia.sly.android.bean.room.RoomPKMineBoxBean
import com.valvavia.sly.android.bean.room.RoomPKTasksBean
import com.valvavia.sly.android.bean.room.RoomPKTasksReceiveBean
import com.valvavia.sly.android.databinding.FragmentPkroomDtPortraitSubBinding
import com.valvavia.sly.android.dialog.room.RoomPkRewardBoxGotPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import logger.d
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.http.callback.GameApi

class PKOperTaskFragment : VbBaseFragment<FragmentPkroomDtPortraitSubBinding>() {
    companion object {
        /**
         * Only this factory sets hostActivity; a fragment built any other way has a null
         * reference, and the task badge update is skipped.
         */
        fun create(mHostActivityIn: WeakReference<PkRoomActivity>): PKOperTaskFragment {
            val f = PKOperTaskFragment()
            f.hostActivity = mHostActivityIn
            return f
        }
    }

    /**
     * Held weakly so the fragment does not keep the activity alive; a cleared reference skips the
     * badge update without error.
     */
    var hostActivity: WeakReference<PkRoomActivity>? = null

    override fun afterActivityCreated() {

    }

    override fun end(what: Int) {
        super.end(what)
    }

    override fun initData() {
        refreshTasks()
    }

    override fun initViews() {

        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            // Horizontal and not reversed, so tasks run left to right in list order.
            val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutManager = manager
        }

        binding?.recyclerView?.apply {
            minimumWidth = ViewUtils.getMinScreenSide()
        }

        // This registration pairs with the unregister in onDestroy, so events only arrive between
        // initViews and onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): FragmentPkroomDtPortraitSubBinding {
        return FragmentPkroomDtPortraitSubBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and reloads only for a RefreshUIEvent whose activityClass is exactly
     * this fragment class. The event posted in onTaskReceiveResult targets PKOperMineFragment, so
     * this handler ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is RefreshUIEvent) {
            if (PKOperTaskFragment::class.java == messageEvent.activityClass) {
                ("$TAG receive RefreshUIEvent").d()
                refreshTasks()
            }
        }
    }

    fun refreshTasks() {
        GameApi.getTasks(this, 0)
    }

    /**
     * A null response or null data leaves the current list and badge untouched. Otherwise the
     * status-1 tasks are counted for the host; statuses [0, 1, 1, 2] give 2. A new adapter
     * replaces the old one on every call.
     */
    fun updateTasks(tasks: ResponseItem<List<RoomPKTasksBean>>?) {
        val taskList = tasks?.data
        if (taskList != null) {
            LogUtils.d(TAG, "updateGetTasks,size:${taskList.size}")
            val noRewardList = taskList.filter { it.status == 1 }
            hostActivity?.get()?.setTaskNewVisible(noRewardList.size)

            binding?.recyclerView?.adapter =
                DTTasksAdapter(R.layout.item_pkroom_tasks, taskList as MutableList<RoomPKTasksBean>).apply {
                    addChildClickViewIds(R.id.iv_task_receive)
                    // Status 0 does something only when taskType is "warSign", which starts a
                    // sign-in. Status 1 claims that task's reward by its taskCode. Any other
                    // status is ignored.
                    setOnItemChildClickListener { _, _, position ->
                        val item = data[position]
                        if (item.status == 0) {
                            if (item.taskType == "warSign") {
                                GameApi.signIn(this@PKOperTaskFragment, 0)
                            }
                        } else if (item.status == 1) {
                            GameApi.receiveTaskReward(this@PKOperTaskFragment, item.taskCode, 0)
                        }
                    }
                }
        }
    }

    /**
     * Both refreshes fire before the data is read, so even a null response reloads this list and
     * the mine fragment. Point and exp are then appended to chests as their own entries. For
     * example, point 30 and exp 0 with no chests gives a single entry with num 30 and nType 1.
     */
    fun onTaskReceiveResult(tasks: ResponseItem<RoomPKTasksReceiveBean>?) {
        refreshTasks()
        EventBus.getDefault().post(RefreshUIEvent(PKOperMineFragment::class.java))
        tasks?.data?.run {
            // A null chests list is replaced with an empty one, so the non-null assertions on the
            // adds below hold.
            if (null == chests) {
                chests = ArrayList<RoomPKMineBoxBean>()
            }
            if (point > 0) {
                RoomPKMineBoxBean().run {
                    num = point
                    nType = 1
                    chests!!.add(this)
                }
            }
            if (exp > 0) {
                RoomPKMineBoxBean().run {
                    num = exp
                    nType = 2
                    chests!!.add(this)
                }
            }

            // The popup receives the whole chests list as JSON under "prizeList", and it is shown
            // even when that list is empty.
            RoomPkRewardBoxGotPopup(
                activity as SlyActivity,
                Bundle().also { it.putString("prizeList", GsonUtils.toJson(chests)) }
            ).show()
            // A reported upgrade triggers a user refresh through the host activity.
            if (upgrade) {
                GameApi.getRbUser((activity as PkRoomActivity))
            }
        }
    }

    /**
     * The response body is not read; any call shows the success toast and reloads the tasks.
     */
    fun onSignInResult(tasks: ResponseItem<JsonObject>?) {
        ToastUtils.showSuccess("签到成功")
        refreshTasks()
    }
}

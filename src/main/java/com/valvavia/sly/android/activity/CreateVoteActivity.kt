/*
 * Lets the user create a vote, or edit one when a non-negative vote id is passed in. A vote has a
 * title, two to ten options and an end time picked to the minute. initData picks the mode: create
 * mode seeds two empty options, while edit mode asks GameApi for the vote, and onVoteLoaded swaps
 * the loaded data in and rebuilds the list. Option rows write into voteBean's options through
 * VoteOptionAdapter, and the end-time text is both the picker's starting value and the string that
 * is submitted. The toolbar's right text checks the form, serializes the options to JSON and
 * submits through GameApi, and onVoteSubmitted returns the resulting id to the caller.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.lxj.xpopupext.popup.TimePickerPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.post.VoteItemBean
import com.valvavia.sly.android.databinding.ActivityCreateVoteBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ConvertUtils
import app.http.callback.GameApi
import listeners.ViewClickListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CreateVoteActivity : VbBaseActivity<ActivityCreateVoteBinding>() {
    /**
     * Model of the vote being edited; its option items get their names from the row watchers, and
     * its list is changed by the add and remove handlers; it is null until initData or
     * onVoteLoaded sets it.
     */
    private var voteBean: VoteItemBean? = null

    /**
     * Kept on the activity so TimeSelectListener can reset the open picker; it is replaced each
     * time the end-time field is tapped.
     */
    var timePickerPopup: TimePickerPopup? = null

    /**
     * A negative value (the -1 default) means a new vote; any other value came from
     * EXTRA_VOTE_ID_KEY and selects edit mode for both loading and submitting.
     */
    private var voteId: Int = -1

    companion object {
        const val VOTE_ID_RESULT_KEY = "REQUEST_VOTE_ID"

        const val TIME_FORMAT = "yyyy-MM-dd HH:mm"

        const val EXTRA_VOTE_ID_KEY = "EXTRA_VOTE_ID"

        /**
         * Starts the screen for a result; leaving voteId at -1 opens create mode, and on success
         * the result Intent carries the vote id under VOTE_ID_RESULT_KEY.
         */
        fun start(activity: Activity, voteId: Int = -1, requestCode: Int) {
            val intent = Intent(activity, CreateVoteActivity::class.java)
            intent.putExtra(EXTRA_VOTE_ID_KEY, voteId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onPrepared() {
        super.onPrepared()

        binding?.tvAddOption?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Caps the options at ten; with no model the size reads 0 and the add below does
                // nothing.
                val size = voteBean?.options?.size ?: 0
                if (size >= 10) {
                    CreateVoteActivity@ this@CreateVoteActivity.showToast("最多可创建10个投票选项哦~")
                    return
                }

                // The blank option goes at the end of voteBean's list, so the adapter is told of
                // an insert at that list's last index, e.g. index 3 when a fourth option is added.
                voteBean?.options?.add(VoteItemBean.DataBean())
                binding?.rvOptions?.adapter?.let { adapter ->
                    voteBean?.options?.let { adapter.notifyItemInserted(it.lastIndex) }
                }
            }
        })

        binding?.tvEndTime?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                val calendar = Calendar.getInstance()
                // Re-setting these fields keeps the seconds and milliseconds of the current
                // moment, so this lower bound is now, not the start of the current minute.
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
                )

                val maxCalendar = Calendar.getInstance()
                // The upper bound is the same moment a hundred years on.
                maxCalendar.set(
                    calendar.get(Calendar.YEAR) + 100,
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
                )

                val defaultCalendar = Calendar.getInstance()
                val endCalendar = Calendar.getInstance()
                // The picker opens on the end time already shown; parse throws ParseException if
                // that text does not match TIME_FORMAT, the format that onLoadingShown and
                // onTimeConfirm both write.
                val date = parseDate(binding?.tvEndTime?.text.toString())
                endCalendar.time = date
                defaultCalendar.set(
                    endCalendar.get(Calendar.YEAR),
                    endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH),
                    endCalendar.get(Calendar.HOUR_OF_DAY),
                    endCalendar.get(Calendar.MINUTE)
                )

                // The listener gets the lower bound and this opening date so it can snap back to
                // the opening date when a time before now is scrolled to.
                timePickerPopup = TimePickerPopup(CreateVoteActivity@ this@CreateVoteActivity)
                    .setMode(TimePickerPopup.Mode.YMDHM)
                    .setDateRange(calendar, maxCalendar)
                    .setDefaultDate(defaultCalendar)
                    .setTimePickerListener(TimeSelectListener(CreateVoteActivity@ this@CreateVoteActivity, calendar, defaultCalendar))

                XPopup.Builder(CreateVoteActivity@ this@CreateVoteActivity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(timePickerPopup)
                    .show()
            }

        })
    }

    /**
     * Handles the submit response; only when its data holds an id is that id returned as RESULT_OK
     * under VOTE_ID_RESULT_KEY and the screen closed, otherwise nothing happens.
     */
    fun onVoteSubmitted(response: ResponseItem<JsonObject>?) {
        response?.data?.let {
            val id = it.get("id")
            id?.apply {
                LogUtils.i("$logTag -> updateVoteSubmit, id: ${response.data?.get("id")?.asInt}")
                setResult(Activity.RESULT_OK, Intent().putExtra(VOTE_ID_RESULT_KEY, id.asInt))
                onBackPressed()
            }
        }
    }

    override fun initData() {
        // An absent extra reads as -1, which means create mode.
        voteId = intent.getIntExtra(EXTRA_VOTE_ID_KEY, -1)
        if (voteId < 0) {
            setUpToolbarWithDefaults(resources.getString(R.string.lable_create_vote), true, showRightView = true)

            // Seeds exactly two empty options, the minimum that the remove handler and the submit
            // check enforce.
            if (voteBean == null) {
                voteBean = VoteItemBean().apply {
                    options = mutableListOf(VoteItemBean.DataBean(), VoteItemBean.DataBean())
                }
            }

            initRecyclerView()
        } else {
            setUpToolbarWithDefaults("编辑投票", true, showRightView = true)
            // Edit mode builds no list here; the list is built by onVoteLoaded from the fetched
            // data.
            GameApi.getVoteItem(CreateVoteActivity@ this@CreateVoteActivity, voteId.toLong(), 0)
        }
    }

    /**
     * Returns now plus thirty minutes in TIME_FORMAT; a minute past 59 rolls over through the
     * lenient Calendar, e.g. 14:45 gives 15:15.
     */
    fun getDefaultTimeText(): String {
        val calendar = Calendar.getInstance()
        calendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE) + 30
        )
        return TimeUtils.date2String(calendar.time, TIME_FORMAT)
    }

    fun initRecyclerView() {
        binding?.rvOptions?.let {
            it.visibility = View.VISIBLE
            it.layoutManager = LinearLayoutManager(CreateVoteActivity@ this, LinearLayoutManager.VERTICAL, false)

            // The adapter is built over voteBean's options list, the same list the add and remove
            // handlers change before notifying it.
            val listAdapter = VoteOptionAdapter(voteBean?.options)
            listAdapter.addChildClickViewIds(R.id.iv_remove)

            // The only child click registered is the remove icon; removal is refused when it would
            // leave fewer than two options.
            listAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                val size = voteBean?.options?.size ?: 0
                if (size > 2) {
                    voteBean?.options?.removeAt(position)
                    listAdapter.notifyItemRemoved(position)
                } else {
                    CreateVoteActivity@ this@CreateVoteActivity.showToast("至少需创建2个投票选项哦~")
                }
            }

            it.adapter = listAdapter
        }
    }

    /**
     * Replaces the model with the loaded vote, fills in the title and rebuilds the list over its
     * options; a null response or null data leaves the screen unchanged.
     */
    fun onVoteLoaded(response: ResponseItem<VoteItemBean>?) {
        response?.apply {
            data?.let {
                this@CreateVoteActivity.voteBean = it
                binding?.etTitle?.setText(this@CreateVoteActivity.voteBean!!.title)
                initRecyclerView()
            }
        }
    }

    /**
     * Seeds the end-time field with the default, so the picker has text in TIME_FORMAT to parse.
     */
    override fun onLoadingShown() {
        binding?.tvEndTime?.setText(getDefaultTimeText())
    }

    /**
     * Uses SimpleDateFormat with the default locale and time zone; TimeSelectListener also calls
     * it to round a picked date to the minute.
     */
    fun parseDate(datestr: String, pattern: String = TIME_FORMAT): Date =
        SimpleDateFormat(pattern).parse(datestr)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityCreateVoteBinding =
        ActivityCreateVoteBinding.inflate(inflater, container, true)

    override fun getFallbackLayoutId(): Int = R.layout.toolbar_right_view_02

    /**
     * The right toolbar text acts as the submit button; the checks run in order (title, each
     * option name, option count), and the first failure shows a toast and stops.
     */
    override fun onToolbarCreated(toolbar: View?) {
        toolbar?.findViewById<TextView>(R.id.item_tv)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (TextUtils.isEmpty(binding?.etTitle?.text)) {
                    CreateVoteActivity@ this@CreateVoteActivity.showToast("投票标题还未填写哦~")
                    return
                }
                voteBean?.options?.forEach {
                    // Names are tested after trimToFirstLine, but the untrimmed name is what gets
                    // sent.
                    if (TextUtils.isEmpty(ConvertUtils.trimToFirstLine(it.name))) {
                        CreateVoteActivity@ this@CreateVoteActivity.showToast("投票选项不能为空哦~")
                        return
                    }
                }

                val size = voteBean?.options?.size!!
                if (size < 2) {
                    CreateVoteActivity@ this@CreateVoteActivity.showToast("至少需创建2个投票选项哦~")
                    return
                }

                // Only the name and id of each option are sent; a newly added option keeps
                // whatever id a fresh DataBean has.
                val optionList = ArrayList<VoteItemBean.EditVoteBean>()
                voteBean?.options?.forEach {
                    val option = VoteItemBean.EditVoteBean()
                    option.name = it.name
                    option.id = it.id
                    optionList.add(option)
                }

                val title = binding?.etTitle?.text.toString()
                // The options go as one JSON string, and the end time goes as the displayed text.
                val options = GsonUtils.toJson(optionList)
                val endTime = binding?.tvEndTime?.text.toString()
                // The vote id is passed only when editing, so the same call either creates or
                // updates.
                if (voteId < 0) {
                    GameApi.submitVote(CreateVoteActivity@ this@CreateVoteActivity, title, options, endTime)
                } else {
                    GameApi.submitVote(CreateVoteActivity@ this@CreateVoteActivity, title, options, endTime, voteId.toLong())
                }
            }
        })
    }
}

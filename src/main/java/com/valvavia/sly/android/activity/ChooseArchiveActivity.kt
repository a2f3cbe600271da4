/*
 * Lets the user choose one archive of a game and submit it with a short description. launch or
 * start pass the archive list, game id and game name as extras. initView reads them back and shows
 * the list through GameArchiveAdapter. The adapter's lastPosition holds the current selection, and
 * row clicks, the toolbar submit check and submitArchive all use it. Submitting requires a chosen
 * row and a non-blank description, then calls ApiRequests.addArchive.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.society.ClubArchiveActivity
import com.valvavia.sly.android.adapter.GameArchiveAdapter
import com.valvavia.sly.android.bean.society.ArchiveBean
import com.valvavia.sly.android.databinding.ActivityChooseArchiveBinding
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener

class ChooseArchiveActivity : VbBaseActivity<ActivityChooseArchiveBinding>() {

    private var adapter: GameArchiveAdapter? = null

    companion object {

        const val EXTRA_GAME_NAME = "game_name"
        const val EXTRA_GAME_ID = "game_id"
        const val EXTRA_ARCHIVE_LIST = "archive_list"

        /**
         * Copies the list into a nullable-element ArrayList and narrows gameId with toInt. Values
         * outside the Int range wrap: 4294967297L becomes 1.
         */
        fun launch(activity: Activity, archiveList: ArrayList<ArchiveBean>, gameId: Long, gameName: String?) =
            start(activity, ArrayList<ArchiveBean?>(archiveList), gameId.toInt(), gameName)

        fun start(
            activity: Activity,
            archiveList: ArrayList<ArchiveBean?>?,
            gameId: Int,
            gameName: String?
        ) {
            Intent(activity, ChooseArchiveActivity::class.java).run {
                // The list is stored as a Serializable extra and read back with
                // getSerializableExtra.
                putExtra(EXTRA_ARCHIVE_LIST, archiveList)
                putExtra(EXTRA_GAME_ID, gameId)
                putExtra(EXTRA_GAME_NAME, gameName)
                activity.startActivity(this)
            }
        }
    }

    override fun initView() {
        setUpToolbarWithDefaults(
            resources.getString(R.string.choose_archive),
            true,
            isShowTmpLayout = true
        )

        binding?.gameNameTv?.text = "当前选择游戏：${intent.getStringExtra(EXTRA_GAME_NAME)}"
        binding?.archiveRv?.layoutManager = LinearLayoutManager(this)

        // Precondition: the list extra must be present. A missing extra makes this non-null cast
        // throw a NullPointerException.
        val archiveList: ArrayList<ArchiveBean> =
            intent.getSerializableExtra(EXTRA_ARCHIVE_LIST) as ArrayList<ArchiveBean>
        adapter = GameArchiveAdapter(R.layout.choose_archive_item_view, archiveList)
        adapter?.run {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    onArchiveItemClick(adapter, view, position)
                }

            })
        }
        // A single archive is selected in advance. Otherwise lastPosition keeps the adapter's
        // starting value, and the submit check treats -1 as nothing chosen.
        if (archiveList.size == 1) {
            adapter?.lastPosition = 0
        }
        binding?.archiveRv?.adapter = adapter
    }

    override fun onPrepared() {
        binding?.descEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the trimmed length against 30. For example, "  ab " shows
                // "2/30". The limit is only displayed here, not enforced.
                binding?.descCountTv?.text = "${s?.trim()?.length ?: 0}/30"
            }

        })
    }

    override fun onToolbarCreated(toolbar: View?) {
        toolbar?.findViewById<TextView>(R.id.item_tv)?.text = "提交"
        // The checks run in order: selection first, then description. Each failure shows a warning
        // and stops before anything is submitted.
        toolbar?.findViewById<TextView>(R.id.item_tv)?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (adapter?.lastPosition == -1) {
                    ToastUtils.showWarning("请选择存档")
                    return
                }

                // Trimming makes a description of only spaces count as empty.
                if (TextUtils.isEmpty(binding?.descEt?.text?.trim())) {
                    ToastUtils.showWarning("请添加存档说明")
                    return
                }
                submitArchive()
            }
        })
    }

    override fun getToolbarRightLayoutId() = R.layout.toolbar_right_view_02

    /**
     * The loading indicator is enabled for every request id.
     */
    override fun isLoadingEnable(requestId: Int) = true

    /**
     * A row with share == 1 is ignored, and the previous selection stays. notifyDataSetChanged
     * redraws every row, so both the old and the new highlight update.
     */
    private fun onArchiveItemClick(adapter: BaseQuickAdapter<*, *>, view: View, postion: Int) {
        // Shared archives cannot be selected
        if ((this.adapter?.data?.get(postion) as? ArchiveBean)?.share == 1) {
            return
        }

        this.adapter?.lastPosition = postion
        this.adapter?.notifyDataSetChanged()
    }

    private fun submitArchive() {
        adapter?.run {
            // Relies on the toolbar check having confirmed that lastPosition is not -1. The game
            // id falls back to 0 if the extra is missing.
            val archive = data[lastPosition] as ArchiveBean
            val gameId = intent.getIntExtra(EXTRA_GAME_ID, 0)

            // The description is sent untrimmed, even though validation trimmed it. For example, "
            // save " keeps its spaces.
            ApiRequests.addArchive(
                this@ChooseArchiveActivity,
                gameId,
                archive.id,
                binding?.descEt?.text.toString()
            )
        }
    }

    fun openClubArchive() {
        // Passes 1 as ClubArchiveActivity's second argument.
        ClubArchiveActivity.start(this, 1)
    }

    /**
     * The layout is inflated into the container given by the base class and attached to it.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ) = ActivityChooseArchiveBinding.inflate(inflater, container, true)
}

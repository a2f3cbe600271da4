/*
 * Shows a bottom popup where the user picks a game, either from a browsable list or from search
 * results, and hands the chosen game to the listener set through setOnMyClickListener before the
 * popup closes. Creation fires the recently played request, and its response in
 * onGameLibraryLoaded triggers the library request, whose first page builds the main adapter with
 * a recently played header. Later pages are appended through the load-more callback, which
 * advances the shared page counter. Typing switches visibility to a separate search list filled by
 * one larger request, and clearing the text switches back and reloads from the recent request.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SelectGameAdapter
import com.valvavia.sly.android.bean.GameLibraryBean
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener

import app.http.callback.ApiRequests
import listeners.ItemClickListener

/**
 * 插入游戏卡片
 */
class InsertGameCardPopup(
    context: Context
) : BottomPopupView(context), View.OnClickListener, RequestListener {
    /**
     * Recently played result kept from the recentCode response and used only to build the header
     * of the main list.
     */
    private var gameLibrary: GameLibraryBean? = null
    /**
     * Main list adapter: replaced whenever a first-page response arrives and appended to for every
     * later page.
     */
    private var adapter: SelectGameAdapter? = null
    private var clickListener: ItemClickListener<GameLibraryBean.DataBean>? = null

    /**
     * Page of the library list to request next; search resets it to 1 so the next library load
     * starts over.
     */
    private var page: Int = 1
    private val pageSize = 20

    /**
     * Request codes let onGameLibraryLoaded tell the recent and search responses apart from
     * library pages.
     */
    private val searchCode = 0x101
    private val recentCode = searchCode + 1

    override fun onCreate() {
        super.onCreate()
        this.findViewById<ImageView>(R.id.close_img).setOnClickListener(this)
        this.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager =
            LinearLayoutManager(context)
        this.findViewById<RecyclerView>(R.id.search_rv)?.layoutManager =
            LinearLayoutManager(context)
        this.findViewById<EditText>(R.id.et_search).hint = "请输入游戏名称"
        requestFirstPage()

        this.findViewById<ImageView>(R.id.iv_clean).setOnClickListener(this);

        this.findViewById<EditText>(R.id.et_search)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
                //文字改变之前执行
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                //当文字改变的时候执行此方法，如：增加文字、减少文字等
            }

            // Empty text shows the main list and reloads it; any other text shows the search list
            // and queries with the text trimmed of spaces only.
            override fun afterTextChanged(editable: Editable?) {
                //文字改变后执行
                val searchText = findViewById<EditText>(R.id.et_search)?.text.toString()

                if (TextUtils.isEmpty(searchText)) {
                    findViewById<ImageView>(R.id.iv_clean)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.search_rv)?.visibility = View.GONE

                    requestFirstPage()

                } else if (!TextUtils.isEmpty(
                        findViewById<EditText>(R.id.et_search)?.text.toString()
                    )
                ) {
                    findViewById<ImageView>(R.id.iv_clean)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.search_rv)?.visibility = View.VISIBLE

                    page = 1
                    // Search asks for one page of pageSize * 5 = 100 games and sets up no
                    // load-more, so matches past 100 are not shown.
                    ApiRequests.requestGameLibrary(
                        this@InsertGameCardPopup,
                        findViewById<EditText>(R.id.et_search)?.text.toString().trim(' '),
                        createRecorded = true,
                        tSDType = "0,1,2",
                        page = 1,
                        pageSize = pageSize * 5,
                        requestCode = searchCode
                    )
                }
            }
        })
    }

    /**
     * The clear icon only empties the field, which runs afterTextChanged and restores the main
     * list; any other click, in practice the close icon, dismisses.
     */
    override fun onClick(v: View?) {
        var id = v?.id
        if (id == com.synenix.cloudgame.R.id.iv_clean) {
            findViewById<EditText>(R.id.et_search).setText("")
        } else {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_insert_game_card
    }

    private fun requestFirstPage() {
        //请求第一页：最近游玩的游戏列表
        ApiRequests.requestGameLibrary(
            this,
            isMy = true,
            tSDType = "0,1,2",
            isCheckCollection = true,
            page = 1,
            pageSize = pageSize,
            requestCode = recentCode
        )
    }

    /**
     * Branch order matters: the two request codes are checked first, and any other response is
     * treated as a library page, first or later depending on page.
     */
    fun onGameLibraryLoaded(item: ResponseItem<GameLibraryBean>?, requestCode: Int) {
        when {
            requestCode == recentCode -> {
                // This follow-up request passes no requestCode, so its response reaches the page
                // branches only if the default code differs from both codes above.
                gameLibrary = item?.data
                //再请求游戏库列表
                ApiRequests.requestGameLibrary(
                    this,
                    isMy = true,
                    tSDType = "0,1,2",
                    page = page,
                    pageSize = pageSize
                )
            }
            requestCode == searchCode -> {
                // Each search response builds a fresh adapter; a list that is null or empty shows
                // the search_game_empty layout.
                var adapter = SelectGameAdapter(R.layout.choose_game_item_view, item?.data?.data)
                adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                    clickListener?.onItemClick(
                        null,
                        (baseQuickAdapter as SelectGameAdapter).data[i]
                    )
                    dismiss()
                }

                val view = LayoutInflater.from(context).inflate(R.layout.search_game_empty, null)
                adapter.setEmptyView(view)
                findViewById<RecyclerView>(R.id.search_rv).adapter = adapter
            }

            // The first library page creates the adapter, load-more handling, click forwarding and
            // recent header all at once.
            page == 1 -> {
                adapter = SelectGameAdapter(R.layout.choose_game_item_view, item?.data?.data)
                adapter?.loadMoreModule?.setOnLoadMoreListener {
                    // The total comes from the first page's response captured here; for example,
                    // with a total of 45 and pages of 20, loads give 20, 40, then 45, and the next
                    // trigger ends loading.
                    if (adapter?.data?.size == item?.data?.total) {
                        //加载完毕
                        adapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        //加载下一页数据
                        ApiRequests.requestGameLibrary(
                            this,
                            isMy = true,
                            tSDType = "0,1,2",
                            page = ++page,
                            pageSize = pageSize
                        )
                    }
                }

                adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
                    clickListener?.onItemClick(
                        null,
                        (baseQuickAdapter as SelectGameAdapter).data[i]
                    )
                    dismiss()
                }

                //显示最近游玩
                val headerView = LayoutInflater.from(context).inflate(R.layout.choose_game_header, null)
                // A missing or empty recent list leaves the header's title and nested list in
                // their layout defaults.
                val recentPlaySize: Int = gameLibrary?.data?.size ?: 0
                if (recentPlaySize > 0) {
                    headerView.findViewById<TextView>(R.id.recent_play_title).visibility =
                        View.VISIBLE
                    //显示最近游玩列表
                    val recentPlayRv = headerView.findViewById<RecyclerView>(R.id.recent_play_rv)
                    recentPlayRv.visibility = View.VISIBLE
                    recentPlayRv.layoutManager = LinearLayoutManager(recentPlayRv.context)
                    // 当我们确定每个 Item 不会影响 RecyclerView 宽高的时候，可以设置这个属性为true，以提高效率
                    recentPlayRv.setHasFixedSize(true)

                    var recentAdapter =
                        SelectGameAdapter(R.layout.choose_game_item_view, gameLibrary?.data)
                    recentAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                        clickListener?.onItemClick(
                            null,
                            (baseQuickAdapter as SelectGameAdapter).data[i]
                        )
                        dismiss()
                    }
                    recentPlayRv.adapter = recentAdapter
                }

                adapter?.setHeaderView(headerView)

                findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
            }
            else -> {
                // Later pages append their items; a null list adds nothing but still marks loading
                // complete.
                item?.data?.data?.let { adapter?.addData(it) }
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        }
    }

    /**
     * Receives the selected game from all three lists, with a null view, just before the popup
     * dismisses.
     */
    fun setOnMyClickListener(onClickListener: ItemClickListener<GameLibraryBean.DataBean>) {
        this.clickListener = onClickListener
    }
}

/*
 * A search screen for a single category, chosen by an intent extra, hosts one result fragment and
 * passes keywords to it. It also keeps up to ten recent keywords for each category and user in
 * SPUtils preferences and shows them as tags. initView loads the history, builds the tags and
 * attaches the fragment. onPrepared wires the listeners, and a text watcher keeps keyword in step
 * with the input field. The keyboard search action and tag clicks both go through search(), which
 * checks the keyword and forwards it to the fragment. Only the keyboard action adds the keyword to
 * the history.
 */
package com.valvavia.sly.android.activity.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.bean.User
import com.valvavia.sly.android.databinding.ActivitySearchSimpleBinding
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.fragment.search.SearchGroupResultFragment
import com.valvavia.sly.android.fragment.search.SearchSocietyResultFragment
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.DateUtil
import com.valvavia.sly.android.view.tagview.Tag
import com.valvavia.sly.android.view.tagview.TagView

/**
 * 仅支持一种搜索类目的独立搜索页面运行
 */
class SimpleSearchActivity : VbBaseActivity<ActivitySearchSimpleBinding>() {

    companion object {
        const val TYPE_SOCIETY = "society"
        const val TYPE_GROUP = "group"

        const val EXTRA_KEY = "key"

        const val TAG = "SimpleSearchActivity"

        const val MAX_HISTORY_SIZE = 10

        /**
         * The key should be TYPE_SOCIETY or TYPE_GROUP; any other value only logs an error in
         * initView and leaves the page with no result fragment.
         */
        fun start(activity: Activity, key: String) {
            val intent = Intent(activity, SimpleSearchActivity::class.java)
            intent.putExtra(EXTRA_KEY, key)
            activity.startActivity(intent)
        }
    }

    // 支持的搜索类目
    private var searchKey: String? = null

    /**
     * 当前保持的搜索结果集
     */
    private var resultFragment: BaseSearchFragment<*>? = null

    /**
     * Its uid is part of every preference key, so each user gets a separate history; if the user
     * is null, the key contains the text "null".
     */
    private var user: User? = null

    /**
     * 关键字
     */
    private var keyword: String? = null

    /**
     * 搜索历史
     */
    private val tags: ArrayList<Tag> = arrayListOf()
    /**
     * Holds the newest keyword first; buildTags mirrors it into tags in the same order.
     */
    private val history: ArrayList<String> = arrayListOf()

    override fun inflateBinding(li: LayoutInflater, vg: ViewGroup): ActivitySearchSimpleBinding {
        return ActivitySearchSimpleBinding.inflate(li, vg, true)
    }

    override fun initView() {
        setUpToolbarWithDefaults(showToolbar = false)

        user = AppUtil.getCurrentUser()

        searchKey = intent.getStringExtra(EXTRA_KEY)

        // The history has to be loaded before its size decides whether the history panel is shown.
        loadSearchHistory()

        val size = history.size
        if (size > 0) {
            binding?.llHistory?.visibility = View.VISIBLE
            buildTags()
            binding?.tagListView?.setTags(tags)
        } else {
            binding?.llHistory?.visibility = View.GONE
        }
        binding?.etSearch?.requestFocus()

        val key = searchKey
        if (key != null) {
            var fragment: BaseSearchFragment<*>? = null
            when (key) {
                TYPE_SOCIETY -> {
                    fragment = SearchSocietyResultFragment.newInstance(true)
                }
                TYPE_GROUP -> {
                    binding?.etSearch?.hint = "搜索圈子"
                    fragment = SearchGroupResultFragment.newInstance(false)
                }
                else -> Log.e(logTag, "error on KEY = $key")
            }
            // With an unknown key this stays null, so every later search call does nothing.
            resultFragment = fragment
            if (null != fragment) {
                // commitNow runs the transaction at once, so the fragment is already in the
                // container when initView returns; the state-loss variant skips the exception that
                // is thrown if the state has already been saved.
                supportFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, fragment, key)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    override fun applyImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(false)
        }.init()
    }

    override fun onPrepared() {
        binding?.etSearch?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(editable: Editable?) {
                // Empty input shows the history panel again and sets keyword to "", so search()
                // shows its prompt. Otherwise only spaces are trimmed, so "  cat " becomes "cat"
                // but tabs stay.
                if (TextUtils.isEmpty(binding?.etSearch?.text)) {
                    binding?.llHistory?.visibility = View.VISIBLE
                    binding?.ivClear?.visibility = View.GONE
                    keyword = ""
                } else {
                    binding?.ivClear?.visibility = View.VISIBLE
                    keyword = binding?.etSearch?.text.toString().trim(' ')
                }
            }
        })

        binding?.tvBack?.setOnClickListener { view -> onBackClick(view) }
        binding?.tagListView?.setOnTagClickListener { v, tag -> onTagClick(v, tag) }
        binding?.etSearch?.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        binding?.tvClearHistory?.setOnClickListener { view ->
            onClearHistoryClick(view)
        }
        binding?.ivClear?.setOnClickListener { view -> clearInput(view) }
    }

    private fun clearInput(view: View) {
        binding?.etSearch?.setText("")
    }

    /**
     * The tag text fills the field, the cursor moves to its end, and search() runs without
     * needAdded, so a clicked tag keeps its place in the history.
     */
    private fun onTagClick(v: TagView, tag: Tag) {
        if (!TextUtils.isEmpty(tag.title)) {
            binding?.etSearch?.setText(tag.title)
            binding?.etSearch?.setSelection(tag.title.length)
            keyword = binding?.etSearch?.text.toString().trim(' ')
            binding?.llHistory?.visibility = View.GONE
            search()
        }
    }

    /**
     * A repeated keyword moves to the front: [a, b, c] plus b gives [b, a, c]. When a new eleventh
     * keyword is added, the oldest one at the end is dropped. The stored preferences and the tags
     * are then rewritten.
     */
    private fun addHistory(keyword: String) {

        if (history.contains(keyword)) {
            history.remove(keyword)
        }

        history.add(0, keyword)
        while (history.size > MAX_HISTORY_SIZE) {
            history.removeAt(history.size - 1)
        }
        saveSearchHistory()
        buildTags()
        binding?.tagListView?.setTags(tags)
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            binding?.llHistory?.visibility = View.GONE
            KeyboardUtils.hideSoftInput(this)
            // search(true) is the only path that records the keyword in the history.
            keyword = binding?.etSearch?.text.toString().trim(' ')
            search(true)
            return true
        }
        return false
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * The stored slots are cleared before the in-memory lists, and the panel always ends up hidden
     * because the history is now empty.
     */
    private fun onClearHistoryClick(view: View) {
        clearSearchHistory()
        history.clear()
        tags.clear()
        binding?.tagListView?.setTags(tags)
        binding?.llHistory?.visibility = if (history.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * An empty or null keyword shows a prompt, a keyword that DateUtil.containsSpecialChars flags
     * shows the forbidden characters, and any other keyword goes to the fragment. The non-empty
     * check means keyword is non-null at the !! calls.
     */
    private fun search(needAdded: Boolean = false) {
        if (TextUtils.isEmpty(keyword)) {
            showMessage("请输入您要搜索的内容")
        } else if (DateUtil.containsSpecialChars(keyword)) {
            showMessage("搜索关键词中不能包含\\ / : * ? \" < > | ;特殊字符")
        } else {
            // 处理输入的搜索历史记录
            if (needAdded) {
                addHistory(keyword!!)
            }

            resultFragment?.onSearch(keyword!!)

        }
    }

    /**
     * For example, searchKey "group", uid 42 and index 3 give "search_group_record_42_3".
     */
    private fun getSearchKey(index: Int): String = "search_${searchKey}_record_${user?.uid}_${index}"

    /**
     * Reads slots 0 to 9 and skips empty ones, so gaps close up and the list keeps its stored
     * order.
     */
    private fun loadSearchHistory() {
        history.clear()
        for (i in 0 until MAX_HISTORY_SIZE) {
            val item = SPUtils.getInstance().getString(getSearchKey(i))
            if (!TextUtils.isEmpty(item)) {
                history.add(item)
            }
        }
    }

    private fun clearSearchHistory() {
        for (i in 0 until MAX_HISTORY_SIZE) {
            SPUtils.getInstance().remove(getSearchKey(i))
        }
    }

    /**
     * Clearing all ten slots first means a shorter list leaves no old values in the higher slots;
     * entry i is then written to slot i.
     */
    private fun saveSearchHistory() {
        this.clearSearchHistory()
        for (i in 0 until history.size) {
            if (!TextUtils.isEmpty(history[i])) {
                SPUtils.getInstance().put(getSearchKey(i), history[i])
            }
        }
    }

    /**
     * Each tag's id is its index in history, and every tag is set as checked.
     */
    private fun buildTags() {
        tags.clear()
        for (i in 0 until history.size) {
            if (!TextUtils.isEmpty(history[i])) {
                val tag = Tag()
                tag.id = i
                tag.setChecked(true)
                tag.title = history[i]
                tags.add(tag)
            }
        }
    }

}

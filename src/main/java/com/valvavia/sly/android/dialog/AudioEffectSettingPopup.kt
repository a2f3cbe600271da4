/*
 * A bottom sheet that offers six voice effects in a three-column grid, starting from the effect
 * AgoraManagerV2 reports as current. Picking one stores its index as the adapter's lastPosition,
 * calls the listener with a null view and dismisses. After that, effectType and effectText give
 * the chosen index and label.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.AudioEffectAdapter
import com.valvavia.sly.android.util.AgoraManagerV2
import listeners.ClickListener

class AudioEffectSettingPopup(context: Context) : BottomPopupView(context), View.OnClickListener {

    private val effectTypeList by lazy {
        listOf("原声", "大叔", "御姐", "正太", "猪八戒", "绿巨人")
    }

    private var adapter: AudioEffectAdapter ?= null

    private var clickListener : ClickListener ?= null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_audio_effect_setting
    }
    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_audio_effect).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_audio_effect).layoutManager = GridLayoutManager(context, 3)
        adapter = AudioEffectAdapter(R.layout.audio_effect_type_item_view, effectTypeList)
        // The stored effect type is used directly as a list position, so it must lie between 0 and
        // 5 to match a label.
        adapter?.lastPosition = AgoraManagerV2.instance().getAudioEffectType()
        adapter?.setOnItemClickListener() { a, _, p ->
            adapter?.lastPosition = p
            adapter?.notifyDataSetChanged()
            clickListener?.onClick(null)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_audio_effect)?.adapter = adapter
    }

    /**
     * Before onCreate the adapter is null, so this falls back to index 0, the first label. For
     * example, lastPosition 4 yields the fifth entry.
     */
    val effectText: String get() {
        return effectTypeList[adapter?.lastPosition ?: 0]
    }

    val effectType: Int get() {
        return adapter?.lastPosition ?: 0
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.clickListener = listener
    }
}

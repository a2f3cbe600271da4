package com.valvavia.sly.android.view.game

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/** The tip line shown while a game loads: one of the loading tips the server sends. */
class GameLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), BaseView {

    var tips: List<String> = emptyList()
        private set

    fun showLoadingTips(response: ResponseItem<List<String>>) {
        tips = response.data?.filter { it.isNotBlank() } ?: emptyList()
        if (tips.isNotEmpty()) text = tips.random()
    }
}

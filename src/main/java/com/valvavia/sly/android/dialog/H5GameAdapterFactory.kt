/*
 * Each call builds a new empty H5 game recommendation adapter and wires its clicks to a
 * GameItemClickListener that reads from that same adapter.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import com.valvavia.sly.android.R

class H5GameAdapterFactory(
    private val context: Context,
    private val popup: FastInBottomPopup
) : () -> FastInBottomPopup.H5GameRecommendAdapter {
    override fun invoke(): FastInBottomPopup.H5GameRecommendAdapter {
        return FastInBottomPopup.H5GameRecommendAdapter(R.layout.item_view_h5_game_queue, null).apply {
            setOnItemClickListener(GameItemClickListener(this, context, popup))
        }
    }

}

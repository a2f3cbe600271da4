package listeners

import com.valvavia.sly.android.bean.NewGameReserveBean

/**
 * A click on a game's reserve button, or on the reserve row itself.
 */
interface OnReserveClickListener {
    fun onReserveClick(dataBean: NewGameReserveBean.ReserveBean)

    fun onReserveItemClick(dataBean: NewGameReserveBean.ReserveBean) {}
}

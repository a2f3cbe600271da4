package listeners

import com.valvavia.sly.android.bean.room.RoomBlackListBean

/**
 * The remove button of a row in a room's blacklist was tapped; hands on that row.
 */
fun interface OnMyClickListener {
    fun onClick(rows: RoomBlackListBean.Rows)
}

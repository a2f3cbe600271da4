package listeners

import android.view.View
import com.valvavia.sly.android.bean.society.SocietyRecruitsListBean

/**
 * Clicks in the society square: a society, a recruit row's more button, and joining.
 */
interface SocietyActionListener {
    fun onSocietyClick(rows: SocietyRecruitsListBean.RecruitsRows.SocietyBean?) {}

    fun onMoreClick(rows: SocietyRecruitsListBean.RecruitsRows?, v: View?) {
        onItemChildClick(rows, v)
    }

    fun onItemChildClick(rows: SocietyRecruitsListBean.RecruitsRows?, v: View?) {}

    fun onJoinClick(rows: SocietyRecruitsListBean.RecruitsRows.SocietyBean?) {
        onApplyClick(rows)
    }

    fun onApplyClick(rows: SocietyRecruitsListBean.RecruitsRows.SocietyBean?) {}
}

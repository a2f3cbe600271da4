package listeners

import com.valvavia.sly.android.bean.SignPlanListBean

/**
 * A click on a sign-in task, with the module it belongs to.
 */
fun interface TaskClickListener {
    fun onTaskClick(dataBean: SignPlanListBean.Tasks, moduleName: String?)
}

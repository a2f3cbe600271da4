/*
 * Dispatches a society task list to the society main screen, the personal honor screen, or one of
 * two task fragments.
 */
package app.http.callback

import com.valvavia.sly.android.activity.society.SocietyMainActivity
import com.valvavia.sly.android.activity.society.SocietyPersonalHonorActivity
import com.valvavia.sly.android.bean.society.SocietyTaskBean
import com.valvavia.sly.android.fragment.society.SocietyTaskDetailFragment
import com.valvavia.sly.android.fragment.society.SocietyTaskFragment
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * 任务
 */
class SocietyTaskCallback(view: BaseView?, RequestCode: Int) : ResponseCallback<ResponseItem<SocietyTaskBean>>(view, RequestCode) {
    override fun onSuccess(item: ResponseItem<SocietyTaskBean>?, view: BaseView?) {
        if (view is SocietyMainActivity) {
            view.handleTaskList(item)
        } else if (view is SocietyPersonalHonorActivity) {
            view.bindTaskList(item)
        } else if (view is SocietyTaskFragment) {
            // Both fragments use showTasks with the same item, which may be null. A view of none
            // of the four types gets nothing.
            view.showTasks(item)
        } else if (view is SocietyTaskDetailFragment) {
            view.showTasks(item)
        }
    }
}

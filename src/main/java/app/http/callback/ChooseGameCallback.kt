/*
 * Delivers a list of ArchiveBean from the response to the archive chooser of a ChooseGameActivity;
 * for any other view, or a null one, the response is dropped.
 */
package app.http.callback

import com.valvavia.sly.android.activity.ChooseGameActivity
import com.valvavia.sly.android.bean.society.ArchiveBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

class ChooseGameCallback(view: BaseView, position: Int) :
        ResponseCallback<ResponseItem<ArrayList<ArchiveBean>>>(view, position) {

    override fun onSuccess(item: ResponseItem<ArrayList<ArchiveBean>>?, baseView: BaseView?) {
        if (baseView is ChooseGameActivity) {
            baseView.openArchiveChooser(item)
        }
    }
}

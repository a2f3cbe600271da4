package com.valvavia.sly.android.common

import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView

/**
 * Holds the games of a section as the last successful section request returned them.
 */
class SectionGameManager : BaseView {

    var sectionGame: SectionGameBean? = null
        private set

    fun onSectionGameResponse(result: ResponseItem<SectionGameBean?>?) {
        if (result?.isSuccess == true) {
            sectionGame = result.data
        }
    }
}

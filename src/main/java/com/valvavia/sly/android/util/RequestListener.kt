package com.valvavia.sly.android.util

import com.valvavia.sly.android.http.ResponseItem

import ok.BaseView

import controller.AlWallController

/**
 * Loading indicator disabled; end and error ignored; handleResponse and start defer to inherited
 * defaults.
 */
interface RequestListener : BaseView, AlWallController {
    override fun <T : Any?> handleResponse(response: ResponseItem<T>?, reqCode: Int) {
        super<BaseView>.handleResponse(response, reqCode)
    }

    override fun start(reqCode: Int) {
        super<BaseView>.start(reqCode)
    }

    override fun end(reqCode: Int) {}

    /** A response handed over by a callback that routes to listeners by type; nothing by default. */
    fun <T> onResponse(respData: ResponseItem<T>?, requestType: Int) {}

    /** One game mod (GameModCallback); null when the request failed. Goes to [handleResponse]. */
    fun onGameModResult(item: ResponseItem<com.valvavia.sly.android.bean.GameMod>?, requestCode: Int) {
        handleResponse(item, requestCode)
    }

    /** A request with a loading indicator starts; loading is disabled by default. */
    fun startLoading(requestType: Int) {}

    /** A page of a paged list is asked for; nothing to do by default. */
    fun onPageRequest(index: Int) {}

    /** A paged list loads its next page (the popups that page override it); nothing by default. */
    fun loadPage(reqId: Int = 0) {}

    /** Asks what to show on leaving (the exit popup asks for its section image); nothing by default. */
    fun trackExit(responseTag: Int) {}

    override fun error(ex: Throwable?, reqCode: Int) {}

    override fun isLoadingEnable(requestCode: Int): Boolean {
        return false
    }
}

/*
 * Holds share-result data. The strings default to empty, and type and isShareSuccess default to 1.
 */
package com.valvavia.sly.android.bean

class ShareSuccessBean {
    var currentUrl = ""//当前页面的url
    var shareUrl = "" //分享的url
    var type = 1

    //默认为1
    var isShareSuccess = 1
}

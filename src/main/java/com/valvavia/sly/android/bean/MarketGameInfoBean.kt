/*
 * Holds a game's logo, name, two prices and url, all empty by default.
 */
package com.valvavia.sly.android.bean

class MarketGameInfoBean {
    var logo:String = ""
    var name:String = ""
    var primePrice :String = ""
    var salePrice:String = ""
    var url:String = ""
}

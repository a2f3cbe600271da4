package com.valvavia.sly.android.bean

/** The result map Alipay's payV2 returns; resultStatus "9000" means paid. */
class AliPayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
}

package com.valvavia.sly.android.bean

/**
 * A red packet: sent by userId, cunt packets of which getCunt are claimed (in times seconds when
 * all are gone). type 1 is a gift packet listing its details; record is the viewer's own claim.
 */
class ReceiveRedDetail {
    var userId: Long? = null
    var type: Int = 0
    var status: Int = 0
    var cunt: Int = 0
    var getCunt: Int = 0
    /** Total value of an amount packet (type 2) and the value claimed so far. */
    var valX: Double = 0.0
    var getVal: Double = 0.0
    var times: Int? = null
    var record: Record? = null
    var recordList: List<Record>? = null
    var details: List<Detail>? = null

    class Detail {
        var image: String? = null
        var cunt: Int = 0
        var getCunt: Int = 0
    }

    /** One claim: type 1 a gift (image), type 2 an amount (valX). */
    class Record {
        var userId: Long? = null
        var type: Int = 0
        var image: String? = null
        var valX: Double = 0.0
        /** The goods a gift claim gave, opened in the goods detail. */
        var goodsCode: String? = null
    }
}

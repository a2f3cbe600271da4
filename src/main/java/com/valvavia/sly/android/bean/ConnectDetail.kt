/*
 * Holds one connection record as a Serializable object: game id and name, logos, image URLs,
 * archive type, supplier and nested ConnectInfo.
 */
package com.valvavia.sly.android.bean

import com.valvavia.sly.android.sdk.bean.ConnectInfo
import java.io.Serializable

class ConnectDetail : Serializable {

    var archiveType: Int = 0
    /**
     * Java serialization of this object throws NotSerializableException if this field is non-null
     * and its class is not Serializable.
     */
    var connectInfo: ConnectInfo? = null
    var supplier: Int = 0
    var gameLogo: String? = null
    var smallImageUrl: String? = null
    var gameId: Long = 0
    var id: Long = 0
    var gameName: String? = null
    var bigImageUrl: List<String>? = null


}

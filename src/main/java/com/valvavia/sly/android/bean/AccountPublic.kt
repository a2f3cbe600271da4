package com.valvavia.sly.android.bean

/** The server's RSA public key (Base64) for game account passwords, and its version. */
class AccountPublic {
    var publicKey: String? = null
    var version: String? = null
}

package com.valvavia.sly.android.util

/**
 * Adds the common signed request parameters to these request parameters (with the token when
 * [supportToken] and one is stored); see [ParamSigner.addCommonParamsOptionalToken].
 */
@Suppress("UNCHECKED_CAST")
fun MutableMap<String, out String?>.addCommonParamsOptionalToken(supportToken: Boolean): Map<String, String> =
    ParamSigner.addCommonParamsOptionalToken(this as MutableMap<String, String>, supportToken)

/*
 * Holds one saved account entry with its login name, password, optional remark, icon and status
 * codes.
 */
package com.valvavia.sly.android.bean

data class AccountAssistantBean(val id: Int, val name: String, val type: Int, val accountName: String, val accountPassword: String, var remark: String?, val icon: String, val status: Int)

package com.valvavia.sly.android.bean

/** One membership privilege, kept as the cached privilege list. */
class MemberPrivilegeBean

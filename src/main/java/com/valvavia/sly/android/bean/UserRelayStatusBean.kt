package com.valvavia.sly.android.bean

/** Whether a user is live in a room now. */
class UserRelayStatusBean

package com.valvavia.sly.android.api

/** Sent to the room page as JSON once the voice channel is joined. */
class JoinChannelSuccess(val channel: String, val uid: Int, val elapsed: Int)

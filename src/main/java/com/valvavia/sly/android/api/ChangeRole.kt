package com.valvavia.sly.android.api

/** Sent to the room page as JSON when the voice client role changes. */
class ChangeRole(val oldRole: Int, val newRole: Int)

package com.valvavia.sly.android.bean

/** The user's own live room. */
class MyRoomBean

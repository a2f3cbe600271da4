package com.valvavia.sly.android.bean

/** The red packets waiting in a room. */
class RoomRedPackets

package com.valvavia.sly.android.bean.room

/** A page of race room records, handed to the record list. */
class RoomRaceRecordBean

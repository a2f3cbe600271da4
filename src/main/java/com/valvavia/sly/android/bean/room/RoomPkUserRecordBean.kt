package com.valvavia.sly.android.bean.room

/** A page of PK records, handed to the record list. */
class RoomPkUserRecordBean

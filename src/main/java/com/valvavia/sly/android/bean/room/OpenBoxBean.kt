package com.valvavia.sly.android.bean.room

/** One reward of an opened PK chest. */
class OpenBoxBean

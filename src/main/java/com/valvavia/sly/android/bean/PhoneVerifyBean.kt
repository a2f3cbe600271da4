package com.valvavia.sly.android.bean

/** The answer to a phone check before a card is shared. */
class PhoneVerifyBean

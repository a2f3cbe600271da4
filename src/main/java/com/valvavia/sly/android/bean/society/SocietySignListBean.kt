package com.valvavia.sly.android.bean.society

/** The sign-ins of a society, handed to its sign list. */
class SocietySignListBean

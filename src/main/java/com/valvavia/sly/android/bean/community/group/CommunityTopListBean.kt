package com.valvavia.sly.android.bean.community.group

/** The pinned posts of a community group. */
class CommunityTopListBean

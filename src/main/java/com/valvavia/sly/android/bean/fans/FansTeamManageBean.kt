package com.valvavia.sly.android.bean.fans

/** The user's own fan team and the teams they joined. */
class FansTeamManageBean {
    var myFansGroup: MyFansGroup? = null
    var joinedFansGroup: JoinedFansGroup? = null
}

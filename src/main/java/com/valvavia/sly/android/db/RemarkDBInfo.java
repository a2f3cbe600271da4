/*
 * An xUtils-mapped row of t_remark_info with an int key, a user id and the remark text; the single
 * row per user comes from RemarkDatabase deleting by userID before each save.
 */
package com.valvavia.sly.android.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A remark (alias) the signed-in user gave another user, one row per userID.
 */
@Table(name = "t_remark_info")
public class RemarkDBInfo {

    /**
     * The annotations and RemarkDatabase's WHERE clauses both use these names, so renaming a
     * column here keeps them in step.
     */
    public static final String NAME_ID = "id";
    public static final String NAME_USER_ID = "userID";
    public static final String NAME_REMARK = "remark";

    @Column(name = NAME_ID, isId = true)
    private int id;

    @Column(name = NAME_USER_ID)
    private long userID;

    @Column(name = NAME_REMARK)
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * Maps one cached user profile onto the user_profile_info table, the same table name
 * UserProfileDbManager declares, through xUtils column annotations. The row key is id. userid
 * together with profileVersion is what the manager's queries and deletes filter on, so one user
 * can own several rows. Many column names are the same literal strings the manager's upgrade steps
 * pass to addColumn. The rest of the class is plain getters and setters.
 */
package com.valvavia.sly.android.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_profile_info")
public class UserProfileEntity {

    /**
     * The manager filters on NAME_USER_ID and NAME_PROFILE_VERSION. Columns added in upgrade steps
     * are named there by matching literal strings. Renaming one here without changing that step
     * leaves older databases without the renamed column.
     */
    public static final String NAME_ID = "id";
    public static final String NAME_USER_ID = "userid";
    public static final String NAME_DISPLAY_NAME = "displayName";
    public static final String NAME_AVATER = "avater";
    public static final String NAME_AVATER_FRAME = "avatarFrame";
    public static final String NAME_NAMEPLATE = "nameplate";
    public static final String NAME_MEMBER = "member";
    public static final String NAME_SOCIETY_LEVEL = "societyLevel";
    public static final String NAME_GROWTH_LEVEL = "growthLevel";
    public static final String NAME_DRESSES = "dresses";
    public static final String NAME_SESSION_TYPE = "sessiontype";
    public static final String NAME_VALID = "valid";
    public static final String NAME_SOCIETY_NAMEPLATE = "societyNameplate";
    public static final String NAME_STATUS = "status";
    public static final String NAME_GENDER = "gender";
    public static final String NAME_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String NAME_PROFILE_VERSION = "profileVersion";
    /**
     * These five columns are the ones added by the manager's upgrade steps for versions 11 and 12.
     */
    public static final String BADGE = "badge";
    public static final String FANS_CARD = "fansCard";
    public static final String FANS_LEVEL = "fansLevel";
    public static final String TS = "ts";
    public static final String MEDALS = "medals";

    /**
     * Generated row key, distinct from userid. Deletes in the manager never use it.
     */
    @Column(name = NAME_ID, property = "NOT NULL", isId = true)
    private long id;

    /**
     * The user identity every manager query and delete filters on. It is required to be present
     * but not unique, since each profile version can have its own row.
     */
    @Column(name = NAME_USER_ID, property = "NOT NULL")
    private long userid;

    @Column(name = NAME_DISPLAY_NAME)
    private String displayName;

    /**
     * 用户头像
     */
    @Column(name = NAME_AVATER, property = "NOT NULL")
    private String avatar;

    /**
     * 头像框
     */
    @Column(name = NAME_AVATER_FRAME)
    private String avatarFrame;

    @Column(name = NAME_NAMEPLATE)
    private String nameplate;
    @Column(name = NAME_MEMBER)
    private String member;

    /**
     * Starts false, so an entity is not marked valid until setValid(true) is called.
     */
    @Column(name = NAME_VALID)
    private boolean valid = false;

    /**
     * Starts at 0. Its column is added by the upgrade step for databases older than version 2.
     */
    @Column(name = NAME_SESSION_TYPE)
    private int sessionType =0;

    /**
     * 社区等级
     */
    @Column(name = NAME_SOCIETY_LEVEL)
    private int societyLevel;

    /**
     * 成长等级
     */
    @Column(name = NAME_GROWTH_LEVEL)
    private int growthLevel = -1;

    /**
     * Added by the upgrade step for databases older than version 4.
     */
    @Column(name = NAME_SOCIETY_NAMEPLATE)
    private String societyNameplate;

    /**
     * Added by the upgrade step for databases older than version 3.
     */
    @Column(name = NAME_STATUS)
    private int status;

    /**
     * 用户性别
     */
    @Column(name = NAME_GENDER)
    private int gender=0;

    /**
     * 挂件列表
     */
    @Column(name = NAME_DRESSES)
    private String dresses="";

    /**
     * 用户更新时间
     */
    @Column(name = NAME_LAST_UPDATE_TIME)
    private long lastUpdateTime=0;

    /**
     * String columns here default to "" rather than null.
     */
    @Column(name = BADGE)
    private String badge="";

    @Column(name = FANS_CARD)
    private String fansCard="";

    @Column(name = FANS_LEVEL)
    private int fansLevel=0;

    /**
     * Starts at 0. Added together with badge, fansCard and fansLevel in the step for databases
     * older than version 11.
     */
    @Column(name = TS)
    private long ts=0L;

    /**
     * Stored as an int count-style value that starts at 0. Its column is the only one added in the
     * step for databases older than version 12.
     */
    @Column(name = MEDALS)
    private int medals=0;

    /**
     * 用户profile的版本号
     */
    @Column(name = NAME_PROFILE_VERSION)
    private int profileVersion=4;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public String getBadge() {
        return badge;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDresses() {
        return dresses;
    }

    public String getFansCard() {
        return fansCard;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getGrowthLevel() {
        return growthLevel;
    }

    public long getId() {
        return id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getMedals() {
        return medals;
    }

    public String getMember() {
        return member;
    }

    public String getNameplate() {
        return nameplate;
    }

    /**
     * Both manager save methods read this value to decide which cached rows to delete. It is 4
     * unless set.
     */
    public int getProfileVersion() {
        return profileVersion;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getSocietyLevel() {
        return societyLevel;
    }

    public String getSocietyNameplate() {
        return societyNameplate;
    }

    public int getStatus() {
        return status;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Read by both manager save methods to find the cached rows to delete.
     */
    public long getUserid() {
        return userid;
    }

    /**
     * Boolean getter in is-form for the valid column.
     */
    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDresses(String dresses) {
        this.dresses = dresses;
    }

    public void setFansCard(String fansCard) {
        this.fansCard = fansCard;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGrowthLevel(int growthLevel) {
        this.growthLevel = growthLevel;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMedals(int medals) {
        this.medals = medals;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    /**
     * Set this before saving through the manager. saveOrUpdate deletes all of the user's rows when
     * one has this version or higher, and saveOrReplaceByVersion deletes only rows with exactly
     * this version.
     */
    public void setProfileVersion(int profileVersion) {
        this.profileVersion = profileVersion;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSocietyLevel(int societyLevel) {
        this.societyLevel = societyLevel;
    }

    public void setSocietyNameplate(String societyNameplate) {
        this.societyNameplate = societyNameplate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Changing userid on an entity that is already stored makes later saves look up and delete
     * rows under the new id, not the old one.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}

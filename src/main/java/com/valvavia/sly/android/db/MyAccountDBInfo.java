/*
 * Maps one stored game-account record onto the t_account_info table through xUtils column
 * annotations, with plain getters and setters for each field. The static getPlatformArrayMap reads
 * a comma-separated platform list from shared preferences. It turns each name into a numeric index
 * through getPlatformIndexByName, which compares the name against the Platform constant names. Two
 * fields, position and fromType, carry no column annotation and only live on the object.
 */
package com.valvavia.sly.android.db;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SPStaticUtils;
import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "t_account_info")
public class MyAccountDBInfo implements Serializable {

    /**
     * getPlatformIndexByName compares configured strings against these constants' name() text.
     * Renaming a constant therefore changes which configured names are recognised.
     */
    public enum Platform{
        STEAM,
        UPLAY,
        ORIGIN,
        BATTLENET,
        EPIC,
    }

    public static final String NAME_ACCOUNT_NAME = "account_name";
    public static final String NAME_ACCOUNT_REMARK = "account_remark";
    public static final String NAME_ACCOUNT_PASSWORD = "account_password";
    public static final String NAME_GAME_ID = "game_id";

    public static final String NAME_ID = "id";
    public static final String NAME_GAME_NAME = "game_name";
    public static final String NAME_ICON_URL = "icon_url";
    public static final String NAME_PASSWORD_LENGTH = "password_length";
    public static final String NAME_TYPE = "type";
    public static final String NAME_STATUS = "status";
    public static final String NAME_RSA_VERSION = "RSA_VERSION";

    /**
     * id is the table key (isId), separate from gameId, which is also required to be present.
     */
    @Column(name = NAME_ID, property = "NOT NULL", isId = true)
    private long id;
    @Column(name = NAME_ACCOUNT_NAME)
    private String accountName;
    @Column(name = NAME_ACCOUNT_PASSWORD)
    private String accountPassword;
    @Column(name = NAME_ACCOUNT_REMARK)
    private String accountRemark;
    @Column(name = NAME_GAME_ID, property = "NOT NULL")
    private long gameId;
    @Column(name = NAME_GAME_NAME)
    private String gameName;
    @Column(name = NAME_ICON_URL)
    private String iconUrl;
    @Column(name = NAME_PASSWORD_LENGTH)
    private int passwordLength;
    @Column(name = NAME_TYPE)
    private int type;
    @Column(name = NAME_RSA_VERSION)
    private String rsaVersion;
    @Column(name = NAME_STATUS)
    private int status;
    private int position = -1;
    /**
     * Also unmapped. It defaults to 0 and changes only through setFromType.
     */
    private int fromType = 0;

    public MyAccountDBInfo() {
    }

    /**
     * 将配置的支持平台转化为对应的索引值
     */
    public static ArrayMap<Integer, String> getPlatformArrayMap() {
        // An unset or empty preference returns an empty map rather than null.
        String supportPlatform = SPStaticUtils.getString("support_platform");
        ArrayMap<Integer, String> map = new ArrayMap<>();

        if (TextUtils.isEmpty(supportPlatform)) {
            return map;
        }

        // The string is split on bare commas with no trimming. For "STEAM, EPIC" the second part
        // is " EPIC", which matches no constant and gets index 0.
        String[] platformStr = supportPlatform.split(",");
        for (String platformName : platformStr) {
            // The index is the key, so names sharing an index overwrite each other. For
            // "STEAM,FOO,BAR" the result is {1=STEAM, 0=BAR}: both unknown names map to 0, and the
            // later one wins.
            map.put(getPlatformIndexByName(platformName), platformName);
        }

        return map;
    }

    /**
     * 根据平台名称转化为对应的索引值
     * @param platformName 对应的平台名称
     * @return 索引值，未知平台为 0
     */
    private static int getPlatformIndexByName(String platformName) {
        // The indexes are fixed numbers, not ordinal(). STEAM=1, UPLAY=2, ORIGIN=4, BATTLENET=5,
        // EPIC=6; 3 is never produced, and any other name stays 0.
        int index = 0;
        if (TextUtils.equals(Platform.STEAM.name(), platformName)) {
            index = 1;
        } else if (TextUtils.equals(Platform.UPLAY.name(), platformName)) {
            index = 2;
        } else if (TextUtils.equals(Platform.ORIGIN.name(), platformName)) {
            index = 4;
        } else if (TextUtils.equals(Platform.BATTLENET.name(), platformName)) {
            index = 5;
        } else if (TextUtils.equals(Platform.EPIC.name(), platformName)) {
            index = 6;
        }
        return index;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public String getAccountRemark() {
        return accountRemark;
    }

    public int getFromType() {
        return fromType;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public int getPosition() {
        return position;
    }

    public String getRsaVersion() {
        return rsaVersion;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setAccountRemark(String accountRemark) {
        this.accountRemark = accountRemark;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRsaVersion(String rsaVersion) {
        this.rsaVersion = rsaVersion;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}

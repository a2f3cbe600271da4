/*
 * Holds one archive row: the archive id, owner, game, share number, remark, status, an owner flag
 * and the owner's profile, plus a selection flag. Every accessor passes its value through
 * unchanged and nothing is derived.
 */
package com.valvavia.sly.android.bean.society;

import com.valvavia.sly.android.bean.UserProfile;
import java.io.Serializable;

/** A shared game archive (shareNo) of a society; isSelected is local list state. */
public class RowX implements Serializable {
    private int id;
    /**
     * An int, while gameId is a long, so only ids that fit in an int can be stored here.
     */
    private int ownerId;
    private long gameId;
    private String gameName;
    private String gameLogo;
    private String shareNo;
    private String archiveRemark;
    private int status;
    private int isOwner;
    private UserProfile userProfile;
    /**
     * transient, so Java serialization skips it and a deserialized row starts unselected (false).
     */
    private transient boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameLogo() {
        return gameLogo;
    }

    public void setGameLogo(String gameLogo) {
        this.gameLogo = gameLogo;
    }

    public String getShareNo() {
        return shareNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public String getArchiveRemark() {
        return archiveRemark;
    }

    public void setArchiveRemark(String archiveRemark) {
        this.archiveRemark = archiveRemark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the raw int flag, not a boolean, so callers decide which number means owner.
     */
    public int isOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

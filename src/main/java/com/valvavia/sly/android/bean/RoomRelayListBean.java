/*
 * Describes one page of room rows: row and page totals, a roomId string and the Rows list. Each
 * Rows entry carries one room's ids, names, host, flags and seat data, held in a MikeCount and a
 * list of Mike entries. The nested types are static and Serializable, so a single Rows can be
 * passed on by itself, while the outer page object is not Serializable. Nothing here computes or
 * checks values; getters return what the setters stored.
 */
package com.valvavia.sly.android.bean;

import java.io.Serializable;
import java.util.List;

public class RoomRelayListBean {
    /**
     * totalRows and totalPage are stored separately; nothing derives either one from the other or
     * from the size of rows.
     */
    private int totalRows;
    private int totalPage;
    private String roomId;
    /**
     * Null until setRows is called; getRows hands back the same list reference, not a copy.
     */
    private List<Rows> rows;

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * The fields are Strings, ints, a long, a boolean and two Serializable types. The mikeList
     * field serializes only if the concrete list given to setMikeList is itself serializable;
     * otherwise writing the object throws NotSerializableException.
     */
    public static class Rows implements Serializable {
        private String ddRid;
        private int gameMode;
        private String gameSrc;
        /** The room's live video (played muted in the fast-in list). */
        private String cdnUrl;
        private String gameName;
        private String roomName;
        private String avatar;
        private String nickname;
        private String userId;
        /**
         * hasPwd and isShow are int codes rather than booleans, so any value a caller stores is
         * kept as is; isExistsRedPackets is the only true boolean flag.
         */
        private int hasPwd;
        private long hot;
        private int isShow;
        private String label;
        private String labelBackground;
        private boolean isExistsRedPackets;
        /**
         * The seat counts and the seat entries are stored independently; nothing ties mikeFree or
         * mikeTotal to the size of mikeList.
         */
        private MikeCount mikeCunt;
        private List<Mike> mikeList;

        public String getDdRid() {
            return ddRid;
        }

        public void setDdRid(String ddRid) {
            this.ddRid = ddRid;
        }

        public int getGameMode() {
            return gameMode;
        }

        public void setGameMode(int gameMode) {
            this.gameMode = gameMode;
        }

        public String getGameSrc() {
            return gameSrc;
        }

        public void setGameSrc(String gameSrc) {
            this.gameSrc = gameSrc;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getHasPwd() {
            return hasPwd;
        }

        public void setHasPwd(int hasPwd) {
            this.hasPwd = hasPwd;
        }

        public long getHot() {
            return hot;
        }

        public void setHot(long hot) {
            this.hot = hot;
        }

        /**
         * Returns the int isShow field under an is-prefixed name, and its setter is setIsShow. The
         * boolean flag below is handled differently: its setter is setExistsRedPackets, which
         * drops the prefix.
         */
        public int isShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabelBackground() {
            return labelBackground;
        }

        public void setLabelBackground(String labelBackground) {
            this.labelBackground = labelBackground;
        }

        public boolean isExistsRedPackets() {
            return isExistsRedPackets;
        }

        /**
         * Writes the isExistsRedPackets field, which stays false unless this setter is called.
         */
        public void setExistsRedPackets(boolean isExistsRedPackets) {
            this.isExistsRedPackets = isExistsRedPackets;
        }

        public MikeCount getMikeCunt() {
            return mikeCunt;
        }

        public void setMikeCunt(MikeCount mikeCunt) {
            this.mikeCunt = mikeCunt;
        }

        public List<Mike> getMikeList() {
            return mikeList;
        }

        public void setMikeList(List<Mike> mikeList) {
            this.mikeList = mikeList;
        }
    }

    /**
     * Holds two ints, both 0 until set; no check keeps mikeFree at or below mikeTotal.
     */
    public static class MikeCount implements Serializable {
        private int mikeFree;
        private int mikeTotal;

        public int getMikeFree() {
            return mikeFree;
        }

        public void setMikeFree(int mikeFree) {
            this.mikeFree = mikeFree;
        }

        public int getMikeTotal() {
            return mikeTotal;
        }

        public void setMikeTotal(int mikeTotal) {
            this.mikeTotal = mikeTotal;
        }
    }

    /**
     * One seat entry: a String userId (Rows also keeps userId as a String), an avatar and an int
     * status whose values are not interpreted here.
     */
    public static class Mike implements Serializable {
        private String userId;
        private String avatar;
        private int status;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status is stored exactly as given and reads 0 when never set.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}

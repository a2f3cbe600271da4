/*
 * Carries one list of shared layout rows together with a row total. totalRows and rows are set
 * separately, so totalRows need not match rows.size(), and rows stays null until setRows is
 * called. Each Row is a flat record of ints, strings and a long user id, with one getter and one
 * setter per field.
 */
package com.valvavia.sly.android.bean;

import java.util.List;

/** A page of shared virtual key layouts of a game (getCount users use one; getStatus 1 once taken). */
public class ShareVkList {
    private int totalRows;
    private List<Row> rows;

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /**
     * Row fields are primitives except name, shareTime and snapshot, so an unset number reads as 0
     * while those three read as null.
     */
    public static class Row {
        private int gameId;
        private int getMethod;
        private int getStatus;
        private int getCount;
        private int mode;
        private String name;
        private int share;
        private int shareId;
        /**
         * shareTime is kept as text; nothing here parses it.
         */
        private String shareTime;
        private String snapshot;
        /**
         * userId is the only long in Row; gameId and shareId are int.
         */
        private long userId;

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        /**
         * The field itself is named getMethod, so its getter becomes getGetMethod, and Kotlin
         * callers see the property getMethod; getGetStatus and getGetCount follow the same
         * pattern.
         */
        public int getGetMethod() {
            return getMethod;
        }

        public void setGetMethod(int getMethod) {
            this.getMethod = getMethod;
        }

        public int getGetStatus() {
            return getStatus;
        }

        public void setGetStatus(int getStatus) {
            this.getStatus = getStatus;
        }

        public int getGetCount() {
            return getCount;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getShareId() {
            return shareId;
        }

        public void setShareId(int shareId) {
            this.shareId = shareId;
        }

        public String getShareTime() {
            return shareTime;
        }

        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(String snapshot) {
            this.snapshot = snapshot;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}

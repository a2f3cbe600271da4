/*
 * Holds a list of member entries, each pairing a UserProfile with a card string, a level, a
 * ranking and a long value. Nothing is computed or checked, and the getters return exactly what
 * the setters stored.
 */
package com.valvavia.sly.android.bean;

import java.util.List;

public class FanTeamMemberBean {
    /**
     * Null until setData is called; getData then returns that same list, not a copy, so a caller
     * that changes it changes this bean.
     */
    private List<MemberBean> data;

    public List<MemberBean> getData() {
        return data;
    }

    public void setData(List<MemberBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an outer FanTeamMemberBean instance.
     */
    public static class MemberBean {
        private UserProfile userProfile;
        private String fansCard;
        private int level;
        private int ranking;
        /**
         * value is a long while level and ranking are ints; all three read 0 when never set.
         */
        private long value;

        public UserProfile getUserProfile() {
            return userProfile;
        }

        public void setUserProfile(UserProfile userProfile) {
            this.userProfile = userProfile;
        }

        public String getFansCard() {
            return fansCard;
        }

        public void setFansCard(String fansCard) {
            this.fansCard = fansCard;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }
}

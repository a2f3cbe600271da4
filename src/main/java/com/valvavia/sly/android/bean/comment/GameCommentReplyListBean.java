/*
 * Models a page of replies to a game comment as nested Java beans. The outer page holds total,
 * per_page and a list of CommentBean. Each CommentBean carries its users, counters, text, floor
 * and an optional image, and nests a ReplysBean, a second page of ReplyItemBean entries under it.
 * ReplyItemBean is the thin form, with only an id, text, the two users, self and hasMore. Every
 * class implements Serializable.
 */
package com.valvavia.sly.android.bean.comment;

import com.valvavia.sly.android.bean.community.post.User;
import java.io.Serializable;
import java.util.List;

public class GameCommentReplyListBean implements Serializable {
    /**
     * total and per_page are set apart from data, so the list's size need not equal either of
     * them.
     */
    private int total;
    private int per_page;
    private List<CommentBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }

    /**
     * Numeric and boolean fields read as 0 or false when unset; the object fields, including
     * replies, read as null.
     */
    public static class CommentBean implements Serializable {
        private long id;
        private User user;
        /**
         * Both replied_user and user use the community post User type.
         */
        private User replied_user;
        private boolean stared;
        private int star_num;
        private boolean self;
        /**
         * replies nests a whole ReplysBean page, so one comment carries its own total, per_page
         * and list of ReplyItemBean.
         */
        private ReplysBean replies;
        private String updated_at;
        private String region;
        private String content;
        /**
         * floor is text while clientFloor is an int; they are separate fields, and nothing here
         * keeps them in step.
         */
        private String floor;
        private int clientFloor;
        private String image;
        private int flag;
        private int top;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public User getReplied_user() {
            return replied_user;
        }

        public void setReplied_user(User replied_user) {
            this.replied_user = replied_user;
        }

        /**
         * The boolean getters use the get prefix (getStared, getSelf) instead of is; Kotlin
         * callers still see them as the properties stared and self.
         */
        public boolean getStared() {
            return stared;
        }

        public void setStared(boolean stared) {
            this.stared = stared;
        }

        public int getStar_num() {
            return star_num;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
        }

        public boolean getSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public ReplysBean getReplies() {
            return replies;
        }

        public void setReplies(ReplysBean replies) {
            this.replies = replies;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public int getClientFloor() {
            return clientFloor;
        }

        public void setClientFloor(int clientFloor) {
            this.clientFloor = clientFloor;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }

    /**
     * ReplysBean repeats the outer page's shape (total, per_page, data) for the entries nested
     * under one comment.
     */
    public static class ReplysBean implements Serializable {
        private int total;
        private int per_page;
        private List<ReplyItemBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public List<ReplyItemBean> getData() {
            return data;
        }

        public void setData(List<ReplyItemBean> data) {
            this.data = data;
        }
    }

    /**
     * ReplyItemBean has no stars, time, region, floor or image, unlike CommentBean.
     */
    public static class ReplyItemBean implements Serializable {
        private long id;
        private String content;
        private User replied_user;
        private boolean self;
        private User user;
        /**
         * hasMore is a per-item flag, separate from ReplysBean's total and per_page; nothing here
         * derives it from them.
         */
        private boolean hasMore;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public User getReplied_user() {
            return replied_user;
        }

        public void setReplied_user(User replied_user) {
            this.replied_user = replied_user;
        }

        public boolean getSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Named getHasMore rather than isHasMore, so Kotlin sees it as the property hasMore.
         */
        public boolean getHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }
}

/*
 * Holds one post's figures for an analytics report: its id, view, like and reply counts, follow
 * status text, rank and location, each behind a getter and setter.
 */
package com.valvavia.sly.android.bean.dssp;

/** Analytics payload of a shown or clicked post (rank_no is its place in the list). */
public class DsspReportPost {
    /**
     * post_id is the only long; the counts, rank_no and location are int and read as 0 until set.
     */
    private long post_id;
    private int pv_num;
    private int like_num;
    private int reply_num;
    /**
     * follow_status is a String, not a boolean or numeric code, and stays null until set.
     */
    private String follow_status;
    private int rank_no;
    /**
     * location is set apart from rank_no; nothing here derives one from the other.
     */
    private int location;

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public int getPv_num() {
        return pv_num;
    }

    public void setPv_num(int pv_num) {
        this.pv_num = pv_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(String follow_status) {
        this.follow_status = follow_status;
    }

    public int getRank_no() {
        return rank_no;
    }

    public void setRank_no(int rank_no) {
        this.rank_no = rank_no;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}

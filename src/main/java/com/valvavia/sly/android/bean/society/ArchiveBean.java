/*
 * Holds an archive's id, file name, type and share value as a serializable bean with a plain
 * getter and setter for each of its four fields; unset fields read 0 or null, and no value is
 * checked.
 */
package com.valvavia.sly.android.bean.society;

import java.io.Serializable;

public class ArchiveBean implements Serializable {
    private long id;
    private String fileName;
    private int type;
    private int share;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}

/*
 * Holds one label's id, title and checked flag; TagView shows the title and uses darker text for
 * checked labels.
 */
package com.valvavia.sly.android.view.tagview;

/** One label of a TagView. */
public class Tag {
    private int id;
    private String title = "";
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null title becomes empty, so the label text is never null.
        this.title = title == null ? "" : title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * A MessageEvent subtype holding one private activity Class, set by the constructor and read or
 * replaced through its getter and setter; null passes.
 */
package com.valvavia.sly.android.event;

/** Java class: subscribers read both activityClass and getActivityClass(). */
public class NoticeH5Event extends MessageEvent {
    private Class<?> activityClass;

    public NoticeH5Event(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}

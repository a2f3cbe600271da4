/*
 * A MessageEvent subtype with one private activity Class, given to the constructor and read or
 * replaced through getActivityClass and setActivityClass; nothing rejects null.
 */
package com.valvavia.sly.android.event;

/** Java class: subscribers read both activityClass and getActivityClass(). */
public class LoginSuccessEvent extends MessageEvent {
    private Class<?> activityClass;

    public LoginSuccessEvent(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}

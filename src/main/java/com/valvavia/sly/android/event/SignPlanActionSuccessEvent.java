/*
 * A MessageEvent subtype with one private activity Class, passed to the constructor and later read
 * or swapped through getActivityClass and setActivityClass; null is not rejected.
 */
package com.valvavia.sly.android.event;

/** Java class: subscribers read both activityClass and getActivityClass(). */
public class SignPlanActionSuccessEvent extends MessageEvent {
    private Class<?> activityClass;

    public SignPlanActionSuccessEvent(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}

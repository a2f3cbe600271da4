/*
 * Pairs whether a society exists with that society's info in one serializable bean, each with a
 * plain getter and setter.
 */
package com.valvavia.sly.android.bean.society;

import java.io.Serializable;

public class MySocietyBean implements Serializable {
    /**
     * A boxed Boolean, so it reads null when unset, and unboxing that null throws a
     * NullPointerException.
     */
    private Boolean existSociety;
    private SocietyInfoBean societyInfoResult;

    public Boolean getExistSociety() {
        return existSociety;
    }

    public void setExistSociety(Boolean existSociety) {
        this.existSociety = existSociety;
    }

    public SocietyInfoBean getSocietyInfoResult() {
        return societyInfoResult;
    }

    public void setSocietyInfoResult(SocietyInfoBean societyInfoResult) {
        this.societyInfoResult = societyInfoResult;
    }
}

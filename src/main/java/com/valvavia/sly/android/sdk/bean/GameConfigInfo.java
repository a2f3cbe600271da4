/*
 * Holds game settings: the key layout in use, a map of stored layout strings, the mouse and
 * gamepad mouse models, standby time, key display switches, mouseSensity and key transparency. It
 * is a plain Serializable bean whose getters and setters read and write the fields directly.
 * Because of that, an instance can be handed between screens or stored in one piece.
 */
package com.valvavia.sly.android.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GameConfigInfo implements Serializable {
    private String currentUseKey;
    /**
     * Starts as an empty HashMap, so getConfigMap returns non-null unless setConfigMap is given
     * null.
     */
    private Map<String, String> configMap = new HashMap<>();
    /**
     * Numbers start at 0 and booleans at false until a setter runs.
     */
    private int gamePadMouseModel;
    private int mouseModel;
    private int standbyTime;
    private boolean isKeyHide;
    private boolean isKeyVibrate;
    private boolean isKeyIcon;
    private boolean isKeyExplain;
    private float mouseSensity;
    private int keyTransparency;
    private boolean isManualSetMouseModel;

    public String getCurrentUseKey() {
        return currentUseKey;
    }

    public void setCurrentUseKey(String currentUseKey) {
        this.currentUseKey = currentUseKey;
    }

    public Map<String, String> getConfigMap() {
        // Returns the stored map itself, so changes made through it change this object.
        return configMap;
    }

    public void setConfigMap(Map<String, String> configMap) {
        // Keeps the given map as it is, null included.
        this.configMap = configMap;
    }

    public int getGamePadMouseModel() {
        return gamePadMouseModel;
    }

    public void setGamePadMouseModel(int gamePadMouseModel) {
        this.gamePadMouseModel = gamePadMouseModel;
    }

    public int getMouseModel() {
        return mouseModel;
    }

    public void setMouseModel(int mouseModel) {
        this.mouseModel = mouseModel;
    }

    public int getStandbyTime() {
        return standbyTime;
    }

    public void setStandbyTime(int standbyTime) {
        this.standbyTime = standbyTime;
    }

    /**
     * Each boolean follows the JavaBean form: an isX getter paired with a setX setter.
     */
    public boolean isKeyHide() {
        return isKeyHide;
    }

    public void setKeyHide(boolean isKeyHide) {
        this.isKeyHide = isKeyHide;
    }

    public boolean isKeyVibrate() {
        return isKeyVibrate;
    }

    public void setKeyVibrate(boolean isKeyVibrate) {
        this.isKeyVibrate = isKeyVibrate;
    }

    public boolean isKeyIcon() {
        return isKeyIcon;
    }

    public void setKeyIcon(boolean isKeyIcon) {
        this.isKeyIcon = isKeyIcon;
    }

    public boolean isKeyExplain() {
        return isKeyExplain;
    }

    public void setKeyExplain(boolean isKeyExplain) {
        this.isKeyExplain = isKeyExplain;
    }

    public float getMouseSensity() {
        return mouseSensity;
    }

    public void setMouseSensity(float mouseSensity) {
        this.mouseSensity = mouseSensity;
    }

    public int getKeyTransparency() {
        return keyTransparency;
    }

    public void setKeyTransparency(int keyTransparency) {
        this.keyTransparency = keyTransparency;
    }

    public boolean isManualSetMouseModel() {
        return isManualSetMouseModel;
    }

    public void setManualSetMouseModel(boolean isManualSetMouseModel) {
        this.isManualSetMouseModel = isManualSetMouseModel;
    }
}

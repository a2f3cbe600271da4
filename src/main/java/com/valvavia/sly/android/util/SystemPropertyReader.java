/*
 * Reads system properties by reflection on android.os.SystemProperties. The constructor loads that
 * class and stores its static get(String) method in the shared getMethod field. getProperty then
 * invokes it and falls back to an empty string whenever a step fails. getInstance creates a single
 * instance lazily with double-checked locking.
 */
package com.valvavia.sly.android.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 系统属性读取器
 *
 * 通过反射机制从系统底层获取属性值
 */
public class SystemPropertyReader {
    public static final String          TAG = "e1";

    public static SystemPropertyReader  instance;
    /**
     * Static, and set again by each constructor call. It stays null when the class or the method
     * cannot be found.
     */
    public static Method                getMethod;

    /**
     * 获取实例
     */
    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    /**
     * 构造器
     */
    public SystemPropertyReader() {
        // 加载类android.os.SystemProperties
        Class<?> sysPropClass = loadClassByName("android.os.SystemProperties");
        // 查找方法get
        getMethod = findGetMethod(sysPropClass);
    }

    /**
     * 获取指定属性值
     */
    public final String getProperty(String propName) {
        if (propName == null) return "";
        try {
            String result = null;
            // get is static, so invoke is passed null as the target.
            if (getMethod != null) result = (String) getMethod.invoke(null, propName);
            if (result != null) return result.trim(); // 清除首尾可能存在的空格字符
        } catch (Exception e) {
            // return default value;
        }

        // "" covers a null name, a missing method, a null result or any failure during the call.
        return "";
    }

    /**
     * 加载类
     */
    public final Class<?> loadClassByName(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            try {
                // Tries the system class loader when Class.forName fails. It returns null if both
                // fail, and findGetMethod accepts that null.
                clazz = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e1) {
                Log.e(TAG, e1.getMessage());
                clazz = null;
            }
        }
        return clazz;
    }

    /**
     * 查找方法Get
     */
    public final Method findGetMethod(Class<?> clazz) {
        Method m = null;
        try {
            if (clazz != null) m = clazz.getMethod("get", String.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return m;
    }
}

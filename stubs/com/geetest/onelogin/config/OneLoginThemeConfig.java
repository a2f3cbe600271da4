// Stand-in for the Geetest one-tap login SDK (com.geetest.onelogin), which can't reach the carriers here: login is not available.
package com.geetest.onelogin.config;

/** How the one-tap login page looks. */
public class OneLoginThemeConfig {
    private OneLoginThemeConfig() {
    }

    public static class Builder {
        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}

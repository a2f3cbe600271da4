// Stand-in for the Geetest one-tap login SDK (com.geetest.onelogin), which can't reach the carriers here: login is not available.
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}

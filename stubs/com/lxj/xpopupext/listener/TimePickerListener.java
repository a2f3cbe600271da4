// Stand-in for XPopupExt (com.lxj.xpopupext, not served by the registry): what the time picker reports.
package com.lxj.xpopupext.listener;

import android.view.View;

import java.util.Date;

public interface TimePickerListener {
    void onTimeChanged(Date date);

    void onTimeConfirm(Date date, View view);

    void onCancel();
}

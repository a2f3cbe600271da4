// Stand-in for XPopupExt (com.lxj.xpopupext, not served by the registry): a bottom popup with one wheel per date
// field of the mode (year ... minute), kept within the date range, reporting changes and the confirmed date.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerPopup extends BottomPopupView {
    public enum Mode {
        YMDHM, YMD
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    public TimePickerListener timePickerListener;
    private Mode mode = Mode.YMD;
    private Calendar date = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    private final List<NumberPicker> wheels = new ArrayList<>();

    public TimePickerPopup(Context context) {
        super(context);
    }

    public TimePickerPopup setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public TimePickerPopup setDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerPopup setDefaultDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.timePickerListener = listener;
        return this;
    }

    private int fieldCount() {
        return mode == Mode.YMDHM ? 5 : 3;
    }

    @Override
    protected void addInnerContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(40, 30, 40, 30);
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        wheels.clear();
        for (int i = 0; i < fieldCount(); i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
            wheels.add(wheel);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        bottomPopupContainer.addView(root);
        cancel.setOnClickListener(v -> {
            if (timePickerListener != null) timePickerListener.onCancel();
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (timePickerListener != null) timePickerListener.onTimeConfirm(getTime(), v);
            dismiss();
        });
        setTime();
    }

    /** Puts the wheels on the default date (clamped into the range). */
    public void setTime() {
        if (wheels.isEmpty()) return;
        Calendar shown = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        if (startDate != null && shown.before(startDate)) shown = (Calendar) startDate.clone();
        if (endDate != null && shown.after(endDate)) shown = (Calendar) endDate.clone();
        applyBounds(shown);
    }

    private void applyBounds(Calendar shown) {
        for (int i = 0; i < wheels.size(); i++) {
            int field = FIELDS[i];
            NumberPicker wheel = wheels.get(i);
            int min = shown.getActualMinimum(field);
            int max = shown.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = startDate != null ? startDate.get(Calendar.YEAR) : shown.get(Calendar.YEAR) - 100;
                max = endDate != null ? endDate.get(Calendar.YEAR) : shown.get(Calendar.YEAR) + 100;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setValue(shown.get(field) + offset);
        }
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < wheels.size(); i++) {
            int field = FIELDS[i];
            c.set(field, wheels.get(i).getValue() - (field == Calendar.MONTH ? 1 : 0));
        }
        return c.getTime();
    }

    private void onWheelChanged() {
        Calendar now = Calendar.getInstance();
        now.setTime(getTime());
        if (startDate != null && now.before(startDate)) now = (Calendar) startDate.clone();
        if (endDate != null && now.after(endDate)) now = (Calendar) endDate.clone();
        applyBounds(now);
        if (timePickerListener != null) timePickerListener.onTimeChanged(getTime());
    }
}

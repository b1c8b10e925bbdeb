/*
 * build must run before show, because it creates the pickers and the dialog that show uses. The
 * listener may be set before or after build, since the confirm button reads the listener field
 * only when it is clicked. The year and month wheels share one value listener that resizes the day
 * wheel.
 */
package com.alex.e.thirdparty.wheelpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker with three wheels (year, month, day). It starts at the given "yyyy-MM-dd" date,
 * or at today when that is empty or unreadable, and reports the picked date in the same form
 * when confirmed. Years run from 1900 to this year; the day wheel follows the month's length.
 */
public class WheelPickerDialog {

    /**
     * This lower bound is checked against the parsed year and is also the year wheel's minimum.
     */
    private static final int MIN_YEAR = 1900;

    public interface OnWheelPickedListener {
        void onPicked(String date);
    }

    private final Context context;
    private final String initialDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private AlertDialog dialog;
    private OnWheelPickedListener listener;

    public WheelPickerDialog(Context context, String initialDate) {
        this.context = context;
        this.initialDate = initialDate;
    }

    /**
     * Any unparsed or out-of-range input falls back to today's date. For example, "2024-02-30"
     * fails the day check because daysIn gives 29, and "2024-ab-01" throws when parsed.
     */
    public WheelPickerDialog build() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        String[] parts = initialDate == null ? new String[0] : initialDate.trim().split("-");
        if (parts.length == 3) {
            try {
                int y = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);
                int d = Integer.parseInt(parts[2]);
                // The year's upper bound is today's year, the same limit the year wheel uses, so
                // the wheel can always show the starting date.
                if (y >= MIN_YEAR && y <= year && m >= 1 && m <= 12 && d >= 1 && d <= daysIn(y, m)) {
                    year = y;
                    month = m;
                    day = d;
                }
            } catch (NumberFormatException ignored) {
            }
        }

        // Today's year is read again here because year may already hold the parsed value.
        yearPicker = newPicker(MIN_YEAR, today.get(Calendar.YEAR), year);
        monthPicker = newPicker(1, 12, month);
        dayPicker = newPicker(1, daysIn(year, month), day);
        NumberPicker.OnValueChangeListener lengthFollower = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Setting a lower maximum on a NumberPicker also lowers its value to fit, so
                // moving from 31 March to February leaves day 29 in a leap year.
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(lengthFollower);
        monthPicker.setOnValueChangedListener(lengthFollower);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        wheels.addView(dayPicker);

        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The cancel button has no listener, so only confirm reports a date.
                        if (listener != null) {
                            listener.onPicked(getPickedDate());
                        }
                    }
                })
                .create();
        return this;
    }

    public WheelPickerDialog setOnWheelPickedListener(OnWheelPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private String getPickedDate() {
        // Locale.US keeps the digits ASCII whatever the default locale is; for example, 2024, 3
        // and 5 give "2024-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // With wrapping off, the wheel stops at its ends, so it never jumps from December to
        // January.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // typed input.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * clear drops the current time fields so only the given date counts, and month - 1 is needed
     * because Calendar months start at 0.
     */
    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}

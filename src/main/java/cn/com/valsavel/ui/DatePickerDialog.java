/*
 * Opens the platform date dialog on the given day, or on today when none is given, and hands the
 * day picked to the listener as a new DateBean. The listener is read only when a day is picked, so
 * it may be set or replaced after show.
 */
package cn.com.valsavel.ui;

import android.content.Context;

import cn.com.valsavel.module.me.bean.DateBean;

import java.util.Calendar;

/**
 * Picks a day, starting on the given one or on today.
 */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(DateBean date);
    }

    private final Context context;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void show(DateBean initial) {
        Calendar today = Calendar.getInstance();
        int year = initial == null ? today.get(Calendar.YEAR) : initial.getYear();
        // The month goes to the platform dialog unchanged and comes back the same way, so
        // DateBean's month is zero-based like Calendar.MONTH.
        int month = initial == null ? today.get(Calendar.MONTH) : initial.getMonth();
        int day = initial == null ? today.get(Calendar.DATE) : initial.getDay();
        new android.app.DatePickerDialog(context, (view, y, m, d) -> {
            // With no listener set, picking a day does nothing.
            if (listener != null) {
                listener.onDateSelected(new DateBean(y, m, d));
            }
        }, year, month, day).show();
    }
}

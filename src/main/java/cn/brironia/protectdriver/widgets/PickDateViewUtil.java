/*
 * Shows a date picker dialog that starts at today and is limited to five years either side of the
 * current year, then passes the chosen Date to a caller-supplied listener. The two methods differ
 * only in whether the picker offers year and month, or year, month and day.
 */
package cn.brironia.protectdriver.widgets;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class PickDateViewUtil {
    public interface OnItemSelectListener<T> {
        void onSelected(T item);
    }

    public static void showMonthAndYearView(Context context, final OnItemSelectListener<Date> listener) {
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH);
        Calendar calendar = Calendar.getInstance();
        // With a current year of Y, the wheel spans Y-5 to Y+5, which is eleven years.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 5, calendar.get(Calendar.YEAR) + 5);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The listener is called only from here, so dismissing the dialog without choosing
                // a date reports nothing.
                listener.onSelected(date);
            }
        });
        pvTime.show();
    }

    public static void showMothYearAndDayView(Context context, final OnItemSelectListener<Date> listener) {
        TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 5, calendar.get(Calendar.YEAR) + 5);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                listener.onSelected(date);
            }
        });
        pvTime.show();
    }
}

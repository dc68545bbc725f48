// Stand-in for the picker library's date dialog: Android's own DatePicker (spinners) in an AlertDialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Configure, then show(). OK reports the picked day at 00:00 local time to the
 * OnTimeSelectListener; with Type.YEAR_MONTH the day spinner is hidden and the first of the
 * picked month is reported.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear;
    private int endYear;
    private boolean hasRange;
    private Date time;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;
    private AlertDialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /** Years startYear..endYear (both included) can be picked. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.hasRange = true;
    }

    /** The date shown when the dialog opens (today if not set). */
    public void setTime(Date date) {
        this.time = date;
    }

    /**
     * Kept only: the platform DatePicker decides itself whether its spinners wrap around at the
     * range ends.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        if (hasRange) {
            Calendar min = Calendar.getInstance();
            min.clear();
            min.set(startYear, Calendar.JANUARY, 1);
            Calendar max = Calendar.getInstance();
            max.clear();
            max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMinDate(min.getTimeInMillis());
            picker.setMaxDate(max.getTimeInMillis());
        }
        Calendar now = Calendar.getInstance();
        if (time != null) {
            now.setTime(time);
        }
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (type == Type.YEAR_MONTH) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            if (dayId != 0) {
                View day = picker.findViewById(dayId);
                if (day != null) {
                    day.setVisibility(View.GONE);
                }
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picker.clearFocus();
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        int day = type == Type.YEAR_MONTH ? 1 : picker.getDayOfMonth();
                        picked.set(picker.getYear(), picker.getMonth(), day);
                        if (timeSelectListener != null) {
                            timeSelectListener.onTimeSelect(picked.getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}

/*
 * Shows a date picker and a 24-hour time picker together in one alert dialog inflated from
 * R.layout.dialog_date_time. Both pickers start at the values given to the constructor. The
 * positive button reads both pickers and passes their values to the listener, and the negative
 * button only closes the dialog.
 */
package cc.feeling7.www.momota.liu.feeling.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cc.feeling7.www.momota.R;

/**
 * Picks a date and a time of day in one dialog; 确定 hands both to the listener.
 */
public class MyDatePickDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth,
                       TimePicker timePicker, int hour, int minute);
    }

    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * monthOfYear is 0-based as in Calendar; hour is 0-23.
     */
    public MyDatePickDialog(Context context, int theme, final OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_time, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        setView(view);
        setTitle("选择时间");
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus first commits a value still being typed into a picker field, so
                // the reads below see it rather than the older value.
                datePicker.clearFocus();
                timePicker.clearFocus();
                // Month is passed 0-based, as getMonth returns it; the hour is 0-23 because the
                // picker is in 24-hour view.
                listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), timePicker, timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
            }
        });
        // With a null listener, the button still closes the dialog when tapped.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void myShow() {
        show();
    }
}

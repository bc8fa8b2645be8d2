package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): wheels for year (1900-2100),
 * month, day, hour, minute and second, each shown when its flag in the type is true, starting at
 * the current time. The day wheel follows the chosen month and year.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final NumberPicker[] fields = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener,
                          OnTimeSelectChangeListener changeListener, boolean[] type, boolean isDialog,
                          View.OnClickListener cancelListener) {
        super(context, isDialog);
        this.listener = listener;
        this.changeListener = changeListener;
        setCancelListener(cancelListener);
        Calendar now = Calendar.getInstance();
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, now.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == fields[0] || picker == fields[1]) {
                    fitDays();
                }
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(getDate());
                }
            }
        };
        for (int i = 0; i < fields.length; i++) {
            NumberPicker picker = addWheel();
            fillNumbers(picker, ranges[i][0], ranges[i][1], values[i]);
            picker.setOnValueChangedListener(onChange);
            picker.setVisibility(type == null || i >= type.length || type[i] ? View.VISIBLE : View.GONE);
            fields[i] = picker;
        }
    }

    /** Limits the day wheel to the length of the chosen month. */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(fields[0].getValue(), fields[1].getValue() - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        fillNumbers(fields[2], 1, max, fields[2].getValue());
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(fields[0].getValue(), fields[1].getValue() - 1, fields[2].getValue(),
                fields[3].getValue(), fields[4].getValue(), fields[5].getValue());
        return calendar.getTime();
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onTimeSelect(getDate(), shownFor);
        }
    }
}

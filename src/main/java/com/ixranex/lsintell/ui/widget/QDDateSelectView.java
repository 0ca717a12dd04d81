/*
 * The constructor parses the bounds once, and show parses the start value each time into the
 * shared Calendar selected. The five NumberPickers are built from a freshly inflated layout on
 * each show. Every wheel change runs readPickers and then refresh, so selected holds the real
 * choice and the wheels are always redrawn from it. refresh clamps selected into the bounds and
 * narrows the wheels in cascade. A wheel is limited by a bound only while every larger unit equals
 * that bound's. The sure button formats selected as it stands after the last refresh.
 */
package com.ixranex.lsintell.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.ixranex.lsintell.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date-time picker dialog (year, month, day, hour, minute wheels) limited to [start, end], both
 * "yyyy-MM-dd HH:mm". On sure it hands the chosen time to the handler in the same format, or as
 * "yyyy-MM-dd" when the specific time is not shown.
 */
public class QDDateSelectView {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Activity activity;
    private final ResultHandler handler;
    private final Calendar startCal;
    private final Calendar endCal;
    /**
     * Holds the chosen moment; the wheels only show it.
     */
    private final Calendar selected = Calendar.getInstance();
    private boolean isLoop = true;
    private boolean specificTime;

    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public QDDateSelectView(Activity activity, ResultHandler handler, String startDate, String endDate) {
        this.activity = activity;
        this.handler = handler;
        this.startCal = parse(startDate);
        this.endCal = parse(endDate);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /** Whether hour and minute can be picked (and are part of the result). */
    public void showSpecificTime(boolean show) {
        this.specificTime = show;
    }

    /** Opens the dialog at current (kept within the bounds). */
    public void show(String current) {
        // Copied by millis so selected stays its own Calendar; text that cannot be parsed becomes
        // now, and refresh then clamps it into the bounds.
        selected.setTimeInMillis(parse(current).getTimeInMillis());
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_date_select, null);
        yearPicker = initPicker(view, R.id.widget_date_year, "%04d");
        monthPicker = initPicker(view, R.id.widget_date_month, "%02d");
        dayPicker = initPicker(view, R.id.widget_date_day, "%02d");
        hourPicker = initPicker(view, R.id.widget_date_hour, "%02d");
        minutePicker = initPicker(view, R.id.widget_date_minute, "%02d");
        // Hidden wheels still take part in readPickers and refresh, so selected keeps the clamped
        // hour and minute even in date-only mode; only the result's format drops them.
        hourPicker.setVisibility(specificTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(specificTime ? View.VISIBLE : View.GONE);
        refresh();

        new AlertDialog.Builder(activity)
                .setTitle(R.string.widget_date_select_title)
                .setView(view)
                .setPositiveButton(R.string.widget_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String format = specificTime ? FORMAT_TIME : FORMAT_DATE;
                        // Cancel has no listener, so it just closes the dialog and the handler is
                        // not called.
                        handler.handle(new SimpleDateFormat(format, Locale.CHINA).format(selected.getTime()));
                    }
                })
                .setNegativeButton(R.string.widget_cancel, null)
                .show();
    }

    private NumberPicker initPicker(View root, int id, final String format) {
        NumberPicker picker = root.findViewById(id);
        // Keeps the wheel's inner text field from taking focus, so values change by scrolling
        // only.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, format, value);
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                // The order matters: the new wheel value goes into selected first, then refresh
                // clamps it and recomputes every wheel's range, since one wheel's change can
                // change the others' limits.
                readPickers();
                refresh();
            }
        });
        return picker;
    }

    /** Takes the wheels' values into selected; a day past the month's end becomes its last day. */
    private void readPickers() {
        // Day goes to 1 first so a year or month change cannot roll over: moving from a 31st to
        // February with day 31 still set would land in March.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, yearPicker.getValue());
        selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
        // Example: the day wheel at 31 with the month moved to April gives 30; February of a leap
        // year gives 29.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(),
                selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        selected.set(Calendar.MINUTE, minutePicker.getValue());
    }

    /** Keeps selected within the bounds and sets each wheel's range and value from it. */
    private void refresh() {
        // Clamping first guarantees each value passed to setRange lies within the range computed
        // for it.
        if (selected.before(startCal)) {
            selected.setTimeInMillis(startCal.getTimeInMillis());
        } else if (selected.after(endCal)) {
            selected.setTimeInMillis(endCal.getTimeInMillis());
        }
        int y = selected.get(Calendar.YEAR);
        int m = selected.get(Calendar.MONTH) + 1;
        int d = selected.get(Calendar.DAY_OF_MONTH);
        int h = selected.get(Calendar.HOUR_OF_DAY);

        // atStart and atEnd mean that every larger unit so far equals that bound's, and they
        // narrow after each wheel. With a start of the 20th at 10:30, the minute wheel starts at
        // 30 only when the start's year, its month, day 20 and hour 10 are all selected.
        boolean atStart = y == startCal.get(Calendar.YEAR);
        boolean atEnd = y == endCal.get(Calendar.YEAR);
        setRange(yearPicker, startCal.get(Calendar.YEAR), endCal.get(Calendar.YEAR), y);

        // The wheel shows months 1..12 while Calendar's MONTH counts from 0, hence the +1 on every
        // read.
        setRange(monthPicker, atStart ? startCal.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endCal.get(Calendar.MONTH) + 1 : 12, m);
        atStart = atStart && m == startCal.get(Calendar.MONTH) + 1;
        atEnd = atEnd && m == endCal.get(Calendar.MONTH) + 1;

        setRange(dayPicker, atStart ? startCal.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endCal.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), d);
        atStart = atStart && d == startCal.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && d == endCal.get(Calendar.DAY_OF_MONTH);

        setRange(hourPicker, atStart ? startCal.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endCal.get(Calendar.HOUR_OF_DAY) : 23, h);
        atStart = atStart && h == startCal.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && h == endCal.get(Calendar.HOUR_OF_DAY);

        setRange(minutePicker, atStart ? startCal.get(Calendar.MINUTE) : 0,
                atEnd ? endCal.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // widen first so the new bounds never cross the old ones
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is already within min..max because refresh clamped selected before computing
        // the ranges.
        picker.setValue(value);
        // Applied after the bounds because NumberPicker's min and max setters reset wrapping from
        // the range length.
        picker.setWrapSelectorWheel(isLoop);
    }

    /** Reads "yyyy-MM-dd HH:mm" (or just the date); anything else is taken as now. */
    private static Calendar parse(String text) {
        Calendar cal = Calendar.getInstance();
        // Zeroed so a fallback of now carries no seconds, like the parsed bounds, and compares
        // with them by minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // A 10-character date-only text takes FORMAT_DATE and lands at midnight; anything longer
        // is read with the time.
        String format = text.trim().length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE;
        try {
            cal.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(text.trim()));
        } catch (ParseException e) {
            // keep now
        }
        return cal;
    }
}

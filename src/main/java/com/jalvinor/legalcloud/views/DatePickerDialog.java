/*
 * Bottom-anchored dialog with three wheels for year, month and day that reports the chosen date as
 * a hyphen-joined string. onCreate inflates the layout and wires the buttons, then initWheels
 * fills the wheels, starting from any indices stored earlier by setDate. Turning the year or month
 * wheel rebuilds the day wheel through updateDays, so its length matches that month. Scroll
 * listeners keep the selectedYear, selectedMonth and selectedDay strings current, while onClick
 * reads the wheel positions directly when confirming.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.SansSerifWheelAdapter;
import com.jalvinor.legalcloud.adapter.WheelTextAdapter;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.views.wheel.OnWheelChangedListener;
import com.jalvinor.legalcloud.views.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Text of each wheel's value after a scroll ends, written by the scroll listeners: year is the
     * full year, month and day are 1-based.
     */
    String selectedYear;
    String selectedMonth;
    String selectedDay;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * Year at the moment initWheels ran; year wheel item 0 stands for this year and item n for n
     * years later, up to 20.
     */
    int currentYear;
    private Context context;
    /**
     * Starting wheel positions, -1 meaning unset; initWheels reads them once from onCreate, so
     * setDate only takes effect if called before the dialog is first created.
     */
    private int yearIndex = -1;
    private int monthIndex = -1;
    private int dayIndex = -1;
    private Button cancelButton;
    private Button sureButton;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Context context, int height) {
        super(context, R.style.MyDialogStyleBottom);
        initWindow(context, height);
    }

    /**
     * Builds the three wheels. The year wheel spans currentYear to currentYear + 20 with a format
     * built from the year string resource, and the month wheel gets twelve labels numbered 1 to 12
     * with a shared suffix. One changed listener is shared by the year and month wheels, so a
     * change on either refreshes the day wheel.
     */
    private void initWheels() {
        Calendar now = Calendar.getInstance();
        this.yearWheel = (WheelView) findViewById(R.id.year);
        this.monthWheel = (WheelView) findViewById(R.id.month);
        this.dayWheel = (WheelView) findViewById(R.id.day);
        OnWheelChangedListener changedListener = new YearWheelChangedListener(this);
        this.currentYear = now.get(Calendar.YEAR);
        this.yearWheel.setViewAdapter(new SansSerifWheelAdapter(this.context, this.currentYear, this.currentYear + 20, "%d" + this.context.getResources().getString(R.string.year)));
        this.yearWheel.setCurrentItem(this.yearIndex);
        this.yearWheel.addChangingListener(changedListener);
        int month = now.get(Calendar.MONTH);
        List months = new ArrayList();
        months.add("1\u6708");
        months.add("2\u6708");
        months.add("3\u6708");
        months.add("4\u6708");
        months.add("5\u6708");
        months.add("6\u6708");
        months.add("7\u6708");
        months.add("8\u6708");
        months.add("9\u6708");
        months.add("10\u6708");
        months.add("11\u6708");
        months.add("12\u6708");
        Calendar today = Calendar.getInstance();
        // Unset indices fall back to today: the month index is Calendar's zero-based month and the
        // day index is the day of month minus one, so the 9th gives 8.
        if (this.yearIndex < 0) {
            this.yearIndex = today.get(Calendar.YEAR);
        }
        if (this.monthIndex < 0) {
            this.monthIndex = today.get(Calendar.MONTH);
        }
        if (this.dayIndex < 0) {
            this.dayIndex = today.get(Calendar.DAY_OF_MONTH) - 1;
        }
        AppLogger.error("yearIndex = " + this.yearIndex + "-monthIndex=" + this.monthIndex
                + "-dayIndex=" + this.dayIndex);
        this.monthWheel.setViewAdapter(new WheelTextAdapter(this.context, months, month));
        this.monthWheel.setCurrentItem(this.monthIndex);
        this.monthWheel.addChangingListener(changedListener);
        // The day wheel has no adapter until updateDays runs, and updateDays reads the month
        // wheel's position, so the month must be set first and the day position only afterwards.
        updateDays(this.yearWheel, this.monthWheel, this.dayWheel);
        this.dayWheel.setCurrentItem(this.dayIndex);
        // These strings start at today's date, not at the stored indices, and change only when a
        // wheel scroll ends.
        this.selectedYear = String.valueOf(this.currentYear);
        this.selectedMonth = String.valueOf(month + 1);
        this.selectedDay = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        this.yearWheel.addScrollingListener(new YearScrollListener(this));
        this.monthWheel.addScrollingListener(new MonthScrollListener(this));
        this.dayWheel.addScrollingListener(new DayScrollListener(this));
    }

    /**
     * Anchors the window at the bottom. A height of 0 keeps the height from the theme's window
     * attributes; any other value, including the negative MATCH_PARENT or WRAP_CONTENT constants,
     * replaces it.
     */
    private void initWindow(Context context, int height) {
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (height != 0) {
            attributes.height = height;
        }
        window.setAttributes(attributes);
        setCancelable(true);
    }

    public void setListener(OnDateSelectedListener onDateSelectedListener) {
        this.listener = onDateSelectedListener;
    }

    /**
     * Resizes the day wheel to the length of the month shown on the year and month wheels and
     * keeps the day position inside it.
     */
    void updateDays(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        // The year is this year plus the year wheel's offset, matching the year wheel's range.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        // From the 1st, so that today's day (the 31st) does not roll a shorter month over into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setViewAdapter(new SansSerifWheelAdapter(this.context, 1, daysInMonth,
                "%d" + context.getResources().getString(R.string.day)));
        // Clamps the day: with day item 30 (the 31st) and a 30-day month, min(30, 31) - 1 gives
        // item 29, the 30th.
        dayWheel.setCurrentItem(Math.min(daysInMonth, dayWheel.getCurrentItem() + 1) - 1, true);
    }

    /**
     * Parses "year-month" or "year-month-day" into wheel indices. A year three after the current
     * one gives 3, month 5 gives 4, and day 17 gives 16. A year before the current one gives a
     * negative index, which initWheels treats as unset. Empty or single-part input is ignored, and
     * a non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    public void setDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            String[] parts = date.split("-");
            if (parts.length >= 2) {
                if (parts[0] != null) {
                    this.yearIndex = Integer.parseInt(parts[0]) - Calendar.getInstance().get(Calendar.YEAR);
                }
                if (parts[1] != null) {
                    this.monthIndex = Integer.parseInt(parts[1]) - 1;
                }
                if (parts.length > 2 && parts[2] != null) {
                    this.dayIndex = Integer.parseInt(parts[2]) - 1;
                }
            }
        }
    }

    /**
     * Cancel reports code 0 with a null date. Confirm reports code 1 with currentYear plus the
     * year offset, then the month and day 1-based and unpadded, so month item 0 and day item 8 end
     * the string in -1-9. The dialog is dismissed on every click, even with no listener set.
     */
    public void onClick(View view) {
        if (this.listener != null) {
            if (view == this.cancelButton) {
                this.listener.onDateSelected(this.cancelButton, 0, null);
            } else if (view == this.sureButton) {
                this.yearIndex = this.yearWheel.getCurrentItem();
                this.monthIndex = this.monthWheel.getCurrentItem() + 1;
                this.dayIndex = this.dayWheel.getCurrentItem() + 1;
                this.listener.onDateSelected(this.sureButton, 1, new StringBuilder(String
                        .valueOf(this.currentYear + this.yearIndex)).append("-").append(this.monthIndex)
                        .append("-").append(this.dayIndex).toString());
            }
        }
        dismiss();
    }

    /**
     * The layout has to be set before the buttons and wheels are looked up, so initWheels runs
     * after the buttons are wired and super.onCreate runs last.
     */
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.dialog_date_selector);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        sureButton = (Button) findViewById(R.id.bt_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        initWheels();
        super.onCreate(bundle);
    }
}

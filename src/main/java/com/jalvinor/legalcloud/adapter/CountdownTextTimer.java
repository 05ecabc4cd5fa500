/*
 * Counts down and, on each tick, writes the remaining time as "DD天HH:MM:SS" into the given
 * TextView, colored with the text_grade01 resource. onFinish is empty, so the text keeps the value
 * from the last tick.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;

class CountdownTextTimer extends CountDownTimer {
    private Context context;
    private TextView timeView;

    public CountdownTextTimer(Context context, long millisInFuture, long countDownInterval, TextView timeView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.timeView = timeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLogger.error("time left " + millisUntilFinished/1000);
        // Whole seconds are split into days, hours, minutes and seconds. For example, 93784000 ms
        // gives 93784 s, which is 1 day; the remaining 7384 s is 2 hours; the remaining 184 s is 3
        // minutes and 4 seconds.
        long timeLeft = millisUntilFinished/1000;

        long day = timeLeft/(24*60*60);
        timeLeft %= (24*60*60);
        long hour = timeLeft/(60*60);
        timeLeft %= (60*60);
        long minute = timeLeft/60;
        timeLeft %= 60;
        long second = timeLeft;

        // Each part is padded to two digits by writing its tens digit and then its units digit, so
        // the example above prints "01天02:03:04". A day count above 99 prints all its digits, for
        // example 123 gives "123".
        String timeLeftText = String.valueOf(day/10) + String.valueOf(day%10) +
                "天" + String.valueOf(hour/10) + String.valueOf(hour%10) +
                ":" + String.valueOf(minute/10) + String.valueOf(minute%10) +
                ":" + String.valueOf(second/10) + String.valueOf(second%10);
        timeView.setText(Html.fromHtml("剩余时间:<font color="
                + context.getResources().getColor(R.color.text_grade01) + ">" + timeLeftText + "</font>"));
    }

    @Override
    public void onFinish() {

    }
}

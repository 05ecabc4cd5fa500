/*
 * Counts down for PackageDetail, rewriting timeView on each tick with a day count and an
 * hours:minutes:seconds clock; onFinish leaves the last text in place.
 */
package com.jalvinor.legalcloud.ui;

import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AppLogger;

class RemainingTimeTimer extends CountDownTimer {

    private TextView timeView;
    final PackageDetail detail;

    public RemainingTimeTimer(PackageDetail detail, long millisInFuture, long countDownInterval, TextView timeView) {
        super(millisInFuture, countDownInterval);
        this.detail = detail;
        this.timeView = timeView;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLogger.error("time left " + millisUntilFinished / 1000);
        // Example: 90061000 ms gives 90061 s, which is 1 day; the 3661 s left in that day give 1
        // hour, the 61 s left in that hour give 1 minute, and 1 second remains.
        long time = millisUntilFinished / 1000;
        long day = time / (24 * 60 * 60);
        long hour = time % (24 * 60 * 60) / (60 * 60);
        long minute = time % (60 * 60) / (60);
        long second = time % 60;

        // Each field is written as its tens part and then its units digit, so values below 100
        // show two digits: 1 appears as 01, and 123 days as 12 then 3.
        timeView.setText(Html.fromHtml("剩余时间:<font color=" + detail.context.getResources().getColor(R.color.text_grade01) + ">" + String.valueOf(day / 10) +
                String.valueOf(day % 10) + "天" + String.valueOf(hour / 10) + String.valueOf(hour % 10) + ":" + String.valueOf(minute / 10) +
                String.valueOf(minute % 10) + ":" + String.valueOf(second / 10) + String.valueOf(second % 10) + "</font>"));


    }
}

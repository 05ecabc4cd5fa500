/*
 * Counts down to the push package's end and, on each tick, writes the remaining time as two-digit
 * day, hour, minute and second fields into the fragment's views. onFinish leaves them as the last
 * tick set them.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.os.CountDownTimer;

class PackageCountdownTimer extends CountDownTimer {

    final HomeFragment home;

    PackageCountdownTimer(HomeFragment home, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.home = home;
    }

    @Override
    public void onTick(long leftTimeInMilliseconds) {
        // Splits whole seconds: 93,784,000 ms is 93,784 s, which gives 1 day, 2 hours, 3 minutes
        // and 4 seconds, shown as 01 02 03 04. Beyond 99 days the first day view gets more than
        // one digit.
        long seconds = leftTimeInMilliseconds / 1000;
        long days = seconds / 86400L;
        long hours = (seconds % 86400L) / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long lastSeconds = (seconds % 3600L) % 60L;

        home.pkgDay1.setText(String.valueOf(days / 10));
        home.pkgDay2.setText(String.valueOf(days % 10));
        home.pkgHour1.setText(String.valueOf(hours / 10));
        home.pkgHour2.setText(String.valueOf(hours % 10));
        home.pkgMinute1.setText(String.valueOf(minutes / 10));
        home.pkgMinute2.setText(String.valueOf(minutes % 10));
        home.pkgSecond1.setText(String.valueOf(lastSeconds / 10));
        home.pkgSecond2.setText(String.valueOf(lastSeconds % 10));
    }

    @Override
    public void onFinish() {
    }
}

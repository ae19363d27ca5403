package com.evbetor.FlashPet.tools;

import android.os.CountDownTimer;

/**
 * Count-down that reports whole seconds left to OnTime, e.g. for the ad before a course video.
 */
public class TimeDown extends CountDownTimer {

    private final OnTime onTime;

    public TimeDown(long millisInFuture, long countDownInterval, OnTime onTime) {
        super(millisInFuture, countDownInterval);
        this.onTime = onTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division, as in the login count-downs: 14999 ms left reports 14.
        onTime.onTick((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        onTime.onComplete();
    }

    public interface OnTime {
        void onComplete();

        void onTick(int time);
    }
}

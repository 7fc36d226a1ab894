package product.clicklabs.jugnoo.home;

import android.os.CountDownTimer;

class TimerRunningCountDown extends CountDownTimer {
    final HomeActivity homeActivity;

    TimerRunningCountDown(HomeActivity homeActivity, long l, long l2) {
        super(l, l2);
        this.homeActivity = homeActivity;
    }

    public void onTick(long millisUntilFinished) {

    }

    /**
     * Clears the activity's timerRunning flag when the countdown ends; ticks do nothing.
     */
    public void onFinish() {
        this.homeActivity.timerRunning = false;
    }
}

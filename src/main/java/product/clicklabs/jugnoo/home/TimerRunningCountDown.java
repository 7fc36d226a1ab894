/*
 * Countdown whose only effect is to clear HomeActivity.timerRunning when time runs out. Ticks do
 * nothing, and cancel() skips onFinish, which leaves the flag set.
 */
package product.clicklabs.jugnoo.home;

import android.os.CountDownTimer;

class TimerRunningCountDown extends CountDownTimer {
    final HomeActivity homeActivity;

    TimerRunningCountDown(HomeActivity homeActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.homeActivity = homeActivity;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
        this.homeActivity.timerRunning = false;
    }
}

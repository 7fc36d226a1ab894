package product.clicklabs.jugnoo.home;

import android.os.CountDownTimer;

class HomeActivity$134 extends CountDownTimer {
    final HomeActivity homeActivity;

    HomeActivity$134(HomeActivity homeActivity, long l, long l2) {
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

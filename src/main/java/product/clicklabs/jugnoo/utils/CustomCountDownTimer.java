/*
 * Wraps the platform countdown to give a listener the time left as minutes and seconds, plus the
 * share of the total already gone. The platform calls onTick every interval and onFinish at the
 * end, and each is passed straight on to the operation.
 */
package product.clicklabs.jugnoo.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/** Counts down from the given time, reporting the time left as "mm:ss" and the share of time gone. */
public class CustomCountDownTimer extends CountDownTimer {

    public interface DownTimerOperation {
        void updateCounterView(String time, double progressPercent);

        void moveToFinish();
    }

    private final long totalMillis;
    private final DownTimerOperation operation;

    public CustomCountDownTimer(long millisInFuture, long intervalMillis, DownTimerOperation operation) {
        super(millisInFuture, intervalMillis);
        this.totalMillis = millisInFuture;
        this.operation = operation;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are rounded up, so the display reaches 00:00 only at the end. Example: 59,001 ms
        // left gives 60 s, shown as "01:00".
        long seconds = (millisUntilFinished + 999) / 1000;
        String time = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
        // Example: 45,000 ms left out of 60,000 gives 25.0. A zero total reports 100, which avoids
        // dividing by zero.
        operation.updateCounterView(time, totalMillis > 0 ? 100d * (totalMillis - millisUntilFinished) / totalMillis : 100d);
    }

    @Override
    public void onFinish() {
        // onFinish may come without a last tick at zero, so the listener has to treat this call as
        // the end.
        operation.moveToFinish();
    }
}

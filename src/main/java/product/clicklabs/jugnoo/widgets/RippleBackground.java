/*
 * Fades the whole layout from full to 30% opacity and back, a second each way, until stopped; the
 * flag makes a repeated start or stop do nothing.
 */
package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/** The pulsing circle around the pickup while drivers are searched. */
public class RippleBackground extends RelativeLayout {

    private boolean animationRunning;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            // With REVERSE and INFINITE repeats, alpha swings 1 → 0.3 → 1 instead of jumping back
            // to 1.
            AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
            pulse.setDuration(1000);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            startAnimation(pulse);
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (animationRunning) {
            clearAnimation();
            animationRunning = false;
        }
    }
}

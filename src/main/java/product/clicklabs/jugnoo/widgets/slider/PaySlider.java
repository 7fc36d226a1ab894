/*
 * Turns three views found in the given container into a slide-to-confirm control. A touch listener
 * on the thumb moves it sideways with the finger, clamped to the track, and fades the label as it
 * goes. On release or cancel, the position chooses between fullAnimate followed by the subclass's
 * onPayClick, or setSlideInitial. Every position is measured against maxTranslation, which is
 * recomputed from the current widths on each call.
 */
package product.clicklabs.jugnoo.widgets.slider;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;

/**
 * Slide to pay: the thumb (tvSlide) is dragged across the track (rlSliderContainer); past three
 * quarters it runs to the end and the payment starts, short of that it goes back.
 */
public abstract class PaySlider {

    public final View rlSliderContainer;
    public final TextView tvSlide;
    public final TextView sliderText;
    private float downX, startTranslation;

    @SuppressLint("ClickableViewAccessibility")
    public PaySlider(View container) {
        rlSliderContainer = container.findViewById(R.id.rlSliderContainer);
        tvSlide = container.findViewById(R.id.tvSlide);
        sliderText = container.findViewById(R.id.sliderText);
        tvSlide.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The raw x and the thumb's offset at touch-down are kept so that each move
                    // adds only the finger's travel since then.
                    downX = event.getRawX();
                    startTranslation = tvSlide.getTranslationX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    tvSlide.setTranslationX(Math.max(0, Math.min(maxTranslation(),
                            startTranslation + event.getRawX() - downX)));
                    // The divisor is at least 1, so a track no wider than the thumb does not
                    // divide by zero; e.g. max 320, at 160, alpha 0.5.
                    sliderText.setAlpha(1f - tvSlide.getTranslationX() / Math.max(1, maxTranslation()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // E.g. track 400 and thumb 80 give a max of 320, so a release at 240 or beyond
                    // pays; when the max is 0, any release counts.
                    if (tvSlide.getTranslationX() >= maxTranslation() * 0.75f) {
                        fullAnimate();
                        onPayClick();
                    } else {
                        setSlideInitial();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    public abstract void onPayClick();

    private float maxTranslation() {
        return Math.max(0, rlSliderContainer.getWidth() - tvSlide.getWidth());
    }

    /** The thumb back at the start. */
    public void setSlideInitial() {
        tvSlide.animate().translationX(0).setDuration(200).start();
        sliderText.setAlpha(1f);
    }

    /** The thumb run to the end. */
    public void fullAnimate() {
        tvSlide.animate().translationX(maxTranslation()).setDuration(200).start();
        sliderText.setAlpha(0f);
    }

    public boolean isSliderInIntermediateState() {
        return tvSlide.getTranslationX() > 0 && tvSlide.getTranslationX() < maxTranslation();
    }
}

/*
 * Draws a ring arc from the top, clockwise in proportion to progress, where 100 makes a full
 * circle. setProgress redraws at once. setProgressWithAnimation animates from the current value by
 * calling setProgress on each frame.
 */
package product.clicklabs.jugnoo.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.R;

/** A ring that fills clockwise with the progress, from 0 to 100. */
public class OtpCircularView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public OtpCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, converted to pixels with the screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        paint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress, long duration) {
        // ObjectAnimator finds setProgress through the name "progress", so renaming that setter
        // stops the animation from reaching it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", this.progress, progress);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees starts the arc at twelve o'clock. A progress of 25 sweeps 90 degrees, and
        // 100 sweeps the full 360.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}

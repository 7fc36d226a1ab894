/*
 * Draws a round badge with a short label near the top-right corner of its bounds, and applyBadge
 * installs it into a LayerDrawable slot. setText stores the label, decides whether anything is
 * drawn and requests a redraw. draw then sizes the circle from the bounds and the label length.
 * The three paints are built once in the constructor and reused on every draw.
 */
package com.mimevo.feed.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;

public class BadgeDrawable extends Drawable {

    /**
     * False until setText is called, so a newly built badge draws nothing; after that only the
     * label "0" hides it.
     */
    private boolean showBadge;
    private Paint borderPaint, backgroundPaint, textPaint;

    /**
     * Scratch rectangle that getTextBounds refills on each draw, so drawing allocates no new Rect
     * per frame.
     */
    private Rect textBounds = new Rect();
    private String text = "";

    public BadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.feed_badge_text_size);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.feed_color_orange));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        // Painted under the background fill, so the slightly larger circle in this paint shows as
        // an outline ring.
        borderPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.white));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create(Fonts.getRegularTypeface(context), Typeface.BOLD));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * text must not be null, because equalsIgnoreCase is called on it; invalidateSelf asks the
     * host view to call draw again with the new label.
     */
    public void setText(String text) {
        this.text = text;
        showBadge = !text.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if(!showBadge){
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant.
        float radius = ((Math.max(width, height) / 2.0f) / 2.0f);
        // Worked example for 96×96 bounds: radius = 96 / 2 / 2 = 24, centerX = 91 and centerY =
        // 19, so the circle extends past the top and right edges of the bounds.
        float centerX = width - 5;
        float centerY = radius-5;

        // In the 96×96 example, labels of up to two characters get a ring of (int)(24 + 4.5) = 28
        // and a fill of 26; longer labels get 29 and 27, and the 2-unit gap between them is the
        // visible border.
        if (text.length() <= 2) {
            // Draw badge circle with border
            canvas.drawCircle(centerX, centerY, (int) (radius + 4.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 2.5), backgroundPaint);
        } else {
            // Longer text gets a slightly larger circle with border
            canvas.drawCircle(centerX, centerY, (int)(radius + 5.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int)(radius + 3.5), backgroundPaint);
        }

        // Draw badge count text inside the circle
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        // drawText positions text by its baseline, so moving down by half the measured height
        // places the glyphs roughly centred on centerY.
        float textY = centerY + (textHeight / 2.0f);
        // A label longer than two characters, such as "150", is drawn as "99+" so it stays inside
        // the circle.
        if (text.length() > 2){
            canvas.drawText("99+", centerX, textY, textPaint);
        } else {
            canvas.drawText(text, centerX, textY, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Reuses the BadgeDrawable already held in the layer with id ic_badge, or creates one if the
     * layer holds none. It then sets the text and puts the badge back in that layer. mutate is
     * called before the swap, so the change does not reach other drawables that share this one's
     * constant state.
     */
    public static void applyBadge(Context context, LayerDrawable drawable, String text) {
        Drawable badgeDrawable = drawable.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge;

        if (badgeDrawable != null && badgeDrawable instanceof BadgeDrawable) {
            badge = (BadgeDrawable) badgeDrawable;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setText(text);
        drawable.mutate();
        drawable.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}

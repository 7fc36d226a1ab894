package com.mimevo.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The star rating of the menus feedback and reviews: a score the user sets by touch.
 */
public class RatingBarMenuFeedback extends AppCompatRatingBar {

    public RatingBarMenuFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScore() {
        return getRating();
    }

    public void setScore(float score, boolean animate) {
        setRating(score);
    }

    /** A disabled rating only shows its score. */
    public void setRatingDisabled(boolean disabled) {
        setIsIndicator(disabled);
    }
}

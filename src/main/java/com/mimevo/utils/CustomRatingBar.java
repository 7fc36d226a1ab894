/*
 * Only the XML inflation constructor exists, so the bar comes from layouts; setScore passes the
 * score unchanged to setRating.
 */
package com.mimevo.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A star rating that shows a score.
 */
public class CustomRatingBar extends AppCompatRatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(float score) {
        setRating(score);
    }
}

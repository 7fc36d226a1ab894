package com.mimevo.feed.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text views of the feed.
 */
public class TypeWriterTextView {

	/** The text view of the delivery screen's animated prompt. */
	public static class Typewriter extends AppCompatTextView {

		public Typewriter(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}

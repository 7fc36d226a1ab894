/*
 * A StyleSpan that, whenever text is measured or drawn, merges its style into the paint's current
 * style and picks the matching bold, italic or bold-italic Typeface from a Typekit. If Typekit
 * returns none, or the merged style is normal, it derives a platform typeface instead and fakes
 * any bold or italic that typeface lacks.
 */
package com.tsengvn.typekit;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

/**
 * A span that changes the {@link Typeface} as specified.
 */
public class TypekitSpan extends StyleSpan {

	private final Typekit typekit;

	public TypekitSpan(int style, Typekit typekit) {
		super(style);
		this.typekit = typekit;
	}

	/**
	 * Drawing and measuring share one path so measured widths match the drawn glyphs.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds, getStyle(), typekit);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, getStyle(), typekit);
	}

	private static void applyTypeface(Paint paint, int appliedStyle, Typekit typekit) {
		Typeface typeface;
		Typeface old = paint.getTypeface();
		int oldStyle = old == null ? 0 : old.getStyle();
		// Styles are OR-combined, e.g. an italic paint (2) under a BOLD span (1) gives BOLD_ITALIC
		// (3).
		int newStyle = oldStyle | appliedStyle;
		switch (newStyle) {
			case Typeface.BOLD:
				typeface = typekit.get(Typekit.Style.Bold);
				break;
			case Typeface.ITALIC:
				typeface = typekit.get(Typekit.Style.Italic);
				break;
			case Typeface.BOLD_ITALIC:
				typeface = typekit.get(Typekit.Style.BoldItalic);
				break;
			default:
				typeface = null;
				break;
		}

		if (typeface == null) {
			if (old == null) {
				typeface = Typeface.defaultFromStyle(newStyle);
			} else {
				typeface = Typeface.create(old, newStyle);
			}

			// Bits requested but missing from the chosen typeface are simulated with fake bold or
			// a -0.25 skew.
			int typefaceNewStyle = newStyle & ~typeface.getStyle();
			if ((typefaceNewStyle & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}

			if ((typefaceNewStyle & Typeface.ITALIC) != 0) {
				paint.setTextSkewX(-0.25f);
			}
		}

		paint.setTypeface(typeface);
	}
}

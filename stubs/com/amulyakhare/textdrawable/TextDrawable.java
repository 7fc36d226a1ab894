// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served): a rectangle of one colour with centred text
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawable extends ShapeDrawable {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String text;
	private final int width;

	private TextDrawable(Builder builder) {
		super(new RectShape());
		getPaint().setColor(builder.color);
		text = builder.text;
		width = builder.width;
		textPaint.setColor(builder.textColor);
		// A font size left at -1 reaches the Paint unchanged here, while the library sizes the
		// text at draw time to half the smaller side of the drawable's bounds.
		textPaint.setTextSize(builder.fontSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(builder.bold ? Typeface.create(builder.font, Typeface.BOLD) : builder.font);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	public static class Builder {
		private Typeface font = Typeface.DEFAULT;
		private boolean bold;
		private int textColor, color, fontSize = -1, width = -1;
		private String text = "";

		public Builder beginConfig() { return this; }

		public Builder useFont(Typeface font) { this.font = font; return this; }

		public Builder bold() { bold = true; return this; }

		public Builder textColor(int color) { textColor = color; return this; }

		public Builder width(int width) { this.width = width; return this; }

		public Builder fontSize(int size) { fontSize = size; return this; }

		public Builder endConfig() { return this; }

		public TextDrawable buildRect(String text, int color) {
			this.text = text;
			this.color = color;
			return new TextDrawable(this);
		}
	}
}

// Stand-in for com.squareup.picasso.CircleTransform (a transformation in Picasso's package, not served): crops the image to a centred circle
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Crops the middle square of the image, draws it as a circle on a new bitmap and recycles the
 * source.
 */
public class CircleTransform implements Transformation {
	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
		Bitmap result = Bitmap.createBitmap(size, size, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		if (squared != source) squared.recycle();
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "circle";
	}
}

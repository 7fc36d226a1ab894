package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Map marker icons: a drawable drawn into a bitmap of the size asked for. */
public class CustomMapMarkerCreator {

	/** At the drawable's own size. */
	public static Bitmap createMarkerBitmap(Context context, int drawableRes) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
		return createMarkerBitmapPx(context, drawableRes, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/** width and height in dp. */
	public static Bitmap createMarkerBitmap(Context context, int drawableRes, float width, float height) {
		return createMarkerBitmapPx(context, drawableRes, Utils.dpToPx(context, width), Utils.dpToPx(context, height));
	}

	/** width and height in pixels. */
	public static Bitmap createMarkerBitmapPx(Context context, int drawableRes, int width, int height) {
		return CustomMapMarkerCreatorKt.createDrawableBitmap(context, drawableRes, width, height);
	}
}

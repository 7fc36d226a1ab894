package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.R;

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

    /** A label marker: the text on a white rounded card, textSize in pixels. */
    public static Bitmap createTextMarkerBitmap(Context context, String text, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(ContextCompat.getColor(context, R.color.text_color));
        String label = text == null ? "" : text;
        int padding = textSize / 2;
        int width = (int) paint.measureText(label) + 2 * padding, height = textSize + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint card = new Paint(Paint.ANTI_ALIAS_FLAG);
        card.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(0, 0, width, height), padding, padding, card);
        canvas.drawText(label, padding, padding - paint.ascent(), paint);
        return bitmap;
    }
}

package product.clicklabs.jugnoo.utils;

import android.graphics.Bitmap;

/** A marker bitmap with the anchor point of the marker, as fractions of its width and height. */
public class BitmapAndAnchor {

    private final Bitmap bitmap;
    private final float anchorX, anchorY;

    public BitmapAndAnchor(Bitmap bitmap, float anchorX, float anchorY) {
        this.bitmap = bitmap;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}

package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads an icon from a URL and makes a selector of it: the icon as it is, and tinted with the
 * given colour while pressed or selected.
 */
public class SelectorBitmapLoader {

    public interface Callback {
        void onBitmapLoaded(Drawable drawable);
    }

    private final Context context;
    private Target target;

    public SelectorBitmapLoader(Context context) {
        this.context = context;
    }

    public void load(final ImageView imageView, String url, final String color, final Callback callback, final boolean setOnView) {
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Drawable normal = new BitmapDrawable(context.getResources(), bitmap);
                Drawable tinted = new BitmapDrawable(context.getResources(), bitmap).mutate();
                tinted.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                StateListDrawable selector = new StateListDrawable();
                selector.addState(new int[]{android.R.attr.state_pressed}, tinted);
                selector.addState(new int[]{android.R.attr.state_selected}, tinted);
                selector.addState(new int[]{}, normal);
                if (setOnView) {
                    imageView.setImageDrawable(selector);
                }
                callback.onBitmapLoaded(selector);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(context).load(url).into(target);
    }
}

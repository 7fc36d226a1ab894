/*
 * Hands out the app's typefaces by family name from the platform's sans-serif families, not from
 * font files. The context parameters are not read.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface lightFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getBoldFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Built once when the class loads. openSansSemiBold uses the same medium family as
     * robotoMedium.
     */
    public static final Typeface robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    public static final Typeface robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface openSansSemiBold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
}

package product.clicklabs.jugnoo;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /** Whether the app's resources hold strings in the language of this English name ("English", "Hindi"...). */
    public static boolean isLocaleSupported(Context context, String name) {
        for (String tag : context.getAssets().getLocales()) {
            if (Locale.forLanguageTag(tag).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}

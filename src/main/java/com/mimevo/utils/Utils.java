/*
 * Static helpers for money formatting and for Android keyboard, toast, intent and view chores. The
 * formatting helpers build their DecimalFormat and NumberFormat objects on first use and keep them
 * in static fields, so every caller shares the same instances. formatCurrency also reconfigures
 * its shared formatter on every call from a stored precision preference, and swaps currency codes
 * for text from a raw resource map. The toast helpers keep the current toast on the application
 * singleton, and several methods only forward to the like-named Utils class in another package.
 */
package com.mimevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.UtilsKt;

public class Utils {

    /**
     * The three "#.##" formats are built the same way with English symbols, so each prints at most
     * two fraction digits with a '.' separator whatever the device locale; 12.5 gives "12.5" and
     * 3.0 gives "3".
     */
    private static DecimalFormat priceDecimalFormat;
    private static DecimalFormat secondDecimalFormat;
    private static DecimalFormat plainDecimalFormat;

    /**
     * No symbols are passed, so this one follows the default locale; "#" drops the fraction using
     * DecimalFormat's half-even rounding, so 2.5 prints "2" and 3.5 prints "4".
     */
    private static DecimalFormat integerFormat;

    /**
     * Appends AllCaps after the filters already set instead of replacing them, so length limits
     * and other filters stay in force; each call adds one more AllCaps.
     */
    public static void addAllCapsFilter (EditText editText){
        InputFilter[] editFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter.AllCaps();
        editText.setFilters(newFilters);
    }

    public static void cancelToast() {
        try {
            if (MyApplication.getInstance().getToast() != null) {
                MyApplication.getInstance().getToast().cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, in order to support multiple screen densities
     */
    public static int dpToPixels(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Scale is the logical display density, the factor over the 160 dpi baseline. With
        // density 2.0, 10 dp gives 20 px.
        float fpixels = metrics.density;
        float pixels = dp * fpixels;

        return Math.round(pixels);
    }


    /**
     * With a currency code, it formats through the other Utils class, and if that text still
     * contains the raw code it rebuilds the result from the symbol (or the code, when the symbol
     * is empty) plus the money format; with an empty code it prefixes the symbol looked up from
     * the rupee string resource, and any exception falls back to the symbol of the auto data
     * currency.
     */
    public static String formatPriceWithSymbol(double price, String currency, String currencySymbol) {
        try {
            if (!TextUtils.isEmpty(currency)) {
                String formattedPrice = product.clicklabs.jugnoo.utils.Utils.formatCurrencyAmount(currency, price, false);
                // For example, code "USD" with symbol "$" and formatted text "USD10" gives "$"
                // followed by the money format of 10.
                if (formattedPrice.contains(currency)) {
                    return String.format("%s%s", !TextUtils.isEmpty(currencySymbol) ? currencySymbol : currency, product.clicklabs.jugnoo.utils.Utils.getMoneyDecimalFormat().format(price));
                }
                return formattedPrice;
            }
            return product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(MyApplication.getInstance().getResources().getString(R.string.rupee)) + product.clicklabs.jugnoo.utils.Utils.getMoneyDecimalFormat().format(price);
        } catch (Exception e) {
            return product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()) + product.clicklabs.jugnoo.utils.Utils.getMoneyDecimalFormat().format(price);
        }
    }


    private static NumberFormat currencyFormat;
    private static HashMap<String, String> currencyMap;

    /**
     * The formatter is built once, and then precision and currency are applied per call before
     * formatting, stripping one whitespace character and substituting map text; any exception
     * yields the code plus the "#.##" price format.
     */
    public static String formatCurrency(String currencyCode, double amount, String fallbackCode, boolean sipDataFormat) {
        String currency = currencyCode;
        try {
            // The locale is chosen only on this first call, so later changes to the boolean
            // resource or the app locale are not seen; the fraction settings below are always
            // overwritten per call.
            if (currencyFormat == null) {
                if (MyApplication.getInstance().getResources().getBoolean(R.bool.show_currency_with_decimal)) {
                    currencyFormat = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
                } else {
                    currencyFormat = NumberFormat.getCurrencyInstance(MyApplication.getInstance().getLocale());
                }
                currencyFormat.setRoundingMode(RoundingMode.HALF_UP);
                currencyFormat.setGroupingUsed(false);
                currencyFormat.setMinimumFractionDigits(2);
                currencyFormat.setMaximumFractionDigits(2);
            }

            int currencyPrecision = Prefs.with(MyApplication.getInstance()).getInt("currency_precision", 0);

            // With stored precision 3, sipDataFormat true gives min 3 and max 3, so 5 prints as
            // "5.000"; false gives min 0 and max 3, so 5 prints "5" and 5.1234 prints "5.123".
            int min = sipDataFormat ? currencyPrecision : 0;
            currencyFormat.setMinimumFractionDigits(min);

            // With precision 0 and sipDataFormat false, max is 2, so 5.256 rounds half-up to
            // "5.26"; with sipDataFormat true, max is 0 and 5.6 prints "6".
            int max = !sipDataFormat ? Math.max(2, currencyPrecision) : currencyPrecision;
            currencyFormat.setMaximumFractionDigits(max);

            // An empty code takes the fallback, and a longer code is cut to three characters
            // ("USDX" becomes "USD"); an unknown code makes Currency.getInstance throw, which ends
            // in the catch.
            if (TextUtils.isEmpty(currencyCode)) {
                currency = fallbackCode;
            } else if (currencyCode.length() > 3) {
                currency = currencyCode.substring(0, 3);
            }
            currencyFormat.setCurrency(Currency.getInstance(currency));
            // Only the first whitespace character is removed, such as a space between the currency
            // sign and the digits.
            String returnString = currencyFormat.format(amount).replaceFirst("\\s", "");

            // The replacement only happens when the formatter printed the code itself; if it
            // printed a symbol instead, the code is not found and the text is returned unchanged.
            String currencyFont = getCurrencyMap().get(currency);
            if (currencyFont != null && !currencyFont.isEmpty()) {
                returnString = returnString.replace(currency, currencyFont);
            }
            return returnString;
        } catch (Exception e) {
            e.printStackTrace();
            // The prefix is whatever `currency` held when the exception was thrown, so it is
            // either the original code or its fallback or three-character form.
            return currency + getPriceFormat().format(amount);
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // API N and later take the flagged overload with legacy mode; older devices use the
        // one-argument form.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * Only the first call reads the raw resource; after that the same map is returned.
     */
    private static HashMap<String, String> getCurrencyMap() {
        if (currencyMap == null) {
            currencyMap = UtilsKt.readRawResourceMap(R.raw.currency_map);
        }
        return currencyMap;
    }

    public static DecimalFormat getPriceFormat() {
        if (priceDecimalFormat == null) {
            priceDecimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        return priceDecimalFormat;
    }

    public static DecimalFormat getSecondDecimalFormat() {
        if (secondDecimalFormat == null) {
            secondDecimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        return secondDecimalFormat;
    }

    public static DecimalFormat getPlainDecimalFormat(){
        if (plainDecimalFormat == null){
            plainDecimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        return plainDecimalFormat;
    }

    public static DecimalFormat getIntegerFormat(){
        if (integerFormat == null){
            integerFormat = new DecimalFormat("#");
        }
        return integerFormat;
    }

    /**
     * Works only when some view in the activity has focus, because the window token comes from
     * that view; errors are ignored silently.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the given view's token, so it works even when nothing is focused; a null view or
     * service ends in the logged catch.
     */
    public static void hideKeyboardForView(Activity activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than placing
     * the call; startActivity is outside any try.
     */
    public static void dialNumber(Activity activity, String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(callIntent);
    }

    public static void openUrl(Activity activity, String url) {
        // A bare host name gets an http scheme so the view intent has a full URL; a null url
        // throws here.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(url));
        activity.startActivity(urlIntent);
    }

    /**
     * Walks the whole view tree recursively: every view except EditText and ImageView, including
     * containers, gets a listener that hides the keyboard, which replaces any touch listener
     * already set; views added later are not covered.
     */
    public static void setupHideKeyboardOnTouch(View view, final Activity activity) {
        if (!(view instanceof EditText) && !(view instanceof ImageView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can be null here, and the resulting exception is
                        // swallowed; returning false lets the touch continue to the view's normal
                        // handling.
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboardOnTouch(innerView, activity);
            }
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the stored toast before storing the new one means quick successive calls replace
     * the shown message instead of queueing it.
     */
    public static void showToast(Context context, String text, int duration) {
        try {
            if (MyApplication.getInstance().getToast() != null) {
                MyApplication.getInstance().getToast().cancel();
            }
            MyApplication.getInstance().setToast(Toast.makeText(context, text, duration));
            MyApplication.getInstance().getToast().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBlankText(String text) {
        // Forwards to the like-named helper in the other Utils class, as formatText,
        // isBlankSequence, openMapLocation and trimSequence also do.
        return product.clicklabs.jugnoo.utils.Utils.isBlankText(text);
    }

    public static String formatText(String text) {
        return product.clicklabs.jugnoo.utils.Utils.emptyIfNull(text);
    }

    /**
     * Values within 1e-7 count as equal: 1.0 against 1.00000005 gives 0, and 1.0 against 1.000001
     * gives -1; a NaN operand fails both comparisons and also gives 0.
     */
    public static int compareDoubles(double first, double second) {
        int compare = 0;
        if (first != second) {
            final double dif = first - second;
            if (dif > 1e-7) {
                compare = 1;
            } else if (dif < -1e-7) {
                compare = -1;
            }
        }
        return compare;
    }

    public static int dpToPixelsInt(Context context, int dp) {
        // The int widens to float and goes through the same density rounding.
        return dpToPixels(context, dp);
    }

    /**
     * Resolves the resource to an ARGB int and prints it as lowercase hex without padding, so
     * opaque red gives "#ffff0000", while an alpha below 0x10 yields fewer than eight digits.
     */
    public static String colorToHex(@ColorRes int color) {
        return "#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance(),
                color));
    }

    public static boolean isBlankSequence(CharSequence charSequence){
        return product.clicklabs.jugnoo.utils.Utils.isBlankSequence(charSequence);
    }

    public static void openMapLocation(Context context, LatLng latLng){
        product.clicklabs.jugnoo.utils.Utils.openMapLocation(context, latLng);
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static CharSequence trimSequence(CharSequence charSequence){
        return product.clicklabs.jugnoo.utils.Utils.trimText(charSequence);
    }
}

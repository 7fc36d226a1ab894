package product.clicklabs.jugnoo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.location.Location;
import android.net.Uri;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import product.clicklabs.jugnoo.R;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class Utils {

    private static final String DEFAULT_COUNTRY_CODE = "+91";
    private static final String DEFAULT_CURRENCY = "INR";

    public interface AlertCallBackWithButtonsInterface {
        void positiveClick(View view);

        default void neutralClick(View view) {
        }

        void negativeClick(View view);
    }

    public interface AlertCallBackWithData {
        void positiveClick(View view, String data);
    }

    public static class DetectHtml {
        private static final Pattern HTML_PATTERN = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

        public static boolean isHtml(String text) {
            return text != null && HTML_PATTERN.matcher(text).find();
        }
    }

    public static void showToast(Context context, String message) {
        com.mimevo.utils.Utils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        com.mimevo.utils.Utils.showToast(context, message, duration);
    }

    public static int dpToPx(Context context, float dp) {
        return com.mimevo.utils.Utils.dpToPixels(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static void hideSoftKeyboard(Activity activity) {
        com.mimevo.utils.Utils.hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        com.mimevo.utils.Utils.hideKeyboardForView(activity, view);
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        com.mimevo.utils.Utils.showKeyboard(activity, view);
    }

    public static String getCurrencySymbol(String currency) {
        try {
            return Currency.getInstance(currency).getSymbol();
        } catch (Exception e) {
            return currency == null ? "" : currency;
        }
    }

    public static String formatCurrencyAmount(String currency, double amount) {
        return formatCurrencyAmount(currency, amount, false);
    }

    public static String formatCurrencyAmount(String currency, double amount, boolean sipDataFormat) {
        return com.mimevo.utils.Utils.formatCurrency(currency, amount, DEFAULT_CURRENCY, sipDataFormat);
    }

    public static String formatCurrencyAmount(String currency, String amount) {
        return getCurrencySymbol(currency) + amount;
    }

    public static String formatAmountWithSymbol(double amount, String currencySymbol) {
        return (currencySymbol == null ? "" : currencySymbol) + getMoneyDecimalFormat().format(amount);
    }

    public static String formatFareLabel(String label) {
        return label == null ? "" : label;
    }

    public static double roundOff(double value) {
        return Math.round(value * 100d) / 100d;
    }

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public static DecimalFormat getDecimalFormat1Decimal() {
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public static DecimalFormat getMoneyDecimalFormat() {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    public static int compareDouble(double first, double second) {
        return com.mimevo.utils.Utils.compareDoubles(first, second);
    }

    public static int compareFloat(float first, float second) {
        return Float.compare(first, second);
    }

    public static Spanned fromHtml(String html) {
        return com.mimevo.utils.Utils.fromHtml(html);
    }

    public static String prepareHtml(String text) {
        return text == null ? "" : text.replace("\n", "<br>");
    }

    public static CharSequence trimText(CharSequence text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    public static void setStatusBarColor(int colorRes, Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static String retrievePhoneNumberTenChars(String phoneNumber, String countryCode) {
        if (phoneNumber == null) {
            return "";
        }
        String number = phoneNumber.replaceAll("[^0-9+]", "");
        if (countryCode != null && !countryCode.isEmpty() && number.startsWith(countryCode)) {
            number = number.substring(countryCode.length());
        }
        number = number.replace("+", "");
        return number.length() > 10 ? number.substring(number.length() - 10) : number;
    }

    public static String getDefaultCountryCode(Context context) {
        return DEFAULT_COUNTRY_CODE;
    }

    public static String formatDistanceUnit(String unit) {
        return TextUtils.isEmpty(unit) ? "km" : unit;
    }

    public static void logEvent(String event) {
        Log.info("Event", event);
    }

    public static void openCallIntent(Activity activity, String phoneNumber) {
        com.mimevo.utils.Utils.dialNumber(activity, phoneNumber);
    }

    public static void openUrl(Activity activity, String url) {
        com.mimevo.utils.Utils.openUrl(activity, url);
    }

    public static void openMapLocation(Context context, LatLng latLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude
                + "?q=" + latLng.latitude + "," + latLng.longitude));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public static String getVideoId(String url) {
        if (url == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|v=|/embed/|/v/|/shorts/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("\\d{6,15}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String capEachWord(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(capitalizeFirstLetter(word.toLowerCase(Locale.getDefault())));
        }
        return builder.toString();
    }

    public static String capitalizeFirstLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public static String getColorHex(int colorRes) {
        return com.mimevo.utils.Utils.colorToHex(colorRes);
    }

    public static String getMapsLink(LatLng latLng) {
        return "https://maps.google.com/maps?q=" + latLng.latitude + "," + latLng.longitude;
    }

    public static boolean isInAppUrl(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isVideoUrl(String url) {
        return url != null && (url.contains("youtube.com") || url.contains("youtu.be") || url.toLowerCase(Locale.ENGLISH).matches(".*\\.(mp4|3gp|webm|mkv)$"));
    }

    public static boolean isImageUrl(String url) {
        return url != null && url.toLowerCase(Locale.ENGLISH).matches(".*\\.(png|jpg|jpeg|gif|webp)(\\?.*)?$");
    }

    public static void styleAmountText(Context context, TextView textView) {
        textView.setTypeface(Fonts.getMediumTypeface(context));
    }

    public static Shader getTextGradientShader(Context context, TextView textView) {
        float width = textView.getPaint().measureText(textView.getText().toString());
        return new LinearGradient(0, 0, width, textView.getTextSize(),
                new int[]{ContextCompat.getColor(context, R.color.gradient_start), ContextCompat.getColor(context, R.color.gradient_end)},
                null, Shader.TileMode.CLAMP);
    }

    /** Nothing to ready here: the caller's countdown (ChangeLanguageActivity) starts the splash again when it ends. */
    public static void prepareForRestart(Activity activity) {
    }

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMockLocation(Location location) {
        return location != null && location.isFromMockProvider();
    }

    public static Pair<String, String> splitName(String name) {
        if (name == null) {
            return new Pair<>("", "");
        }
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? new Pair<>(trimmed, "") : new Pair<>(trimmed.substring(0, space), trimmed.substring(space + 1).trim());
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isBlankText(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isBlankSequence(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String cleanString(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean isValidString(String text) {
        return text != null && !"null".equalsIgnoreCase(text.trim());
    }

    public static boolean isValidVpa(String vpa) {
        return vpa != null && vpa.matches("[\\w.\\-]{2,256}@[a-zA-Z]{2,64}");
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void setTextUnderline(TextView textView, String text) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        textView.setText(content);
    }

    /**
     * A multipart form of the fields given and each photo picked as an "images" part, copied first from where the
     * picker left it to a cache file. A photo that can't be read is logged, and the form goes with the photos before it.
     */
    public static MultipartTypedOutput multipartWithImages(Context context, Map<String, String> params, List<Uri> images) {
        MultipartTypedOutput output = new MultipartTypedOutput();
        for (Map.Entry<String, String> param : params.entrySet()) {
            output.addPart(param.getKey(), new TypedString(param.getValue()));
        }
        try {
            for (Uri image : images) {
                File file = File.createTempFile("photo", ".jpg", context.getCacheDir());
                try (InputStream in = context.getContentResolver().openInputStream(image); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                output.addPart("images", new TypedFile("image/*", file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }
}

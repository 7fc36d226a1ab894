/*
 * Wraps android.util.Log at debug, info, error, warning and verbose levels. String.valueOf turns a
 * null message into the text "null" before it reaches the platform logger.
 */
package product.clicklabs.jugnoo.utils;

public class Log {

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void warning(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, String.valueOf(message));
    }
}

/*
 * The constructor measures the screen and stores the scale factors in static fields, then scales
 * the given view tree once. Later calls to scaleView and the getters use whatever the most recent
 * constructor call stored, until then 1.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Scales layouts designed for a 720 x 1134 px screen to the device's screen. The factors that
 * callers read are for pixel sizes of that design. The layouts themselves are in dp, which the
 * design shows at twice the density (360 x 567 dp), so views are scaled by the screen's size in
 * dp against that: about 1 on a phone of the design's size.
 */
public class ASSL {

    private static float scaleX = 1f, scaleY = 1f;
    private static float viewScaleX = 1f, viewScaleY = 1f;

    public ASSL(Context context, ViewGroup rootLayout, int designHeight, int designWidth, boolean fullScreen) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        if (!fullScreen) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Without full screen, the status bar is taken off the usable height, when the
            // platform defines its height.
            height -= id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        }
        // Example: a 1080 px wide screen at density 3 against a 720 px design gives scaleX 1.5.
        // viewScaleX is then 1.5 * 2 / 3 = 1, so dp sizes stay as they are. On a 720 px screen at
        // density 2, both factors are 1.
        scaleX = (float) metrics.widthPixels / designWidth;
        scaleY = (float) height / designHeight;
        viewScaleX = scaleX * 2 / metrics.density;
        viewScaleY = scaleY * 2 / metrics.density;
        scaleView(rootLayout);
    }

    public static float getScaleX() {
        return scaleX;
    }

    public static float getScaleY() {
        return scaleY;
    }

    /**
     * This is the factor for sizes that must keep their shape, such as square images.
     */
    public static float getMinRatio() {
        return Math.min(scaleX, scaleY);
    }

    /**
     * Multiplies sizes, margins, padding and text of the view and all its descendants in place, so
     * calling it twice on the same tree scales it twice.
     */
    public static void scaleView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are negative
            // constants, stay as they are.
            if (params.width > 0) params.width = (int) (params.width * viewScaleX);
            if (params.height > 0) params.height = (int) (params.height * viewScaleY);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // Each value is truncated to an int, so a margin of 3 with a factor of 0.9 becomes
                // 2.
                margins.setMargins((int) (margins.leftMargin * viewScaleX), (int) (margins.topMargin * viewScaleY),
                        (int) (margins.rightMargin * viewScaleX), (int) (margins.bottomMargin * viewScaleY));
            }
            view.setLayoutParams(params);
        }
        view.setPadding((int) (view.getPaddingLeft() * viewScaleX), (int) (view.getPaddingTop() * viewScaleY),
                (int) (view.getPaddingRight() * viewScaleX), (int) (view.getPaddingBottom() * viewScaleY));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text uses the smaller of the two factors so that it fits both ways. It is set in
            // pixels because getTextSize returns pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * Math.min(viewScaleX, viewScaleY));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    /**
     * Detaches background drawables from their views across the tree, then empties each group.
     */
    public static void releaseViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseViews(group.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are left in place.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}

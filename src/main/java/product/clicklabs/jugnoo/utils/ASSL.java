package product.clicklabs.jugnoo.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Scales layouts designed for a 720 x 1134 px screen to the device's screen.
 */
public class ASSL {

	private static float scaleX = 1f, scaleY = 1f;

	public ASSL(Activity activity, ViewGroup rootLayout, int designHeight, int designWidth, boolean fullScreen) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		if (!fullScreen) {
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			height -= id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		}
		scaleX = (float) metrics.widthPixels / designWidth;
		scaleY = (float) height / designHeight;
		scaleView(rootLayout);
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

	public static float getMinRatio() {
		return Math.min(scaleX, scaleY);
	}

	public static void scaleView(View view) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			if (params.width > 0) params.width = (int) (params.width * scaleX);
			if (params.height > 0) params.height = (int) (params.height * scaleY);
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.setMargins((int) (margins.leftMargin * scaleX), (int) (margins.topMargin * scaleY),
						(int) (margins.rightMargin * scaleX), (int) (margins.bottomMargin * scaleY));
			}
			view.setLayoutParams(params);
		}
		view.setPadding((int) (view.getPaddingLeft() * scaleX), (int) (view.getPaddingTop() * scaleY),
				(int) (view.getPaddingRight() * scaleX), (int) (view.getPaddingBottom() * scaleY));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * getMinRatio());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i));
			}
		}
	}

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
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}

// Stand-in for com.yarolegovich.discretescrollview.transform.Pivot (discrete-scrollview, not served)
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
	public enum X {
		LEFT, CENTER, RIGHT;

		void setOn(View view) {
			view.setPivotX(ordinal() * view.getWidth() / 2f);
		}
	}

	public enum Y {
		TOP, CENTER, BOTTOM;

		void setOn(View view) {
			view.setPivotY(ordinal() * view.getHeight() / 2f);
		}
	}
}

// Stand-in for com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer (discrete-scrollview, not served)
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
	void transformItem(View item, float position);
}

/*
 * Row-tap callback that receives the tapped view and its adapter position.
 */
package com.mivevex.pay.utils;

import android.view.View;

public interface RecyclerViewClickListener {
	void onItemClicked(View view, int position);
}

// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (discrete-scrollview, not served): a horizontal list that snaps to the centred item and transforms items by their distance from the centre
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
	private DiscreteScrollItemTransformer transformer;

	public DiscreteScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
		new LinearSnapHelper().attachToRecyclerView(this);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				applyTransformer();
			}
		});
	}

	public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
		this.transformer = transformer;
		applyTransformer();
	}

	public void setOffscreenItems(int items) {
		setItemViewCacheSize(items);
	}

	/**
	 * Ignored in this stub, unlike the library, where it sets how long an item takes to settle.
	 */
	public void setItemTransitionTimeMillis(int millis) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		applyTransformer();
	}

	private void applyTransformer() {
		if (transformer == null) return;
		float center = getWidth() / 2f;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float childCenter = (child.getLeft() + child.getRight()) / 2f;
			transformer.transformItem(child, child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth());
		}
	}
}

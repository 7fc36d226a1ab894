// Stand-in for com.sothree.slidinguppanel.SlidingUpPanelLayout (the served versions need the old support library): the second child is a panel that shows its top panelHeight pixels when collapsed and all of itself when expanded; states are set in code, no dragging
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the second child, the panel, at the bottom with only part showing and sizes the first
 * child to the space above; setPanelState jumps to the new state, firing one slide callback then
 * the state's own, and parallax and scrollable-view settings are ignored, unlike the library.
 */
public class SlidingUpPanelLayout extends ViewGroup {
	private int panelHeight;
	private PanelState state = PanelState.COLLAPSED;
	private PanelSlideListener listener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelHeight(int height) {
		panelHeight = height;
		requestLayout();
	}

	public void setParallaxOffset(int offset) {
	}

	public void setScrollableView(View scrollableView) {
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	public PanelState getPanelState() {
		return state;
	}

	public void setPanelState(PanelState state) {
		if (state == this.state) return;
		this.state = state;
		requestLayout();
		if (listener == null || getChildCount() < 2) return;
		View panel = getChildAt(1);
		listener.onPanelSlide(panel, state == PanelState.EXPANDED ? 1f : state == PanelState.ANCHORED ? 0.5f : 0f);
		if (state == PanelState.EXPANDED) listener.onPanelExpanded(panel);
		else if (state == PanelState.COLLAPSED) listener.onPanelCollapsed(panel);
		else if (state == PanelState.ANCHORED) listener.onPanelAnchored(panel);
		else listener.onPanelHidden(panel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeight = i == 0 ? height - (state == PanelState.HIDDEN ? 0 : panelHeight) : height;
			LayoutParams lp = child.getLayoutParams();
			int heightSpec = i == 1 && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY)
					: i == 1 && lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = 0;
			if (i == 1) {
				int full = child.getMeasuredHeight();
				// With a 600-pixel panel and panelHeight 100, EXPANDED shows 600, ANCHORED 300,
				// COLLAPSED 100 and HIDDEN 0 pixels above the layout's bottom.
				int shown = state == PanelState.EXPANDED ? full : state == PanelState.ANCHORED ? Math.max(panelHeight, full / 2) : state == PanelState.HIDDEN ? 0 : panelHeight;
				top = height - shown;
			}
			child.layout(0, top, r - l, top + child.getMeasuredHeight());
		}
	}

	public enum PanelState {
		EXPANDED, COLLAPSED, ANCHORED, HIDDEN
	}

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);
	}
}

// Stand-in for com.tokenautocomplete.TokenCompleteTextView (the served versions need the old support library): picked suggestions become tokens drawn from getViewForObject
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {
	private final List<T> objects = new ArrayList<>();
	private boolean allowDuplicates = true;
	private int tokenLimit = -1;
	private TokenListener<T> listener;

	@SuppressWarnings("unchecked")
	public TokenCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTokenizer(new CommaTokenizer());
		setOnItemClickListener((parent, view, position, id) -> addObject((T) parent.getItemAtPosition(position)));
	}

	protected abstract View getViewForObject(T object);

	protected abstract T defaultObject(String completionText);

	public void allowDuplicates(boolean allow) {
		allowDuplicates = allow;
	}

	public void setTokenLimit(int limit) {
		tokenLimit = limit;
	}

	public void setTokenListener(TokenListener<T> listener) {
		this.listener = listener;
	}

	public void addObject(T object) {
		if (object == null || (!allowDuplicates && objects.contains(object)) || (tokenLimit >= 0 && objects.size() >= tokenLimit)) {
			renderTokens();
			return;
		}
		objects.add(object);
		renderTokens();
		if (listener != null) listener.onTokenAdded(object);
	}

	public void removeObject(T object) {
		if (objects.remove(object)) {
			renderTokens();
			if (listener != null) listener.onTokenRemoved(object);
		}
	}

	/**
	 * Empty: picked suggestions arrive through the item click listener, and typed text never
	 * becomes a token, since nothing here calls defaultObject, unlike the library.
	 */
	@Override
	protected void replaceText(CharSequence text) {
	}

	/**
	 * Deleting a token's characters leaves it in objects and calls no onTokenRemoved, unlike the
	 * library; the next render draws it again.
	 */
	private void renderTokens() {
		SpannableStringBuilder text = new SpannableStringBuilder();
		int maxWidth = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 1);
		for (T o : objects) {
			View view = getViewForObject(o);
			view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			int start = text.length();
			text.append(",, ");
			text.setSpan(new ImageSpan(getContext(), bitmap), start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(text);
		setSelection(text.length());
	}

	public interface TokenListener<T> {
		void onTokenAdded(T token);

		void onTokenRemoved(T token);
	}
}

// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served)
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class TextViewBindingAdapter {
	private static final Map<TextView, TextWatcher> sWatchers = new WeakHashMap<>();

	public static void setText(TextView view, CharSequence text) {
		CharSequence oldText = view.getText();
		if (text == oldText || (text == null && oldText.length() == 0)) return;
		if (text instanceof Spanned) {
			if (text.equals(oldText)) return;
		} else if (!haveContentsChanged(text, oldText)) {
			return;
		}
		view.setText(text);
	}

	public static String getTextString(TextView view) {
		return view.getText().toString();
	}

	public static void setTextWatcher(TextView view, BeforeTextChanged before, OnTextChanged on, AfterTextChanged after, InverseBindingListener textAttrChanged) {
		TextWatcher newValue = (before == null && after == null && on == null && textAttrChanged == null) ? null : new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
				if (before != null) before.beforeTextChanged(s, start, count, afterCount);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
				if (on != null) on.onTextChanged(s, start, beforeCount, count);
				if (textAttrChanged != null) textAttrChanged.onChange();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (after != null) after.afterTextChanged(s);
			}
		};
		// Tracked in a static weak map rather than the view tag that the library's ListenerUtil
		// uses.
		TextWatcher oldValue = newValue == null ? sWatchers.remove(view) : sWatchers.put(view, newValue);
		if (oldValue != null) view.removeTextChangedListener(oldValue);
		if (newValue != null) view.addTextChangedListener(newValue);
	}

	private static boolean haveContentsChanged(CharSequence str1, CharSequence str2) {
		if ((str1 == null) != (str2 == null)) return true;
		if (str1 == null) return false;
		int length = str1.length();
		if (length != str2.length()) return true;
		for (int i = 0; i < length; i++) {
			if (str1.charAt(i) != str2.charAt(i)) return true;
		}
		return false;
	}

	public interface AfterTextChanged {
		void afterTextChanged(Editable s);
	}

	public interface BeforeTextChanged {
		void beforeTextChanged(CharSequence s, int start, int count, int after);
	}

	public interface OnTextChanged {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}
}

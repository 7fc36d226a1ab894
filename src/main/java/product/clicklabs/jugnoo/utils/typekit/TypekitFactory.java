/*
 * Replaces the typefaces on inflated text views with Typekit fonts. createView receives a view
 * and, for a TextView or for each direct TextView child of a Toolbar, calls applyTypekit.
 * applyTypekit picks either the font named in the view's XML attribute or a Typekit style that
 * matches the view's current bold or italic state. It then marks the view with a tag so that later
 * passes skip it.
 */
package product.clicklabs.jugnoo.utils.typekit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tsengvn.typekit.Typekit;
import com.tsengvn.typekit.TypekitSpan;

import product.clicklabs.jugnoo.R;

public class TypekitFactory {


    /**
     * When the XML names a font, that font is applied and the text spans are left alone. Otherwise
     * the typeface style is mapped and the Spanned text is rewritten.
     */
    private void applyTypekit(Context context, AttributeSet attrs, TextView textView) {


        // Only set a Typeface if it hasn't been done before
        if (textView.getTag(R.id.typekit) != null) {
            return;
        }

        final Typekit tk = Typekit.getInstance();

        String typefaceValue = null;
        // Only index 0 of the Typekit styleable is read, which is the first attribute it declares.
        // A missing attribute gives null, which goes to the style-mapping branch.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Typekit);
        if (a != null) {
            typefaceValue = a.getString(0);
        }

        if (!TextUtils.isEmpty(typefaceValue)) {
            textView.setTypeface(tk.get(typefaceValue));
        } else {

            Typeface oldTypeface = textView.getTypeface();

            // For example, a bold non-italic typeface maps to Style.Bold. A null typeface, or one
            // that is neither bold nor italic, maps to Style.Normal.
            if (oldTypeface != null && (oldTypeface.isBold() || oldTypeface.isItalic())) {
                if (oldTypeface.isBold() && oldTypeface.isItalic()) {
                    textView.setTypeface(tk.get(Typekit.Style.BoldItalic));
                } else if (oldTypeface.isBold()) {
                    textView.setTypeface(tk.get(Typekit.Style.Bold));
                } else {
                    textView.setTypeface(tk.get(Typekit.Style.Italic));
                }
            } else {
                textView.setTypeface(tk.get(Typekit.Style.Normal));
            }

            if (textView.getText() instanceof Spanned) {
                Spanned s = (Spanned) textView.getText();
                StyleSpan[] sSpans = s.getSpans(0, s.length(), StyleSpan.class);
                SpannableStringBuilder spannable = new SpannableStringBuilder(textView.getText());
                // A Normal TypekitSpan covers the whole text first. Bold, italic and bold-italic
                // StyleSpans are then overlaid with matching TypekitSpans over their own ranges.
                // StyleSpans with any other style only get the Normal base.
                spannable.setSpan(new TypekitSpan(Typeface.NORMAL, tk), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                if (sSpans != null && sSpans.length > 0) {
                    for (StyleSpan sSpan : sSpans) {
                        int start = s.getSpanStart(sSpan);
                        int end = s.getSpanEnd(sSpan);
                        if (sSpan.getStyle() == Typeface.BOLD) {
                            spannable.setSpan(new TypekitSpan(Typeface.BOLD, tk), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (sSpan.getStyle() == Typeface.BOLD_ITALIC) {
                            spannable.setSpan(new TypekitSpan(Typeface.BOLD_ITALIC, tk), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (sSpan.getStyle() == Typeface.ITALIC) {
                            spannable.setSpan(new TypekitSpan(Typeface.ITALIC, tk), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                textView.setText(spannable);
            }

        }
        if (a != null) {
            a.recycle();
        }
        // Tag the view as we don't need to reapply the Typeface to it
        textView.setTag(R.id.typekit, Boolean.TRUE);
    }

    // Applies the typekit fonts to an inflated view and returns the same view
    public View createView(View v, String name, View v2, Context context, AttributeSet attrs) {

        // A null view returns null without touching any attributes.
        if (v == null) {
            return null;
        }

        if (v instanceof TextView) {
            applyTypekit(context, attrs, (TextView) v);
        } else if (v instanceof Toolbar) {
            Toolbar tb = (Toolbar) v;
            // Only direct children are scanned, and each child TextView receives the Toolbar's own
            // attrs.
            for (int i = 0; i < tb.getChildCount(); i++) {
                View tv = tb.getChildAt(i);
                if (tv instanceof TextView) {
                    applyTypekit(context, attrs, (TextView) tv);
                }
            }
        }
        return v;
    }
}

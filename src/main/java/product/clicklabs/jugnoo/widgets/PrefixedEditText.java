package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit field with a fixed text (a currency symbol) drawn before what is typed. */
public class PrefixedEditText extends AppCompatEditText {

    private TextDrawable textDrawable;

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws this text as the field's left drawable. */
    public void setPrefix(String prefix) {
        textDrawable = new TextDrawable(this, prefix);
        setCompoundDrawables(textDrawable, null, null, null);
    }

    /** A new prefix, shown only while one is shown. */
    public void updatePrefix(String prefix) {
        boolean shown = textDrawable != null && getCompoundDrawables()[0] == textDrawable;
        textDrawable = new TextDrawable(this, prefix);
        if (shown) {
            setCompoundDrawables(textDrawable, null, null, null);
        }
    }

    public TextDrawable getTextDrawable() {
        return textDrawable;
    }

    /** The prefix text, drawn with the field's own paint. */
    public static class TextDrawable extends Drawable {
        private final PrefixedEditText field;
        private final String text;

        TextDrawable(PrefixedEditText field, String text) {
            this.field = field;
            this.text = text == null ? "" : text;
            setBounds(0, 0, (int) field.getPaint().measureText(this.text) + 2, (int) field.getTextSize());
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawText(text, 0, getBounds().height() * 0.8f, field.getPaint());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

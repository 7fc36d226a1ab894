/*
 * A spinner whose listener also hears a setSelection call that picks the position already
 * selected; AppCompatSpinner alone reports only changes.
 */
package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/** A spinner that also reports choosing the item already selected. */
public class MySpinner extends AppCompatSpinner {

    private AdapterView.OnItemSelectedListener listener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        // Checked before super.setSelection moves the selection. On a real change the framework
        // calls the same listener, so only the unchanged case is called here.
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged && listener != null) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}

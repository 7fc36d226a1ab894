package product.clicklabs.jugnoo.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A LinearLayoutManager for lists whose size changes with their content; predictive item animations are off. */
public class LinearLayoutManagerForResizableRecyclerView extends LinearLayoutManager {

    public LinearLayoutManagerForResizableRecyclerView(Context context) {
        super(context);
    }

    public LinearLayoutManagerForResizableRecyclerView(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

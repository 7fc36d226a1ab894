/*
 * Concrete binding that locates the ride summary views by id and writes no data into them. The
 * public constructor gathers nine views through mapBindings, and the private constructor casts
 * them into the base fields in slot order. invalidateAll marks the binding dirty and schedules a
 * rebind, and executeBindings only resets the flag.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * This layout has no variables or observables. Every view is only looked up by id.
 */
public class FragmentShuttleRideSummaryBindingImpl extends FragmentShuttleRideSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 8 map ivBack, tvStatus, tvDate, tvPickup, tvDrop, tvSeats, tvFare and tvDriver in
     * that order, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.ivBack, 1);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvStatus, 2);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvDate, 3);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvPickup, 4);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvDrop, 5);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvSeats, 6);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvFare, 7);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvDriver, 8);
    }

    private long mDirtyFlags;

    public FragmentShuttleRideSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots hold the root plus eight ids, and the largest index, 8, must stay below this
        // count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentShuttleRideSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the slot table above. Swapping two TextView ids there would hand
        // views to the wrong fields, and moving a TextView into slot 1 would fail the ImageView
        // cast.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8]);
        mDirtyFlags = -1L;
        llRoot.setTag(null);
        setRootTag(root);
        // Overwrites the -1 above with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding that finds the route stops detail views by id and never writes data into them.
 * The public constructor maps the inflated tree into a four-slot array, and the private one casts
 * those slots into the base fields. After that, executeBindings only clears the dirty flag.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This layout has no variables or observables. Every view is only looked up by id.
 */
public class FragmentRouteStopsDetailBindingImpl extends FragmentRouteStopsDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each view id gets its own slot: ivClose is 1, tvTitle is 2 and rvStops is 3, with slot 0
     * taken by the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.ivClose, 1);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvTitle, 2);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.rvStops, 3);
    }

    private long mDirtyFlags;

    public FragmentRouteStopsDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 4 must stay above the largest slot index in sViewsWithIds, which here is 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentRouteStopsDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (ImageView) bindings[1],
                (TextView) bindings[2],
                (RecyclerView) bindings[3]);
        mDirtyFlags = -1L;
        llRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a rebind, replacing the -1 stored above.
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
        // Accepts any id and value without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

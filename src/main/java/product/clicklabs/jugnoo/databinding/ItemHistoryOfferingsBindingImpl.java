/*
 * Constructs the offerings row binding by collecting its root and name views in one walk of the
 * inflated tree; with nothing observable to apply, a rebind just resets the dirty flag that
 * invalidateAll raised.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * This layout has no variables or observables. Every view is only looked up by id.
 */
public class ItemHistoryOfferingsBindingImpl extends ItemHistoryOfferingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The name view goes to slot 1; slot 0 holds the root, cast to LinearLayout in the
        // constructor.
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvName, 1);
    }

    private long mDirtyFlags;

    public ItemHistoryOfferingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 2 sizes the returned array to slots 0 and 1; a smaller count would leave
        // bindings[1] out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemHistoryOfferingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose type differs from these casts makes construction throw ClassCastException.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (TextView) bindings[1]);
        // Set to all ones here, then narrowed to 1 by invalidateAll at the end of the constructor.
        mDirtyFlags = -1L;
        llRoot.setTag(null);
        setRootTag(root);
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

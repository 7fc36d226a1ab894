/*
 * Builds the booking row binding by collecting its six views in one walk of the inflated tree and
 * passing them to the base class as typed fields; with no variables or observed fields, a rebind
 * has nothing to write, so executeBindings only clears the dirty flag that invalidateAll set.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * This layout has no variables or observables. Every view is only looked up by id.
 */
public class ItemFixedBookingBindingImpl extends ItemFixedBookingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is kept for the
        // root, which the constructor casts to LinearLayout.
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvRoute, 1);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvTime, 2);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvFare, 3);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.tvViewStops, 4);
        sViewsWithIds.put(product.clicklabs.jugnoo.R.id.btnBook, 5);
    }

    private long mDirtyFlags;

    public ItemFixedBookingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 6 must cover slot 0 plus slots 1 to 5, or bindings[5] below would be out of
        // range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemFixedBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (Button) bindings[5]);
        // The field has no initializer, so it is 0 until this line sets all bits; invalidateAll at
        // the end of the constructor then sets it to 1.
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
        // Returns true for any id without storing the value, so nothing passed here reaches the
        // views.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

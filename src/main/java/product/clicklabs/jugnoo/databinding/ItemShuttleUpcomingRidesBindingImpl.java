/*
 * Fills four TextViews from a HistoryResponse.Datum: driver name, pickup stop, drop stop and
 * journey date. setDatum sets dirty bit 0x1 and invalidateAll sets bit 0x2, each then requests a
 * rebind. executeBindings snapshots and clears the bits under the lock, then writes the texts, or
 * nulls all four when the datum is null. ivCallDriver, ivDriverImage, llDriverInfo and tvRideInfo
 * are only located by id for callers to handle.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.BR;
import product.clicklabs.jugnoo.R;

public class ItemShuttleUpcomingRidesBindingImpl extends ItemShuttleUpcomingRidesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Four views are found by id into slots 1, 2, 3 and 8. Slots 0 and 4 to 7 are the root and
        // the four bound TextViews, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCallDriver, 1);
        sViewsWithIds.put(R.id.ivDriverImage, 2);
        sViewsWithIds.put(R.id.llDriverInfo, 3);
        sViewsWithIds.put(R.id.tvRideInfo, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemShuttleUpcomingRidesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 and the eight view fields at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemShuttleUpcomingRidesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // The root LinearLayout is kept privately; clearing tags on it and the bound TextViews
        // comes before setRootTag links this binding to the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDriverName.setTag(null);
        this.tvDropStop.setTag(null);
        this.tvJourneyDate.setTag(null);
        this.tvPickupStop.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh flag; assigning it discards the all-ones starting
                // value so only mapped bits are set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setDatum or invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.datum is handled; other ids return false, and a non-null value of the wrong type
        // fails the cast with ClassCastException.
        if (BR.datum == variableId) {
            setDatum((product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDatum(@Nullable product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum datum) {
        // The datum is stored before the dirty bit is set, so the scheduled pass sees it; property
        // listeners are told before the rebind request.
        this.mDatum = datum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.datum);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the same lock as the read means bits set by a concurrent setDatum
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum datumValue = mDatum;
        // A null datum clears all four texts when either bit is set. For example, after
        // invalidateAll the flags are 0x2 and 0x2 & 0x3 = 2, so each view gets null text.
        if (datumValue == null) {
            if ((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverName, null);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickupStop, null);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDropStop, null);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJourneyDate, null);
            }
            return;
        }
        // Each text is rewritten when bit 0x1 or 0x2 is set; with flags 0 the views keep their
        // current text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriverName, datumValue.getDriverName());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPickupStop, datumValue.getPickupStopAddress());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDropStop, datumValue.getDropStopAddress());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJourneyDate, datumValue.getJourneyDate());
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): datum
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

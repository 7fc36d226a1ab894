/*
 * Fills BottomsheetFareSummaryCarRentalBinding's fields from a fourteen-slot view array taken from
 * the root, and sets no values on them. It has no variables and observes nothing, and its
 * executeBindings only clears the pending flag. The binding thus exposes the views for other code
 * to set, and hasPendingBindings turns false after each pass.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public class BottomsheetFareSummaryCarRentalBindingImpl extends BottomsheetFareSummaryCarRentalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 13 come from this table and slot 0 is the root layout, together the 14 slots
        // mapBindings is asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dragHandle, 1);
        sViewsWithIds.put(R.id.tvFareBreakup, 2);
        sViewsWithIds.put(R.id.vehicleThumbnail, 3);
        sViewsWithIds.put(R.id.tvFareTotalLabel, 4);
        sViewsWithIds.put(R.id.tvFareTotalValue, 5);
        sViewsWithIds.put(R.id.tvPriceLabel, 6);
        sViewsWithIds.put(R.id.tvPriceValue, 7);
        sViewsWithIds.put(R.id.tvDiscountLabel, 8);
        sViewsWithIds.put(R.id.tvDiscountValue, 9);
        sViewsWithIds.put(R.id.tvPaidAmount, 10);
        sViewsWithIds.put(R.id.tvSecurityDeposit, 11);
        sViewsWithIds.put(R.id.tvTax, 12);
        sViewsWithIds.put(R.id.btnReserve, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BottomsheetFareSummaryCarRentalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private BottomsheetFareSummaryCarRentalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array slot is cast and passed to the parent constructor, whose parameter order
        // fixes which field receives which view; 0 local fields means no observable slot.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[6]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 1 and asks for a pass, which only clears it again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones value the field starts with. Instance initializers
                // run before the constructor body, so the field's later position in the class does
                // not change that order.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, or after invalidateAll, until the next executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports every id as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written here; the pass only clears the flags, so hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

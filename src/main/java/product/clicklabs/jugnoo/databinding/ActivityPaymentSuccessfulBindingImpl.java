/*
 * Binds the payment success screen's layout, which has no binding expressions. Thirteen child
 * views are looked up once by id and handed to ActivityPaymentSuccessfulBinding, and the root
 * ConstraintLayout is kept locally as mboundView0. Nothing is observed, so after the first pass no
 * rebind has any work, and executeBindings only clears the dirty flag.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public class ActivityPaymentSuccessfulBindingImpl extends ActivityPaymentSuccessfulBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clPaymentSuccess, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.tvThankYou, 3);
        sViewsWithIds.put(R.id.ivPaymentStatus, 4);
        sViewsWithIds.put(R.id.ivCopyTransactionId, 5);
        sViewsWithIds.put(R.id.ivCopyOrderId, 6);
        sViewsWithIds.put(R.id.tvPaymentTitle, 7);
        sViewsWithIds.put(R.id.viewSeparator, 8);
        sViewsWithIds.put(R.id.tvOrderIdLabel, 9);
        sViewsWithIds.put(R.id.tvOrderIdValue, 10);
        sViewsWithIds.put(R.id.tvTransactionIdLabel, 11);
        sViewsWithIds.put(R.id.tvTransactionIdValue, 12);
        sViewsWithIds.put(R.id.btnViewDetails, 13);
    }

    private final ConstraintLayout mboundView0;
    private long mDirtyFlags;

    public ActivityPaymentSuccessfulBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: 0 for the root and 1 to 13 for the ids mapped above; the count must be
        // more than the highest index, 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityPaymentSuccessfulBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order rather than slot order.
        // For example, the button in slot 13 comes first and the separator in slot 8 comes last,
        // so each slot must stay paired with its type when the layout changes.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[13],
                (ConstraintLayout) bindings[1],
                (AppCompatImageView) bindings[2],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[5],
                (AppCompatImageView) bindings[4],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[3],
                (View) bindings[8]);
        // All bits are set until invalidateAll replaces them with the single 0x1 bit.
        mDirtyFlags = -1L;
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that data binding put on the root to find it.
        mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first, empty executeBindings pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so change callbacks never request a rebind.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, and it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds the plans screen, whose only bound content is an included top bar. The included layout's
 * binding is mapped into slot 2, attached as a contained binding and watched through local slot 0.
 * Invalidation, pending checks and execution are all forwarded to that child, and this class's own
 * mDirtyFlags only record that a pass is owed. Bit 0x1 marks a change reported by the top bar and
 * 0x2 a full invalidation; executeBindings clears both without reading them and then runs the
 * child's pending bindings.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public class ActivityPlansBindingImpl extends ActivityPlansBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 30 is the size of the bindings array; setIncludes says the view in slot 1 holds the
        // layout_top_bar_new include, whose binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(1, 
            new String[] {"layout_top_bar_new"},
            new int[] {2},
            new int[] {R.layout.layout_top_bar_new});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 29 hold views that are found by id because they carry no binding expression.
        sViewsWithIds.put(R.id.layoutPlanFirst, 3);
        sViewsWithIds.put(R.id.viewHeaderFirst, 4);
        sViewsWithIds.put(R.id.ivStatusIconFirst, 5);
        sViewsWithIds.put(R.id.ivPlanIconFirst, 6);
        sViewsWithIds.put(R.id.tvRemainingFirst, 7);
        sViewsWithIds.put(R.id.tvTransactionIdFirst, 8);
        sViewsWithIds.put(R.id.tvPlanTitleFirst, 9);
        sViewsWithIds.put(R.id.tvStatusFirst, 10);
        sViewsWithIds.put(R.id.rbSelectFirst, 11);
        sViewsWithIds.put(R.id.viewAccentFirst, 12);
        sViewsWithIds.put(R.id.tvDateFirst, 13);
        sViewsWithIds.put(R.id.tvPaymentStatusFirst, 14);
        sViewsWithIds.put(R.id.tvUsageFirst, 15);
        sViewsWithIds.put(R.id.layoutPlanSecond, 16);
        sViewsWithIds.put(R.id.viewHeaderSecond, 17);
        sViewsWithIds.put(R.id.ivStatusIconSecond, 18);
        sViewsWithIds.put(R.id.ivPlanIconSecond, 19);
        sViewsWithIds.put(R.id.tvRemainingSecond, 20);
        sViewsWithIds.put(R.id.tvTransactionIdSecond, 21);
        sViewsWithIds.put(R.id.tvPlanTitleSecond, 22);
        sViewsWithIds.put(R.id.tvStatusSecond, 23);
        sViewsWithIds.put(R.id.rbSelectSecond, 24);
        sViewsWithIds.put(R.id.viewAccentSecond, 25);
        sViewsWithIds.put(R.id.tvDateSecond, 26);
        sViewsWithIds.put(R.id.tvPaymentStatusSecond, 27);
        sViewsWithIds.put(R.id.tvUsageSecond, 28);
        sViewsWithIds.put(R.id.btnRenew, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit flags of the bindings that still have to be re-run
    private long mDirtyFlags = -1L;
    public ActivityPlansBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills all 30 slots, which the private constructor
        // then hands to the base type by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityPlansBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the top bar binding.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[24]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[25]
            );
        // Slot 1 is the ConstraintLayout that hosts the include; the view in slot 0 is the
        // SwipeRefreshLayout passed to the super constructor.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Registering the top bar as a contained binding lets its changes reach onFieldChange
        // through slot 0.
        setContainedBinding(this.topBar);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 and also invalidates the child, so the whole tree rebinds on the next
                // pass.
                mDirtyFlags = 0x2L;
        }
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the top bar counts as pending here too, even when this binding has no
        // bits set.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopBar(product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding TopBar, int fieldId) {
        // Field id 0 from the child means all of its properties changed; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock and never read, since the only work left is the
            // child's.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the top bar's pending bindings now, in the same pass, instead of
        // waiting for the child's own scheduled rebind.
        androidx.databinding.ViewDataBinding.executeBindingsOn(topBar);
    }
}

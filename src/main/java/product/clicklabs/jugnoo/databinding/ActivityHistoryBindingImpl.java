/*
 * Binds the history screen's layout, which has no binding expressions. Ten views are located
 * through the id table and passed, together with the root, to ActivityHistoryBinding. Here the
 * root ConstraintLayout is handed to the superclass and reached as rootLayout instead of being
 * kept in a local field. The dirty flag only tracks whether the first, empty pass has run.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import product.clicklabs.jugnoo.R;

public class ActivityHistoryBindingImpl extends ActivityHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayoutTabs, 1);
        sViewsWithIds.put(R.id.tvBack, 2);
        sViewsWithIds.put(R.id.topBar, 3);
        sViewsWithIds.put(R.id.imvSearch, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.ivNoHistory, 6);
        sViewsWithIds.put(R.id.rvHistoryOfferings, 7);
        sViewsWithIds.put(R.id.viewDivider, 8);
        sViewsWithIds.put(R.id.layoutNoHistory, 9);
        sViewsWithIds.put(R.id.groupOfferings, 10);
    }

    private long mDirtyFlags;

    public ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: 0 for the root and 1 to 10 for the ids mapped above; the count must be
        // larger than the highest index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 comes first and becomes rootLayout. The other casts follow the
        // superclass constructor order, not slot order, so layoutNoHistory from slot 9 comes
        // second and must stay paired with its type when the layout changes.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0],
                (RelativeLayout) bindings[9],
                (Group) bindings[10],
                (AppCompatImageView) bindings[4],
                (AppCompatImageView) bindings[6],
                (LinearLayout) bindings[1],
                (RecyclerView) bindings[7],
                (TextView) bindings[2],
                (AppCompatTextView) bindings[5],
                (ConstraintLayout) bindings[3],
                (View) bindings[8]);
        mDirtyFlags = -1L;
        // Clears the tag that data binding put on the root to find it.
        rootLayout.setTag(null);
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
            // One bit is enough because the only pending work is the empty first pass.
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
            // There are no views to update; clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }
}

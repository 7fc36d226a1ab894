/*
 * Keeps the pending-rides screen's views in step with a PendingRidesPresenter. The presenter and
 * its view-state ObservableField are watched through two listener slots. Each change ORs a bit
 * into mDirtyFlags and requests a rebind, and executeBindings later reads and clears those bits so
 * it redoes only the affected work. Bit 0x1 marks a new or wholly changed presenter, 0x2 a new
 * view-state value, 0x4 a change to presenter property 7 and 0x8 a full invalidation. List
 * visibility is recomputed when 0x1, 0x4 or 0x8 is set (mask 0xd), and the back button's view
 * state when 0x1, 0x2 or 0x8 is set (mask 0xb).
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public class ActivityPendingRidesBindingImpl extends ActivityPendingRidesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are found by id and put in fixed slots 4 to 6 of
        // the bindings array; slots 0 to 3 hold the root and the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBar, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.imageViewBack, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView emptyStateText;

    // bit flags of the bindings that still have to be re-run
    private long mDirtyFlags = -1L;
    public ActivityPendingRidesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 7-slot array from view tags and
        // sViewsWithIds; the private constructor then takes each view out by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPendingRidesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of local observable slots: slot 0 for the presenter and slot 1 for
        // its view-state field, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // The tags that mapBindings used to locate these views are cleared once the views are
        // captured.
        this.backBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyStateText = (android.widget.TextView) bindings[2];
        this.emptyStateText.setTag(null);
        this.ridesRecyclerView.setTag(null);
        setRootTag(root);
        // Replaces the -1 start value with 0x8 so the first executeBindings computes every
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough here, since 0x8 alone already selects every
                // branch of executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the -1 start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the only variable handled; any other id leaves the presenter unchanged and
        // returns false.
        if (9 == variableId) {
            setPresenter((product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter Presenter) {
        // updateRegistration moves the slot-0 listener from the old presenter to the new one, or
        // drops it when null is passed, before the field is replaced.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 9 to observers of this binding, then schedules a rebind instead of
        // binding at once.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a dirty bit was set, which tells the base class a rebind is
        // needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter) object, fieldId);
            case 1 :
                return onChangeViewStateField((androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.pendingrides.DataState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter Presenter, int fieldId) {
        // Field id 0 means every presenter property changed, so it gets the same bit as
        // setPresenter; id 7 gets its own bit 0x4, which reaches only the visibility branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateField(androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.pendingrides.DataState> ViewStateField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means changes that arrive during the pass
        // set fresh bits and cause a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int presenterVisibilityInvisibleViewVISIBLEViewGONE = 0;
        int presenterVisibilityVisibleViewVISIBLEViewGONE = 0;
        product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter presenter = mPresenter;
        androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.pendingrides.DataState> presenterViewStateField = null;
        product.clicklabs.jugnoo.home.pendingrides.DataState presenterViewStateFieldGet = null;
        boolean presenterVisibility = false;

        // 0xf covers all four input bits, so a pass with none of them set skips every computation.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                    // A null presenter leaves presenterVisibility false, so the list is hidden and
                    // the back button and empty text are shown.
                    if (presenter != null) {
                        presenterVisibility = presenter.isListVisible();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(presenterVisibility) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(presenterVisibility) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // Example: isListVisible() true gives the recycler VISIBLE and both the back
                    // button and the empty text GONE; false swaps all three.
                    presenterVisibilityVisibleViewVISIBLEViewGONE = ((presenterVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    presenterVisibilityInvisibleViewVISIBLEViewGONE = ((!presenterVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (presenter != null) {
                        presenterViewStateField = presenter.getViewState();
                    }

                // Re-registering on each pass makes slot 1 follow the current presenter's field,
                // so a new presenter or a new field moves the listener; null unregisters it.
                updateRegistration(1, presenterViewStateField);

                if (presenterViewStateField != null) {
                    presenterViewStateFieldGet = presenterViewStateField.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.backBtn.setVisibility(presenterVisibilityInvisibleViewVISIBLEViewGONE);
            this.emptyStateText.setVisibility(presenterVisibilityInvisibleViewVISIBLEViewGONE);
            this.ridesRecyclerView.setVisibility(presenterVisibilityVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The state is still null here when the presenter or its field is null, and it is
            // passed on as it is.
            product.clicklabs.jugnoo.home.pendingrides.BindingAdapters.setViewState(this.backBtn, presenterViewStateFieldGet);
        }
    }
}

/*
 * Binds the upcoming-rides screen to an UpcomingRidesPresenter and an included top bar. It uses
 * three listener slots: 0 for the top bar binding, 1 for the presenter and 2 for the presenter's
 * view-state ObservableField. Each reported change ORs a bit into mDirtyFlags and schedules a
 * rebind; executeBindings reads and clears the bits, redoes only the affected work and always runs
 * the top bar's pending bindings last. The bits are 0x1 top bar, 0x2 new or wholly changed
 * presenter, 0x4 new view-state value, 0x8 presenter property 12 and 0x10 full invalidation. View
 * state is recomputed for 0x2, 0x4 or 0x10 (mask 0x16), and list visibility for 0x2, 0x8 or 0x10
 * (mask 0x1a).
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public class ActivityUpcomingRidesBindingImpl extends ActivityUpcomingRidesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include sits inside the root view in slot 0 and its binding goes to slot 4; the
        // SwipeRefreshLayout and the container in slots 5 and 6 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_top_bar_new"},
            new int[] {4},
            new int[] {R.layout.layout_top_bar_new});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.relativeLayoutContainer, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView emptyStateText;

    // bit flags of the bindings that still have to be re-run
    private long mDirtyFlags = -1L;
    public ActivityUpcomingRidesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array from the root's tags, the include table and the id
        // table before the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityUpcomingRidesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable slots, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding) bindings[4]
            );
        this.backBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyStateText = (android.widget.TextView) bindings[2];
        this.emptyStateText.setTag(null);
        this.ridesRecyclerView.setTag(null);
        // As a contained binding, the top bar reports its changes to onFieldChange through slot 0.
        setContainedBinding(this.topBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone selects every branch of executeBindings; the top bar is invalidated
                // separately because its flags live in its own binding.
                mDirtyFlags = 0x10L;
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
        // Pending work in the included top bar also counts as pending for this screen.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false and leaves the presenter as
        // it is.
        if (9 == variableId) {
            setPresenter((product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter Presenter) {
        // Moves the slot-1 listener to the new presenter, or drops it when null, before the field
        // is replaced.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopBar((product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding) object, fieldId);
            case 1 :
                return onChangePresenter((product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter) object, fieldId);
            case 2 :
                return onChangeViewStateField((androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.schedulerides.DataState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopBar(product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding TopBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenter(product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter Presenter, int fieldId) {
        // Id 0 means every presenter property changed and gets the same bit as setPresenter; id 12
        // gets 0x8, which reaches only the visibility branch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStateField(androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.schedulerides.DataState> ViewStateField, int fieldId) {
        // Only id 0 arrives from the field's own change notification; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving mid-pass set new bits for a later
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int presenterVisibilityInvisibleViewVISIBLEViewGONE = 0;
        int presenterVisibilityVisibleViewVISIBLEViewGONE = 0;
        product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter presenter = mPresenter;
        androidx.databinding.ObservableField<product.clicklabs.jugnoo.home.schedulerides.DataState> presenterViewStateField = null;
        product.clicklabs.jugnoo.home.schedulerides.DataState presenterViewStateFieldGet = null;
        boolean presenterVisibility = false;

        // 0x1e covers every presenter-related bit; a top bar change alone (0x1) skips straight to
        // executeBindingsOn.
        if ((dirtyFlags & 0x1eL) != 0) {

            // Example: flags of 0x8 give 0x8 & 0x16 = 0, so the view state is skipped, while 0x8 &
            // 0x1a is non-zero, so visibility is recomputed.
            if ((dirtyFlags & 0x16L) != 0) {

                    if (presenter != null) {
                        presenterViewStateField = presenter.getViewState();
                    }

                // Re-registering on each pass makes slot 2 follow whatever field the current
                // presenter returns; null unregisters it.
                updateRegistration(2, presenterViewStateField);

                if (presenterViewStateField != null) {
                    presenterViewStateFieldGet = presenterViewStateField.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // A null presenter leaves presenterVisibility false, which hides the recycler
                    // and shows the back button and the empty text.
                    if (presenter != null) {
                        presenterVisibility = presenter.isListVisible();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(presenterVisibility) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(presenterVisibility) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // When isListVisible() is true, the recycler is VISIBLE and the back button
                    // and empty text are GONE; when false, the three swap.
                    presenterVisibilityVisibleViewVISIBLEViewGONE = ((presenterVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    presenterVisibilityInvisibleViewVISIBLEViewGONE = ((!presenterVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.backBtn.setVisibility(presenterVisibilityInvisibleViewVISIBLEViewGONE);
            this.emptyStateText.setVisibility(presenterVisibilityInvisibleViewVISIBLEViewGONE);
            this.ridesRecyclerView.setVisibility(presenterVisibilityVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The state handed to the adapter may be null when there is no presenter or no field.
            product.clicklabs.jugnoo.home.schedulerides.BindingAdapters.setViewState(this.backBtn, presenterViewStateFieldGet);
        }
        // Runs even when no presenter bit is set, so the top bar's own changes are applied in this
        // same pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(topBar);
    }
}

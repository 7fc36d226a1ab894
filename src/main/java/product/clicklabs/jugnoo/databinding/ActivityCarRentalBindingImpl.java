/*
 * Binds the car rental screen's layout to a CarRentalActivity. It watches the activity's
 * screenNumber ObservableInt and, on each rebind, gives the tab whose number matches the theme
 * colour on both its icon and its label, and greys the rest. State lives in mDirtyFlags, a
 * bitmask: 0x1 means the watched number changed, 0x2 means a new activity was set, and 0x4 means a
 * full invalidation. Setters and change callbacks set bits and request a rebind, and
 * executeBindings later takes and clears those bits under the object's lock. Views are located
 * once in the constructor through the id-to-slot table.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;

public class ActivityCarRentalBindingImpl extends ActivityCarRentalBinding {

    /**
     * Null because the layout includes no other layouts that need their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the id of each view that has no binding expression to its slot in the array that
     * mapBindings fills. These are slots 19 to 32, while slots 0 to 18 hold the root and the
     * tagged views that receive colours.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navHostFragment, 19);
        sViewsWithIds.put(R.id.bottomAppBar, 20);
        sViewsWithIds.put(R.id.clBottomTabs, 21);
        sViewsWithIds.put(R.id.viewExistingVehicles, 22);
        sViewsWithIds.put(R.id.viewWallet, 23);
        sViewsWithIds.put(R.id.viewAddVehicle, 24);
        sViewsWithIds.put(R.id.viewUpcomingTrip, 25);
        sViewsWithIds.put(R.id.clTopTabs, 26);
        sViewsWithIds.put(R.id.viewSecondTab, 27);
        sViewsWithIds.put(R.id.viewProfile, 28);
        sViewsWithIds.put(R.id.viewTravelHistory, 29);
        sViewsWithIds.put(R.id.viewHome, 30);
        sViewsWithIds.put(R.id.viewPurchaseVehicle, 31);
        sViewsWithIds.put(R.id.btnFab, 32);
    }

    private final CoordinatorLayout mRootView;
    private long mDirtyFlags;

    public ActivityCarRentalBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for 33 slots, one more than the highest index (32) used above, so that every mapped
        // view has a place in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    private ActivityCarRentalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can watch, matching the single
        // registration slot 0 used for screenNumber. The casts follow the parameter order of
        // ActivityCarRentalBinding's constructor, not slot order, so each slot must stay paired
        // with its field when the layout changes.
        super(bindingComponent, root, 1, (BottomAppBar) bindings[20],
                (FloatingActionButton) bindings[32],
                (ConstraintLayout) bindings[21],
                (ConstraintLayout) bindings[26],
                (ShapeableImageView) bindings[5],
                (ShapeableImageView) bindings[1],
                (ShapeableImageView) bindings[15],
                (ShapeableImageView) bindings[11],
                (ShapeableImageView) bindings[17],
                (ShapeableImageView) bindings[9],
                (ShapeableImageView) bindings[13],
                (ShapeableImageView) bindings[7],
                (ShapeableImageView) bindings[3],
                (FragmentContainerView) bindings[19],
                (MaterialTextView) bindings[6],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[16],
                (MaterialTextView) bindings[12],
                (MaterialTextView) bindings[18],
                (MaterialTextView) bindings[10],
                (MaterialTextView) bindings[14],
                (MaterialTextView) bindings[8],
                (MaterialTextView) bindings[4],
                (View) bindings[24],
                (View) bindings[22],
                (View) bindings[30],
                (View) bindings[28],
                (View) bindings[31],
                (View) bindings[27],
                (View) bindings[29],
                (View) bindings[25],
                (View) bindings[23]);
        // All bits are set until invalidateAll below replaces them with the full-invalidation bit.
        mDirtyFlags = -1L;
        // Clears the tags that data binding put on bound views to find them, which leaves those
        // tags free for app code.
        ivAddVehicle.setTag(null);
        ivExistingVehicles.setTag(null);
        ivHome.setTag(null);
        ivProfile.setTag(null);
        ivPurchaseVehicle.setTag(null);
        ivTravelHistory.setTag(null);
        ivUpcomingTrip.setTag(null);
        ivWallet.setTag(null);
        ivSecondTab.setTag(null);
        mRootView = (CoordinatorLayout) bindings[0];
        mRootView.setTag(null);
        tvAddVehicle.setTag(null);
        tvExistingVehicles.setTag(null);
        tvHome.setTag(null);
        tvProfile.setTag(null);
        tvPurchaseVehicle.setTag(null);
        tvTravelHistory.setTag(null);
        tvUpcomingTrip.setTag(null);
        tvWallet.setTag(null);
        tvSecondTab.setTag(null);
        // Stores this binding on the root so the library can return it for that view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so colours are applied
        // even before any activity is set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the screenNumber registration, is ever registered, so any other id
        // is not handled here.
        if (localFieldId != 0) {
            return false;
        }
        return onStateChanged((ObservableInt) object, fieldId);
    }

    private boolean onStateChanged(ObservableInt screenNumber, int fieldId) {
        // Field id 0 is the library's id for a change to the whole observable, which is what
        // ObservableInt.set reports. Returning true tells the library to schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the 0x4 bit. That is enough because executeBindings
            // recomputes every colour whenever any of the bits 0x1, 0x2 or 0x4 is set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any state change until executeBindings takes and clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the activity variable, the same id that setActivity announces through
        // notifyPropertyChanged. Other ids return false so the caller knows the variable was not
        // taken.
        if (1 == variableId) {
            setActivity((CarRentalActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(CarRentalActivity activity) {
        // The field is written before the 0x2 bit is set, so the next executeBindings reads the
        // new activity and re-registers on its screenNumber.
        this.mActivity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the activity property changed, then schedules a
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock. A change that arrives
            // while this pass runs then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CarRentalActivity activity = this.mActivity;
        int ivAddVehicleColor = 0;
        int ivExistingVehiclesColor = 0;
        int ivHomeColor = 0;
        int ivProfileColor = 0;
        int ivPurchaseVehicleColor = 0;
        int ivTravelHistoryColor = 0;
        int ivUpcomingTripColor = 0;
        int ivWalletColor = 0;
        int ivSecondTabColor = 0;
        int tvAddVehicleColor = 0;
        int tvExistingVehiclesColor = 0;
        int tvHomeColor = 0;
        int tvProfileColor = 0;
        int tvPurchaseVehicleColor = 0;
        int tvTravelHistoryColor = 0;
        int tvUpcomingTripColor = 0;
        int tvWalletColor = 0;
        int tvSecondTabColor = 0;

        // Any of the three low bits leads to a full recompute, since all eighteen colours depend
        // on the one screen number.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableInt screenNumber = null;
            if (activity != null) {
                screenNumber = activity.getScreenNumber();
            }
            // Moves observer slot 0 onto the current activity's ObservableInt, so a newly set
            // activity replaces the old listener; a null value leaves the slot with nothing to
            // watch.
            updateRegistration(0, screenNumber);

            // With no activity or no number the screen is 0, which matches no tab, so every icon
            // and label ends up grey.
            int screen = (screenNumber != null) ? screenNumber.get() : 0;

            boolean isScreen3 = screen == 3;
            boolean isScreen6 = screen == 6;
            boolean isScreen9 = screen == 9;
            boolean isScreen1 = screen == 1;
            boolean isScreen4 = screen == 4;
            boolean isScreen7 = screen == 7;
            boolean isScreen2 = screen == 2;
            boolean isScreen5 = screen == 5;
            boolean isScreen8 = screen == 8;

            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen3 ? (0x400000L | 0x40000000L) : (0x200000L | 0x20000000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen6 ? (0x1000L | 0x400000000L) : (0x800L | 0x200000000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen9 ? (0x400L | 0x4000000000L) : (0x200L | 0x2000000000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen1 ? (0x100L | 0x100000L) : (0x80L | 0x80000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen4 ? (0x10L | 0x100000000L) : (0x8L | 0x80000000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen7 ? (0x40L | 0x10000L) : (0x20L | 0x8000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen2 ? (0x40000L | 0x10000000L) : (0x20000L | 0x8000000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen5 ? (0x4000L | 0x1000000L) : (0x2000L | 0x800000L);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isScreen8 ? (0x4000000L | 0x1000000000L) : (0x2000000L | 0x800000000L);
            }

            // The entry of the selected screen gets the theme colour, all others stay grey
            tvAddVehicleColor = isScreen3 ? ViewDataBinding.getColorFromResource(tvAddVehicle, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvAddVehicle, R.color._8A8A8A);
            // Tab numbers are 1 existing vehicles, 2 second tab, 3 add vehicle, 4 wallet, 5 travel
            // history, 6 profile, 7 upcoming trip, 8 home and 9 purchase vehicle. For example,
            // screen 3 tints only ivAddVehicle and tvAddVehicle with theme_color, while 0 or 10
            // leaves everything grey. Each colour is resolved from resources through the target
            // view's own context.
            ivAddVehicleColor = isScreen3 ? ViewDataBinding.getColorFromResource(ivAddVehicle, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivAddVehicle, R.color._8A8A8A);
            ivProfileColor = isScreen6 ? ViewDataBinding.getColorFromResource(ivProfile, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivProfile, R.color._8A8A8A);
            tvProfileColor = isScreen6 ? ViewDataBinding.getColorFromResource(tvProfile, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvProfile, R.color._8A8A8A);
            ivPurchaseVehicleColor = isScreen9 ? ViewDataBinding.getColorFromResource(ivPurchaseVehicle, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivPurchaseVehicle, R.color._8A8A8A);
            tvPurchaseVehicleColor = isScreen9 ? ViewDataBinding.getColorFromResource(tvPurchaseVehicle, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvPurchaseVehicle, R.color._8A8A8A);
            ivExistingVehiclesColor = isScreen1 ? ViewDataBinding.getColorFromResource(ivExistingVehicles, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivExistingVehicles, R.color._8A8A8A);
            tvExistingVehiclesColor = isScreen1 ? ViewDataBinding.getColorFromResource(tvExistingVehicles, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvExistingVehicles, R.color._8A8A8A);
            tvWalletColor = isScreen4 ? ViewDataBinding.getColorFromResource(tvWallet, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvWallet, R.color._8A8A8A);
            ivWalletColor = isScreen4 ? ViewDataBinding.getColorFromResource(ivWallet, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivWallet, R.color._8A8A8A);
            tvUpcomingTripColor = isScreen7 ? ViewDataBinding.getColorFromResource(tvUpcomingTrip, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvUpcomingTrip, R.color._8A8A8A);
            ivUpcomingTripColor = isScreen7 ? ViewDataBinding.getColorFromResource(ivUpcomingTrip, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivUpcomingTrip, R.color._8A8A8A);
            tvSecondTabColor = isScreen2 ? ViewDataBinding.getColorFromResource(tvSecondTab, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvSecondTab, R.color._8A8A8A);
            ivSecondTabColor = isScreen2 ? ViewDataBinding.getColorFromResource(ivSecondTab, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivSecondTab, R.color._8A8A8A);
            tvTravelHistoryColor = isScreen5 ? ViewDataBinding.getColorFromResource(tvTravelHistory, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvTravelHistory, R.color._8A8A8A);
            ivTravelHistoryColor = isScreen5 ? ViewDataBinding.getColorFromResource(ivTravelHistory, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivTravelHistory, R.color._8A8A8A);
            ivHomeColor = isScreen8 ? ViewDataBinding.getColorFromResource(ivHome, R.color.theme_color) : ViewDataBinding.getColorFromResource(ivHome, R.color._8A8A8A);
            tvHomeColor = isScreen8 ? ViewDataBinding.getColorFromResource(tvHome, R.color.theme_color) : ViewDataBinding.getColorFromResource(tvHome, R.color._8A8A8A);
        }
        // Uses the same mask as the block above, so views only receive colours computed in this
        // pass; with no dirty bits the views keep their current colours.
        if ((dirtyFlags & 0x7L) != 0) {
            // Icons are tinted through the app's BindingAdapters.setTintColor, while the labels
            // below take their colour directly through setTextColor.
            BindingAdapters.setTintColor(ivAddVehicle, ivAddVehicleColor);
            BindingAdapters.setTintColor(ivExistingVehicles, ivExistingVehiclesColor);
            BindingAdapters.setTintColor(ivHome, ivHomeColor);
            BindingAdapters.setTintColor(ivProfile, ivProfileColor);
            BindingAdapters.setTintColor(ivPurchaseVehicle, ivPurchaseVehicleColor);
            BindingAdapters.setTintColor(ivTravelHistory, ivTravelHistoryColor);
            BindingAdapters.setTintColor(ivUpcomingTrip, ivUpcomingTripColor);
            BindingAdapters.setTintColor(ivWallet, ivWalletColor);
            BindingAdapters.setTintColor(ivSecondTab, ivSecondTabColor);
            this.tvAddVehicle.setTextColor(tvAddVehicleColor);
            this.tvExistingVehicles.setTextColor(tvExistingVehiclesColor);
            this.tvHome.setTextColor(tvHomeColor);
            this.tvProfile.setTextColor(tvProfileColor);
            this.tvPurchaseVehicle.setTextColor(tvPurchaseVehicleColor);
            this.tvTravelHistory.setTextColor(tvTravelHistoryColor);
            this.tvUpcomingTrip.setTextColor(tvUpcomingTripColor);
            this.tvWallet.setTextColor(tvWalletColor);
            this.tvSecondTab.setTextColor(tvSecondTabColor);
        }
    }
}

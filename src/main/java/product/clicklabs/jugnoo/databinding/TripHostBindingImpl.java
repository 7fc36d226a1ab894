/*
 * Implements the trip host binding with one dirty bit and no variables. The constructor maps the
 * view tree into a five-slot array, hands the toolbar, tabs and pager to the base class, and calls
 * invalidateAll, which sets the bit and requests a rebind. executeBindings reads and clears the
 * bit under the lock. If the bit was set, it applies insets to the app bar and then records true
 * as the previous top value.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;

public class TripHostBindingImpl extends TripHostBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts=null;

  /**
   * Maps each view id to a slot in the bindings array: toolbar 2, tabs 3, pager 4. The constructor
   * reads slots 0 and 1 as the root coordinator and the app bar.
   */
  private static final SparseIntArray viewIdMapping=new SparseIntArray();
  static {
  viewIdMapping.put(R.id.toolbar, 2);
  viewIdMapping.put(R.id.tabLayout, 3);
  viewIdMapping.put(R.id.viewPager, 4);
}
  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator;
  /**
   * Held only so that executeBindings can pass it to the inset adapter.
   */
  private final com.google.android.material.appbar.AppBarLayout appBarLayout;

  /**
   * The 5 is the size of the bindings array, so indices 0 to 4 must all be filled for the casts
   * below.
   */
  public TripHostBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMapping));
  }
  private TripHostBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes tabs, toolbar, pager in that order, so the slots go in as 3, 2, 4
    // rather than in index order.
    super(bindingComponent, root, 0
      , (com.google.android.material.tabs.TabLayout) bindings[3]
      , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
      , (androidx.viewpager2.widget.ViewPager2) bindings[4]
      );
    this.rootCoordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootCoordinator.setTag(null);
    this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
    this.appBarLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so after this call exactly bit 0x1 is set, whatever the field
        // held before (its initial value is all ones).
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * True from construction until executeBindings zeroes the flags, and again after each
   * invalidateAll.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The id and value are never stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // This binding has no variables to store, so the id and value are ignored and true is returned
    // for any input.
    boolean variableSet = true;
      return variableSet;
  }

  /**
   * No observable fields are registered, so no change is reported.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        // On the first run mOldTopFlag still has its default of false; on every later run it is
        // true. The adapter therefore sees false then true once, and true then true after that.
        BindingAdapters.applyInsets(this.appBarLayout, false, mOldTopFlag, false, false, false, true, false, false);
    }
    if ((dirtyFlags & 0x1L) != 0) {
        // Set only after the adapter call, so the call above always receives the value from the
        // run before.
        mOldTopFlag = true;
    }
  }
  // value passed on the previous rebind, handed to the adapter as its old value
  private boolean mOldTopFlag;
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds one selectable duration row: a Duration's display name, selected state and a matching text
 * colour are shown on a radio button, and a tap on that button is forwarded to the Duration's
 * OnItemClick with the action "select". setDuration sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the flags under lock and refreshes text, colour and checked
 * state together. The click listener is attached only when bit 0x2 is set by invalidateAll.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.radiobutton.MaterialRadioButton;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel;
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter;
import product.clicklabs.jugnoo.carrental.views.vehicleavailability.Duration;
import product.clicklabs.jugnoo.generated.callback.OnClickListener;

public class ItemDeliveryDaysBindingImpl extends ItemDeliveryDaysBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * One shared listener with id 1 that sends radio button taps to _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemDeliveryDaysBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 the root ConstraintLayout and index 1 the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemDeliveryDaysBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialRadioButton) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dayRadioButton.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only bit 0x2, so the first pass shows a null duration and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which satisfies both the value mask 0x3 and the listener mask 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is handled; other ids return false.
        if (5 == variableId) {
            setDuration((Duration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDuration(@Nullable Duration Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            // Bit 0x1 refreshes text, colour and checked state without re-attaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a concurrent setDuration sets bits that
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Duration duration = mDuration;
        boolean durationIsSelected = false;
        String durationGetDisplayName = null;
        int durationTextColor = 0;

        // With a null duration, isSelected stays false and the name null, so the button shows no
        // text, unchecked, in the _808080 colour.
        if ((dirtyFlags & 0x3L) != 0) {
                if (duration != null) {
                    // read duration.isSelected
                    durationIsSelected = duration.isSelected();
                    // read duration.displayName
                    durationGetDisplayName = duration.getDisplayName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(durationIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read duration.isSelected ? @color/black : @color/_808080
                durationTextColor = getColorFromResource(dayRadioButton, durationIsSelected ? R.color.black : R.color._808080);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.dayRadioButton, durationGetDisplayName);
            this.dayRadioButton.setTextColor(durationTextColor);
            // The checked state comes from the model on every rebind, so a tap changes the shown
            // state only once the model is updated and rebound.
            CompoundButtonBindingAdapter.setChecked(this.dayRadioButton, durationIsSelected);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is set on the radio button itself; the root layout gets no click
            // listener here.
            this.dayRadioButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        AbstractModel duration = mDuration;

        // The model is copied into a local, so it cannot change between the null check and the
        // call.
        if (duration != null) {
            // read duration.onItemClick
            RecyclerAdapter.OnItemClick durationOnItemClick = duration.getOnItemClick();

            if (durationOnItemClick != null) {
                // Passes the tapped view, the model's RecyclerView position and the action string
                // "select".
                durationOnItemClick.onItemClick(callbackArg_0, duration.getRVPosition(), "select");
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): duration
        flag 1 (0x2L): null
        flag 2 (0x4L): duration.isSelected ? @color/black : @color/_808080 == false
        flag 3 (0x8L): duration.isSelected ? @color/black : @color/_808080 == true
    flag mapping end*/
}

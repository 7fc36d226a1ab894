/*
 * Binds one delivery hotspot row: a DeliveryHotspotDC supplies a currency prefix, a label, an
 * editable value and a duration list adapter. It also writes the user's edits of the value field
 * back into the model through an inverse listener. setHotspotData sets bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under lock, pushes model values into the
 * views, and attaches the text watcher only on a full bind (bit 0x2). Edits reach the model
 * directly, without a rebind.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;
import product.clicklabs.jugnoo.carrental.views.vehicleavailability.Duration;
import product.clicklabs.jugnoo.carrental.views.vehiclelocation.DeliveryHotspotDC;

public class ItemDeliveryHotspotBindingImpl extends ItemDeliveryHotspotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions still get fixed slots (5 to 8) in the bindings
        // array, so they can be exposed as base class fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etValueLayout, 5);
        sViewsWithIds.put(R.id.ivRemove, 6);
        sViewsWithIds.put(R.id.switchEnabled, 7);
        sViewsWithIds.put(R.id.tvAddHotspot, 8);
    }
    @NonNull
    private final TextInputEditText labelInput;
    @NonNull
    private final TextInputEditText valueInput;

    // two-way binding: writes the edited value back into hotspotData
    private InverseBindingListener valueInputAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after the user changes valueInput; the current text is copied into the model so
            // it matches the field.
            String value = TextViewBindingAdapter.getTextString(valueInput);
            DeliveryHotspotDC hotspotData = mHotspotData;
            // With no model set, the edit is not stored anywhere.
            if (hotspotData != null) {
                hotspotData.setValue(value);
            }
        }
    };

    public ItemDeliveryHotspotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 4 are views with bindings and 5 to 8 are the id-only views listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDeliveryHotspotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // From the base constructor's order: root is slot 0, inputLayout 5, prefixLayout 2,
        // imageView 6, durationList 4, switchView 7 and titleText 8; labelInput (1) and valueInput
        // (3) are kept privately.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[2]
            , (ShapeableImageView) bindings[6]
            , (RecyclerView) bindings[4]
            , (MaterialSwitch) bindings[7]
            , (MaterialTextView) bindings[8]
            );
        this.rootLayout.setTag(null);
        this.prefixLayout.setTag(null);
        this.labelInput = (TextInputEditText) bindings[1];
        this.labelInput.setTag(null);
        this.valueInput = (TextInputEditText) bindings[3];
        this.valueInput.setTag(null);
        this.durationList.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2, so the first pass binds a null model and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 alone, which passes both the value mask 0x3 and the watcher mask 0x2.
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
        // Only variable id 5 is accepted; any other id returns false.
        if (5 == variableId) {
            setHotspotData((DeliveryHotspotDC) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHotspotData(@Nullable DeliveryHotspotDC HotspotData) {
        this.mHotspotData = HotspotData;
        synchronized(this) {
            // Bit 0x1 refreshes the prefix, texts and list but does not attach the watcher again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model reach the views only
        // through another setHotspotData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so bits set by a concurrent setter start another
            // pass.
            mDirtyFlags = 0;
        }
        DeliveryHotspotDC hotspotData = mHotspotData;
        String hotspotDataValue = null;
        String hotspotDataLabel = null;
        String hotspotDataGetCurrency = null;
        RecyclerAdapter<Duration> hotspotDataDurationAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model all four values stay null: no prefix, blank inputs, and a null
                // adapter passed to bindWithList.
                if (hotspotData != null) {
                    hotspotDataValue = hotspotData.getValue();
                    hotspotDataGetCurrency = hotspotData.getCurrency();
                    hotspotDataDurationAdapter = hotspotData.getDurationAdapter();
                    hotspotDataLabel = hotspotData.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.prefixLayout.setPrefixText(hotspotDataGetCurrency);
            TextViewBindingAdapter.setText(this.labelInput, hotspotDataLabel);
            // The model's value is pushed into the field on each rebind; edits flow back only
            // through valueInputAttrChanged.
            TextViewBindingAdapter.setText(this.valueInput, hotspotDataValue);
            BindingAdapters.bindWithList(this.durationList, hotspotDataDurationAdapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The three nulls mean no before, on or after callbacks; only the inverse listener
            // runs on text change.
            TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, valueInputAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hotspotData
        flag 1 (0x2L): null
    flag mapping end*/
}

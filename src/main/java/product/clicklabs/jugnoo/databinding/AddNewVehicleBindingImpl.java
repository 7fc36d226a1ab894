/*
 * Connects the add-vehicle screen's views to an AddNewVehicleVM held in viewModel. Eight spinners
 * get the view model's adapters, and BindingAdapters.applyWindowInsets is applied to three views.
 * Two text inputs show, and write back, the first and second values of the object held in its
 * upsertDcField. Setting the view model, a change to upsertDcField, or a full invalidation each
 * sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those
 * bits and redoes only the steps they cover, while typing in either input runs an inverse listener
 * that copies the text back into that same object.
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

import com.google.android.material.textfield.TextInputEditText;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.SpinnerGenericAdapter;
import product.clicklabs.jugnoo.carrental.models.generic.SpinnerModel;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;

public class AddNewVehicleBindingImpl extends AddNewVehicleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no include table, slot 15 is turned into a ShimmerAddNewVehicleBinding by the
        // constructor itself.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. This table fills slots 16 to 44,
        // while the lower slots the constructor reads, such as 0, 1, 4, 6, 14 and 15, are not
        // listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttonSaveVehicle, 16);
        sViewsWithIds.put(R.id.contentScrollView, 17);
        sViewsWithIds.put(R.id.sectionMainText, 18);
        sViewsWithIds.put(R.id.ivBikeIcon, 19);
        sViewsWithIds.put(R.id.ivCarIcon, 20);
        sViewsWithIds.put(R.id.view_ban_1, 21);
        sViewsWithIds.put(R.id.view_ban_2, 22);
        sViewsWithIds.put(R.id.view_ban_3, 23);
        sViewsWithIds.put(R.id.view_ban_4, 24);
        sViewsWithIds.put(R.id.view_ban_5, 25);
        sViewsWithIds.put(R.id.sectionSecondaryText, 26);
        sViewsWithIds.put(R.id.ivModel, 27);
        sViewsWithIds.put(R.id.ivColor, 28);
        sViewsWithIds.put(R.id.ivCategory, 29);
        sViewsWithIds.put(R.id.ivFurtherInfo, 30);
        sViewsWithIds.put(R.id.ivMake, 31);
        sViewsWithIds.put(R.id.ivYear, 32);
        sViewsWithIds.put(R.id.ivTransmission, 33);
        sViewsWithIds.put(R.id.text_bike, 34);
        sViewsWithIds.put(R.id.edit_second_value_2, 35);
        sViewsWithIds.put(R.id.spinner_3, 36);
        sViewsWithIds.put(R.id.sectionKeyLabel, 37);
        sViewsWithIds.put(R.id.ivFuel, 38);
        sViewsWithIds.put(R.id.ivSeats, 39);
        sViewsWithIds.put(R.id.ivCategoryIcon, 40);
        sViewsWithIds.put(R.id.textKeyHint, 41);
        sViewsWithIds.put(R.id.ivRegistrationIcon, 42);
        sViewsWithIds.put(R.id.registrationNumberLabel, 43);
        sViewsWithIds.put(R.id.ivBooking, 44);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextInputEditText firstEditText;
    @Nullable
    private final ShimmerAddNewVehicleBinding shimmerBinding;
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final TextInputEditText secondEditText;
    // variables
    private InverseBindingListener firstEditTextListener = new InverseBindingListener() {
        // Runs when firstEditText's text changes. It reads the current text and walks viewModel,
        // then upsertDcField, then the object it holds, stopping silently if any of the three is
        // null, so text typed before a view model is set is stored nowhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.upsertDcField.firstValue
            //         is viewModel.upsertDcField.setFirstValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(firstEditText);
            // viewModel.upsertDcField != null
            boolean viewModelUpsertDcFieldJavaLangObjectNull = false;
            // viewModel.upsertDcField
            androidx.databinding.ObservableField<product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC> viewModelUpsertDcField = null;
            // viewModel.upsertDcField.get()
            product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC viewModelUpsertDcFieldGet = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM viewModel = AddNewVehicleBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUpsertDcField = viewModel.getUpsertDcField();

                viewModelUpsertDcFieldJavaLangObjectNull = (viewModelUpsertDcField) != (null);
                if (viewModelUpsertDcFieldJavaLangObjectNull) {
                    viewModelUpsertDcFieldGet = viewModelUpsertDcField.get();

                    if ((viewModelUpsertDcFieldGet) != (null)) {


                        // Writes onto the held object rather than calling set on upsertDcField, so
                        // this step raises no whole-field change for onFieldChange to see.
                        viewModelUpsertDcFieldGet.setFirstValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same walk as the first listener, but it reads secondEditText and writes the second value.
     */
    private InverseBindingListener secondEditTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.upsertDcField.secondValue
            //         is viewModel.upsertDcField.setSecondValue((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(secondEditText);
            // viewModel.upsertDcField
            androidx.databinding.ObservableField<product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC> viewModelUpsertDcField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.upsertDcField.get()
            product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC viewModelUpsertDcFieldGet = null;
            // viewModel.upsertDcField != null
            boolean viewModelUpsertDcFieldJavaLangObjectNull = false;
            // viewModel
            product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM viewModel = AddNewVehicleBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelUpsertDcField = viewModel.getUpsertDcField();

                viewModelUpsertDcFieldJavaLangObjectNull = (viewModelUpsertDcField) != (null);
                if (viewModelUpsertDcFieldJavaLangObjectNull) {
                    viewModelUpsertDcFieldGet = viewModelUpsertDcField.get();

                    if ((viewModelUpsertDcFieldGet) != (null)) {


                        viewModelUpsertDcFieldGet.setSecondValue(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set, so a binding is pending from construction; the constructor's
     * invalidateAll then replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects 45 views, slots 0 to 44, from root into one array and hands it to the private
     * constructor.
     */
    public AddNewVehicleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private AddNewVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 gives one observable slot, slot 0, which executeBindings
        // fills with upsertDcField.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[44]
            , (com.google.android.material.textfield.TextInputLayout) bindings[29]
            , (com.google.android.material.textfield.TextInputLayout) bindings[43]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[31]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[32]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[28]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[36]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[41]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[27]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[33]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[34]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[39]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[19]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[20]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[38]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[35]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[11]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[9]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[13]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[12]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[7]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[18]
            , (com.google.android.material.textview.MaterialTextView) bindings[40]
            , (com.google.android.material.textview.MaterialTextView) bindings[42]
            , (com.google.android.material.textview.MaterialTextView) bindings[26]
            , (com.google.android.material.textview.MaterialTextView) bindings[37]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (android.view.View) bindings[16]
            );
        // Clears the tag that marked each bound view for binding, here and in the lines below.
        this.frontImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstEditText = (com.google.android.material.textfield.TextInputEditText) bindings[14];
        this.firstEditText.setTag(null);
        Object toolbarRoot2;
        // Slot 15 may be null, which leaves shimmerBinding null; otherwise the view found there is
        // wrapped by ShimmerAddNewVehicleBinding.bind.
        this.shimmerBinding = (toolbarRoot2 = bindings[15]) != null ? ShimmerAddNewVehicleBinding.bind((View) toolbarRoot2) : null;
        this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.containerLayout.setTag(null);
        this.secondEditText = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.secondEditText.setTag(null);
        this.shimmerLayout.setTag(null);
        this.makeSpinner.setTag(null);
        this.modelSpinner.setTag(null);
        this.yearSpinner.setTag(null);
        this.colorSpinner.setTag(null);
        this.fuelSpinner.setTag(null);
        this.transmissionSpinner.setTag(null);
        this.seatsSpinner.setTag(null);
        this.categorySpinner.setTag(null);
        this.helperText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which installs the text watchers and the inset handling.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 4 is the full-rebind bit and executeBindings
                // tests it in every mask (7, 6 and 4). For example, 4 & 6 = 4 is non-zero, so the
                // spinner adapters are set too.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set after the last pass, means a binding is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the view model's variable id, the same number setViewModel passes to
        // notifyPropertyChanged. A value of another type for id 13 fails the cast with a
        // ClassCastException, and any other id changes nothing and returns false.
        if (13 == variableId) {
            setViewModel((product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM ViewModel) {
        // The field is written before the flag is set under the lock, so a pass that sees bit 2
        // also sees the new view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 2 triggers the text and adapter steps but not the bit-4 step. With flags 2, 2 &
            // 7 = 2 and 2 & 6 = 2 are both non-zero, while 2 & 4 = 0, so the watchers and insets
            // stay as first installed.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered, by updateRegistration in executeBindings; any
        // other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onFieldChangeViewModelUpsertDcField(((androidx.databinding.ObservableField<product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC>) object), fieldId);
        }
        return false;
    }
    private boolean onFieldChangeViewModelUpsertDcField(androidx.databinding.ObservableField<product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC> ViewModelUpsertDcField, int fieldId) {
        // Other property ids are ignored and return false, so no rebind is asked for them.
        switch (fieldId) {
            // the whole field changed
            case 0: {
                synchronized(this) {
                        // Bit 1 alone redoes only the text step: 1 & 7 = 1, while 1 & 6 and 1 & 4
                        // are 0, so adapters, watchers and insets are left as they are. Returning
                        // true lets the base class schedule the pass.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while bindings
            // run sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.upsertDcField.firstValue
        java.lang.String viewModelUpsertDcFirstValue = null;
        // viewModel.colorAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelColorAdapter = null;
        // viewModel.seatsAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelSeatsAdapter = null;
        // viewModel.upsertDcField
        androidx.databinding.ObservableField<product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC> viewModelUpsertDcField = null;
        // viewModel.yearAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelYearAdapter = null;
        // viewModel.modelAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelModelAdapter = null;
        // viewModel.upsertDcField != null
        boolean viewModelUpsertDcFieldJavaLangObjectNull = false;
        // viewModel
        product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM viewModel = this.viewModel;
        // viewModel.transmissionAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelTransmissionAdapter = null;
        // viewModel.fuelAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelFuelAdapter = null;
        // viewModel.makeAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelMakeAdapter = null;
        // viewModel.upsertDcField.secondValue
        java.lang.String viewModelUpsertDcSecondValue = null;
        // viewModel.upsertDcField.get()
        product.clicklabs.jugnoo.carrental.views.addnewvehicle.UpsertVehicleDC viewModelUpsertDcFieldGet = null;
        // viewModel.categoryAdapter
        SpinnerGenericAdapter<SpinnerModel> viewModelCategoryAdapter = null;

        // Reads from the view model for any of the three bits; every value stays null if viewModel
        // is null.
        if ((dirtyFlags & 7L) != 0) {



                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
            // Adapters are read only for bit 2 or 4, so a change of upsertDcField alone leaves the
            // spinners' adapters in place.
            if ((dirtyFlags & 6L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.colorAdapter
                    viewModelColorAdapter = viewModel.getColorAdapter();
                    // read viewModel.transmissionAdapter
                    viewModelTransmissionAdapter = viewModel.getTransmissionAdapter();
                    // read viewModel.yearAdapter
                    viewModelYearAdapter = viewModel.getYearAdapter();
                    // read viewModel.fuelAdapter
                    viewModelFuelAdapter = viewModel.getFuelAdapter();
                    // read viewModel.seatsAdapter
                    viewModelSeatsAdapter = viewModel.getSeatsAdapter();
                    // read viewModel.categoryAdapter
                    viewModelCategoryAdapter = viewModel.getCategoryAdapter();
                    // read viewModel.modelAdapter
                    viewModelModelAdapter = viewModel.getModelAdapter();
                    // read viewModel.makeAdapter
                    viewModelMakeAdapter = viewModel.getMakeAdapter();
                }
            }


            if (viewModelJavaLangObjectNull) {
                // read viewModel.upsertDcField
                viewModelUpsertDcField = viewModel.getUpsertDcField();
            }

            // Registers the current upsertDcField in observable slot 0, replacing any earlier one,
            // so a later set on it reaches onFieldChange; when viewModel is null, null is passed
            // here.
            updateRegistration(0, viewModelUpsertDcField);


            // read viewModel.upsertDcField != null
            viewModelUpsertDcFieldJavaLangObjectNull = (viewModelUpsertDcField) != (null);
            // Both values stay null when the field or the object it holds is null, and both inputs
            // are then given null text.
            if (viewModelUpsertDcFieldJavaLangObjectNull) {


                // read viewModel.upsertDcField.get()
                viewModelUpsertDcFieldGet = viewModelUpsertDcField.get();


                if ((viewModelUpsertDcFieldGet) != (null)) {


                    // read viewModel.upsertDcField.secondValue
                    viewModelUpsertDcSecondValue = viewModelUpsertDcFieldGet.getSecondValue();
                    // read viewModel.upsertDcField.firstValue
                    viewModelUpsertDcFirstValue = viewModelUpsertDcFieldGet.getFirstValue();
                }
            }
        }
        // Only the full pass installs the watchers and insets. pendingBindingsApplied is false on
        // the first such pass and true on later ones, and that value is passed to
        // applyWindowInsets.
        if ((dirtyFlags & 4L) != 0) {

            BindingAdapters.applyWindowInsets(this.frontImage, false, pendingBindingsApplied, false, false, false, true, false, false);
            // The inverse listener is attached once, on the full pass; the three null arguments
            // add no before, on or after text callbacks.
            TextViewBindingAdapter.setTextWatcher(this.firstEditText, null, null, null, firstEditTextListener);
            BindingAdapters.applyWindowInsets(this.containerLayout, false, false, false, pendingBindingsApplied, false, false, false, true);
            TextViewBindingAdapter.setTextWatcher(this.secondEditText, null, null, null, secondEditTextListener);
            BindingAdapters.applyWindowInsets(this.helperText, false, pendingBindingsApplied, false, false, false, true, false, false);
        }

        if ((dirtyFlags & 7L) != 0) {

            // setText leaves the view alone when its text already matches, so a value written back
            // by a listener and read again here does not reset the input.
            TextViewBindingAdapter.setText(this.firstEditText, viewModelUpsertDcFirstValue);
            TextViewBindingAdapter.setText(this.secondEditText, viewModelUpsertDcSecondValue);
        }
        if ((dirtyFlags & 6L) != 0) {

            // With a null view model, every spinner is passed a null adapter.
            BindingAdapters.setSpinnerAdapter(this.makeSpinner, viewModelMakeAdapter);
            BindingAdapters.setSpinnerAdapter(this.modelSpinner, viewModelModelAdapter);
            BindingAdapters.setSpinnerAdapter(this.yearSpinner, viewModelYearAdapter);
            BindingAdapters.setSpinnerAdapter(this.colorSpinner, viewModelColorAdapter);
            BindingAdapters.setSpinnerAdapter(this.fuelSpinner, viewModelFuelAdapter);
            BindingAdapters.setSpinnerAdapter(this.transmissionSpinner, viewModelTransmissionAdapter);
            BindingAdapters.setSpinnerAdapter(this.seatsSpinner, viewModelSeatsAdapter);
            BindingAdapters.setSpinnerAdapter(this.categorySpinner, viewModelCategoryAdapter);
        }
        if ((dirtyFlags & 4L) != 0) {
            // Set only at the end, so the applyWindowInsets calls earlier in the same first pass
            // still receive false.
            pendingBindingsApplied = true;
        }
    }
    // previous value of the inset flags, set once the first binding pass ran
    private boolean pendingBindingsApplied;
    /* flag mapping
        flag 0 (0x1L): viewModel.upsertDcField
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

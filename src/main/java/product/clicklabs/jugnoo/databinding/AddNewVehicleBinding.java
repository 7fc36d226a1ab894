/*
 * Declares the abstract binding for the add_new_vehicle layout. It keeps references to the
 * layout's spinners, input layouts, image slots, text views, dividers and scroll and shimmer
 * containers, plus a protected AddNewVehicleVM. A concrete subclass maps the inflated view tree,
 * passes each view into the constructor and stores the model through setViewModel. The two static
 * bind methods turn an already inflated view into this binding, and the one-argument form supplies
 * the default DataBindingComponent.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.views.addnewvehicle.AddNewVehicleVM;

/**
 * Base binding for the add_new_vehicle layout. Every view field is final and assigned once in the
 * constructor. The view model is held in viewModel.
 */
public abstract class AddNewVehicleBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AppCompatSpinner categorySpinner;

  @NonNull
  public final AppCompatSpinner colorSpinner;

  @NonNull
  public final TextInputLayout makeInputLayout;

  @NonNull
  public final AppCompatSpinner makeSpinner;

  @NonNull
  public final TextInputLayout modelInputLayout;

  @NonNull
  public final AppCompatSpinner modelSpinner;

  @NonNull
  public final AppCompatSpinner yearSpinner;

  @NonNull
  public final AppCompatSpinner fuelSpinner;

  @NonNull
  public final AppCompatSpinner transmissionSpinner;

  @NonNull
  public final AppCompatSpinner seatsSpinner;

  @NonNull
  public final ShapeableImageView frontImage;

  @NonNull
  public final ShapeableImageView backImage;

  @NonNull
  public final ShapeableImageView leftImage;

  @NonNull
  public final ShapeableImageView rightImage;

  @NonNull
  public final ShapeableImageView topImage;

  @NonNull
  public final ShapeableImageView bottomImage;

  @NonNull
  public final ShapeableImageView interiorImage;

  @NonNull
  public final ShapeableImageView exteriorImage;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView documentImage;

  @NonNull
  public final ShapeableImageView photoSlotA;

  @NonNull
  public final ShapeableImageView photoSlotB;

  @NonNull
  public final ShapeableImageView photoSlotC;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final MaterialTextView priceText;

  @NonNull
  public final MaterialTextView descriptionText;

  @NonNull
  public final MaterialTextView labelText;

  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final MaterialTextView helperText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  /**
   * No constructor here assigns it, so it stays null until a subclass's setViewModel stores a
   * model.
   */
  protected AddNewVehicleVM viewModel;

  /**
   * The parameters come in a different order from the field declarations, so a subclass must pass
   * the views in this constructor's order. Two views of the same type swapped in the call would
   * still compile but bind to the wrong fields, for example frontImage and backImage.
   */
  protected AddNewVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton saveButton, TextInputLayout makeInputLayout, TextInputLayout modelInputLayout,
      ShapeableImageView frontImage, ShapeableImageView backImage, ShapeableImageView leftImage,
      ShapeableImageView rightImage, ShapeableImageView topImage, ShapeableImageView bottomImage,
      ShapeableImageView interiorImage, ShapeableImageView exteriorImage,
      ShapeableImageView thumbnailImage, ShapeableImageView avatarImage,
      ShapeableImageView documentImage, ShapeableImageView photoSlotA,
      View divider1, View divider2, View divider3, View divider4, View divider5,
      ShapeableImageView photoSlotB, ShapeableImageView photoSlotC, ShimmerFrameLayout shimmerLayout,
      AppCompatSpinner categorySpinner, AppCompatSpinner colorSpinner, AppCompatSpinner makeSpinner,
      AppCompatSpinner modelSpinner, AppCompatSpinner yearSpinner, AppCompatSpinner fuelSpinner,
      AppCompatSpinner transmissionSpinner, AppCompatSpinner seatsSpinner,
      NestedScrollView scrollView, MaterialTextView titleText, MaterialTextView subtitleText,
      MaterialTextView priceText, MaterialTextView descriptionText, MaterialTextView labelText,
      MaterialTextView errorText, MaterialTextView helperText, View bottomDivider) {
    // _localFieldCount sizes the base class's listener slots and has to cover every slot id the
    // subclass later registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.makeInputLayout = makeInputLayout;
    this.modelInputLayout = modelInputLayout;
    this.frontImage = frontImage;
    this.backImage = backImage;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.topImage = topImage;
    this.bottomImage = bottomImage;
    this.interiorImage = interiorImage;
    this.exteriorImage = exteriorImage;
    this.thumbnailImage = thumbnailImage;
    this.avatarImage = avatarImage;
    this.documentImage = documentImage;
    this.photoSlotA = photoSlotA;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.photoSlotB = photoSlotB;
    this.photoSlotC = photoSlotC;
    this.shimmerLayout = shimmerLayout;
    this.categorySpinner = categorySpinner;
    this.colorSpinner = colorSpinner;
    this.makeSpinner = makeSpinner;
    this.modelSpinner = modelSpinner;
    this.yearSpinner = yearSpinner;
    this.fuelSpinner = fuelSpinner;
    this.transmissionSpinner = transmissionSpinner;
    this.seatsSpinner = seatsSpinner;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.descriptionText = descriptionText;
    this.labelText = labelText;
    this.errorText = errorText;
    this.helperText = helperText;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Implemented by the concrete binding; the annotation allows null to be passed.
   */
  public abstract void setViewModel(@Nullable AddNewVehicleVM viewModel);

  public static AddNewVehicleBinding bind(@NonNull View view) {
    // Delegates with the default component from DataBindingUtil, which is null unless one has been
    // set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddNewVehicleBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets ViewDataBinding pick the binding for add_new_vehicle; the cast
    // relies on that lookup producing this type for that layout.
    return (AddNewVehicleBinding) ViewDataBinding.bind(component, view, R.layout.add_new_vehicle);
  }
}

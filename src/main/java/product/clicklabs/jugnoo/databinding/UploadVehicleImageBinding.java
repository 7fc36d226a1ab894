/*
 * Declares the data-binding base for a vehicle-image upload screen: a confirm button, five image
 * slots, three shimmer views, an image list, title and subtitle text and a footer, all held in
 * final fields set by the protected constructor. It also holds an UploadVehicleImageVM that
 * subclasses set through setViewModel. The static bind methods resolve a view against
 * R.layout.upload_vehicle_image through ViewDataBinding.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.views.uploadvehicleimage.UploadVehicleImageVM;

public abstract class UploadVehicleImageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final ShapeableImageView imageThree;

  @NonNull
  public final ShapeableImageView imageFour;

  @NonNull
  public final ShapeableImageView imageFive;

  @NonNull
  public final View shimmerViewOne;

  @NonNull
  public final View shimmerViewTwo;

  @NonNull
  public final View shimmerViewThree;

  /**
   * A RecyclerView, so it needs an adapter and layout manager set elsewhere before it shows any
   * items.
   */
  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final View footerView;

  /**
   * Protected and not final; nothing in this class assigns it, so it stays null until a subclass's
   * setViewModel stores one.
   */
  protected UploadVehicleImageVM mViewModel;

  /**
   * Every view argument is stored unchanged, in the same order as the parameters, and none is
   * checked for null here.
   */
  protected UploadVehicleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton confirmButton, ConstraintLayout rootLayout, ShapeableImageView imageOne,
      ShapeableImageView imageTwo, ShapeableImageView imageThree, ShapeableImageView imageFour,
      ShapeableImageView imageFive, View shimmerViewOne, View shimmerViewTwo, View shimmerViewThree,
      RecyclerView imageList, MaterialTextView titleText, MaterialTextView subtitleText,
      View footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.rootLayout = rootLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.shimmerViewOne = shimmerViewOne;
    this.shimmerViewTwo = shimmerViewTwo;
    this.shimmerViewThree = shimmerViewThree;
    this.imageList = imageList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerView = footerView;
  }

  /**
   * Abstract, so the concrete binding decides how the view model is stored and when the views are
   * refreshed from it.
   */
  public abstract void setViewModel(@Nullable UploadVehicleImageVM viewModel);

  /**
   * Uses whatever default component is set on DataBindingUtil, which may be null.
   */
  public static UploadVehicleImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from upload_vehicle_image, so that the binding returned
   * for that layout is an UploadVehicleImageBinding.
   */
  @Deprecated
  public static UploadVehicleImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (UploadVehicleImageBinding)bind(component, view, R.layout.upload_vehicle_image);
  }
}

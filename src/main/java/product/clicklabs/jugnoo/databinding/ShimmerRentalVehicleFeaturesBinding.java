/*
 * Binds two placeholder bars under a ConstraintLayout root. bind looks up R.id.featureShimmerOne
 * and then R.id.featureShimmerTwo, throws a NullPointerException naming the first one absent, and
 * otherwise builds the binding.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import product.clicklabs.jugnoo.R;

public final class ShimmerRentalVehicleFeaturesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View featureShimmerOne;

  @NonNull
  public final View featureShimmerTwo;

  private ShimmerRentalVehicleFeaturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View featureShimmerOne, @NonNull View featureShimmerTwo) {
    this.rootView = rootView;
    this.featureShimmerOne = featureShimmerOne;
    this.featureShimmerTwo = featureShimmerTwo;
  }

  /**
   * If only featureShimmerTwo is missing, the first lookup succeeds and id then holds
   * R.id.featureShimmerTwo, so that is the resource the message names. If both are missing, only
   * featureShimmerOne is named.
   */
  @NonNull
  public static ShimmerRentalVehicleFeaturesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.featureShimmerOne;
      View featureShimmerOne = ViewBindings.findChildViewById(rootView, id);
      if (featureShimmerOne == null) {
        break missingId;
      }

      id = R.id.featureShimmerTwo;
      View featureShimmerTwo = ViewBindings.findChildViewById(rootView, id);
      if (featureShimmerTwo == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing bar is reported ahead of a wrong root
      // class.
      return new ShimmerRentalVehicleFeaturesBinding((ConstraintLayout) rootView, featureShimmerOne,
          featureShimmerTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

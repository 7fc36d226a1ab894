/*
 * Binds a vehicle-list placeholder under a ConstraintLayout root: a Guideline, one rounded image
 * slot and three bars. bind tries the five ids in order and throws a NullPointerException naming
 * the first one absent. Otherwise it hands every view to the private constructor. The fields are
 * named by role rather than by id, so renaming an id in the layout means changing the lookup here,
 * not the field.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import product.clicklabs.jugnoo.R;

public final class ShimmerMyVehiclesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Typed ShapeableImageView, so the view found under its id must be of that class or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageShimmerView;

  @NonNull
  public final View shimmerViewOne;

  @NonNull
  public final View shimmerViewTwo;

  @NonNull
  public final View shimmerViewThree;

  private ShimmerMyVehiclesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ShapeableImageView imageShimmerView,
      @NonNull View shimmerViewOne, @NonNull View shimmerViewTwo, @NonNull View shimmerViewThree) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageShimmerView = imageShimmerView;
    this.shimmerViewOne = shimmerViewOne;
    this.shimmerViewTwo = shimmerViewTwo;
    this.shimmerViewThree = shimmerViewThree;
  }

  @NonNull
  public static ShimmerMyVehiclesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The single image field is read from R.id.imageTwo; this class never looks up
      // R.id.imageOne.
      id = R.id.imageTwo;
      ShapeableImageView imageShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (imageShimmerView == null) {
        break missingId;
      }

      // The shimmerView numbers here do not line up with the ids. One uses R.id.shimmerBlockOne, which
      // ShimmerRentalRequestBinding does not bind at all. Two uses R.id.shimmerBlockTwo, which is
      // shimmerViewOne there.
      id = R.id.shimmerBlockOne;
      View shimmerViewOne = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewOne == null) {
        break missingId;
      }

      id = R.id.shimmerBlockTwo;
      View shimmerViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewTwo == null) {
        break missingId;
      }

      // shimmerViewThree is read from R.id.shimmerBlockFour. R.id.shimmerBlockThree is never
      // looked up, so the layout may lack it without bind failing.
      id = R.id.shimmerBlockFour;
      View shimmerViewThree = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewThree == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast is the last step that can
      // fail.
      return new ShimmerMyVehiclesBinding((ConstraintLayout) rootView, guideline, imageShimmerView,
          shimmerViewOne, shimmerViewTwo, shimmerViewThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

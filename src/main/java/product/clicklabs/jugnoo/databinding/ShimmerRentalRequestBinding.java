/*
 * Binds a rental-request placeholder under a ConstraintLayout root: a Guideline, two rounded image
 * slots and four bars. bind looks up the seven ids in field order and breaks out at the first one
 * that is missing. It turns that id into its resource name for the NullPointerException message;
 * when all are found it casts the root and stores each view. The fields are final and set once, so
 * a binding keeps the views found at bind time.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import product.clicklabs.jugnoo.R;

public final class ShimmerRentalRequestBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ShapeableImageView imageShimmerView;

  @NonNull
  public final View shimmerViewOne;

  @NonNull
  public final View shimmerViewTwo;

  @NonNull
  public final View shimmerViewThree;

  /**
   * Unlike the first image field, which reuses R.id.imageTwo, this one has an id of its own,
   * R.id.secondImageShimmerView.
   */
  @NonNull
  public final ShapeableImageView secondImageShimmerView;

  @NonNull
  public final View shimmerViewFour;

  private ShimmerRentalRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ShapeableImageView imageShimmerView,
      @NonNull View shimmerViewOne, @NonNull View shimmerViewTwo, @NonNull View shimmerViewThree,
      @NonNull ShapeableImageView secondImageShimmerView, @NonNull View shimmerViewFour) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageShimmerView = imageShimmerView;
    this.shimmerViewOne = shimmerViewOne;
    this.shimmerViewTwo = shimmerViewTwo;
    this.shimmerViewThree = shimmerViewThree;
    this.secondImageShimmerView = secondImageShimmerView;
    this.shimmerViewFour = shimmerViewFour;
  }

  @NonNull
  public static ShimmerRentalRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The first image comes from R.id.imageTwo, the same id ShimmerMyVehiclesBinding uses for
      // its only image.
      id = R.id.imageTwo;
      ShapeableImageView imageShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (imageShimmerView == null) {
        break missingId;
      }

      // The ids for One to Three, R.id.shimmerBlockTwo to R.id.shimmerBlockFour, are shifted by one from
      // ShimmerMyVehiclesBinding. Equal field names do not mean equal ids across these classes.
      id = R.id.shimmerBlockTwo;
      View shimmerViewOne = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewOne == null) {
        break missingId;
      }

      id = R.id.shimmerBlockThree;
      View shimmerViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewTwo == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFour;
      View shimmerViewThree = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewThree == null) {
        break missingId;
      }

      // Looked up after the three bars, so if both this view and shimmerBlockThree were missing,
      // the error would name shimmerBlockThree.
      id = R.id.secondImageShimmerView;
      ShapeableImageView secondImageShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageShimmerView == null) {
        break missingId;
      }

      // Here the id has the same name as the field, unlike the three shimmerView fields above,
      // which are read from shimmerBlock ids.
      id = R.id.shimmerViewFour;
      View shimmerViewFour = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewFour == null) {
        break missingId;
      }

      // Only reached with all seven views non-null; a root that is not a ConstraintLayout fails at
      // this cast.
      return new ShimmerRentalRequestBinding((ConstraintLayout) rootView, guideline, imageShimmerView,
          shimmerViewOne, shimmerViewTwo, shimmerViewThree, secondImageShimmerView,
          shimmerViewFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

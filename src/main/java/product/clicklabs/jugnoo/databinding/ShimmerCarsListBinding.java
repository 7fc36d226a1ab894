/*
 * Binds a small placeholder row under a ConstraintLayout root: one rounded image slot and two
 * bars, looked up in the order image, title, subtitle. The first missing id stops the lookups and
 * is reported by resource name in a NullPointerException. Otherwise the three views and the root
 * go to the private constructor. The field names do not match the ids they are read from, so a
 * search by field name will not find the layout entries.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import product.clicklabs.jugnoo.R;

public final class ShimmerCarsListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageShimmerView;

  @NonNull
  public final View titleShimmerView;

  @NonNull
  public final View subtitleShimmerView;

  private ShimmerCarsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageShimmerView, @NonNull View titleShimmerView,
      @NonNull View subtitleShimmerView) {
    this.rootView = rootView;
    this.imageShimmerView = imageShimmerView;
    this.titleShimmerView = titleShimmerView;
    this.subtitleShimmerView = subtitleShimmerView;
  }

  @NonNull
  public static ShimmerCarsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ShimmerHistoryCarrentalBinding looks up the same id, as it does R.id.shimmerBlockThirteen and R.id.shimmerBlockFourteen.
      // Each lookup searches only under its own rootView, so layouts can share ids.
      id = R.id.imageOne;
      // The field imageShimmerView is filled from R.id.imageOne. If that view is not a
      // ShapeableImageView, the assignment fails with a ClassCastException before the null check
      // runs.
      ShapeableImageView imageShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (imageShimmerView == null) {
        break missingId;
      }

      id = R.id.shimmerBlockThirteen;
      View titleShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (titleShimmerView == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFourteen;
      View subtitleShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleShimmerView == null) {
        break missingId;
      }

      // Reached only with all three views non-null; the root cast comes last, so a wrong root
      // class is reported only after every child has been found.
      return new ShimmerCarsListBinding((ConstraintLayout) rootView, imageShimmerView,
          titleShimmerView, subtitleShimmerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a root LinearLayout and holds no child view references. bind checks the view for null,
 * then casts it, so a root of any other type throws ClassCastException.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ShimmerAddNewVehicleBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShimmerAddNewVehicleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerAddNewVehicleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ShimmerAddNewVehicleBinding((LinearLayout) rootView);
  }
}

/*
 * Abstract binding for the route stops detail bottom sheet layout that holds its root
 * LinearLayout, close image, title text and stops RecyclerView as final fields, which a subclass
 * fills once.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.fragment_route_stops_detail_bottom_sheet. It has no variables.
 */
public abstract class FragmentRouteStopsDetailBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvStops;

  /**
   * The views come in already resolved from the inflated tree, and the binding component, root and
   * observable field count pass to ViewDataBinding unchanged.
   */
  protected FragmentRouteStopsDetailBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, ImageView ivClose, TextView tvTitle, RecyclerView rvStops) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.rvStops = rvStops;
  }
}

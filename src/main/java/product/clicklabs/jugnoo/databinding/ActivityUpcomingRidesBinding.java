/*
 * Binding for the upcoming rides screen: a back button, a container, the rides list, a
 * swipe-to-refresh layout and an included top bar exposed as a LayoutTopBarNewBinding. Its one
 * variable is an UpcomingRidesPresenter kept in mPresenter. There is no inflate or bind helper
 * here, so instances come only from a subclass.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityUpcomingRidesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView backBtn;

  @NonNull
  public final android.widget.RelativeLayout relativeLayoutContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView ridesRecyclerView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding topBar;

  @Bindable
  protected product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter mPresenter;

  protected ActivityUpcomingRidesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView backBtn,
      android.widget.RelativeLayout relativeLayoutContainer,
      androidx.recyclerview.widget.RecyclerView ridesRecyclerView,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      product.clicklabs.jugnoo.databinding.LayoutTopBarNewBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.relativeLayoutContainer = relativeLayoutContainer;
    this.ridesRecyclerView = ridesRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topBar = topBar;
  }

  /**
   * Implemented by a subclass, which stores the presenter that getPresenter then returns.
   */
  public abstract void setPresenter(@Nullable product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter presenter);

  @Nullable
  public product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesPresenter getPresenter() {
    return mPresenter;
  }
}

/*
 * Binding for the pending rides screen, with two back image views, the rides list, a title and the
 * top bar. Its one variable is a PendingRidesPresenter, which a subclass stores into mPresenter
 * through setPresenter and getPresenter returns. inflate creates it from activity_pending_rides,
 * using the default component unless one is given.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public abstract class ActivityPendingRidesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageViewBack;

  @NonNull
  public final android.widget.ImageView backBtn;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView ridesRecyclerView;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.RelativeLayout topBar;

  @Bindable
  protected product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter mPresenter;

  protected ActivityPendingRidesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imageViewBack,
      android.widget.ImageView backBtn,
      androidx.recyclerview.widget.RecyclerView ridesRecyclerView,
      android.widget.TextView tvTitle,
      android.widget.RelativeLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewBack = imageViewBack;
    this.backBtn = backBtn;
    this.ridesRecyclerView = ridesRecyclerView;
    this.tvTitle = tvTitle;
    this.topBar = topBar;
  }

  /**
   * Null is allowed, after which getPresenter returns null.
   */
  public abstract void setPresenter(@Nullable product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter presenter);

  @Nullable
  public product.clicklabs.jugnoo.home.pendingrides.PendingRidesPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityPendingRidesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root may be null, and attachToRoot decides whether the tree
    // joins it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPendingRidesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated only for its explicit component parameter; the inflation itself is the same.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pending_rides, root, attachToRoot, component);
  }
}

/*
 * Declares the data-binding base for a screen with a toolbar, a tab row and a ViewPager2; the
 * protected constructor sets the three fields once. Both bind overloads end in ViewDataBinding's
 * bind with R.layout.trip_host, which selects the concrete binding for that layout.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import product.clicklabs.jugnoo.R;

public abstract class TripHostBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; TripHostBindingImpl passes 0 because
   * it observes no fields.
   */
  protected TripHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, MaterialToolbar toolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Uses whatever default component is set on DataBindingUtil, which may be null.
   */
  public static TripHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from trip_host, so that the binding returned for that
   * layout is a TripHostBinding.
   */
  @Deprecated
  public static TripHostBinding bind(@NonNull View view, @Nullable Object component) {
    return (TripHostBinding)bind(component, view, R.layout.trip_host);
  }
}

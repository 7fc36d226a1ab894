/*
 * Abstract binding class for one layout that adds no members and hands its arguments to
 * ViewDataBinding unchanged.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemShuttleRideNewBinding extends ViewDataBinding {
  protected ListItemShuttleRideNewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

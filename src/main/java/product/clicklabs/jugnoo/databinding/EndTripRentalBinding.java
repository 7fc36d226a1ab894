/*
 * Abstract ViewDataBinding subtype with no view fields or variables; its constructor simply
 * forwards its arguments to the base class.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EndTripRentalBinding extends ViewDataBinding {
  protected EndTripRentalBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

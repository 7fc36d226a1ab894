/*
 * Sets PaymentMethodsFragment's injected fields directly. The view model factory goes into
 * viewModelFactory and the shared InjectTransport into selectedVehicle, and each method writes one
 * field of the given instance.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class PaymentMethodsFragment_MembersInjector {
  public static void injectViewModelFactory(PaymentMethodsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectTransport(PaymentMethodsFragment instance, InjectTransport transport) {
    instance.selectedVehicle = transport;
  }
}

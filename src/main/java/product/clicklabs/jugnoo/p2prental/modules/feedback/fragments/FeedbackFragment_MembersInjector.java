/*
 * Static setters that inject FeedbackFragment by writing its fields directly: the ViewModel
 * factory goes into mViewModelFactory and the shared InjectTransport into mFetchVehicleRequest, so
 * both fields must be visible to this package.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;

public final class FeedbackFragment_MembersInjector {
  public static void injectViewModelFactory(FeedbackFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void injectTransport(FeedbackFragment instance, InjectTransport transport) {
    instance.mFetchVehicleRequest = transport;
  }
}

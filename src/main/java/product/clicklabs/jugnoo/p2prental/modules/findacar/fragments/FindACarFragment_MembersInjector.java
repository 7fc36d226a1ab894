/*
 * Sets FindACarFragment's injected fields directly, with one static method per field. The view
 * model factory goes to mViewModelFactory, the CarRentalCurrentUserStatusFactory to
 * mInjectTransport, and the shared InjectTransport to mFetchVehicleRequestTransport; each call
 * overwrites whatever that field held.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments;

import androidx.lifecycle.ViewModelProvider;

import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory;

public final class FindACarFragment_MembersInjector {
  public static void injectViewModelFactory(FindACarFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void injectUserStatusFactory(FindACarFragment instance, CarRentalCurrentUserStatusFactory userStatusFactory) {
    instance.mInjectTransport = userStatusFactory;
  }

  public static void injectTransport(FindACarFragment instance, InjectTransport transport) {
    instance.mFetchVehicleRequestTransport = transport;
  }
}

/*
 * Makes a RequestedRentalRequestFragment with its no-argument constructor; viewModelFactory stays
 * unset until injection.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments;

public final class RequestedRentalRequestFragment_Factory {
  public static RequestedRentalRequestFragment newInstance() {
    return new RequestedRentalRequestFragment();
  }
}

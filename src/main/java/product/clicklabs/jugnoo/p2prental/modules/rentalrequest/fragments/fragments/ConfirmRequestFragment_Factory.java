/*
 * Makes a ConfirmRequestFragment with its no-argument constructor; its fields stay unset until
 * injection.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalrequest.fragments.fragments;

public final class ConfirmRequestFragment_Factory {
  public static ConfirmRequestFragment newInstance() {
    return new ConfirmRequestFragment();
  }
}

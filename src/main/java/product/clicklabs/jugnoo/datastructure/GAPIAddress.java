/*
 * Wraps one formatted address string in a public, mutable field.
 */
package product.clicklabs.jugnoo.datastructure;

public class GAPIAddress {

    public String formattedAddress;

    public GAPIAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}

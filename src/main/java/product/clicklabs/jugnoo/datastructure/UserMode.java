/*
 * The app's user mode; passenger is the only value.
 */
package product.clicklabs.jugnoo.datastructure;

public enum UserMode {
    PASSENGER
}

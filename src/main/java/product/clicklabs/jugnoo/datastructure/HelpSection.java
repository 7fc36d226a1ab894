/*
 * Help section keys; WALLET_PROMOTIONS is the only constant, with no code attached.
 */
package product.clicklabs.jugnoo.datastructure;

public enum HelpSection {
    WALLET_PROMOTIONS
}

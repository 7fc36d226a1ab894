/*
 * Two add-money states, INIT and SUCCESS, with no further data.
 */
package product.clicklabs.jugnoo.wallet.models;

public enum WalletAddMoneyState {
    INIT, SUCCESS
}

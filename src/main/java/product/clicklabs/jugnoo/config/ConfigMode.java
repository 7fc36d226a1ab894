/*
 * The two server modes; Config.getConfigMode picks one of them.
 */
package product.clicklabs.jugnoo.config;

public enum ConfigMode {
    DEV, LIVE
}

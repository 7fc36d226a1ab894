/*
 * Declares a one-method callback, close(), taking and returning nothing.
 */
package product.clicklabs.jugnoo.datastructure;

public interface ActivityCloser {
    void close();
}

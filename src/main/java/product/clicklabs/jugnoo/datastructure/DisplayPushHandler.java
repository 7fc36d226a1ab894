/*
 * Callback interface with one method, called when a push arrives.
 */
package product.clicklabs.jugnoo.datastructure;

public interface DisplayPushHandler {
    void onPushReceived();
}

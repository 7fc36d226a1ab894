/*
 * Tracks whether the device has a default network by registering one ConnectivityManager callback
 * per context. register ignores a context already registered, and unregister removes and releases
 * that context's callback. All callbacks write the same flag, so the latest event from any of them
 * decides it.
 */
package product.clicklabs.jugnoo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Keeps track of whether the device has a network while a screen is registered. */
object NetworkMonitor {

    @Volatile
    private var isConnected = true

    /**
     * Keyed by the context instance itself, so unregister needs the same instance that was
     * registered.
     */
    private val callbacks = HashMap<Context, ConnectivityManager.NetworkCallback>()

    fun register(context: Context) {
        if (callbacks.containsKey(context)) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
            }

            override fun onLost(network: Network) {
                // On loss, checks for another active network instead of assuming none is left.
                isConnected = manager.activeNetwork != null
            }
        }
        // Reads the present state so the flag does not keep a stale value until the first callback
        // arrives.
        isConnected = manager.activeNetwork != null
        manager.registerDefaultNetworkCallback(callback)
        callbacks[context] = callback
    }

    fun unregister(context: Context) {
        val callback = callbacks.remove(context) ?: return
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback)
    }
}

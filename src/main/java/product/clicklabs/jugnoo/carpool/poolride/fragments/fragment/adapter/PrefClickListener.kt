/*
 * Receives the whole preference list after one value in it changes.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.adapter

import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.UserPreferences

interface PrefClickListener {
    fun onPreferencesChanged(items: ArrayList<UserPreferences>)
}

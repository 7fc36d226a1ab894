/*
 * Creates view models from an injected map that pairs each view model class with a provider, so
 * the lifecycle library can request a view model by class and get one built by the injection
 * graph. Lookup tries the exact class first and then falls back to a registered subtype.
 */
package product.clicklabs.jugnoo.carpool.poolride.dependInj

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Suppress("UNCHECKED_CAST")
@Singleton
class ViewModelFactory @Inject constructor(
    private val viewModels : Map<Class<out ViewModel>,
        @JvmSuppressWildcards Provider<ViewModel>>
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var vm: Provider<ViewModel>? = viewModels[modelClass]
        if (vm == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            for (entry in viewModels){
                // When several registered classes are subtypes, the map's iteration order decides
                // which one wins.
                if (modelClass.isAssignableFrom(entry.key)) {
                    vm = entry.value
                    break
                }
            }
        }
        // A class with no exact or subtype match fails here with IllegalArgumentException.
        requireNotNull(vm){"unknown model class $modelClass"}
        try {
            return vm.get() as T
        } catch (e: Exception) {
            // Any failure inside the provider is rethrown wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}

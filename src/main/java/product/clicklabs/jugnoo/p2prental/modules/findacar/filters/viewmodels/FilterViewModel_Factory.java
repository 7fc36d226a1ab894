/*
 * Dagger factory for FilterViewModel. get() and newInstance build a fresh view model from the
 * Application the provider currently supplies, with no caching and no field injection. create only
 * wraps the provider in a new factory.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
    private final Provider<Application> applicationProvider;

    public FilterViewModel_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static FilterViewModel_Factory create(Provider<Application> applicationProvider) {
        return new FilterViewModel_Factory(applicationProvider);
    }

    public static FilterViewModel newInstance(Provider<Application> applicationProvider) {
        return new FilterViewModel(applicationProvider.get());
    }

    @Override
    public FilterViewModel get() {
        return newInstance(applicationProvider);
    }
}

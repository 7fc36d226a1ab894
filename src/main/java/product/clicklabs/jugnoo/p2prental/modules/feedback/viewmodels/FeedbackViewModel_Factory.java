/*
 * Dagger factory for FeedbackViewModel. Each get() builds a new view model from the Application
 * the provider supplies, then fills its retrofit field through FeedbackViewModel_MembersInjector.
 * Both providers are asked again on every call, and nothing is cached here.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<Retrofit> retrofitProvider;

    public FeedbackViewModel_Factory(Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
        this.applicationProvider = applicationProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public static FeedbackViewModel createInstance(Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
        FeedbackViewModel feedbackViewModel = new FeedbackViewModel(applicationProvider.get());
        // Field injection comes after construction, so this factory has not set retrofit while the
        // FeedbackViewModel constructor runs.
        FeedbackViewModel_MembersInjector.injectRetrofit(feedbackViewModel, retrofitProvider.get());
        return feedbackViewModel;
    }

    public static FeedbackViewModel_Factory create(Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider) {
        return new FeedbackViewModel_Factory(applicationProvider, retrofitProvider);
    }

    @Override
    public FeedbackViewModel get() {
        return createInstance(applicationProvider, retrofitProvider);
    }
}

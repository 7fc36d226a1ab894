/*
 * Writes the Retrofit instance straight into the retrofit field of an already constructed
 * FeedbackViewModel.
 */
package product.clicklabs.jugnoo.p2prental.modules.feedback.viewmodels;

import retrofit2.Retrofit;

public final class FeedbackViewModel_MembersInjector {
    public static void injectRetrofit(FeedbackViewModel feedbackViewModel, Retrofit retrofit) {
        feedbackViewModel.retrofit = retrofit;
    }
}

/*
 * Builds and caches the two Retrofit 1 service proxies and rebuilds them whenever the server URL
 * from Config changes. Each getter first calls setupRestClient, which compares the current URL
 * with the one the cached proxies were made for. The four named aliases all return the same
 * FreshApiService.
 */
package product.clicklabs.jugnoo.retrofit;

import product.clicklabs.jugnoo.config.Config;
import retrofit.RestAdapter;

/** The Retrofit 1 services; every one talks to the server that Config.getServerUrl() names. */
public class RestClient {

    private static String serverUrl;
    private static ApiService apiService;
    private static FreshApiService freshApiService;

    /**
     * Synchronized, so when two threads see a new URL at once only the first rebuilds; the second
     * finds serverUrl already equal and keeps the new proxies.
     */
    private static synchronized void setupRestClient() {
        String url = Config.getServerUrl();
        // On the first call serverUrl is null, so the test fails and the proxies get built.
        // Config.getServerUrl() must not return null, because equals is called on it.
        if (!url.equals(serverUrl)) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(url)
                    // the callers read the raw answer as a TypedByteArray, which the full log level keeps
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
            apiService = restAdapter.create(ApiService.class);
            freshApiService = restAdapter.create(FreshApiService.class);
            // Set last, after both proxies exist, so the cached URL always names the server the
            // proxies were built for.
            serverUrl = url;
        }
    }

    public static ApiService getApiService() {
        setupRestClient();
        return apiService;
    }

    public static FreshApiService getFreshApiService() {
        setupRestClient();
        return freshApiService;
    }

    public static FreshApiService getMenusApiService() {
        return getFreshApiService();
    }

    public static FreshApiService getFeedApiService() {
        return getFreshApiService();
    }

    public static FreshApiService getSpecialOrderApiService() {
        return getFreshApiService();
    }

    public static FreshApiService getDefaultApiService() {
        return getFreshApiService();
    }
}

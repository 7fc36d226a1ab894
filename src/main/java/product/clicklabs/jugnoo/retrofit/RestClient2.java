package product.clicklabs.jugnoo.retrofit;

import product.clicklabs.jugnoo.p2prental.networkconfig.NetworkConfig;
import product.clicklabs.jugnoo.retrofit.apis.ApiService2;

/** The Retrofit 2 service, built by NetworkConfig on the same server setting. */
public class RestClient2 {

    public static ApiService2 getJService() {
        return new NetworkConfig().getRetrofit().create(ApiService2.class);
    }
}

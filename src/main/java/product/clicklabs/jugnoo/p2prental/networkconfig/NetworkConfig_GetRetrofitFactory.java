/*
 * Exposes the Retrofit returned by NetworkConfig.getRetrofit() as a Dagger Factory. get() calls
 * the module method again each time, so whether callers share one instance depends on
 * NetworkConfig.
 */
package product.clicklabs.jugnoo.p2prental.networkconfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkConfig_GetRetrofitFactory implements Factory<Retrofit> {
  private final NetworkConfig module;

  public NetworkConfig_GetRetrofitFactory(NetworkConfig module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module);
  }

  public static NetworkConfig_GetRetrofitFactory create(NetworkConfig module) {
    return new NetworkConfig_GetRetrofitFactory(module);
  }

  public static Retrofit provideInstance(NetworkConfig module) {
    return getRetrofit(module);
  }

  public static Retrofit getRetrofit(NetworkConfig instance) {
    // A null result throws NullPointerException with this message instead of reaching any
    // consumer.
    return Preconditions.checkNotNull(instance.getRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the Retrofit client for the server address that Config returns. Calls are wrapped for
 * RxJava2 and bodies are converted with Gson. The OkHttp client gets equal read and connect
 * timeouts and one logging interceptor, whose level depends on whether the app is debuggable. Each
 * call to getRetrofit builds a new Retrofit and a new OkHttpClient.
 */
package product.clicklabs.jugnoo.p2prental.networkconfig

import android.content.pm.ApplicationInfo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.config.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkConfig
@Inject
constructor() {
    // This applies to both read and connect timeouts. The write timeout is not set here, so
    // OkHttp's default applies.
    private var timeoutSeconds: Long = 30

    // The server URL is read again on every call, so a changed URL takes effect on the next call.
    fun getRetrofit(): Retrofit = createRetrofit(Config.getServerUrl())

    private fun createRetrofit(baseUrl: String): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())

        val clientBuilder = OkHttpClient.Builder()
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)

        // It is added to interceptors(), not networkInterceptors(), so it sees each call once,
        // before redirects and retries.
        clientBuilder.interceptors().apply {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                // In a debuggable build BODY level logs every request and response, with headers and full bodies;
                // release builds log nothing.
                level = if ((MyApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            }

            add(loggingInterceptor)
        }

        return retrofitBuilder
            .client(clientBuilder.build())
            .build()
    }

}

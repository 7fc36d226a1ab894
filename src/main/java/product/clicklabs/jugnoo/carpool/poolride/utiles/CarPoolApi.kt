package product.clicklabs.jugnoo.carpool.poolride.utiles

import com.google.gson.Gson
import com.mimevo.feed.models.FeedCommonResponse
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedByteArray

/** Posts params (with the access token and default params) to a car pool route and parses the answer; null unless its flag is ACTION_COMPLETE. */
internal fun <T : FeedCommonResponse> postCarPool(route: String, params: HashMap<String, String>, type: Class<T>, onResult: (T?) -> Unit) {
    Data.userData?.accessToken?.let { params["access_token"] = it }
    HomeUtil().putDefaultParams(params)
    RestClient.getApiService().callApi(route, params, object : Callback<Response> {
        override fun success(t: Response?, response: Response) {
            val answer = try { Gson().fromJson(String((response.body as TypedByteArray).bytes), type) } catch (e: Exception) { null }
            onResult(answer?.takeIf { it.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal() })
        }

        override fun failure(error: RetrofitError?) = onResult(null)
    })
}

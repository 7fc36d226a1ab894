package product.clicklabs.jugnoo.p2prental.networkconfig

import product.clicklabs.jugnoo.p2prental.ptpbases.basepresenter.BaseMVP
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Hands a call's body to the view's onSuccess, and an HTTP or transport failure to its onError. */
fun <T : Any> Call<T>.enqueueTo(view: BaseMVP) = enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (body != null) view.onSuccess(body) else view.onError(response.message(), response.code())
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        view.onError(t.message ?: "", 0)
    }
})

package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

import com.google.gson.annotations.SerializedName

/** A vehicle model the pool offers, with its make; listed by make or by model name. */
class AvailableModels(@SerializedName("model_id") private var modelId: Int? = null,
                      @SerializedName("model_name") private var modelName: String? = null,
                      @SerializedName("make") private var make: String? = null) : SearchDataModel {
    fun getModelId() = modelId
    fun getModelName() = modelName
    fun getMake() = make
    override fun toString() = (if (modelName == null) make else modelName) ?: ""
}

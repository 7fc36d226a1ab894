// Stand-in for com.sydedex.retrofit.ApiInterface (the chat SDK, not served)
package com.sydedex.retrofit;

import com.sydedex.model.knowledgebase.KnowledgeBaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
	@FormUrlEncoded
	@POST("api/knowledgebase/getData")
	Call<KnowledgeBaseResponse> getKnowledgeBaseData(@FieldMap Map<String, Object> params);
}

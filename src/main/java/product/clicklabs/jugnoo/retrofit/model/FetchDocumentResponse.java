/*
 * Gson model of a document list answer: the FeedCommonResponse fields plus the documents list,
 * which getDocuments and getDocumentDataList both return as the same list object.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

public class FetchDocumentResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("documents")
    private ArrayList<DocumentData> documents;

    public ArrayList<DocumentData> getDocuments() {
        return documents;
    }

    public ArrayList<DocumentData> getDocumentDataList() {
        return documents;
    }
}

/*
 * Gson model of one user document as the server lists it, read only through getters;
 * FetchDocumentResponse holds a list of these.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A document of the user: its name, status (DocStatus values) and images. */
public class DocumentData {

    @Expose
    @SerializedName("document_name")
    private String documentName;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Null when the images key is absent, since no default list is set here.
     */
    @Expose
    @SerializedName("images")
    private ArrayList<String> images;

    @Expose
    @SerializedName("rejection_reason")
    private String rejectionReason;

    /**
     * uploaded_count and required_count both fall back to 0 when absent.
     */
    @Expose
    @SerializedName("uploaded_count")
    private int uploadedCount;

    @Expose
    @SerializedName("required_count")
    private int requiredCount;

    /**
     * Returns the document_name field under a shorter getter name.
     */
    public String getName() {
        return documentName;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public int getUploadedCount() {
        return uploadedCount;
    }

    public int getRequiredCount() {
        return requiredCount;
    }
}

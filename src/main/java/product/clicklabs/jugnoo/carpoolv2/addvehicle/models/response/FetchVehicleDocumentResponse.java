/*
 * Gson fills the flag and form_lists keys into fields that the getters return as they are. The
 * documents list stays null when form_lists is absent, so callers must check it before iterating.
 */
package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel;

/** The documents the vehicle being added needs, each with its uploaded images. */
public class FetchVehicleDocumentResponse {
    @SerializedName("flag") private int flag;
    @SerializedName("form_lists") private ArrayList<CarUploadImagesInformationFormListsModel> documents;

    public int getFlag() { return flag; }
    public ArrayList<CarUploadImagesInformationFormListsModel> getDocuments() { return documents; }
}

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

	@Expose
	@SerializedName("images")
	private ArrayList<String> images;

	public String getName() {
		return documentName;
	}

	public int getStatus() {
		return status;
	}

	public ArrayList<String> getImages() {
		return images;
	}
}

/*
 * Gson mapping for a job's custom fields. Fields holds the list under "custom_field", and each
 * CustomField carries three strings: a label, its data and its fleet data. The outer class
 * declares no fields of its own and only groups the two nested types.
 */
package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The status of a pros job; its custom fields carry the product and the amount.
 */
public class ProsOrderStatusResponse {

	public static class Fields {
		@SerializedName("custom_field")
		@Expose
		private List<CustomField> customFields;

		public List<CustomField> getCustomFields() {
			return customFields;
		}
	}

	public static class CustomField {
		@SerializedName("label")
		@Expose
		private String label;
		@SerializedName("data")
		@Expose
		private String data;
		@SerializedName("fleet_data")
		@Expose
		private String fleetData;

		public String getLabel() {
			return label;
		}

		public String getData() {
			return data;
		}

		public String getFleetData() {
			return fleetData;
		}
	}
}

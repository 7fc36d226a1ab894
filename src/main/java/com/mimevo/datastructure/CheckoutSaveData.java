package com.mimevo.datastructure;

import com.google.android.gms.maps.model.LatLng;

/**
 * What the checkout keeps between visits (stored as JSON per app type): payment option, address,
 * instructions and the vendor they belong to.
 */
public class CheckoutSaveData {
	private int paymentOption;
	private String address = "";
	private String instructions = "";
	private double latitude, longitude;
	private int addressId;
	private String addressType = "";
	private int vendorId = -1;

	public CheckoutSaveData() {
	}

	public CheckoutSaveData(int paymentOption, String instructions, String address, LatLng latLng, int addressId, String addressType) {
		this.paymentOption = paymentOption;
		this.address = address;
		this.instructions = instructions;
		if (latLng != null) {
			this.latitude = latLng.latitude;
			this.longitude = latLng.longitude;
		}
		this.addressId = addressId;
		this.addressType = addressType;
	}

	public int getVendorId() {
		return vendorId;
	}

	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setDetails(String instructions) {
		this.instructions = instructions;
	}
}

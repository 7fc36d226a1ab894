/*
 * Reply to a debt-settlement call that adds an optional toast text and its flag. The overridden
 * getters return the inherited error, flag and message fields directly.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

public class SettleUserDebt extends FeedCommonResponse {

	@Expose
	@SerializedName("toast_message")
	String toastMessage;

	@Expose
	@SerializedName("flag_toast_message")
	int flagToastMessage;


	@Override
	public String getError() {
		return error;
	}

	@Override
	public int getFlag() {
		return flag;
	}

	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * Any nonzero value counts as true, so 2 gives true, while a missing key reads as 0 and gives
	 * false.
	 */
	public boolean isFlagToastMessage() {
		return !(flagToastMessage == 0);
	}

	public String getToastMessage() {
		return toastMessage;
	}

	/**
	 * Overwrites the inherited message field, so later getMessage calls return this value instead
	 * of the parsed one.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}

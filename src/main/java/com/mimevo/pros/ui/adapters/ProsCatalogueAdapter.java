package com.mimevo.pros.ui.adapters;

import android.content.Context;
import android.util.Pair;

import com.mimevo.pros.models.ProsOrderStatus;

import product.clicklabs.jugnoo.R;

/**
 * The pros catalogue's helpers: the label of a job status.
 */
public class ProsCatalogueAdapter {

	/** The status and its label: failed, cancelled, deleted and ignored jobs read as cancelled, finished ones as completed. */
	public static Pair<Integer, String> getJobStatusText(Context context, int jobStatus) {
		int label;
		if (jobStatus == ProsOrderStatus.SUCCESSFUL.getOrdinal()) {
			label = R.string.pros_status_completed;
		} else if (jobStatus == ProsOrderStatus.FAILED.getOrdinal() || jobStatus == ProsOrderStatus.CANCEL.getOrdinal()
				|| jobStatus == ProsOrderStatus.DELETED.getOrdinal() || jobStatus == ProsOrderStatus.IGNORED.getOrdinal()
				|| jobStatus == ProsOrderStatus.DECLINE.getOrdinal()) {
			label = R.string.pros_status_cancelled;
		} else if (jobStatus == ProsOrderStatus.STARTED.getOrdinal() || jobStatus == ProsOrderStatus.INPROGRESS.getOrdinal()) {
			label = R.string.pros_status_in_progress;
		} else {
			label = R.string.pros_status_booked;
		}
		return new Pair<>(jobStatus, context.getString(label));
	}
}

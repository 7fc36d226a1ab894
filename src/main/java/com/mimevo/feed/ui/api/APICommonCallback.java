package com.mimevo.feed.ui.api;

/**
 * Answers of one ApiCommon call. The boolean hooks return true when they handled the case
 * themselves; on false ApiCommon shows its own message.
 */
public abstract class APICommonCallback<T> {

	public abstract void onSuccess(T t, String message, int flag);

	public abstract boolean onError(T t, String message, int flag);

	public boolean onNotConnected() {
		return false;
	}

	public boolean onFailure(Exception error) {
		return false;
	}

	public boolean onException(Exception e) {
		return false;
	}

	public boolean showLoader() {
		return false;
	}

	public void onRawResponse(String message) {
	}

	public void onFinish() {
	}

	/** The user turned down the retry after a failed call. */
	public void onCancel() {
	}
}

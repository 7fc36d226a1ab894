// Stand-in for com.facebook.accountkit.AccountKitError (Facebook Account Kit, not served)
package com.facebook.accountkit;

public class AccountKitError {
	private final Type errorType;

	public AccountKitError(Type errorType) {
		this.errorType = errorType;
	}

	public Type getErrorType() {
		return errorType;
	}

	public enum Type {
		/**
		 * Only one kind of error exists here; Account Kit's enum has several.
		 */
		INTERNAL_ERROR("An internal error occurred");

		private final String message;

		Type(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}
}

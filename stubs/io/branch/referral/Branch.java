// Stand-in for io.branch.referral.Branch (Branch SDK, not served): keeps the identity of the signed-in user
package io.branch.referral;

public class Branch {
	private static final Branch INSTANCE = new Branch();
	private String identity;

	public static Branch getInstance() {
		return INSTANCE;
	}

	public void setIdentity(String userId) {
		identity = userId;
	}

	public void logout() {
		identity = null;
	}
}

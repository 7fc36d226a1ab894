package product.clicklabs.jugnoo.utils;

import com.facebook.login.LoginManager;

import product.clicklabs.jugnoo.Data;

/** Signs the user out of Facebook and forgets the Facebook user data. */
public class FacebookLoginHelper {

	public static void logoutFacebook() {
		LoginManager.getInstance().logOut();
		release();
	}

	public static void release() {
		Data.facebookUserData = null;
	}
}

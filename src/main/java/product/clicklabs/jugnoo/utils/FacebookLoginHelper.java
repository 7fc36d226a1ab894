package product.clicklabs.jugnoo.utils;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import product.clicklabs.jugnoo.Data;

/** Signs the user out of Facebook (when its SDK was set up: the build names no Facebook app) and forgets the Facebook user data. */
public class FacebookLoginHelper {

    public static void logoutFacebook() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        release();
    }

    public static void release() {
        Data.facebookUserData = null;
    }
}

package product.clicklabs.jugnoo.utils;

/** The user's data from a sign-in with Facebook. */
public class FacebookUserData {
}

// Stand-in for HippoCallStub (the chat SDK's call module, not served; Data calls it unimported): no calls exist, so init sets up nothing
package product.clicklabs.jugnoo;

import android.app.Activity;

public class HippoCallStub {
	public static void init(Activity activity) {
	}
}

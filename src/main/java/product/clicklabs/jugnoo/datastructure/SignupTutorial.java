/*
 * Two integer switches from the server telling whether the pay and drive tutorial pages are on;
 * they are returned raw rather than as booleans, and stay 0 when the key is absent.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupTutorial {

    @Expose
    @SerializedName("pay_page_enabled")
    private int payPageEnabled;

    @Expose
    @SerializedName("drive_page_enabled")
    private int drivePageEnabled;

    public int getPayPageEnabled() {
        return payPageEnabled;
    }

    public int getDrivePageEnabled() {
        return drivePageEnabled;
    }
}

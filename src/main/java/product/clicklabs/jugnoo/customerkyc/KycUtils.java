/*
 * Reads KYC status codes from the shared Data.autoData object, treating its drop radius and max
 * distance fields as numeric codes. Each check returns false when autoData is null, so callers get
 * a plain no before that data is loaded.
 */
package product.clicklabs.jugnoo.customerkyc;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.AutoData;

public final class KycUtils {

    public static final KycUtils INSTANCE = new KycUtils();

    private KycUtils() {
    }

    public final boolean isKycEligible() {
        AutoData autoData = Data.autoData;
        return autoData != null && (autoData.getDropRadius() == 1 || Data.autoData.getDropRadius() == 2 || Data.autoData.getDropRadius() == 3);
    }

    public final boolean isKycFlagged() {
        AutoData autoData = Data.autoData;
        return autoData != null && autoData.getMaxDistance() == 1;
    }

    public final boolean isKycOpen() {
        AutoData autoData = Data.autoData;
        return autoData != null && (autoData.getMaxDistance() == 2 || Data.autoData.getMaxDistance() == 0);
    }

    public final boolean isKycOpenAndActive() {
        // isKycOpen runs first and is false when autoData is null, so the short circuit keeps the
        // drop radius reads from touching null.
        return isKycOpen() && (Data.autoData.getDropRadius() == 1 || Data.autoData.getDropRadius() == 2);
    }

    public final boolean isKycCompleted() {
        AutoData autoData = Data.autoData;
        return autoData != null && autoData.getDropRadius() == 3;
    }

}

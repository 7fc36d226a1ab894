/*
 * Adds no fields or methods to FeedCommonResponse, so it parses exactly what that base type holds.
 */
package product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.models.response;

import com.mimevo.feed.models.FeedCommonResponse;

public final class ChangeEnableVehicleResponse extends FeedCommonResponse {

}

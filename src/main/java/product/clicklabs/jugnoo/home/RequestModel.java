package product.clicklabs.jugnoo.home;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.home.models.Region;

/**
 * What the ride being booked on the home screen holds: the region (vehicle) chosen, the promo
 * coupon, the data of the request sent and whether one is pending.
 */
public class RequestModel {

    private final HomeActivity activity;
    private Region region;
    private PromoCoupon promoCoupon;
    private Object requestData;
    private Object pendingRequest;
    private Object linkedRides;
    private final Request request = new Request();

    public RequestModel(HomeActivity activity) {
        this.activity = activity;
    }

    /** The region chosen, else the first region that find_a_driver gave. */
    public Region getRegionSelected() {
        if (region == null && Data.autoData != null && Data.autoData.getRegions() != null
                && !Data.autoData.getRegions().isEmpty()) {
            region = Data.autoData.getRegions().get(0);
        }
        return region;
    }

    public Region getSelectedRegion() {
        return getRegionSelected();
    }

    public void setRegion(Region region) {
        this.region = region;
        Data.autoData.setFareStructure(region == null ? null : region.getFareStructure()); // the chosen vehicle's fares, which the wallet check and the ride's end read
        request.serviceTypeId = region == null || region.getRideType() == null ? 0 : region.getRideType();
    }

    /** Takes the chosen region again from the regions last fetched (same id), else the first one. */
    public void updateRegion() {
        Region current = region;
        region = null;
        if (current != null && Data.autoData != null && Data.autoData.getRegions() != null) {
            for (Region r : Data.autoData.getRegions()) {
                if (r.equals(current)) {
                    region = r;
                    break;
                }
            }
        }
        setRegion(getRegionSelected());
    }

    /** The coupon applied; a coupon of id 0 when none is. */
    public PromoCoupon getPromoCoupon() {
        return promoCoupon == null ? new CouponInfo(0, "") : promoCoupon;
    }

    public void setPromoCoupon(PromoCoupon promoCoupon) {
        this.promoCoupon = promoCoupon;
    }

    /** Applies the coupon at this place of the coupons the activity offers; -1 removes it. */
    public void selectCoupon(int index, boolean fromList) {
        ArrayList<PromoCoupon> coupons = activity.getPromoCoupons();
        promoCoupon = index >= 0 && coupons != null && index < coupons.size() ? coupons.get(index) : null;
    }

    public void clearPromo() {
        promoCoupon = null;
    }

    /** Drops the coupon when it is no longer among the coupons offered. */
    public void refreshCoupon() {
        ArrayList<PromoCoupon> coupons = activity.getPromoCoupons();
        if (promoCoupon != null && (coupons == null || !coupons.contains(promoCoupon))) {
            promoCoupon = null;
        }
    }

    /** The fare depends on the payment option: the fare estimate is asked again. */
    public void refreshFare() {
        activity.fetchFareEstimate();
    }

    /** After new regions or coupons: region and coupon are taken again. */
    public void refresh() {
        updateRegion();
        refreshCoupon();
    }

    public Request getRequest() {
        return request;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public void setPendingRequest(Object pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    /** A ride waits to be requested: a region is chosen for it. */
    public boolean isPending() {
        return getRegionSelected() != null;
    }

    public void setLinkedRides(Object linkedRides) {
        this.linkedRides = linkedRides;
    }

    /** After a ride ends: nothing of the old request stays. */
    public void reset() {
        requestData = null;
        pendingRequest = null;
        linkedRides = null;
        promoCoupon = null;
        request.count = 0;
    }

    /** The request is cleared; the region chosen stays. */
    public void clear() {
        reset();
    }

    /** The request sent to find_a_driver: its service type and how many times it was sent. */
    public static class Request {
        private int serviceTypeId;
        private int count;

        public int getServiceTypeId() {
            return serviceTypeId;
        }

        public int getCount() {
            return count;
        }

        /** The menu's name for the count: the stops of the request. */
        public int getStopCount() {
            return count;
        }
    }
}

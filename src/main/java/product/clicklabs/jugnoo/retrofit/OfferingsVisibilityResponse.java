package product.clicklabs.jugnoo.retrofit;

/** Which offerings the delivery home shows. */
public class OfferingsVisibilityResponse {

    public static class OfferingsVisibilityData {
    }
}

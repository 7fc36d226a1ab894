package product.clicklabs.jugnoo.retrofit;

/** A delivery of an order. */
public class Deliveries {
}

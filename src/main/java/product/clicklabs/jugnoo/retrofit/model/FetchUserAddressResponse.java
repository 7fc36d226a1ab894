package product.clicklabs.jugnoo.retrofit.model;

/** The answer of fetch_user_address; UserData keeps a list of its addresses. */
public class FetchUserAddressResponse {

    public static class Address {
    }
}

/*
 * Declares a package-private hook that reports a finished Stripe request by its integer type.
 */
package product.clicklabs.jugnoo.stripe;

interface callback {
    void onResult(int stripeRequestType);
}

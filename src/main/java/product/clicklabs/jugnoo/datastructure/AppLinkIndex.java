/*
 * Numbers app-link targets from 0 to 7. getOrdinal returns the stored code, which here matches
 * declaration order but is set explicitly.
 */
package product.clicklabs.jugnoo.datastructure;

public enum AppLinkIndex {
    RIDE_HISTORY(0),
    REINVITE_USERS(1),
    FRESH_PAGE(2),
    MEAL_PAGE(3),
    MENUS_PAGE(4),
    PROS_PAGE(5),
    FEED_PAGE(6),
    DELIVERY_CUSTOMER_PAGE(7);

    private final int ordinal;

    AppLinkIndex(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}

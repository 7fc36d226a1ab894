/*
 * Ties each menu entry constant to the lowercase string tag that the server sends for it, which
 * getTag returns. No lookup from a tag back to a constant is defined here, so code that matches
 * server tags compares them against getTag.
 */
package product.clicklabs.jugnoo.datastructure;

/**
 * The tags of the menu items that the server sends.
 */
public enum MenuInfoTags {
    GET_A_RIDE("get_a_ride"),
    WALLET("wallet"),
    HISTORY("history"),
    MY_RIDES("my_rides"),
    SCHEDULED_RIDES("scheduled_rides"),
    PENDING_RIDES("pending_rides"),
    OFFERS("offers"),
    FREE_RIDES("free_rides"),
    FREE_RIDES_NEW("free_rides_new"),
    GIFT_RIDE("gift_ride"),
    INBOX("inbox"),
    FARE_DETAILS("fare_details"),
    SUPPORT("support"),
    CALL_SUPPORT("call_support"),
    EMAIL_SUPPORT("email_support"),
    TICKET_SUPPORT("ticket_support"),
    FUGU_SUPPORT("fugu_support"),
    ABOUT("about"),
    ACCOUNT("account"),
    CHANGE_LOCALE("change_locale"),
    SIGNUP_TUTORIAL("signup_tutorial"),
    REFER_A_DRIVER("refer_a_driver"),
    EARNINGS("earnings"),
    BLOCKED_DRIVERS("blocked_drivers"),
    FAVOURITE_DRIVERS("favourite_drivers"),
    MIVEVEX_STAR("mivevex_star"),
    MIVEVEX_FRESH("mivevex_fresh"),
    SHUTTLE_SUBSCRIPTIONS("shuttle_subscriptions"),
    GAME("game"),
    FRESH("fresh"),
    MEALS("meals"),
    GROCERY("grocery"),
    MENUS("menus"),
    DELIVERY("delivery"),
    DELIVERY_CUSTOMER("delivery_customer"),
    PAY("pay"),
    FEED("feed"),
    PROS("pros"),
    MARKETPLACE("marketplace"),
    CAR_POOL("car_pool"),
    CAR_POOL_OFFERS("car_pool_offers"),
    CAR_POOL_PREFERENCES("car_pool_preferences"),
    CAR_POOL_V2("car_pool_v2"),
    CAR_POOL_V2_HISTORY("car_pool_v2_history"),
    CAR_POOL_V2_PROFILE("car_pool_v2_profile"),
    FIND_A_CAR("find_a_car"),
    MY_VEHICLES("my_vehicles"),
    RENTAL_REQUEST("rental_request");

    /**
     * Every tag here equals the constant's name in lowercase, so GET_A_RIDE gives get_a_ride.
     * getTag reads this field, not name(), so a new constant's tag is whatever string is passed to
     * the constructor.
     */
    private final String tag;

    MenuInfoTags(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

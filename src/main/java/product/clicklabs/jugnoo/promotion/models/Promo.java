package product.clicklabs.jugnoo.promotion.models;

import java.io.Serializable;

/** A reward a ride ended with (shown as a scratch card). */
public class Promo implements Serializable {
}

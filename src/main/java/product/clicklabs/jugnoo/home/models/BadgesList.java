package product.clicklabs.jugnoo.home.models;

import java.io.Serializable;

/** A badge of a driver, as the driver details list them. */
public class BadgesList implements Serializable {
}

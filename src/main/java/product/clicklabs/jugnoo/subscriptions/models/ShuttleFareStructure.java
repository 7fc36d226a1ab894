package product.clicklabs.jugnoo.subscriptions.models;

import java.io.Serializable;

/** A shuttle fare's structure (part of the fare details). */
public final class ShuttleFareStructure implements Serializable {
}

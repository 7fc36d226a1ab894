package product.clicklabs.jugnoo.carpool.poolride.fragments.fragment.requested.models.request

/** Asks for the rides requested from this user. */
data class RequestedRideRequest(val userId: String?)

package product.clicklabs.jugnoo.utils

/** Status of a customer's car-pool request, by the value the server sends (see CarPoolingStatusUtils.getStatusText). */
enum class CustomerCarPoolStatus(val type: Int) {
    REQUESTED(0), STARTED(1), ENDED(2), REJECTED(3), ACCEPTED(4), UNLINKED(5), CANCELLED(6),
    REQUEST_CANCELLED(8), AUTO_CANCELLED(9), AUTO_CANCELLED_BEFORE_REQUEST_CONFIRMATION_BY_DRIVER(10),
    AUTO_CANCELLED_AFTER_REQUEST_CONFIRMATION_BY_DRIVER(11)
}

/** Status of a driver's car-pool ride (see CarPoolingStatusUtils.getScheduledStatusText). */
enum class DriverCarPoolStatus(val type: Int) {
    SCHEDULED(0), STARTED(1), ENDED(2), CANCELLED(3), AUTO_CANCELLED(4)
}

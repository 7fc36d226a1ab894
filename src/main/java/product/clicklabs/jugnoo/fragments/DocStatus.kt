package product.clicklabs.jugnoo.fragments

/** The status of a user's document, as the server numbers it. */
enum class DocStatus(val i: Int) {
    NOT_UPLOADED(0), APPROVAL_PENDING(1), VERIFIED(2), REJECTED(3), UPLOADED(4)
}

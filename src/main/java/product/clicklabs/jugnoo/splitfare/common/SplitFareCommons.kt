package product.clicklabs.jugnoo.splitfare.common

object SplitFareCommons {
    /** Status of a fare split shared with one person, by the value the server sends. */
    enum class splitFareSharedStatus(val pSplitFareSharedStatus: Int) { REQUESTED(0), ACCEPTED(1), REJECTED(2) }
}

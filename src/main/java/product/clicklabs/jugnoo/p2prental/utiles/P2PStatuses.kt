/*
 * Holds the server's numeric codes as enums, each constant carrying its code in a property.
 */
package product.clicklabs.jugnoo.p2prental.utiles

class P2PStatuses {

    enum class EngagementStatus(val pEngagementStatus: Int) {
        REQUESTED(0), ACCEPTED_BY_RENTAL(1), REJECT(2), PAID(3), PICKUP_STARTED(4), RIDE_STARTED(5),
        DROP_PENDING(6), DROP_STARTED(7), RIDE_ENDED(8), READY_FOR_BOOKING(9), EXPIRED(10),
        CUSTOMER_CANCEL_BEFORE_CONFIRM(11), CUSTOMER_CANCEL_AFTER_CONFIRM(12), OWNER_CANCEL_AFTER_CONFIRM(13),
        ADMIN_CANCEL_AFTER_CONFIRM(14);

        /**
         * Builds a label from the name: RIDE_STARTED becomes "RIDE STARTED", then "ride started",
         * then "Ride started".
         */
        fun valueName(): String = name.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
    }

    /**
     * Codes of document_status, looked up by the form model's status property.
     */
    enum class DocumentStatus(val pDocumentStatus: Int) {
        NOT_UPLOADED(0), UPLOADED(1), APPROVED(2), REJECTED(3)
    }

    enum class EditMode { EDITABLE }

    enum class USERTYPE(val pUSERTYPE: Int) {
        CUSTOMER(0), OWNER(1)
    }
}

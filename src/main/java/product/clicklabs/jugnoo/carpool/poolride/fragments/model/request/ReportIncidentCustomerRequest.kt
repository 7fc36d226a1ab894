/*
 * Serializable so it can travel in bundles; it has no fields.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.model.request

import java.io.Serializable

class ReportIncidentCustomerRequest : Serializable

/*
 * Fieldless like the customer response.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

class ReportIncidentDriverResponse

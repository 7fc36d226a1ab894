package product.clicklabs.jugnoo.carpoolv2.addvehicle.models.request

/** Asks for the vehicle's additional fields (doors, seat belts, fuel, transmission ...). */
class AdditionalFieldRequest

package product.clicklabs.jugnoo.carpool.poolride.fragments.model.response

/** An item the search picker lists: toString() is its label. */
interface SearchDataModel

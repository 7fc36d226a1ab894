package product.clicklabs.jugnoo.tutorials.newtutorials.adapters

/** One page of the tutorial: a picture and its text. */
data class TutorialDAO(val imageUrl: String?, val message: String?)

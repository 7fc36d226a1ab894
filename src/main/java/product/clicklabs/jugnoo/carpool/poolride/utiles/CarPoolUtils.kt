package product.clicklabs.jugnoo.carpool.poolride.utiles

/** Car pool values shared by the pool screens. */
object CarPoolUtils {

    /** Gender preference of a pool ride; the server value is the ordinal. */
    enum class Gender {
        ALL, MALE, FEMALE;

        fun getPGenderValue(): Int = ordinal
    }

    /** The screen that opened a ride's details (and its feedback). */
    enum class FeedbackOpenFrom { FROMRIDE, FROMHISTORY }
}

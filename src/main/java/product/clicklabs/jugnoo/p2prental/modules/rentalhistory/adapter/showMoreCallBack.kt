/*
 * Lets the footer row of RentalHistoryAdapter ask its owner for more history rows.
 */
package product.clicklabs.jugnoo.p2prental.modules.rentalhistory.adapter

interface showMoreCallBack {
    fun onShowMore()
}

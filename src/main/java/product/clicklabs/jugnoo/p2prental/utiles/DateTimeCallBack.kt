/*
 * Receives a picked time, date, or date-time plus its server form.
 */
package product.clicklabs.jugnoo.p2prental.utiles

interface DateTimeCallBack {
    fun onTimeSelected(pTime: String)

    fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String)

    fun onDateSelected(pDate: String)
}

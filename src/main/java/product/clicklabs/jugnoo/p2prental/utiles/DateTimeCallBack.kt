package product.clicklabs.jugnoo.p2prental.utiles

interface DateTimeCallBack {
    fun onTimePicked(pTime: String)

    fun onDateTimePicked(pDateTime: String, pForServerDateTime: String)

    fun onDatePicked(pDate: String)
}

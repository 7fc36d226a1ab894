package product.clicklabs.jugnoo.carrental.genericadapters

/** An item of a RecyclerAdapter: where it stands in the list and whom a tap on it is told. */
abstract class AbstractModel {
    @Transient
    var rVPosition: Int = 0

    @Transient
    var onItemClick: RecyclerAdapter.OnItemClick? = null
}

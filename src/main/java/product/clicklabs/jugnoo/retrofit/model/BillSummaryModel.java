package product.clicklabs.jugnoo.retrofit.model;

/** A line of an order's bill summary. */
public class BillSummaryModel {
}

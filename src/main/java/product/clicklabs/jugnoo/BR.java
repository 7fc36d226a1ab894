package product.clicklabs.jugnoo;

/** Data binding variable ids, as the generated bindings compare them. */
public class BR {
  public static final int _all = 0;
  public static final int activity = 1;
  public static final int datum = 4;
  public static final int model = 5;
  public static final int pendingRides = 7;
  public static final int presenter = 9;
  public static final int upcomingRides = 12;
  public static final int viewModel = 13;
}

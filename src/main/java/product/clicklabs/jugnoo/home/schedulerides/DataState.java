package product.clicklabs.jugnoo.home.schedulerides;

/** Where loading a list stands. */
public enum DataState {
    LOADING, LOADED, EMPTY, ERROR
}

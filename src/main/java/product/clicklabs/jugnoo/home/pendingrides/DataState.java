package product.clicklabs.jugnoo.home.pendingrides;

/** Where loading the pending requests stands. */
public enum DataState {
    LOADING, LOADED, EMPTY, ERROR
}

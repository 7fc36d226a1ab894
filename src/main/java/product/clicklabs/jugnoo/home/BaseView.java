package product.clicklabs.jugnoo.home;

/** A view of a contract: it is handed its presenter. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}

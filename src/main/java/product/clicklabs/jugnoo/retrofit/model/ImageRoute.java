package product.clicklabs.jugnoo.retrofit.model;

/** An image of a route with its status (1 or 2). */
public class ImageRoute {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

package product.clicklabs.jugnoo.wallet.models;

/** One JunglePay mode: its name, its jp_payment_mode id and its logo. */
public class JunglePayConfigData {
    private String name;
    private int id;
    private String imageUrl;

    public JunglePayConfigData(String name, int id, String imageUrl) {
        this.name = name;
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package product.clicklabs.jugnoo.home.adapters;

/** One earnings tile: its amount, title and the tooltip that explains it. */
public class EarningTile {
    private final double value;
    private final String title;
    private final String info;

    public EarningTile(double value, String title, String info) {
        this.value = value;
        this.title = title;
        this.info = info;
    }

    public double getValue() { return value; }
    public String getTitle() { return title; }
    public String getInfo() { return info; }
}

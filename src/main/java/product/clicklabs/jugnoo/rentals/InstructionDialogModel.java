package product.clicklabs.jugnoo.rentals;

/** One page of the rental instructions: a title, an image URL and a description. */
public class InstructionDialogModel {
    private final String title;
    private final String image;
    private final String description;

    public InstructionDialogModel(String title, String image, String description) {
        this.title = title;
        this.image = image;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}

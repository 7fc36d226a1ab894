/*
 * One cancellation reason read from the JSON key "reason". The selected flag has no Gson
 * annotations, so it starts false and changes only through setSelected.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOption {

    @Expose
    @SerializedName("reason")
    public String name;

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds the support menu parsed by Gson: a list of issues where each Item may nest further Items.
 * The fragments read this tree, treating an Item with a non-empty items list as a branch and any
 * other Item as a leaf whose description is the answer.
 */
package product.clicklabs.jugnoo.support.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The support menu for a ride or order: issues, each with sub-issues or an answer. */
public class ShowPanelResponse {

    @Expose
    @SerializedName("menu")
    private ArrayList<Item> menu;

    /**
     * Null when the response has no "menu" field.
     */
    public ArrayList<Item> getMenu() {
        return menu;
    }

    /**
     * Serializable so that an Item, and lists of them, can be put into fragment argument Bundles.
     */
    public static class Item implements Serializable {
        @Expose
        @SerializedName("support_id")
        private int supportId;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("description")
        private String description;

        /**
         * Null or empty for an answer leaf, and a list of sub-issues for a branch.
         */
        @Expose
        @SerializedName("items")
        private ArrayList<Item> items;

        public int getSupportId() {
            return supportId;
        }

        public String getText() {
            return text;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }
}

/*
 * Holds one line of an item's order: its quantity, a stored total price, notes and the chosen
 * customizations. The total is never derived when read: setQuantity computes it from a unit price
 * the caller passes, and the public constructor goes through setQuantity as well.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** One way the user ordered an item: quantity, customizations and notes. */
public class ItemSelected {

    @Expose
    @SerializedName("item_id")
    private Integer itemId;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("total_price")
    private Double totalPrice;

    @Expose
    @SerializedName("notes")
    private String notes;

    @Expose
    @SerializedName("special_instructions")
    private String specialInstructions;

    @Expose
    @SerializedName("customization_text")
    private String customizationText;

    @Expose
    @SerializedName("customize_item_selected_list")
    private ArrayList<CustomizeItemSelected> customizeItemSelectedList = new ArrayList<>();

    /**
     * No-arg and package-private so Gson can build instances from a reply while other code goes
     * through the public constructor.
     */
    ItemSelected() {
    }

    /** A selection of quantity units at unitPrice each (the item's price with its chosen options). */
    public ItemSelected(Integer itemId, int quantity, double unitPrice, ArrayList<CustomizeItemSelected> customizeItemSelectedList,
                        String customizationText) {
        this.itemId = itemId;
        this.customizeItemSelectedList = customizeItemSelectedList;
        this.customizationText = customizationText;
        // Called last, after the other fields are set, so quantity and total are set in one place.
        setQuantity(quantity, unitPrice);
    }

    /**
     * Overwrites both fields together so they stay in step: 3 units at 2.5 give a total of 7.5,
     * and a later call with 4 units gives 10.0, not an added sum.
     */
    public void setQuantity(int quantity, double unitPrice) {
        this.quantity = quantity;
        this.totalPrice = quantity * unitPrice;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getNotes() {
        return notes;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public String getCustomizationText() {
        return customizationText;
    }

    public ArrayList<CustomizeItemSelected> getCustomizeItemSelectedList() {
        return customizeItemSelectedList;
    }
}

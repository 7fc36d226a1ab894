package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** An item of a restaurant's menu, with the ways the user ordered it. */
public class Item {

    @Expose
    @SerializedName("item_id")
    private Integer itemId;

    @Expose
    @SerializedName("item_name")
    private String itemName;

    @Expose
    @SerializedName("item_details")
    private String itemDetails;

    @Expose
    @SerializedName("price")
    private Double price;

    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    @Expose
    @SerializedName("taxes")
    private ArrayList<Tax> taxes;

    @Expose
    @SerializedName("item_selected_list")
    private ArrayList<ItemSelected> itemSelectedList = new ArrayList<>();

    @Expose
    @SerializedName("customize_item")
    private ArrayList<CustomizeItem> customizeItemList = new ArrayList<>();

    public Integer getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /** The total of all the selections. */
    public double getTotalPrice() {
        double total = 0;
        for (ItemSelected itemSelected : itemSelectedList) {
            total += itemSelected.getTotalPrice();
        }
        return total;
    }

    public ArrayList<Tax> getTaxes() {
        return taxes;
    }

    public ArrayList<ItemSelected> getItemSelectedList() {
        return itemSelectedList;
    }

    /** The customizations the user chooses from before the item goes to the cart. */
    public ArrayList<CustomizeItem> getCustomizeItemList() {
        return customizeItemList;
    }

    /** One more unit of the item as it comes (no customization): its plain selection grows, or is made. */
    public void addOne() {
        for (ItemSelected itemSelected : itemSelectedList) {
            if (itemSelected.getCustomizeItemSelectedList().isEmpty()) {
                itemSelected.setQuantity(itemSelected.getQuantity() + 1, price);
                return;
            }
        }
        itemSelectedList.add(new ItemSelected(itemId, 1, price, new ArrayList<>(), ""));
    }

    /** The item takes the quantity of the selection. */
    public void applyItemSelected(ItemSelected itemSelected) {
        quantity = itemSelected.getQuantity();
    }

    /** The quantity of all the selections. */
    public int getTotalQuantity() {
        int total = 0;
        if (itemSelectedList != null) {
            for (ItemSelected itemSelected : itemSelectedList) {
                total += itemSelected.getQuantity();
            }
        }
        return total;
    }
}

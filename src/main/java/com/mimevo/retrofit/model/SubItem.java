/*
 * Gson-mapped item from one vendor: name, description, image, price and old price, banner texts
 * and colours, order window, stock and like state. It also holds cart state (quantity selected,
 * selected flag) that the setters change. Some getters replace null with a default: quantity 0,
 * veg flag 1, and price 0.0, which is also stored. clone gives an independent copy, because every
 * field is a primitive or an immutable wrapper or String.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubItem implements Serializable, Cloneable {

    @SerializedName("can_order")
    @Expose
    private Integer canOrder;
    @SerializedName("vendor_id")
    @Expose
    private Integer vendorId;
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    @SerializedName("vendor_phone")
    @Expose
    private String vendorPhone;
    @SerializedName("sub_item_id")
    @Expose
    private Integer subItemId;
    @SerializedName("sub_item_name")
    @Expose
    private String subItemName;
    @SerializedName("sub_item_desc")
    @Expose
    private String subItemDesc = "";
    @SerializedName("sub_item_image")
    @Expose
    private String subItemImage;
    @SerializedName("item_short_desc")
    @Expose
    private String itemShortDesc;
    @SerializedName("item_large_desc")
    @Expose
    private String itemLargeDesc;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("old_price")
    @Expose
    private String oldPrice;
    @SerializedName("actual_price")
    @Expose
    private Double actualPrice;
    @SerializedName("banner_text")
    @Expose
    private String bannerText;
    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("banner_color")
    @Expose
    private String bannerColor;
    @SerializedName("banner_text_color")
    @Expose
    private String bannerTextColor;
    @SerializedName("earliest_delivery_message")
    @Expose
    private String earliestDeliveryMessage;

	@SerializedName("like_count")
	@Expose
	private double likeCount;

	@SerializedName("is_liked_by_user")
	@Expose
	private int isLikedByUser;

    @SerializedName("delivery_time_text")
    @Expose
    private String deliveryTimeText;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    @SerializedName("subItemQuantitySelected")
    @Expose
    private Integer subItemQuantitySelected;
	@SerializedName("priority_id")
	@Expose
	private Integer priorityId;

	@SerializedName("is_veg")
	@Expose
	private Integer isVeg;
	@SerializedName("order_start")
	@Expose
	private String orderStart;
	@SerializedName("order_end")
	@Expose
	private String orderEnd;
	@SerializedName("base_unit")
	@Expose
	private String baseUnit;
	@SerializedName("stock")
	@Expose
	private Integer stock;


    private boolean isSelected;

	public Integer getSubItemQuantitySelected() {
		// Null becomes 0 only in the return value. The field stays null.
		return subItemQuantitySelected == null ? 0 : subItemQuantitySelected;
	}

	public Integer getIsVeg() {
		// When is_veg is absent, the item counts as 1.
		return isVeg == null ? 1 : isVeg;
	}

	public Double getPrice() {
		if(price == null){
			// Unlike the two getters above, this stores 0.0, so the field is never null after the
			// first read.
			price = 0.0;
		}
		return price;
	}

	public String getSubItemDesc() {
		return subItemDesc;
	}

	public Integer getSubItemId() {
		return subItemId;
	}

	public String getSubItemImage() {
		return subItemImage;
	}

	public String getSubItemName() {
		return subItemName;
	}

	public Integer getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public Integer getCanOrder() {
		return canOrder;
	}

	public boolean isSelected(){
		return isSelected;
	}

	public void setLikedByUser(boolean likedByUser) {
		isLikedByUser = likedByUser ? 1 : 0;
	}

	public void setSelected(boolean selected){
		isSelected = selected;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setSubItemImage(String subItemImage) {
		this.subItemImage = subItemImage;
	}

	public void setSubItemName(String subItemName) {
		this.subItemName = subItemName;
	}

	public void setSubItemQuantitySelected(Integer subItemQuantitySelected) {
		this.subItemQuantitySelected = subItemQuantitySelected;
	}

	public Double getActualPrice() {
		return actualPrice;
	}

	public String getBannerColor() {
		return bannerColor;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getBannerText() {
		return bannerText;
	}

	public String getBannerTextColor() {
		return bannerTextColor;
	}

	public String getBaseUnit() {
		return baseUnit;
	}

	public String getDeliveryTimeText() {
		return deliveryTimeText;
	}

	public String getEarliestDeliveryMessage() {
		return earliestDeliveryMessage;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public boolean isLikedByUser() {
		return isLikedByUser > 0;
	}

	public String getItemLargeDesc() {
		return itemLargeDesc;
	}

	public int getLikeCount() {
		return (int) likeCount;
	}

	public String getOfferText() {
		return offerText;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getOrderEnd() {
		return orderEnd;
	}

	public String getOrderStart() {
		return orderStart;
	}

	public Integer getPriorityId() {
		return priorityId;
	}

	public Integer getStock() {
		return stock;
	}
}

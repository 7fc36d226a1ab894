/*
 * Gson-mapped response listing super categories and ads, with a subscription, cart and general
 * message, a flag, a support contact, search details and delivery info. SuperCategory holds a
 * category group with its image, banner, enabled flag, vendor and nested categories.
 * SuperCategoryBanner holds banner texts and colours. setDeliveryStore replaces the delivery info
 * with a new object built from a DeliveryStore.
 */
package com.mimevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuperCategoriesData {
	@SerializedName("subscription_message")
	@Expose
	private String subscriptionMessage;
	@SerializedName("super_categories")
	@Expose
	private List<SuperCategory> superCategories = null;
	@SerializedName("ads")
	@Expose
	private List<SuperCategory> ads = new ArrayList<>();
	@SerializedName("support_contact")
	@Expose
	private String supportContact;
	@SerializedName("flag")
	@Expose
	private Integer flag;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("show_message")
	@Expose
	private Integer showMessage;

	@SerializedName("cart_message")
	@Expose
	private String cartMessage;

	@SerializedName("data")
	@Expose
	private Data data;

	@SerializedName("delivery_info")
	@Expose
	private DeliveryInfo deliveryInfo;

	public void setDeliveryStore(DeliveryStore deliveryStore){
		// The old delivery info is always thrown away. Only the nine values below are copied, and
		// any other DeliveryInfo field keeps its default. A null deliveryStore throws after
		// deliveryInfo has already been replaced by the new empty object.
		deliveryInfo = new DeliveryInfo();
		deliveryInfo.setVendorId(deliveryStore.getVendorId());
		deliveryInfo.setVendorName(deliveryStore.getVendorName());
		deliveryInfo.setCityId(deliveryStore.getCityId());
		deliveryInfo.setMinDeliveryAmount(deliveryStore.getMinDeliveryAmount());
		deliveryInfo.setMinAmountForFreeDelivery(deliveryStore.getMinAmountForFreeDelivery());
		deliveryInfo.setDeliveryCharges(deliveryStore.getDeliveryCharges());
		deliveryInfo.setDeliveryTime(deliveryStore.getDeliveryTime());
		deliveryInfo.setDeliveryMessage(deliveryStore.getDeliveryMessage());
		deliveryInfo.setStoreType(deliveryStore.getStoreType());
	}


	public List<SuperCategory> getAds() {
		return ads;
	}

	public String getCartMessage() {
		return cartMessage;
	}

	public Data getData() {
		return data;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getSubscriptionMessage() {
		return subscriptionMessage;
	}

	public List<SuperCategory> getSuperCategories() {
		return superCategories;
	}

	/**
	 * Inner (non-static) class, so each instance is tied to a SuperCategoriesData object.
	 */
	public class SuperCategory implements Serializable {
		@SerializedName("super_category_id")
		@Expose
		private Integer superCategoryId;
		@SerializedName("super_category_name")
		@Expose
		private String superCategoryName;
		@SerializedName("is_enabled")
		@Expose
		private Integer isEnabled;
		@SerializedName("priority_id")
		@Expose
		private Integer priorityId;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("vendor_id")
        @Expose
        private Integer vendorId;

        @SerializedName("image_url")
        @Expose
        private String imageUrl;

        @SerializedName("is_ad")
        @Expose
        private Integer isAd;

		@SerializedName("title")
		@Expose
		private String title;
		@SerializedName("super_category_image")
		@Expose
		private String superCategoryImage;
		@SerializedName("show_category_banner")
		@Expose
		private Integer showCategoryBanner;
		@SerializedName("super_category_banner")
		@Expose
		private SuperCategoryBanner superCategoryBanner;
		@SerializedName("categories")
		@Expose
		private List<Category> categories = null;

        @SerializedName("is_bulk_order")
		private int isBulkOrder;

		public String getBulkOrderCellNumber() {
			return bulkOrderCellNumber;
		}

		@SerializedName("bulk_order_cell_number")
		private String bulkOrderCellNumber;

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getIsAd() {
            return isAd;
        }

        public boolean isBulkOrder() {
			// Any positive value counts as a bulk order, and 0 or an absent key does not.
			return isBulkOrder > 0;
		}

		public Integer getIsEnabled() {
			return isEnabled;
		}

		public SuperCategoryBanner getSuperCategoryBanner() {
			return superCategoryBanner;
		}

		public Integer getSuperCategoryId() {
			return superCategoryId;
		}

		public Integer getVendorId() {
            return vendorId;
        }



		public String getSuperCategoryImage() {
			return superCategoryImage;
		}

		public String getSuperCategoryName() {
			return superCategoryName;
		}

		public List<Category> getCategories() {
			return categories;
		}
	}

	public class SuperCategoryBanner {
		@SerializedName("large_image")
		@Expose
		private Object largeImage;
		@SerializedName("small_image")
		@Expose
		private Object smallImage;
		@SerializedName("description")
		@Expose
		private Object description;
		@SerializedName("banner_text")
		@Expose
		private String bannerText;
		@SerializedName("banner_color")
		@Expose
		private String bannerColor;
		@SerializedName("banner_text_color")
		@Expose
		private String bannerTextColor;

		public String getBannerColor() {
			return bannerColor;
		}

		public String getBannerText() {
			return bannerText;
		}

		public String getBannerTextColor() {
			return bannerTextColor;
		}
	}

	/** What the search of the delivery home starts from. */
	public class Data {
		@SerializedName("search_details")
		@Expose
		private Object searchDetails;

		public Object getSearchDetails() {
			return searchDetails;
		}
	}
}

/*
 * Gson fills a side menu entry, while the tag-only constructor builds a bare item. equals and
 * hashCode compare tags alone and ignore case, so a bare item matches a full one in a list or hash
 * set.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** A side menu item as the server sends it; items are the same when their tags are. */
public class MenuInfo {
        @SerializedName("tag") private String tag;
        @SerializedName("name") private String name;
        @SerializedName("image_url") private String imageUrl;
        @SerializedName("badge_flag") private int badgeFlag;
        @SerializedName("icon_drawable") private String selectorDrawable;
        @SerializedName("icon_color") private String selectorColor;
        @SerializedName("is_hidden") private int hidden;

        public MenuInfo(String tag) {
                this.tag = tag;
        }

        public String getTag() { return tag; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImageUrl() { return imageUrl; }
        public int getBadgeFlag() { return badgeFlag; }
        public String getSelectorDrawable() { return selectorDrawable; }
        public String getSelectorColor() { return selectorColor; }
        /**
         * Only the value 1 counts as hidden; 0, 2 or a missing key all leave the item shown.
         */
        public boolean isHidden() { return hidden == 1; }

        @Override
        public boolean equals(Object o) {
                // Case is ignored, e.g. "Wallet" equals "wallet"; an item whose tag is null
                // matches no other item.
                return o instanceof MenuInfo && tag != null && tag.equalsIgnoreCase(((MenuInfo) o).tag);
        }

        @Override
        public int hashCode() {
                // Lower-cases before hashing so that tags equal under equalsIgnoreCase, like
                // "Wallet" and "wallet", get the same hash.
                return tag == null ? 0 : tag.toLowerCase().hashCode();
        }
}

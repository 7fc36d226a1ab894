/*
 * A Parcelable contact with name, number, country code, type, view type, country and id, plus a
 * selected flag that lists toggle. equals and hashCode both rest on phoneNo alone, so beans with
 * the same number collapse in sets and lookups. writeToParcel writes the fields in a fixed order
 * that CREATOR reads back in the same order.
 */
package product.clicklabs.jugnoo.emergency.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.country.picker.Country;

/**
 * A contact from the phone book or the saved emergency contacts. Two beans are equal when their
 * phone numbers are.
 */
public class ContactBean implements Parcelable {

    public enum ContactBeanViewType {
        CONTACT
    }

    private String name;
    private String phoneNo;
    private String countryCode;
    private String type;
    private ContactBeanViewType viewType;
    private Country country;
    /**
     * Boxed so it can be absent; the short constructor leaves it null.
     */
    private Integer id;
    private boolean selected;

    public ContactBean(String name, String phoneNo, String type, ContactBeanViewType viewType) {
        // Short form: empty country code, no country, no id.
        this(name, phoneNo, "", type, viewType, null, null);
    }

    public ContactBean(String name, String phoneNo, String countryCode, String type, ContactBeanViewType viewType, Country country, Integer id) {
        this.name = name;
        this.phoneNo = phoneNo;
        this.countryCode = countryCode;
        this.type = type;
        this.viewType = viewType;
        this.country = country;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getType() {
        return type;
    }

    public Country getCountry() {
        return country;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // Numbers are compared as stored, so the same number with and without a country code in
        // phoneNo counts as different; equals returns false whenever this bean's number is null.
        return o instanceof ContactBean && phoneNo != null && phoneNo.equals(((ContactBean) o).phoneNo);
    }

    @Override
    public int hashCode() {
        // Matches equals: null numbers hash to 0.
        return phoneNo == null ? 0 : phoneNo.hashCode();
    }

    @Override
    public String toString() {
        // Returns only the name, which may be null.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(phoneNo);
        out.writeString(countryCode);
        out.writeString(type);
        // -1 stands for a null view type, since a parcel int cannot hold null; otherwise the enum
        // position is written.
        out.writeInt(viewType == null ? -1 : viewType.ordinal());
        // Only the country's name and dial code are written, and the country is rebuilt from these
        // two.
        out.writeString(country == null ? null : country.getName());
        out.writeString(country == null ? null : country.getDialCode());
        // writeValue keeps a missing id as null, which writeInt could not.
        out.writeValue(id);
        out.writeInt(selected ? 1 : 0);
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            String name = in.readString(), phoneNo = in.readString(), countryCode = in.readString(), type = in.readString();
            int viewType = in.readInt();
            String countryName = in.readString(), dialCode = in.readString();
            // The country stays null only when both strings are null; a country with one null
            // field comes back as a new Country.
            ContactBean bean = new ContactBean(name, phoneNo, countryCode, type, viewType < 0 ? null : ContactBeanViewType.values()[viewType],
                    countryName == null && dialCode == null ? null : new Country(countryName, dialCode), (Integer) in.readValue(Integer.class.getClassLoader()));
            // Set after construction because no constructor takes the selected flag.
            bean.selected = in.readInt() == 1;
            return bean;
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}

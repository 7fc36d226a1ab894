package product.clicklabs.jugnoo.emergency.models;

import com.country.picker.Country;

/**
 * A contact from the phone book or the saved emergency contacts. Two beans are equal when their
 * phone numbers are.
 */
public class ContactBean {

	public enum ContactBeanViewType {
		CONTACT
	}

	private String name;
	private String phoneNo;
	private String countryCode;
	private String type;
	private ContactBeanViewType viewType;
	private Country country;
	private Integer id;
	private boolean selected;

	public ContactBean(String name, String phoneNo, String type, ContactBeanViewType viewType) {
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
		return o instanceof ContactBean && phoneNo != null && phoneNo.equals(((ContactBean) o).phoneNo);
	}

	@Override
	public int hashCode() {
		return phoneNo == null ? 0 : phoneNo.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

/*
 * Represents one place, either a search hit or a stored address, with its name, address,
 * coordinates, id, confirmation flag and visit frequency. Gson maps its fields for storage.
 * Display methods build their text from name and address: getMainText gives the first line and
 * getSecondaryAddress the rest, so the two do not repeat each other, while getTitle and getType
 * give names "home" and "work" special handling. bindView draws that text and an icon chosen by
 * type into given views. equals compares result ids only.
 */
package product.clicklabs.jugnoo.datastructure;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;

public class SearchResult {

    public enum Type {
        SEARCHED, LAST_SAVED, HOME, WORK, SAVED, RECENT,USED
    }

    /**
     * Every constructor sets it to null.
     */
    @Expose
    @SerializedName("thirdPartyAttributions")
    private CharSequence attributions;

    @Expose
    @SerializedName("id")
    private Integer resultId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("placeId")
    private String placeId;

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * Boxed counters that start at 0; the database-style constructor overwrites both.
     */
    @Expose
    @SerializedName("is_confirmed")
    private Integer confirmed = 0;

    @Expose
    @SerializedName("freq")
    private Integer frequency = 0;

    /**
     * Every constructor except the id-only one stamps the current time in milliseconds; that one
     * leaves 0.
     */
    @Expose
    @SerializedName("time")
    private long time;

    @Expose
    @SerializedName("personName")
    private String personName;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Not serialized; defaults to SEARCHED, and getType ignores it when the name is home or work.
     */
    private Type type = Type.SEARCHED;

    public SearchResult(String name, String address, String placeId, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.attributions = null;
        this.time = System.currentTimeMillis();
    }

    // Address without its first comma-separated part when that part serves as the main text
    public String getSecondaryAddress() {
        // Reads the address field directly, so address must be non-null. When there is no display
        // name, or it equals the address, the first comma-separated part already serves as the
        // main text and is dropped: "A, B, C" gives "B, C". With no comma, or a comma as the last
        // character, the whole address is returned.
        String displayName = getDisplayName();
        int indexOfComma = address.indexOf(",");
        if (TextUtils.isEmpty(displayName) || address.equalsIgnoreCase(displayName)) {
            if (indexOfComma > -1 && ((indexOfComma + 1) < address.length())) {
                return address.substring(indexOfComma + 1).trim();
            }
            return address;
        } else {
            return address;
        }
    }

    public Integer getId() {
        // A null id reads as 0, which isNew treats as unsaved.
        if (resultId != null) {
            return resultId;
        }
        return 0;
    }

    public LatLng getLatLng() {
        // If either coordinate is null, both fall back to the shared fallback point in Data.
        if (latitude == null || longitude == null) {
            return new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
        } else {
            return new LatLng(latitude, longitude);
        }
    }

    public String getDisplayName() {
        if (!TextUtils.isEmpty(name)) {
            // Names that are home or work in any case go through capitalizeFirstLetter; other
            // names, and null or empty ones, come back unchanged.
            if ("home".equalsIgnoreCase(name.toLowerCase()) || "work".equalsIgnoreCase(name.toLowerCase())) {
                return Utils.capitalizeFirstLetter(name);
            } else {
                return name;
            }
        } else {
            return name;
        }
    }

    public String getTitle(Context context) {
        if (!TextUtils.isEmpty(name)) {
            // Home and work map to localized strings; an empty name falls back to the raw address.
            if (getDisplayName().equalsIgnoreCase("home")) {
                return context.getString(R.string.home);
            } else if (getDisplayName().equalsIgnoreCase("work")) {
                return context.getString(R.string.work);
            } else {
                return Utils.capitalizeFirstLetter(name);
            }

        } else {
            return address;
        }
    }

    public String getMainText() {
        String displayName = getDisplayName();
        // Uses the display name unless it is empty or equals the address; otherwise the part
        // before the first comma, so "A, B, C" gives "A".
        if (!TextUtils.isEmpty(displayName) && !address.equalsIgnoreCase(displayName)) {
            return displayName;
        } else {
            return address.split(",")[0];
        }
    }

    public int getTypeCode() {
        // Codes are 200 for home, 300 for work and 400 otherwise. The name is dereferenced here,
        // so it must be non-null.
        if (name.equalsIgnoreCase("home")) {
            return 200;
        } else if (name.equalsIgnoreCase("work")) {
            return 300;
        } else {
            return 400;
        }
    }

    public Type getType() {
        // The literal comes first, so a null name is tolerated and simply yields the stored type.
        if ("home".equalsIgnoreCase(name)) {
            return Type.HOME;
        } else if ("work".equalsIgnoreCase(name)) {
            return Type.WORK;
        }
        return type;
    }

    public void bindView(TextView tvSearchAddress, ImageView imageView) {
        // Lays out a bold main line, then the secondary address, then a visit-count line at 80%
        // size when frequency is above 0. A count of 1 uses the singular string and larger counts
        // the plural one.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getMainText());
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSearchAddress.setText(ssb);
        tvSearchAddress.append("\n");
        tvSearchAddress.append(getSecondaryAddress());
        if (getFrequency() > 0) {
            tvSearchAddress.append("\n");
            SpannableStringBuilder ssbFreq;
            if (getFrequency() <= 1) {
                ssbFreq = new SpannableStringBuilder(tvSearchAddress.getContext().getString(R.string.last_visited_frequency_auto, String.valueOf(getFrequency())));
            } else {
                ssbFreq = new SpannableStringBuilder(tvSearchAddress.getContext().getString(R.string.last_visited_frequency_autos, String.valueOf(getFrequency())));
            }
            ssbFreq.setSpan(new RelativeSizeSpan(0.8f), 0, ssbFreq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSearchAddress.append(ssbFreq);
        }

        Type type = getType();
        // Starts from the generic icon; only HOME, WORK and RECENT get their own, so LAST_SAVED,
        // SAVED and USED keep the generic one.
        int res = R.drawable.ic_other_location_icon;
        if (type == Type.HOME) {
            res = R.drawable.ic_home_location_icon;
        } else if (type == Type.WORK) {
            res = R.drawable.ic_work_location_icon;
        } else if (type == Type.RECENT) {
            res = R.drawable.ic_recent_location_icon;
        } else if (type == Type.SEARCHED) {
            res = R.drawable.ic_other_location_icon;
        }
        imageView.setImageResource(res);
    }

    public SearchResult(String name, String address, String placeId, double latitude, double longitude, String peopleName, String peoplePhone) {
        this.name = name;
        this.address = address;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.personName = peopleName;
        this.phone = peoplePhone;
        this.attributions = null;
        this.time = System.currentTimeMillis();
    }

    /**
     * Also sets the id, confirmation flag and frequency, which the other constructors leave at
     * their defaults.
     */
    public SearchResult(String name, String address, String placeId, double latitude, double longitude, int id, int confirmed, int freq) {
        this.name = name;
        this.address = address;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.resultId = id;
        this.confirmed = confirmed;
        this.frequency = freq;
        this.attributions = null;
        this.time = System.currentTimeMillis();
    }

    /**
     * Sets only the id. Name and address stay null, so the display methods that read those fields
     * directly must not be called on such an instance.
     */
    public SearchResult(Integer id) {
        this.resultId = id;
    }

    public String getAddress() {
        // Returns "" for a null address; the display methods read the field itself, not this
        // getter.
        return address == null ? "" : address;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    @Override
    public boolean equals(Object o) {
        try {
            // Equal when the result ids match. A null argument, a different type or a null id on
            // the argument makes this return false.
            return ((SearchResult) o).resultId.equals(this.resultId);
        } catch (Exception e) {
            return false;
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaceId() {
        return placeId;
    }

    public boolean isNew() {
        // A result counts as new when it has no display name or its id is 0, and a null id reads
        // as 0.
        return TextUtils.isEmpty(getDisplayName()) || getId() == 0;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setId(Integer id) {
        this.resultId = id;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }


    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(Type type) {
        this.type = type;
    }
}

/*
 * Gson target for one checkout charge: its id, display name, type code, value string, percent flag
 * and rate, display and extras flags, and the ids of the charges it depends on. Identity is by id
 * alone through equals and hashCode, so a Charges built from just an id can find the parsed entry
 * in a list. The nested ChargeType enum pairs the subtotal and item levels with fixed integer
 * codes.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** A charge of a checkout, on the subtotal or on the items, flat or a percent. */
public class Charges {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private Integer type;

    /**
     * value is a String while rate is a Double, so any arithmetic on value needs parsing first.
     */
    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("is_percent")
    private Integer isPercent;

    @Expose
    @SerializedName("rate")
    private Double rate;

    @Expose
    @SerializedName("force_show")
    private int forceShow;

    @Expose
    @SerializedName("subtract_extras")
    private int subtractExtras;

    @Expose
    @SerializedName("dependent_ids")
    private ArrayList<Integer> dependentIds;

    public Charges(Integer id) {
        this.id = id;
    }

    /** Charges are the same charge when their ids are (list lookups by id). */
    @Override
    public boolean equals(Object o) {
        // A null id on this side makes the result false for every argument.
        return o instanceof Charges && id != null && id.equals(((Charges) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public Integer getIsPercent() {
        return isPercent;
    }

    public Double getRate() {
        return rate;
    }

    public int getForceShow() {
        return forceShow;
    }

    public int getSubtractExtras() {
        return subtractExtras;
    }

    public ArrayList<Integer> getDependentIds() {
        return dependentIds;
    }

    public enum ChargeType {
        SUBTOTAL_LEVEL(0), ITEM_LEVEL(1);

        /**
         * An explicit code kept apart from Enum.ordinal(), so reordering the constants does not
         * change what getOrdinal returns.
         */
        private final int ordinal;

        ChargeType(int ordinal) {
            this.ordinal = ordinal;
        }

        public int getOrdinal() {
            return ordinal;
        }
    }
}

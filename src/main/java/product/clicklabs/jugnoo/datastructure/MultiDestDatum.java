/*
 * Holds one stop of a multi-drop ride: its position, address, optional name, id and status. The
 * two constructors differ in setting either the id or the name, and the other one stays 0 or null.
 * isFixed compares the status with StopStatus.PENDING.
 */
package product.clicklabs.jugnoo.datastructure;

import com.google.android.gms.maps.model.LatLng;

/**
 * One stop of a ride with several drops.
 */
public class MultiDestDatum {

    private LatLng latLng;
    private String address;
    private String name;
    private int id;
    private int status;

    public MultiDestDatum(LatLng latLng, String address, int id, int status) {
        this.latLng = latLng;
        this.address = address;
        this.id = id;
        this.status = status;
    }

    public MultiDestDatum(LatLng latLng, String address, String name, int status) {
        this.latLng = latLng;
        this.address = address;
        this.name = name;
        this.status = status;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the same value as getAddress.
     */
    public String getText() {
        return address;
    }

    /**
     * A stop counts as fixed for any status other than PENDING's type code. Status has no setter,
     * so this is decided at construction.
     */
    public boolean isFixed() {
        return status != StopStatus.PENDING.getType();
    }
}

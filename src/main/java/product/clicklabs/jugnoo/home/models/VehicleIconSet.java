/*
 * Maps an icon-set name sent by the server to two drawables, one for the invoice and one for the
 * map marker. fromName compares the name with each set's display string and with its constant
 * name, ignoring case.
 */
package product.clicklabs.jugnoo.home.models;

import product.clicklabs.jugnoo.R;

/** The icon sets the server names for a vehicle (icon_set, vehicle_icon_set). */
public enum VehicleIconSet {
        ORANGE_AUTO("ORANGE AUTO", R.drawable.ic_car_placeholder, R.drawable.ic_car_marker),
        TRANSPORT("TRANSPORT", R.drawable.ic_car_placeholder, R.drawable.ic_car_marker);

        private final String name;
        private final int iconInvoice, iconMarker;

        VehicleIconSet(String name, int iconInvoice, int iconMarker) {
                this.name = name;
                this.iconInvoice = iconInvoice;
                this.iconMarker = iconMarker;
        }

        public String getName() {
                return name;
        }

        public int getIconInvoice() {
                return iconInvoice;
        }

        public int getIconMarker() {
                return iconMarker;
        }

        /** The set of this name (either form), ORANGE_AUTO when none matches. */
        public static VehicleIconSet fromName(String name) {
                for (VehicleIconSet set : values()) {
                        // Both spellings match, so "orange auto" and "ORANGE_AUTO" both give
                        // ORANGE_AUTO. A null name matches nothing, because equalsIgnoreCase
                        // returns false for null.
                        if (set.name.equalsIgnoreCase(name) || set.name().equalsIgnoreCase(name)) {
                                return set;
                        }
                }
                return ORANGE_AUTO;
        }
}

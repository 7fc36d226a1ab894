package product.clicklabs.jugnoo.wallet;

import product.clicklabs.jugnoo.datastructure.DisplayPushHandler;

/** The screen that shows pushes while it is resumed (the notification center), or null. */
public class EventsHolder {
    public static DisplayPushHandler listener;
}

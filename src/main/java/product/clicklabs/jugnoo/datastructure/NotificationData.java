package product.clicklabs.jugnoo.datastructure;

public class NotificationData {
}

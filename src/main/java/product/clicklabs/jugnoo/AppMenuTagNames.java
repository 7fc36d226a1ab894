package product.clicklabs.jugnoo;

import java.util.HashMap;

/** Menu names by menu tag, that replace the names the server sends. */
public class AppMenuTagNames {
    public static HashMap<String, String> tagNames = new HashMap<>();
}

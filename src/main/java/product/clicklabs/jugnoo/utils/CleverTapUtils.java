/*
 * Sends analytics events and profile properties through MyApplication's tracking calls, each event
 * built as a map of named properties. getCouponList gathers promo coupon titles from seven data
 * holders, adds after each title the first number found in it, and appends the largest such number
 * as a final entry. trackSignedUp and trackCoupons remove that final entry to use it as the
 * maximum coupon value and send the rest as the coupon list. extractNumber and maxValue are the
 * helpers that pull a number from a title and keep the running maximum.
 */
package product.clicklabs.jugnoo.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.config.Config;

public class CleverTapUtils {
    /**
     * Values go in exactly as passed; null strings are stored as null entries.
     */
    public void trackRideRequested(int vehicleType, int type, double surge, String offerCode, String eta, String city) {
        HashMap<String, Object> properties = new HashMap<String, Object>();

        properties.put("vehicle type",vehicleType);
        properties.put("nearest driver ETA", eta);
        properties.put("Surge", surge);
        properties.put("Type", type);

        properties.put("Offer Code", offerCode);
        properties.put("city", city);

        MyApplication.getInstance().trackEvent("Ride Requested", properties);
    }

    public void trackSignedUp(String channelString, String wallet, String promoCode, String mivevexCash, String city) {

        HashMap<String, Object> properties = new HashMap<String, Object>();
        // String concatenation turns a null argument into the text "null" rather than a null
        // value.
        properties.put("Channel", "" + channelString);
        properties.put("Wallet", "" + wallet);
        properties.put("Promo Code", promoCode);
        // parseDouble throws on null or non-numeric text, and nothing here catches it, so
        // mivevexCash must hold a number.
        properties.put("Mivevex Cash", Double.parseDouble(mivevexCash));

        // Example: coupons "Flat 50 off" and "Get 100 cash" give ["Flat 50 off", "50", "Get 100
        // cash", "100", "100"]; removing the last entry yields max "100" and coupons "Flat 50 off,
        // 50, Get 100 cash, 100".
        ArrayList<String> couponList = getCouponList();
        String maxCouponValue = "0";
        StringBuilder finalCouponString = new StringBuilder("");

        // the last entry of the coupon list is the max coupon value
        if(couponList.size() > 0) {
            maxCouponValue = couponList.remove(couponList.size() - 1);
            // List.toString separates entries with ", " and wraps them in brackets; the replace
            // calls strip the brackets to leave a plain comma list.
            finalCouponString.append(couponList.toString().replace("[","").replace("]",""));
        }

        // This default of "0" is used only when the list comes back empty.
        properties.put("max_coupon_value",Double.parseDouble(maxCouponValue));
        properties.put("coupons", finalCouponString.toString());

        properties.put("city", city);
        MyApplication.getInstance().trackEvent("Signed Up", properties);
    }

    public void trackAddedToCart(String productName, int productId, int quantity, double totalAmount, String category, String city){
        HashMap<String, Object> properties = new HashMap<String, Object>();

        properties.put("Product Name", productName);
        properties.put("Product ID", productId);
        properties.put("Quantity",  quantity);
        properties.put("Total Amount", totalAmount);
        properties.put("city", city);

        // Category is matched case-insensitively against the client ids in this order; anything
        // that matches none is reported as a Fresh event.
        if(category.equalsIgnoreCase(Config.getMealsClientId()))
            MyApplication.getInstance().trackEvent("Meals - Added to Cart", properties);
        else if(category.equalsIgnoreCase(Config.getGroceryClientId()))
            MyApplication.getInstance().trackEvent("Grocery - Added to Cart", properties);
        else if(category.equalsIgnoreCase(Config.getMenusClientId()))
            MyApplication.getInstance().trackEvent("Menus - Added to Cart", properties);
        else
            MyApplication.getInstance().trackEvent("Fresh - Added to Cart", properties);


    }

    /**
     * Collects the titles of all known coupons, with the number found in each title,
     * and appends the highest such number as the last entry.
     */
    public ArrayList<String> getCouponList(){
        ArrayList<String> couponList = new ArrayList<String>();

        // Any exception here is swallowed and the list collected so far is returned, in that case
        // without the max entry at the end.
        try{
            double max_coupon_value = 0;

            String couponName = "";
            // The same loop is repeated for each data holder, and a holder or coupon list that is
            // null is skipped.
            if (Data.userData != null && Data.userData.getPromoCoupons() != null) {
                for (int i = 0; i < Data.userData.getPromoCoupons().size(); i++) {
                    couponList.add(Data.userData.getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.userData.getPromoCoupons().get(i).getTitle());

                    // Titles with no digits contribute only the title itself, not a number entry.
                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            if (Data.autoData != null && Data.autoData.getPromoCoupons() != null) {
                for (int i = 0; i < Data.autoData.getPromoCoupons().size(); i++) {
                    couponList.add(Data.autoData.getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.autoData.getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }

                }
            }

            if (Data.getFreshData() != null && Data.getFreshData().getPromoCoupons() != null) {
                for (int i = 0; i < Data.getFreshData().getPromoCoupons().size(); i++) {
                    couponList.add(Data.getFreshData().getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.getFreshData().getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            if (Data.getGroceryData() != null && Data.getGroceryData().getPromoCoupons() != null) {
                for (int i = 0; i < Data.getGroceryData().getPromoCoupons().size(); i++) {
                    couponList.add(Data.getGroceryData().getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.getGroceryData().getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            if (Data.getMealsData() != null && Data.getMealsData().getPromoCoupons() != null) {
                for (int i = 0; i < Data.getMealsData().getPromoCoupons().size(); i++) {
                    couponList.add(Data.getMealsData().getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.getMealsData().getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            if (Data.getMenusData() != null && Data.getMenusData().getPromoCoupons() != null) {
                for (int i = 0; i < Data.getMenusData().getPromoCoupons().size(); i++) {
                    couponList.add(Data.getMenusData().getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.getMenusData().getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            if (Data.getDeliveryData() != null && Data.getDeliveryData().getPromoCoupons() != null) {
                for (int i = 0; i < Data.getDeliveryData().getPromoCoupons().size(); i++) {
                    couponList.add(Data.getDeliveryData().getPromoCoupons().get(i).getTitle());

                    couponName = extractNumber(Data.getDeliveryData().getPromoCoupons().get(i).getTitle());

                    if(couponName.length() > 0) {
                        couponList.add(couponName);
                        max_coupon_value = maxValue(max_coupon_value, couponName);
                    }
                }
            }

            Log.info("TAG","Coupon counts = "+couponList.size());
            // Format "#.##" keeps up to two decimals and drops trailing zeros, so 100.0 becomes
            // "100" and 12.5 stays "12.5"; with no coupons at all the list is just ["0"].
            couponList.add(new DecimalFormat("#.##").format(max_coupon_value));


        } catch (Exception e) {}

        return couponList;
    }

    /**
     * Unlike trackSignedUp, this sends the maximum to the profile as a string, not a double, and
     * the list as a multi-value property.
     */
    public void trackCoupons(){
        try {
            ArrayList<String> couponList = getCouponList();
            String maxCouponValue = "0";
            if(couponList.size() > 0) {
                maxCouponValue = couponList.remove(couponList.size() - 1);
            }

            MyApplication.getInstance().setMultiValueProperty("coupons", couponList);

            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            profileUpdate.put("max_coupon_value", maxCouponValue);

            MyApplication.getInstance().getCleverTap().pushProfile(profileUpdate);

        } catch (Exception e) {
        }
    }

    /**
     * Splits the title on single spaces and returns the digits of the first word that has any,
     * with every non-digit removed; "Rs.50 off" gives "50", and a title without digits gives "".
     */
    public String extractNumber(String str){
        String intValue = "";
        String[] numArray = str.split(" ");

        for(int i=0; i<numArray.length; i++){
            intValue = numArray[i].replaceAll("\\D+","");
            if(intValue.length() > 0)
                break;
        }
        return intValue;
    }

    /**
     * Text that doesn't parse counts as 0, so it never lowers the maximum; the larger of the two
     * values is returned.
     */
    public double maxValue(double max_coupon_value, String coupon){

        double coupon_value = 0;

        try{
            coupon_value = Double.parseDouble(coupon);
        }catch(Exception e){
        }

        if(coupon_value > max_coupon_value)
            max_coupon_value = coupon_value;

        return max_coupon_value;

    }


    //wallet
    public void trackWallets(){
        // Sends the enabled wallets as a multi-value profile property, which is an empty list when
        // none is enabled or userData is null.
        try {
            ArrayList<String> wallets = new ArrayList<String>();

            if (Data.userData != null) {
                if (Data.userData.getPaytmEnabled() == 1) {
                    wallets.add("Paytm");
                }

                if (Data.userData.getMobikwikEnabled() == 1) {
                    wallets.add("Mobikwik");
                }
            }

            MyApplication.getInstance().setMultiValueProperty("Wallet", wallets);

        } catch (Exception e) {
            e.printStackTrace();        }
    }

}

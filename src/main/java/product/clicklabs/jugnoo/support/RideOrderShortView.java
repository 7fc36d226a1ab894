/*
 * Fills a compact summary card for either a finished ride (EndRideData) or a non-ride order or
 * payment (HistoryResponse.Datum). The constructor looks up every child view under the given
 * parent once and sets fonts, so it must run before showOrder, which only writes into those cached
 * views. When both arguments are given the ride wins; each branch shows its own detail container,
 * hides the other, and resizes the driver-image slot (96 scaled units for rides, zero width for
 * orders).
 */
package product.clicklabs.jugnoo.support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;

/**
 * Holds no data of its own beyond view references; every value shown comes from the object passed
 * to showOrder.
 */
public class RideOrderShortView {
    private Context context;
    private TextView headerText;
    private ImageView rideIcon;
    private TextView titleText;
    private TextView subtitleText;

    private RelativeLayout cardContainer;
    private RelativeLayout imageContainer;
    private RelativeLayout rideDetailsContainer;
    private ImageView driverImage;
    private TextView statusText;
    private TextView fareText;
    private TextView durationText;
    private TextView distanceText;
    private TextView pickupText;
    private TextView dropText;
    private TextView dropAddressText;

    private LinearLayout datumContainer;
    private TextView amountText;
    private TextView noteText;

    /**
     * viewInCard only controls the visibility of the card container; all other views are bound the
     * same way in both cases.
     */
    public RideOrderShortView(Context context, View parent, boolean viewInCard){
        this.context = context;
        bindViews(parent, viewInCard);
    }

    /**
     * Each lookup assumes the id exists under parent; findViewById returns null otherwise, and the
     * following setTypeface call would then throw a NullPointerException.
     */
    private void bindViews(View parent, boolean viewInCard){
        headerText = parent.findViewById(R.id.headerText);
        rideIcon = parent.findViewById(R.id.iv_ride_type);
        driverImage = parent.findViewById(R.id.driverImage);
        titleText = parent.findViewById(R.id.tv_ride_title);
        titleText.setTypeface(Fonts.getRegularTypeface(context));
        subtitleText = parent.findViewById(R.id.tv_ride_subtitle);
        subtitleText.setTypeface(Fonts.getRegularTypeface(context));
        statusText = parent.findViewById(R.id.tv_mivevex_checkout_title);
        statusText.setTypeface(Fonts.getRegularTypeface(context));
        fareText = parent.findViewById(R.id.tv_mivevex_checkout_amount);
        fareText.setTypeface(Fonts.getRegularTypeface(context));
        // Shows the symbol for the currency in Data.autoData followed by "0" until showOrder
        // overwrites it, so Data.autoData must already be set when the view is built.
        fareText.setText(Utils.getCurrencySymbol(Data.autoData.getCurrency())+"0");
        durationText = parent.findViewById(R.id.tv_checkout_rider_duration);
        durationText.setTypeface(Fonts.getRegularTypeface(context));
        distanceText = parent.findViewById(R.id.tv_checkout_rider_distance);
        distanceText.setTypeface(Fonts.getRegularTypeface(context));
        pickupText = parent.findViewById(R.id.tv_pickup_address);
        pickupText.setTypeface(Fonts.getRegularTypeface(context));
        dropText = parent.findViewById(R.id.tv_drop_address_tag);
        dropText.setTypeface(Fonts.getRegularTypeface(context));
        dropAddressText = parent.findViewById(R.id.tv_drop_address);
        dropAddressText.setTypeface(Fonts.getRegularTypeface(context));
        amountText = parent.findViewById(R.id.tv_datum_amount);
        amountText.setTypeface(Fonts.getRegularTypeface(context));
        noteText = parent.findViewById(R.id.tv_datum_note);
        noteText.setTypeface(Fonts.getRegularTypeface(context));
        headerText.setTypeface(Fonts.getRegularTypeface(context));

        imageContainer = parent.findViewById(R.id.rl_driver_image_container);
        rideDetailsContainer = parent.findViewById(R.id.ll_ride_details_container);

        cardContainer = parent.findViewById(R.id.card_shark_refund);

        datumContainer = parent.findViewById(R.id.ll_order_details_container);

        if(viewInCard){
            cardContainer.setVisibility(View.VISIBLE);
        } else {
            cardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ride data takes priority over datum; if both are null nothing is changed. Any exception is
     * caught and printed, so the card can be left partly filled.
     */
    public void showOrder(EndRideData endRideData, HistoryResponse.Datum datum){
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
            DecimalFormat decimalFormatNoDecimal = new DecimalFormat("#");

            if (endRideData != null) {
                rideIcon.setImageResource(R.drawable.ic_auto_grey);
                headerText.setText(context.getString(R.string.ride));
                titleText.setText(endRideData.rideTitle);
                subtitleText.setText(endRideData.rideSubtitle);
                statusText.setText(R.string.completed);
                // An empty symbol means the amount is formatted from the currency code instead;
                // otherwise the given symbol is used directly.
                if ("".equalsIgnoreCase(endRideData.getCurrencySymbol())) {
                    fareText.setText(Utils.formatCurrencyAmount(endRideData.currency, endRideData.getFinalFare()));
                } else {
                    fareText.setText(Utils.formatAmountWithSymbol(endRideData.getFinalFare(), endRideData.getCurrencySymbol()));
                }
                durationText.setText(context.getString(R.string.ride_time_format, endRideData.getRideTime()));
                // append keeps the label text already in the view and adds the value after a
                // space; dropText below works the same way.
                distanceText.append(" " + endRideData.distance);
                dropText.append(" " + endRideData.dropTime);
                pickupText.setText(endRideData.pickupAddress);
                dropAddressText.setText(endRideData.dropAddress);
                // The image is requested at 94 scaled units square and cut to a circle; for
                // example a smaller scale factor of 1.5 gives 141 by 141 pixels.
                if (!"".equalsIgnoreCase(endRideData.driverImageUrl)) {
                    float minRatio = Math.min(ASSL.getScaleX(), ASSL.getScaleY());
                    Picasso.with(context).load(endRideData.driverImageUrl)
                            .transform(new CircleTransform())
                            .resize((int) (94f * minRatio), (int) (94f * minRatio))
                            .centerCrop().into(driverImage);
                }

                // Using the smaller of the two scale factors keeps the slot proportional; with 1.5
                // the container becomes 144 pixels wide, just wider than the 141-pixel image.
                float minRatio = Math.min(ASSL.getScaleX(), ASSL.getScaleY());
                RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer
                        .getLayoutParams();
                imageContainerParams.width = (int) (96f * minRatio);
                imageContainer.setLayoutParams(imageContainerParams);
                rideDetailsContainer.setVisibility(View.VISIBLE);
                datumContainer.setVisibility(View.GONE);

            } else if (datum != null) {

                // Picks the grey icon by comparing the product type against each ordinal in turn;
                // DELIVERY_CUSTOMER reuses the menus icon, and a type matching none of these keeps
                // whatever icon was set before.
                if (datum.getProductType()==ProductType.FRESH.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_grocery_grey_vector);
                } else if (datum.getProductType()==ProductType.MEALS.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_meals_grey);
                } else if (datum.getProductType()==ProductType.GROCERY.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_fresh_grey);
                } else if (datum.getProductType()==ProductType.MENUS.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_menus_grey);
                }else if (datum.getProductType()==ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_menus_grey);
                } else if (datum.getProductType() == ProductType.PAY.getOrdinal()) {
                    rideIcon.setImageResource(R.drawable.ic_pay_grey);
                }
                headerText.setText(context.getString(R.string.payment));

                // MENUS and DELIVERY_CUSTOMER show the order time, with every colon removed from
                // the label and the UTC time converted to local; other types show the display
                // order id instead.
                if(datum.getProductType() == ProductType.MENUS.getOrdinal()  || datum.getProductType()==ProductType.DELIVERY_CUSTOMER.getOrdinal()){
                    titleText.setText(context.getString(R.string.order_time).replace(":", ""));
                    subtitleText.setText(DateOperations.formatDateCommaYear(DateOperations.utcToLocalDateTime(datum.getOrderTime())));
                } else {
                    titleText.setText(context.getString(R.string.order));
                    subtitleText.setText(datum.getOrderIdDisplay());
                }

                statusText.setText(R.string.paid);
                // The amount is first turned into a string by the shared money format, then
                // wrapped with the currency by the Kotlin helper.
                fareText.setText(UtilsKt.formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(datum.getAmount()),context));

                amountText.setText(datum.getOrderStatus());
                // Color.parseColor throws on an unknown or null color string; the empty catch then
                // leaves the status text in its previous color.
                try {
                    amountText.setTextColor(Color.parseColor(datum.getOrderStatusColor()));
                } catch (Exception e) {

                }
                noteText.setText(datum.getOrderDescription());

                RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) imageContainer
                        .getLayoutParams();
                // Zero width collapses the driver-image slot, since orders have no driver picture.
                imageContainerParams.width = 0;
                imageContainer.setLayoutParams(imageContainerParams);
                rideDetailsContainer.setVisibility(View.GONE);
                datumContainer.setVisibility(View.VISIBLE);

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

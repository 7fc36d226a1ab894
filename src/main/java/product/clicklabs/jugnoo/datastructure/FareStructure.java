/*
 * Holds one vehicle category's fare settings and turns them into display text. The constructor
 * fills most fields; the public fields such as minFare, maxFare and discount default to 0 and are
 * set directly by callers. The formatting methods pass amounts to Utils.formatCurrencyAmount:
 * getLabel, getDisplayFare and the waiting-charge line pass name as its first argument, while
 * getFareText and getStrikeFareText take a currency from the caller. getName and getFormattedUnit
 * write their result back into the field, so later reads of name or unit see the replaced value.
 */
package product.clicklabs.jugnoo.datastructure;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.utils.Utils;

public class FareStructure {

    /**
     * Private, so it is read only through getBaseFare and as the fallback amount in getLabel and
     * getDisplayFare.
     */
    private double baseFare;
    public double distanceLimit;
    public double perMinuteFare;
    public double distanceFare;
    public double waitingCharge;
    public double nightCharge;
    public double cancellationFee;
    public double waitingMinutes;
    /**
     * Not set by the constructor, so both stay 0 until a caller assigns them, and getFareText
     * shows the fixed fare until then.
     */
    public double minFare, maxFare;
    /**
     * Also outside the constructor; only discount is read here, by getStrikeFareText.
     */
    public double extraTollFare, congestionCharges, airportCharges, driverAllowance, discount, taxValue;
    public int nightHours;
    private boolean nightFareEnabled;
    private String label;
    private String note;
    private int category;
    private String name;
    private String unit;
    private int vehicleType;
    private double taxPercent;
    private double peakFare;
    private double fixedFare;
    private double serviceFare;
    private double minimumDistance;
    private double tollCharge;
    private double tipAmount;
    private int poolFareId;

    public FareStructure(double baseFare, double distanceLimit, double perMinuteFare,
                         double distanceFare, double waitingCharge, double nightCharge,
                         double cancellationFee, double waitingMinutes, boolean nightFareEnabled,
                         String label, String note, int category, String name, String unit, int vehicleType,
                         double taxPercent, double peakFare, double fixedFare, double serviceFare,
                         double minimumDistance, double tollCharge, double tipAmount) {
        this.baseFare = baseFare;
        this.distanceLimit = distanceLimit;
        this.perMinuteFare = perMinuteFare;
        this.distanceFare = distanceFare;
        this.waitingCharge = waitingCharge;
        this.nightCharge = nightCharge;
        this.cancellationFee = cancellationFee;
        this.waitingMinutes = waitingMinutes;
        this.nightFareEnabled = nightFareEnabled;
        this.label = label;
        this.note = note;
        this.category = category;
        this.name = name;
        this.unit = unit;
        this.vehicleType = vehicleType;
        this.taxPercent = taxPercent;
        this.peakFare = peakFare;
        this.fixedFare = fixedFare;
        this.serviceFare = serviceFare;
        this.minimumDistance = minimumDistance;
        this.tollCharge = tollCharge;
        this.tipAmount = tipAmount;
    }

    public String getName() {
        // A null name is replaced by the localized default and stored, so methods that read the
        // field directly see that value only after getName has run once.
        if (name == null) {
            name = MyApplication.getInstance().getResources().getString(R.string.auto);
        }
        return name;
    }

    public String getLabel(Context context) {
        // With no label, the base fare is formatted without round-off; any non-null label, even an
        // empty one, is returned unchanged.
        return label == null ? Utils.formatCurrencyAmount(name, baseFare, false) : label;
    }

    public String getDescription(Context context) {
        String description = "";
        try {
            // The test is on waitingMinutes, but the text shows waitingCharge.
            if (waitingMinutes > 0f) {
                description = context.getResources().getString(R.string.waiting_charge) + " " + Utils.formatCurrencyAmount(name, waitingCharge);
            }
            // The test is strictly above 1, so a limit of exactly 1 adds no line. "#.#" with
            // English symbols always uses '.' and drops a zero fraction: 2.5 gives "2.5" and 3.0
            // gives "3".
            if (distanceLimit > 1) {
                DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
                // An empty description means no waiting line was added, so the entitlement line
                // stands alone; otherwise it goes after a newline.
                description = "".equalsIgnoreCase(description)
                        ? String.format(context.getResources().getString(R.string.you_are_entitled_to_distance), df.format(distanceLimit) + " " + Utils.formatDistanceUnit(getFormattedUnit()))
                        : description + "\n" + String.format(context.getResources().getString(R.string.you_are_entitled_to_distance), df.format(distanceLimit) + " " + Utils.formatDistanceUnit(getFormattedUnit()));
            }
            try {
                // A non-empty note replaces the generated description
                if (note != null && !TextUtils.isEmpty(note)) {
                    description = note;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return description;
    }

    public String getFormattedUnit() {
        // Each call overwrites the stored unit with its formatted form.
        unit = Utils.formatDistanceUnit(unit);
        return unit;
    }

    public double getMinimumDistance() {
        return minimumDistance;
    }

    public double getServiceFare() {
        return serviceFare;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getTollCharge() {
        return tollCharge;
    }

    /** The night fare when night fares are on, the peak fare otherwise. */
    public double nightFareEnabledOrPeak() {
        return nightFareEnabled ? nightCharge : peakFare;
    }

    /** The fare shown for a region: the fixed fare for pool rides, the base fare otherwise. */
    public String getDisplayFare(int poolFlag, Region region, boolean roundOff) {
        // Only a poolFlag of exactly 1 selects the fixed fare; any other value shows the base
        // fare.
        return Utils.formatCurrencyAmount(name, poolFlag == 1 ? fixedFare : baseFare, roundOff);
    }

    /** The estimated fare: the min to max range when the server gives one, the fixed fare otherwise. */
    public String getFareText(String currency, Region region, boolean roundOff) {
        // A range needs a positive minimum below the maximum. For example, minFare 120 and maxFare
        // 150 give "120 - 150" after formatting; minFare 0, or maxFare not above minFare, falls
        // back to fixedFare.
        if (maxFare > minFare && minFare > 0) {
            return Utils.formatCurrencyAmount(currency, minFare, roundOff) + " - " + Utils.formatCurrencyAmount(currency, maxFare, roundOff);
        }
        return Utils.formatCurrencyAmount(currency, fixedFare, roundOff);
    }

    /** The fare before the discount, shown struck out; empty without a discount. */
    public String getStrikeFareText(String currency, Region region, boolean roundOff) {
        // The struck-out amount is the fixed fare with the discount added back: fixedFare 90 and
        // discount 10 show 100.
        return discount > 0 ? Utils.formatCurrencyAmount(currency, fixedFare + discount, roundOff) : "";
    }

    public int getPoolFareId() {
        return poolFareId;
    }

    /** The peak factor as text, for example "1.5". */
    public String getFareFactorText(Context context) {
        // Uses the shared format from Utils.getDecimalFormat on peakFare; the context is not read.
        return Utils.getDecimalFormat().format(peakFare);
    }

    public double getPeakFare() {
        return peakFare;
    }

    public double getFixedFare() {
        return fixedFare;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    // Tax portion contained in a tax-inclusive amount
    public double extractTax(double fAmount) {
        // The amount is taken as tax-inclusive. It is scaled back to the pre-tax part, then
        // taxPercent of that is taken: with taxPercent 18 and fAmount 118, 118 * 100 / 118 = 100
        // and 18% of 100 = 18. A taxPercent of 0 yields 0.
        return taxPercent * (fAmount * 100.0 / (100.0 + taxPercent)) / 100.0;
    }

}

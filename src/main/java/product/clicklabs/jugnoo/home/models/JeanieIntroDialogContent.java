/*
 * Gson fills the intro text and three tips from the keys shown. A missing key makes its getter
 * return null, and nothing here checks or formats the texts.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** The texts of the assistant's intro popup. */
public class JeanieIntroDialogContent {
        @SerializedName("intro_text") private String introText;
        @SerializedName("first_tip") private String firstTip;
        @SerializedName("second_tip") private String secondTip;
        @SerializedName("third_tip") private String thirdTip;

        public String getIntroText() { return introText; }
        public String getFirstTip() { return firstTip; }
        public String getSecondTip() { return secondTip; }
        public String getThirdTip() { return thirdTip; }
}

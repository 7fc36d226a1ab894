/*
 * Gson fills the popup's title and body, the labels of its positive, neutral and negative buttons,
 * and a url. This holder only returns them, and a missing key reads back as null.
 */
package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

/** The texts of the rate-app popup that the login gives. */
public class RateAppDialogContent {
        @SerializedName("title") private String title;
        @SerializedName("text") private String text;
        @SerializedName("positive_button_text") private String positiveButtonText;
        @SerializedName("neutral_button_text") private String neutralButtonText;
        @SerializedName("negative_button_text") private String negativeButtonText;
        /**
         * The only field that is not display text; nothing here checks its form.
         */
        @SerializedName("url") private String url;

        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getPositiveButtonText() { return positiveButtonText; }
        public String getNeutralButtonText() { return neutralButtonText; }
        public String getNegativeButtonText() { return negativeButtonText; }
        public String getUrl() { return url; }
}

/*
 * Gson model of the active-locale answer: the FeedCommonResponse fields plus a list of Locale
 * entries, each holding a locale code and a display name.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

/** The languages the app can be used in. */
public class FetchActiveLocaleResponse extends FeedCommonResponse {

    /**
     * Null when the locales key is absent, as there is no default list.
     */
    @Expose
    @SerializedName("locales")
    private ArrayList<Locale> locales;

    public ArrayList<Locale> getLocales() {
        return locales;
    }

    public static class Locale {
        @Expose
        @SerializedName("locale")
        private String locale;

        @Expose
        @SerializedName("name")
        private String name;

        public String getLocale() {
            return locale;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter in this file, so a caller can replace the shown name after parsing
         * without touching the locale code.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}

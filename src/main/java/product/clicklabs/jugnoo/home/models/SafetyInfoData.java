package product.clicklabs.jugnoo.home.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The safety points shown in the safety info dialog. */
public class SafetyInfoData {
        @SerializedName("title") private String title;
        @SerializedName("points") private ArrayList<String> points = new ArrayList<>();

        public String getTitle() { return title; }
        public ArrayList<String> getPoints() { return points; }
}

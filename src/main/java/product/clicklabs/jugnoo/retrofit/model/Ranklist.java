/*
 * One leaderboard row, either parsed by Gson from rank, score and user_name or built through the
 * constructor. Serializable lets it travel in a Bundle or an Intent extra.
 */
package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One row of a leaderboard; isUser marks the user's own row. */
public class Ranklist implements Serializable {

    @Expose
    @SerializedName("rank")
    private Integer rank;

    @Expose
    @SerializedName("score")
    private Integer score;

    @Expose
    @SerializedName("user_name")
    private String name;

    /**
     * Not mapped to JSON. The constructor or setIsUser sets it, and a row that Gson parses with
     * exposed fields only starts as false.
     */
    private boolean isUser;

    public Ranklist(Integer rank, Integer score, String name, boolean isUser) {
        this.rank = rank;
        this.score = score;
        this.name = name;
        this.isUser = isUser;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }
}

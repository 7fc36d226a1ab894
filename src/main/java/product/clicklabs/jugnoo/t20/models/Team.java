/*
 * A team as parsed from the server or built locally. Equality and hashing use only teamId, so a
 * team works as a set or map key by id.
 */
package product.clicklabs.jugnoo.t20.models;

import com.google.gson.annotations.SerializedName;

/** A team of the tournament; teams are the same when their ids are. */
public class Team {
    @SerializedName("team_id") private Integer teamId;
    @SerializedName("name") private String name;
    @SerializedName("short_name") private String shortName;
    @SerializedName("flag_image") private String flagImage;

    public Team(Integer teamId, String name, String shortName, String flagImage) {
        this.teamId = teamId;
        this.name = name;
        this.shortName = shortName;
        this.flagImage = flagImage;
    }

    public Integer getTeamId() { return teamId; }
    public String getName() { return name; }
    public String getShortName() { return shortName; }
    public String getFlagImage() { return flagImage; }

    @Override
    public boolean equals(Object o) {
        // A team with a null id equals no team, not even itself.
        return o instanceof Team && teamId != null && teamId.equals(((Team) o).teamId);
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, so teams with equal ids share a hash, as equals needs.
        return teamId == null ? 0 : teamId;
    }
}

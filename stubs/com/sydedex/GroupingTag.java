// Stand-in for com.sydedex.GroupingTag (the chat SDK, not served)
package com.sydedex;

public class GroupingTag {
	String tagName;
	int teamId;

	public void setTagName(String tagName) { this.tagName = tagName; }

	public void setTeamId(int teamId) { this.teamId = teamId; }
}

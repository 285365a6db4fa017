package com.daldetec.v2.activities.teams;

/**
 * Team header row; team holds the team id ("-1" for users without a team).
 */
public class TeamItem extends ListItem {

    /**
     * A string, so the no-team marker is the text "-1", not a number.
     */
    private String team;

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    @Override
    public int getType() {
        return 0;
    }
}

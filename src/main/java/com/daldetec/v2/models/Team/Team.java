/*
 * Holds a team's identifier and name; Gson maps the JSON keys "_id" and "name" onto these fields,
 * and the setters let callers fill or change them afterwards.
 */
package com.daldetec.v2.models.Team;

import com.google.gson.annotations.SerializedName;

public class Team {

    @SerializedName("_id")
    private String _id;
    @SerializedName("name")
    private String name;

    public Team(){
        this._id=_id;
        this.name=name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

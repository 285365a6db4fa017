/*
 * Pairs a user id with a list of tag strings; only the id has a getter.
 */
package com.daldetec.v2.activities.entities;

import java.util.List;

public class SendUserProject {
    String userId;
    List<String> tags;

    public SendUserProject(String userId, List<String> tags) {
        this.tags = tags;
        this.userId = userId;
    }



    public String getUserId(){
        return userId;
    }

}

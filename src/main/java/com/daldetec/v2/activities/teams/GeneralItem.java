/*
 * Holds one UserProject as a ListItem and reports type 1 through getType; the user is stored and
 * read through its accessor pair.
 */
package com.daldetec.v2.activities.teams;

import com.daldetec.v2.models.user.UserProject;

public class GeneralItem extends ListItem {

    private UserProject pojoOfJsonArray;

    public UserProject getPojoOfJsonArray() {
        return pojoOfJsonArray;
    }

    public void setPojoOfJsonArray(UserProject pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
    }

    @Override
    public int getType() {
        return 1;
    }
}
